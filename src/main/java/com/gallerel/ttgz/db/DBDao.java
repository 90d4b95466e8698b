package com.gallerel.ttgz.db;

/**
 * 数据库常量设置
 */
public class DBDao {
    //表名
    public static final String TABLE_NAME = "message";
    // ID
    public static final String COLUMN_ID = "_id";
    // Key:用来保存所有数据的表示
    public static final String COLUMN_KEY = "columnkey";
    // 存储的时间
    public static final String COLUMN_TIME = "time";
    // 存储在数据库中的内容
    public static final String COLUMN_CONTENT = "content";
}
