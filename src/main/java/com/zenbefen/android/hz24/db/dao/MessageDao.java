package com.zenbefen.android.hz24.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.zenbefen.android.hz24.data.MessageInfo;

import java.sql.SQLException;

/**
 * The user's messages and whether each was read (state 0 new, 1 read).
 */
public class MessageDao {

    private static final String TABLE = "message_info";

    private final SQLiteDatabase mDb;
    private final Gson mGson = new Gson();

    public MessageDao(SQLiteDatabase db) throws SQLException {
        if (db == null) {
            throw new SQLException("database not open");
        }
        mDb = db;
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id TEXT PRIMARY KEY, state INTEGER NOT NULL DEFAULT 0, json TEXT)");
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    /** Stores the message (replacing the row of the same id), with its state. */
    public void insertMessage(MessageInfo info) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("state", info.getState());
        values.put("json", mGson.toJson(info));
        try {
            mDb.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    /** The stored state of the message, 0 (new) when it is not stored. */
    public int getMessageState(String id) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = mDb.query(TABLE, new String[]{"state"}, "id = ?", new String[]{id}, null, null, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (SQLiteException e) {
            throw new SQLException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The number of stored messages not read yet. */
    public long getNewMessageCount() throws SQLException {
        try {
            return DatabaseUtils.queryNumEntries(mDb, TABLE, "state = ?", new String[]{"0"});
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    /** Marks the message read. */
    public void changeMessage(MessageInfo info) throws SQLException {
        changeMessage(info.getId());
    }

    /** Marks the message of this id read. */
    public void changeMessage(String id) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("state", 1);
        try {
            mDb.update(TABLE, values, "id = ?", new String[]{id});
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }
}
