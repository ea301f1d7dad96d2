/*
 * Runs one request through an HttpRequest stack and reads its body as text. execute sends the
 * params and headers, passing the upload listener set by setUploadListener, and rejects statuses
 * outside 2xx. readEntity then drains the response body, reports progress to the listener it is
 * given, and decodes the text at the end. cancel sets a flag that both steps check, so a cancel
 * before execute, or during reading, makes them return null. The task id and OnProgressListener
 * from setListener are only stored for callers.
 */
package com.belvebex.library.http.task;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpLog;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.OnProgressListener;
import com.belvebex.library.http.stack.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * One request sent through a stack: execute it, then read the body of the response as text.
 */
public class HttpTask {

    private final HttpRequest stack;

    private final HttpHeader header;

    private final HttpParams params;

    /**
     * Volatile, so a cancel made from another thread is seen by the read loop.
     */
    private volatile boolean cancelled = false;

    /**
     * Stays -1 until setListener supplies a task id.
     */
    private int what = -1;

    private OnProgressListener listener;

    private ProgressListener uploadListener;

    public HttpTask(HttpRequest stack, HttpHeader header, HttpParams params) {
        this.stack = stack;
        this.header = header;
        this.params = params;
    }

    /**
     * Returns null when cancelled before sending. A status outside 2xx throws an IOException
     * whose message holds the status.
     */
    public HttpResponse execute() throws IOException {
        if (isCancelled()) {
            return null;
        }
        HttpLog.log("com.belvebex.library.http.task.HttpTask", params.getHttpMethod() + " " + params.getUrl());
        HttpResponse response = stack.performRequest(params, header, uploadListener);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // Closing the unread body releases the connection, and with HttpClientStack this
            // closes the socket. Errors while closing are ignored, so the status exception is the
            // one that reaches the caller.
            HttpEntity entity = response.getEntity();
            if (null != entity) {
                try {
                    entity.getContent().close();
                } catch (Exception e) {
                }
            }
            // For example "HTTP 404 Not Found".
            throw new IOException("HTTP " + status + " " + response.getStatusLine().getReasonPhrase());
        }
        return response;
    }

    public HttpEntity getEntity(HttpResponse response) {
        return response.getEntity();
    }

    /**
     * Reads the body as text in the encoding of the params; returns null when cancelled.
     */
    public String readEntity(HttpEntity entity, ProgressListener downloadListener) throws IOException {
        InputStream is = entity.getContent();
        long len = entity.getContentLength();
        long pos = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int size;
            // Cancellation is checked before each read, so reading stops at most one buffer later,
            // and the bytes read so far are dropped.
            while (!isCancelled() && (size = is.read(buffer)) > 0) {
                os.write(buffer, 0, size);
                pos += size;
                // len is -1 when the server sent no length; finished is false for every chunk.
                downloadListener.onProgressUpdate(len, pos, false);
            }
        } finally {
            is.close();
        }
        if (isCancelled()) {
            return null;
        }
        // The callback with finished set to true comes only after the whole body has been read
        // without a cancel.
        downloadListener.onProgressUpdate(len, pos, true);
        String encode = params.getEncode();
        // Decoding happens once over all the bytes, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly.
        return os.toString(null != encode ? encode : "UTF-8");
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setListener(int taskId, OnProgressListener listener) {
        this.what = taskId;
        this.listener = listener;
    }

    public OnProgressListener getListener() {
        return listener;
    }

    public int getWhat() {
        return what;
    }

    public void setUploadListener(ProgressListener uploadListener) {
        this.uploadListener = uploadListener;
    }

}
