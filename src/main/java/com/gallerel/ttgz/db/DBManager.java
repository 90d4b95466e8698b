/*
 * Stores and reads rows of the single message table through MySQLiteOpenHelper, grouping rows by a
 * key column. Each method asks the helper for a database, does one insert, delete, update or
 * query, and then closes it, so nothing stays open between calls. Rows go in and out as DB
 * objects: addDB and update read their getters, and the two finders build new DB objects from
 * cursor rows, newest time first.
 */
package com.gallerel.ttgz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作封装类
 */
public class DBManager {
    private MySQLiteOpenHelper mySQLiteOpenHelper;

    public DBManager(Context context) {
        mySQLiteOpenHelper = new MySQLiteOpenHelper(context);
    }

    /**
     * 新增数据
     *
     * @param db 存所需要的东西
     */
    public void addDB(DB db) {
        SQLiteDatabase sqLiteDatabase = mySQLiteOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", db.getTime());
        contentValues.put("columnkey", db.getColumnkey());
        contentValues.put("content", db.getContent());
        // Column names match the DBDao constants; _id is left out so SQLite assigns it.
        sqLiteDatabase.insert("message", "content", contentValues);
        sqLiteDatabase.close();
    }

    /**
     * 删除数据
     *
     * @param id 根据ID进行删除
     */
    public void dropDB(int id) {
        SQLiteDatabase sqLiteDatabase = mySQLiteOpenHelper.getWritableDatabase();
        String whereClause = "_id=?";
        String[] whereArgs = {String.valueOf(id)};
        // An id with no matching row deletes nothing and raises no error.
        sqLiteDatabase.delete("message", whereClause, whereArgs);
        sqLiteDatabase.close();
    }

    /**
     * 根据ID更新数据的内容和时间
     */
    public void update(DB db) {
        SQLiteDatabase sqLiteDatabase = mySQLiteOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("content", db.getContent());
        cv.put("time", db.getTime());
        String whereClause = "_id=?";
        // Only content and time change, and the row is chosen by the DB's id, so it must carry the
        // id of an existing row, such as one returned by a finder.
        String[] whereArgs = {String.valueOf(db.get_id())};
        sqLiteDatabase.update("message", cv, whereClause, whereArgs);
        sqLiteDatabase.close();
    }

    /**
     * 根据key分页查询数据，按时间倒序，返回为list 对象
     */
    public List<DB> findSelectAll(String select, int startP, int pageSize) {
        SQLiteDatabase sqLiteDatabase = mySQLiteOpenHelper.getReadableDatabase();
        String[] columns = {"_id", "columnkey", "content", "time"};
        String selectStr = "columnkey=?";
        String[] selectVlues = {select};
        // time is a TEXT column, so DESC compares strings; rows come newest first only while the
        // stored times also sort that way as text.
        String oederBy = "time DESC";
        // SQLite reads this as offset,count: startP 20 and pageSize 10 give "20,10", which skips
        // 20 rows and returns the next 10.
        String limit = startP + "," + pageSize;
        // The true flag requests DISTINCT, but _id is selected, so every row is unique and none
        // are merged.
        Cursor cursor = sqLiteDatabase.query(true, "message", columns,
                selectStr, selectVlues, null, null, oederBy, limit);
        List<DB> list_DB = new ArrayList<>();
        while (cursor.moveToNext()) {
            DB db = new DB();
            db.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            db.setContent(cursor.getString(cursor
                    .getColumnIndexOrThrow("content")));
            db.setTime(cursor
                    .getString(cursor.getColumnIndexOrThrow("time")));
            db.setColumnkey(cursor.getString(cursor.getColumnIndexOrThrow("columnkey")));
            list_DB.add(db);

        }
        cursor.close();
        sqLiteDatabase.close();
        return list_DB;
    }

    /**
     * 重载带参数的查询，返回该key的全部数据
     */
    public List<DB> findSelectAll(String select) {
        SQLiteDatabase sqLiteDatabase = mySQLiteOpenHelper.getReadableDatabase();
        String[] columns = {"_id", "content", "columnkey", "time"};
        String selectStr = "columnkey=?";
        String[] selectVlues = {select};
        String oederBy = "time DESC";
        // A null limit leaves out the LIMIT clause, so every row for the key comes back in one
        // list.
        Cursor cursor = sqLiteDatabase.query(true, "message", columns,
                selectStr, selectVlues, null, null, oederBy, null);
        List<DB> list_DB = new ArrayList<>();
        while (cursor.moveToNext()) {
            DB db = new DB();
            db.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            db.setContent(cursor.getString(cursor
                    .getColumnIndexOrThrow("content")));
            db.setTime(cursor
                    .getString(cursor.getColumnIndexOrThrow("time")));
            db.setColumnkey(cursor.getString(cursor.getColumnIndexOrThrow("columnkey")));
            list_DB.add(db);

        }
        cursor.close();
        sqLiteDatabase.close();
        return list_DB;
    }
}
