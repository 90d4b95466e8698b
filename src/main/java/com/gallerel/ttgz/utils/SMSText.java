/*
 * Holds the fixed invitation text for an SMS that recommends the app.
 */
package com.gallerel.ttgz.utils;

/**
 * 短信内容
 */
public class SMSText {
    public static String MESSAGE = "我最近在天天告之里抢红包，真的抢到了不少呢，我觉得不错推荐给你，一起发笔小财 http://app.example/download/qdmodel.html";
}
