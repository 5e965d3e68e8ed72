package com.zenbefen.android.factory;

import android.content.Context;

import net.tsz.afinal.db.FinalDb;

/**
 * Holds the database that keeps the statistics messages that could not be sent yet.
 */
public class AppStatisticsUtil {
    private static final String DB_NAME = "statistics.db";
    private static FinalDb mFinalDb;

    public static synchronized FinalDb getFinalDb(Context context) {
        if (mFinalDb == null) {
            mFinalDb = FinalDb.create(context.getApplicationContext(), DB_NAME);
        }
        return mFinalDb;
    }
}
