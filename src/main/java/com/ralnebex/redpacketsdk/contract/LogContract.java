package com.ralnebex.redpacketsdk.contract;

/**
 * Error log upload contract
 */
public interface LogContract {

    /**
     * The log is uploaded without a view; a successful upload clears the local log file.
     */
    interface Presenter {
        /**
         * log is the text to send. The local file is cleared only after a successful upload.
         */
        void uploadLog(String log);
    }
}
