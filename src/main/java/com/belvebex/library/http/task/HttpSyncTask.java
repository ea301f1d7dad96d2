/*
 * Runs an HttpTask on whatever thread calls doInBackground and returns its result. Start,
 * progress, success and failure notices are posted as opcode messages to one static Handler on the
 * main looper. The handler passes each message back to its owning task's deliverProgress, so
 * OnProgressListener callbacks run on the main thread with the same opcodes as HttpAsyncTask: 0
 * start, 1 download, 2 upload, 3 success and 4 failure. The upload listener is attached to the
 * transfer in the constructor, and the download listener is given to readEntity.
 */
package com.belvebex.library.http.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvebex.library.http.HttpLog;
import com.belvebex.library.http.OnProgressListener;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpSyncTask {

    /**
     * Every instance shares this one handler; each message carries its owning task, so each notice
     * reaches the right listener.
     */
    private static final SyncHandler handler = new SyncHandler();

    private HttpTask transfer;

    /**
     * Set by cancel and never cleared, so a cancelled instance posts and delivers nothing
     * afterwards.
     */
    private boolean cancelled = false;

    private ProgressListener downloadListener = new SyncDownloadProgress(this);

    private ProgressListener uploadListener = new SyncUploadProgress(this);

    public HttpSyncTask(HttpTask transfer) {
        this.transfer = transfer;
        this.transfer.setUploadListener(uploadListener);
    }

    final void postProgress(Object... values) {
        if (!isCancelled()) {
            // The message code is always 0; the handler reads only the SyncMessage contents.
            handler.obtainMessage(0, new SyncMessage(this, values)).sendToTarget();
        }
    }

    protected final void deliverProgress(Object... values) {
        // Checked again on the main thread, so notices posted before cancel but delivered after it
        // are dropped.
        if (!isCancelled()) {
            int opcode = Integer.valueOf(String.valueOf(values[0]));
            int what = transfer.getWhat();
            OnProgressListener lis = transfer.getListener();
            if (null != lis) {
                switch (opcode) {
                    case 0: {
                        HttpLog.log("com.belvebex.library.http.task.HttpSyncTask", "onStart # what = " + what);
                        lis.onStart(what);
                    }
                    break;
                    case 1: {
                        HttpLog.log("com.belvebex.library.http.task.HttpSyncTask", "onDownloading # what = " + what + ", downloadProgress = " + values[2] + "/" + values[1]);
                        lis.onDownloading(what, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                    }
                    break;
                    case 2: {
                        HttpLog.log("com.belvebex.library.http.task.HttpSyncTask", "onUploading # what = " + what + ", uploadProgress = " + values[2] + "/" + values[1]);
                        lis.onUploading(what, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                    }
                    break;
                    case 3: {
                        HttpLog.log("com.belvebex.library.http.task.HttpSyncTask", "onSuccess # what = " + what + ", result = " + values[1]);
                        lis.onSuccess(what, String.valueOf(values[1]));
                    }
                    break;
                    case 4: {
                        HttpLog.log("com.belvebex.library.http.task.HttpSyncTask", "onFailure # what = " + what, (Throwable) values[1]);
                        lis.onFailure(what, (Throwable) values[1]);
                    }
                    break;
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void cancel() {
        // Cancels the transfer, whose flag doInBackground checks, then marks this instance so that
        // pending notices are discarded.
        transfer.cancel();
        cancelled = true;
    }

    public Object doInBackground(Object... params) {
        try {
            HttpResponse response = transfer.execute();
            if (!transfer.isCancelled() && null != response) {
                HttpEntity entity = transfer.getEntity(response);
                if (!transfer.isCancelled() && null != entity) {
                    final String result = transfer.readEntity(entity, downloadListener);
                    if (!transfer.isCancelled() && null != result) {
                        postProgress(3, result);
                        return result;
                    }
                }
            }
            if (!transfer.isCancelled()) {
                postProgress(4, new IOException("数据读取失败"));
            }
        } catch (IOException e) {
            postProgress(4, e);
        }
        return null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @SuppressWarnings("all")
    public void onCancelled(Object o) {
        OnProgressListener lis = transfer.getListener();
        if (null != lis) {
            lis.onCancel(transfer.getWhat());
        }
    }

    /**
     * Posts opcode 0 so that onStart runs on the main thread.
     */
    public void onPreExecute() {
        postProgress(0);
    }

    private static final class SyncHandler extends Handler {

        public SyncHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // msg.obj is a SyncMessage here, because postProgress is the only sender to this
            // private handler.
            SyncMessage result = (SyncMessage) msg.obj;
            result.owner.deliverProgress(result.args);
        }

    }

    private static final class SyncMessage {

        final HttpSyncTask owner;

        final Object[] args;

        SyncMessage(HttpSyncTask owner, Object... args) {
            this.owner = owner;
            this.args = args;
        }

    }

}
