/*
 * Keeps one time string per community id in the SQLite table "communtiys", which lives in the
 * database shared through DBOpenHelper. The constructor creates that table if it is absent,
 * because the helper's onCreate builds only the user table. saveCommunityInfo adds the first row
 * for an id, getTime reads the time back and updateTime overwrites it for an id that already has a
 * row.
 */
package com.drarevia.property.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CommunityNoticeDao {
    private static final String TAG = EaseMobUserDao.class.getSimpleName();
    public static final String TABLE_NAME = "communtiys";
    private static final String COMMUNITY_TIME = "community_time";
    private static final String COMMUNITY_ID = "community_id";
    private DBOpenHelper dbHelper;

    /**
     * community_id is the primary key, so each id has at most one row.
     */
    private static final String CREATE_COMMUNITY_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COMMUNITY_TIME + " TEXT, "
            + COMMUNITY_ID + " TEXT PRIMARY KEY);";

    /**
     * The table is created here with IF NOT EXISTS, so it exists before any method below uses it,
     * even in a database created without it.
     */
    public CommunityNoticeDao(Context context) {
        dbHelper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        createCommunityTable(db);
    }

    public static void createCommunityTable(SQLiteDatabase db) {
        db.execSQL(CREATE_COMMUNITY_TABLE);
    }

    /**
     * This inserts and never replaces: if the id already has a row, the primary key rejects the
     * new one and the stored time stays as it was. Android's insert then returns -1 rather than
     * throwing, so use updateTime for known ids.
     */
    public void saveCommunityInfo(String communityId,String timestamp){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMMUNITY_ID, communityId);
        values.put(COMMUNITY_TIME, timestamp);
        // insert community into table
        db.insert(TABLE_NAME, null, values);
    }
    /**
     * Returns null both for a null id and for an id with no row; the cursor is closed on both
     * paths.
     */
    public String  getTime(String communityId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String time=null;
        if(communityId!=null) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COMMUNITY_ID + "= ?", new String[]{communityId});
            if (cursor.moveToFirst()) {
               time= cursor.getString(cursor.getColumnIndex(COMMUNITY_TIME));
                cursor.close();
                return time;
            }
            cursor.close();
        }
        return null;
    }
    /**
     * Changes nothing when no row has this id, so the first time for an id has to go in through
     * saveCommunityInfo.
     */
    public void updateTime(String communityId,String timestamp){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            ContentValues values = new ContentValues();
            values.put(COMMUNITY_TIME,timestamp);
            db.update(TABLE_NAME,values,COMMUNITY_ID+" = ? ",new String[]{communityId});
        }

    }
}
