package com.belvebex.library.http.task;

/**
 * Receives the byte counts of an upload or a download; total is negative when unknown.
 */
public interface ProgressListener {

    void onProgressUpdate(long total, long current, boolean finished);

}
