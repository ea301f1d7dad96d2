package com.belvebex.library.http.client;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.task.ProgressListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * One request as EntityFactory builds and reads it: its params, its headers by name, the
 * listener of the body's progress, and whether it was cancelled.
 */
public class HttpCall {

    private final HttpParams params;

    private final Map<String, Header> headers = new LinkedHashMap<String, Header>();

    private final ProgressListener progress;

    private volatile boolean cancelled = false;

    /**
     * @param headers may be null
     */
    public HttpCall(HttpParams params, HttpHeader headers, ProgressListener progress) {
        this.params = params;
        this.progress = progress;
        if (headers != null) {
            for (String name : headers.nameSet()) {
                this.headers.put(name, new BasicHeader(name, headers.getHeader(name)));
            }
        }
    }

    public HttpParams getParams() {
        return params;
    }

    public Map<String, Header> getHeaders() {
        return headers;
    }

    public ProgressListener getProgress() {
        return progress;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

}
