/*
 * Stores objects of one class as Gson JSON text in an SQLite table, one row per id. Rows have a
 * unique id column and an autoincrement _id. The constructor creates the table if needed;
 * createIfNotExists, queryForAll and delete then work on it. SQLite and JSON errors come out as
 * java.sql.SQLException, and EvenInfoDao and LotteryDao each wrap one instance.
 */
package com.zenbefen.android.hz24.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of the app's database that keeps objects of one class as JSON rows under their id.
 */
class JsonTable<T> {

    private final SQLiteDatabase mDb;
    private final String mTable;
    private final Class<T> mClass;
    private final Gson mGson = new Gson();

    /**
     * Rejects a null database before any SQL runs. The table name is put straight into the SQL
     * text, so it must be a plain identifier chosen in code.
     */
    JsonTable(SQLiteDatabase db, String table, Class<T> cls) throws SQLException {
        if (db == null) {
            throw new SQLException("database not open");
        }
        mDb = db;
        mTable = table;
        mClass = cls;
        try {
            // IF NOT EXISTS lets every construction run this. An existing table keeps its rows and
            // its columns unchanged.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, json TEXT)");
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    List<T> queryForAll() throws SQLException {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // Ordering by _id gives insertion order: ids added as b then a come back b, a.
            cursor = mDb.query(mTable, new String[]{"json"}, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                T item = mGson.fromJson(cursor.getString(0), mClass);
                // Gson yields null for a null or empty JSON string, so such rows are skipped
                // instead of added as null.
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (SQLiteException | JsonSyntaxException e) {
            throw new SQLException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** Adds the row unless one with this id is there; the number of rows added. */
    int createIfNotExists(String id, T item) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", mGson.toJson(item));
        try {
            // With CONFLICT_IGNORE a duplicate id makes insertWithOnConflict return -1, which maps
            // to 0; a new row maps to 1.
            return mDb.insertWithOnConflict(mTable, null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1 ? 0 : 1;
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    int delete(String id) throws SQLException {
        try {
            // Because id is UNIQUE, this removes at most one row and returns 0 or 1.
            return mDb.delete(mTable, "id = ?", new String[]{id});
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }
}
