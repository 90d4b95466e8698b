/*
 * Row model for one stored message: an integer id, a key string, the content and a time string,
 * each held as plain values behind getters and setters. No value is validated or converted here.
 */
package com.gallerel.ttgz.db;

/**
 * 数据库中一条消息记录
 */
public class DB {
    // ID
    private int _id;
    // Key:用来保存所有数据的表示
    private String columnkey;
    // 存储在数据库中的内容
    private String content;
    // 存储的时间
    private String time;

    /**
     * The underscore name mirrors the _id column convention used by Android databases.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getColumnkey() {
        return columnkey;
    }

    public void setColumnkey(String columnkey) {
        this.columnkey = columnkey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
