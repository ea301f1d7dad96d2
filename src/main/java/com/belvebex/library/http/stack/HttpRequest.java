package com.belvebex.library.http.stack;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.task.ProgressListener;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Sends the request the params describe and returns the response with its body still unread.
 */
public interface HttpRequest {

    /**
     * @param header headers to send, may be null
     * @param uploadListener progress of an UPLOAD body, may be null
     */
    HttpResponse performRequest(HttpParams params, HttpHeader header, ProgressListener uploadListener) throws IOException;

}
