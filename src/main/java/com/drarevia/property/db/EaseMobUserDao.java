/*
 * Stores and loads chat contacts through the shared DBOpenHelper. createUserTable runs when the
 * database is created, replaceContactList overwrites the whole table in one transaction, and
 * getContactList reads every row back into a map.
 */
package com.drarevia.property.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarevia.property.entities.EaseMobUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat contact list (user name, nickname, avatar) in the shared "_u.db" database. The
 * user name is the primary key.
 */
public class EaseMobUserDao {
    public static final String TABLE_NAME = "users";
    private static final String COLUMN_NAME_ID = "username";
    private static final String COLUMN_NAME_NICK = "nick";
    private static final String COLUMN_NAME_AVATAR = "avatar";

    /**
     * IF NOT EXISTS makes a repeated run harmless when the table already exists.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + COLUMN_NAME_NICK + " TEXT, "
            + COLUMN_NAME_AVATAR + " TEXT);";

    private DBOpenHelper dbHelper;

    public EaseMobUserDao(Context context) {
        dbHelper = DBOpenHelper.getInstance(context);
    }

    /**
     * Called by DBOpenHelper.onCreate when the database file is new.
     */
    public static void createUserTable(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_TABLE);
    }

    /**
     * 用新列表替换全部联系人
     */
    public void replaceContactList(List<EaseMobUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first makes the table hold exactly the given list; contacts absent from it
            // are dropped, and an empty list leaves the table empty.
            db.delete(TABLE_NAME, null, null);
            for (EaseMobUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_AVATAR, user.getAvatar());
                // replace rather than insert means a user name that appears twice keeps its later
                // entry instead of failing on the primary key.
                db.replace(TABLE_NAME, null, values);
            }
            // endTransaction commits only after this point is reached; an exception in the loop
            // rolls back and leaves the old contacts in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取全部联系人，以用户名为键
     */
    public Map<String, EaseMobUser> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, EaseMobUser> users = new HashMap<>();
        Cursor cursor = db.rawQuery("select " + COLUMN_NAME_ID + ", " + COLUMN_NAME_NICK + ", "
                + COLUMN_NAME_AVATAR + " from " + TABLE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                // Indexes 0, 1 and 2 follow the column order of the select above.
                EaseMobUser user = new EaseMobUser(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                // The map key is the table's primary key, so no row overwrites another.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
