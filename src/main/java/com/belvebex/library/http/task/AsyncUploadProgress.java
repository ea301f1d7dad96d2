/*
 * Forwards upload progress to an HttpAsyncTask as opcode 2 with total and current. An update is
 * published when finished is true or when more than 1000 ms of uptime have passed since the last
 * one.
 */
package com.belvebex.library.http.task;

import android.os.SystemClock;

final class AsyncUploadProgress implements ProgressListener {

    private long lastReportTime;

    private HttpAsyncTask task;

    AsyncUploadProgress(HttpAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onProgressUpdate(long total, long current, boolean finished) {
        final long time = SystemClock.uptimeMillis();
        if (finished || time - lastReportTime > 1000) {
            lastReportTime = time;
            task.publishProgress(2, total, current);
        }
    }

}
