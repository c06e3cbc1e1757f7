/*
 * Keeps one row per user id in a local SQLite table, written with insert-or-replace; one helper is
 * shared per application context.
 */
package com.brirarel.fgh.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirarel.fgh.model.user.UserModel;

/**
 * 用户表, 每个用户id一行
 */
public class UserDao extends SQLiteOpenHelper {

    private static UserDao instance;
    private final Context context;

    private UserDao(Context context) {
        super(context, "aiai.db", null, 1);
        this.context = context;
    }

    public static synchronized UserDao getInstance(Context context) {
        // Stores the application context, so callers may pass any Context; only a different
        // application context replaces the shared helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (userId INTEGER PRIMARY KEY, imId TEXT, auth INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOrUpdateUser(UserModel user) {
        // userId is the primary key, so saving the same id again replaces the earlier row; ImTest
        // relies on this to read back exactly one row.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO user (userId, imId, auth) VALUES (?, ?, ?)",
                new Object[]{user.getUserId(), user.getImId(), user.getAuth()});
    }
}
