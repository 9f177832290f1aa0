/*
 * Gives the app one shared SQLiteOpenHelper for the database file "_u.db" at version 1, built on
 * the first call to getInstance. onCreate builds only the user table; other tables, such as the
 * community one, are created by their own DAOs. closeDatabase closes the connection and drops the
 * shared instance, so the next getInstance builds a new helper.
 */
package com.drarevia.property.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper{
    private static final String TAG = DBOpenHelper.class.getSimpleName();
    public static final int DATABASE_VERSION = 1;
    private static DBOpenHelper instance;

    private DBOpenHelper(Context context){
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Keeps the application context rather than the caller's, so a helper that outlives an
     * Activity does not hold on to that Activity.
     */
    public static DBOpenHelper getInstance(Context context){
        if(instance == null){
            instance = new DBOpenHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EaseMobUserDao.createUserTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * instance is cleared even when closing throws, and the error is only logged.
     */
    public void closeDatabase(){
        if(instance != null){
            try{
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            }catch(Exception e){
                Log.e(TAG, "DBOpenHelper closeDatabase error!", e);
            }
            instance = null;
        }
    }

    private static String getUserDatabaseName() {
        return  "_u.db";
    }
}
