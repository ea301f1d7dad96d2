/*
 * Runs an HttpTask through the library's AsyncTask. doInBackground executes the request, extracts
 * the entity and reads it, and it sends progress and outcome through publishProgress as numbered
 * opcodes that onProgress turns into OnProgressListener calls. The opcodes are 0 for start, 1 for
 * download progress, 2 for upload progress, 3 for success with the result string and 4 for failure
 * with a Throwable. The upload listener is attached to the transfer at construction, and the
 * download listener is handed to readEntity. Once the task is cancelled, onProgress drops every
 * update and onCancelled reports onCancel instead.
 */
package com.belvebex.library.http.task;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpLog;
import com.belvebex.library.http.OnProgressListener;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

    private HttpTask transfer;

    private ProgressListener downloadListener = new AsyncDownloadProgress(this);

    private ProgressListener uploadListener = new AsyncUploadProgress(this);

    public HttpAsyncTask(HttpTask transfer) {
        this.transfer = transfer;
        this.transfer.setUploadListener(uploadListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void cancel() {
        // Cancels the transfer as well as the task, because doInBackground checks the transfer's
        // flag rather than the task's.
        transfer.cancel();
        super.cancel();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            HttpResponse response = transfer.execute();
            if (!transfer.isCancelled() && null != response) {
                HttpEntity entity = transfer.getEntity(response);
                if (!transfer.isCancelled() && null != entity) {
                    final String result = transfer.readEntity(entity, downloadListener);
                    // A null result, for example from a read cut short by cancellation, falls
                    // through to the generic failure below unless the transfer was cancelled.
                    if (!transfer.isCancelled() && null != result) {
                        publishProgress(3, result);
                        return result;
                    }
                }
            }
            if (!transfer.isCancelled()) {
                publishProgress(4, new IOException("数据读取失败"));
            }
        } catch (IOException e) {
            // IOExceptions from execute, getEntity or readEntity are published as opcode 4 even
            // after cancellation; onProgress drops them once the task itself is cancelled.
            publishProgress(4, e);
        }
        return null;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCancelled(Object o) {
        OnProgressListener lis = transfer.getListener();
        if (null != lis) {
            lis.onCancel(transfer.getWhat());
        }
    }

    @Override
    protected void onPreExecute() {
        publishProgress(0);
    }

    @Override
    protected void onProgress(Object... values) {
        if (!isCancelled()) {
            // values[0] is a boxed Integer, and going through its string form parses it back to an
            // int.
            int opcode = Integer.valueOf(String.valueOf(values[0]));
            int what = transfer.getWhat();
            OnProgressListener lis = transfer.getListener();
            if (null != lis) {
                switch (opcode) {
                    case 0: {
                        HttpLog.log("com.belvebex.library.http.task.HttpAsyncTask", "onStart # what = " + what);
                        lis.onStart(what);
                    }
                    break;
                    case 1: {
                        HttpLog.log("com.belvebex.library.http.task.HttpAsyncTask", "onDownloading # what = " + what + ", downloadProgress = " + values[2] + "/" + values[1]);
                        // values[1] is total and values[2] is current, so the log line prints
                        // current/total.
                        lis.onDownloading(what, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                    }
                    break;
                    case 2: {
                        HttpLog.log("com.belvebex.library.http.task.HttpAsyncTask", "onUploading # what = " + what + ", uploadProgress = " + values[2] + "/" + values[1]);
                        lis.onUploading(what, Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                    }
                    break;
                    case 3: {
                        HttpLog.log("com.belvebex.library.http.task.HttpAsyncTask", "onSuccess # what = " + what + ", result = " + values[1]);
                        lis.onSuccess(what, String.valueOf(values[1]));
                    }
                    break;
                    case 4: {
                        HttpLog.log("com.belvebex.library.http.task.HttpAsyncTask", "onFailure # what = " + what, (Throwable) values[1]);
                        lis.onFailure(what, (Throwable) values[1]);
                    }
                    break;
                }
            }
        }
    }

}
