package com.ralnebex.redpacketsdk.bean;

import java.io.Serializable;

/**
 * One error log entry as written to the log file and uploaded: name, url, timestamp, error
 * message and request id.
 */
public class ErrorLogBean implements Serializable {
    public String name;
    public String url;
    /**
     * Kept as text, so the writer chooses the format.
     */
    public String timestamp;
    public String message;
    /**
     * Holds whatever id the writer had.
     */
    public String requestId;
}
