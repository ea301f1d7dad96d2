/*
 * Sends requests with HttpURLConnection, and also holds the url and body builders that
 * HttpClientStack reuses. createUrl puts the text fields into the query for GET and DOWNLOAD.
 * createBody builds a url-encoded form for POST or a multipart UploadEntity for UPLOAD.
 * performRequest applies timeouts, TLS settings and headers, writes any body as a POST, and turns
 * the connection's status, headers and stream into an httpcore response whose body is still
 * unread. Field values arrive from HttpParams as Strings or Files; null values are never sent.
 */
package com.belvebex.library.http.stack;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.client.HttpFactory;
import com.belvebex.library.http.mime.UploadEntity;
import com.belvebex.library.http.task.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Sends requests with HttpURLConnection. GET and DOWNLOAD carry the fields as query, POST as a
 * url-encoded form and UPLOAD as multipart/form-data with the files as file parts.
 */
public class HttpUrlConnectionStack extends HttpFactory implements HttpRequest {

    @Override
    public HttpResponse performRequest(HttpParams params, HttpHeader header, ProgressListener uploadListener) throws IOException {
        HttpEntity body = createBody(params, uploadListener);
        HttpURLConnection connection = (HttpURLConnection) new URL(createUrl(params)).openConnection();
        connection.setConnectTimeout(getConnectTimeout());
        connection.setReadTimeout(getReadTimeout());
        // Caching is turned off so that each call reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (connection instanceof HttpsURLConnection) {
            // The default socket factory is replaced only when HttpFactory supplies one; the
            // hostname verifier from HttpFactory is set in every case.
            SSLSocketFactory factory = getSSLSocketFactory();
            if (null != factory) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
            ((HttpsURLConnection) connection).setHostnameVerifier(getHostnameVerifier());
        }
        if (null != header) {
            for (String name : header.nameSet()) {
                connection.setRequestProperty(name, header.getHeader(name));
            }
        }

        // A request with a body goes out as POST. One without a body goes out as GET, and that
        // includes DOWNLOAD.
        if (null != body) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Taken from the body, this replaces any Content-Type the caller set in the loop
            // above.
            connection.setRequestProperty("Content-Type", body.getContentType().getValue());
            // A known length is streamed, so the upload progress follows the bytes really sent.
            long length = body.getContentLength();
            // Fixed-length mode needs an int. A length of -1 (unknown) or one above 2^31-1 falls
            // back to chunked mode with the default chunk size (0).
            if (length >= 0 && length <= Integer.MAX_VALUE) {
                connection.setFixedLengthStreamingMode((int) length);
            } else {
                connection.setChunkedStreamingMode(0);
            }
            OutputStream out = connection.getOutputStream();
            try {
                body.writeTo(out);
            } finally {
                out.close();
            }
        } else {
            connection.setRequestMethod("GET");
        }

        // Reading the status sends the request if it has not gone yet; -1 means the response was
        // not valid HTTP.
        int status = connection.getResponseCode();
        if (status == -1) {
            throw new IOException("Invalid HTTP response from " + connection.getURL());
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line, which BasicStatusLine already carries, so it is
            // skipped.
            if (null != field.getKey()) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }
        // After an error status the body, if any, is on the error stream.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        BasicHttpEntity entity = new BasicHttpEntity();
        // getErrorStream can be null when an error response has no body; an empty stream keeps the
        // entity readable.
        entity.setContent(null != in ? in : new ByteArrayInputStream(new byte[0]));
        // A missing length arrives as -1, which ProgressListener reads as an unknown total.
        entity.setContentLength(connection.getContentLength());
        entity.setContentType(connection.getContentType());
        entity.setContentEncoding(connection.getContentEncoding());
        response.setEntity(entity);
        return response;
    }

    /**
     * The url of the params, with the fields as query for GET and DOWNLOAD.
     */
    static String createUrl(HttpParams params) throws IOException {
        String url = params.getUrl();
        HttpParams.HttpMethod method = params.getHttpMethod();
        if (method == HttpParams.HttpMethod.GET || method == HttpParams.HttpMethod.DOWNLOAD) {
            String query = encodeFields(params);
            if (query.length() > 0) {
                url += (url.indexOf('?') < 0 ? '?' : '&') + query;
            }
        }
        return url;
    }

    /**
     * The body for POST (a form) and UPLOAD (multipart); null for GET and DOWNLOAD.
     */
    static HttpEntity createBody(HttpParams params, ProgressListener uploadListener) throws IOException {
        HttpParams.HttpMethod method = params.getHttpMethod();
        if (method == HttpParams.HttpMethod.UPLOAD) {
            UploadEntity entity = new UploadEntity(null, Charset.forName(encoding(params)), uploadListener);
            for (Map.Entry<String, Object> field : params.getParams().entrySet()) {
                Object value = field.getValue();
                // Files become file parts and Strings become text parts, in the order of insertion
                // into HttpParams; null values are skipped.
                if (value instanceof File) {
                    entity.addPart(field.getKey(), (File) value);
                } else if (null != value) {
                    entity.addPart(field.getKey(), (String) value);
                }
            }
            return entity;
        }
        if (method == HttpParams.HttpMethod.POST) {
            // URLEncoder output is pure ASCII, with non-ASCII already percent-encoded in the
            // params' encoding, so US-ASCII bytes are exact; the charset in the Content-Type names
            // that encoding.
            ByteArrayEntity entity = new ByteArrayEntity(encodeFields(params).getBytes("US-ASCII"));
            entity.setContentType("application/x-www-form-urlencoded; charset=" + encoding(params));
            return entity;
        }
        return null;
    }

    /**
     * The text fields url-encoded in the encoding of the params; files are not sent this way.
     */
    private static String encodeFields(HttpParams params) throws IOException {
        String encode = encoding(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> field : params.getParams().entrySet()) {
            // The instanceof test skips both File values and null values, so a file field never
            // appears in a query or a form.
            if (field.getValue() instanceof String) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Both key and value are encoded; with UTF-8, "é" becomes "%C3%A9" and a space
                // becomes "+".
                sb.append(URLEncoder.encode(field.getKey(), encode)).append('=').append(URLEncoder.encode((String) field.getValue(), encode));
            }
        }
        return sb.toString();
    }

    private static String encoding(HttpParams params) {
        return null != params.getEncode() ? params.getEncode() : "UTF-8";
    }

}
