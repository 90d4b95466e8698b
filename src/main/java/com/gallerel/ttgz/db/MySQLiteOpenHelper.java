/*
 * Defines content.db with one message table, which SQLiteOpenHelper creates on first open; raising
 * VERSION drops and recreates the table.
 */
package com.gallerel.ttgz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库初始化的类
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private static MySQLiteOpenHelper instance;
    /**
     * Raising this value triggers onUpgrade, which deletes every stored message before rebuilding
     * the table.
     */
    private static final int VERSION = 1;
    private static final String DBNAME = "content.db";
    private SQLiteDatabase db = null;
    //创建表
    private final static String TABLE_CREATE = "CREATE TABLE message ("
            + "_id INTEGER  PRIMARY KEY AUTOINCREMENT," + "time TEXT,"
            + "columnkey TEXT," + "content TEXT);";
    //删表
    private final static String TABLE_DROP = "DROP TABLE IF EXISTS message";

    //构造函数
    public MySQLiteOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * 建表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when content.db does not exist yet; _id uses AUTOINCREMENT, so ids of deleted
        // rows are not handed out again.
        sqLiteDatabase.execSQL(TABLE_CREATE);
    }


    /**
     * 删除表，再建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(TABLE_DROP);// 删表
        sqLiteDatabase.execSQL(TABLE_CREATE);// 新建表
    }

}
