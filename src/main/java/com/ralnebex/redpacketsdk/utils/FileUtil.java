/*
 * Keeps pending error reports in one file that holds a single serialized ArrayList of
 * ErrorLogBean. Each write reads the whole list, appends one entry and rewrites the file.
 * checkUpload reads the list again, turns it into a JSON array and passes that to
 * LogPresenter.uploadLog. init must run first, because getInstance returns null until then. The
 * file-touching methods are synchronized on the instance, so one read-modify-write of the file
 * cannot interleave with another.
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;

import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.presenter.impl.LogPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error log file: entries are kept as a serialized list in the app's files dir; checkUpload sends
 * them to the server through LogPresenter at most once an hour, and a successful upload deletes
 * the file.
 */
public class FileUtil {
    private static final String LOG_FILE_NAME = "rp_error_log";
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private static final long UPLOAD_INTERVAL = 1000 * 60 * 60;
    private static FileUtil instance;
    private File logFile;
    /**
     * Starts at 0, so the first checkUpload with a current clock time passes the interval test. It
     * is held only in memory, so every new process starts again at 0.
     */
    private long lastUploadTime = 0;

    private FileUtil(Context context) {
        // Uses the application context's files dir, so the path does not depend on which context
        // was passed in.
        logFile = new File(context.getApplicationContext().getFilesDir(), LOG_FILE_NAME);
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance, which also resets lastUploadTime to 0.
        instance = new FileUtil(context);
    }

    public static FileUtil getInstance() {
        return instance;
    }

    public ErrorLogBean createObject(String name, String url, String timestamp, String message, String requestId) {
        ErrorLogBean logBean = new ErrorLogBean();
        logBean.name = name;
        logBean.url = url;
        logBean.timestamp = timestamp;
        logBean.message = message;
        logBean.requestId = requestId;
        return logBean;
    }

    public synchronized void writeObjectToFile(ErrorLogBean logBean) {
        // Appending means rewriting: the stored list is read back, extended by one entry and
        // written over the old file.
        ArrayList<ErrorLogBean> logs = readObjectsFromFile();
        logs.add(logBean);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(logFile));
            out.writeObject(logs);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ErrorLogBean> readObjectsFromFile() {
        ArrayList<ErrorLogBean> logs = new ArrayList<ErrorLogBean>();
        // When there is no file yet, or the file cannot be read back as the list, this returns an
        // empty list instead of throwing.
        if (logFile.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(logFile));
                logs = (ArrayList<ErrorLogBean>) in.readObject();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logs;
    }

    /**
     * Uploads the logged errors when there are some and the last upload is an hour old.
     */
    public synchronized void checkUpload(long currentTime) {
        // Example: with the last upload at 10,000,000 ms and now at 12,000,000 ms, the gap of
        // 2,000,000 is under 3,600,000, so nothing is sent.
        if (currentTime - lastUploadTime < UPLOAD_INTERVAL) {
            return;
        }
        ArrayList<ErrorLogBean> logs = readObjectsFromFile();
        // An empty log leaves lastUploadTime unchanged, so a later call that finds entries can
        // upload at once.
        if (logs.size() == 0) {
            return;
        }
        // This is set before uploadLog is called, so the next attempt waits an hour from now
        // whatever happens to this one.
        lastUploadTime = currentTime;
        JSONArray array = new JSONArray();
        try {
            for (ErrorLogBean logBean : logs) {
                JSONObject json = new JSONObject();
                json.put("name", logBean.name);
                json.put("url", logBean.url);
                json.put("timestamp", logBean.timestamp);
                json.put("message", logBean.message);
                // The key is "request-id", the same name as the header
                // RequestUtil.getRequestHeader sends.
                json.put("request-id", logBean.requestId);
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("FileUtil", "upload error log : " + array.toString());
        // The entries stay in the file after this call; only deleteFile removes them.
        new LogPresenter().uploadLog(array.toString());
    }

    public synchronized void deleteFile() {
        if (logFile.exists()) {
            logFile.delete();
        }
    }
}
