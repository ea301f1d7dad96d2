/*
 * Turns an HttpCall's parameters and headers into an OkHttp Request and turns the Response back
 * into a result. httpRequest picks a builder by HTTP method. GET and DOWNLOAD put URL-encoded
 * parameters in the query string, POST sends a URL-encoded form and UPLOAD sends a multipart form,
 * and each then copies every header. httpResult reads GET, POST and UPLOAD bodies into a string in
 * the call's encoding, and writes DOWNLOAD bodies to the call's download file. Both readers report
 * progress and return null once the call is cancelled. editRequest does nothing and editResult
 * returns its input unchanged.
 */
package com.belvebex.library.http.mime.entity;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpLogger;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.client.HttpCall;
import org.apache.http.Header;
import com.belvebex.library.http.task.ProgressListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class EntityFactory {

    public void editRequest(HttpParams params, HttpHeader headers) {
    }

    public Object editResult(Object result, HttpParams params, HttpHeader headers, HttpHeader resultHeader) {
        return result;
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. Every Java platform
     * must support UTF-8, so the catch only converts the checked exception into an unchecked one.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // returns null when the call is cancelled before the body is fully read
    protected String httpData(HttpCall call, Response response) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input = response.body().byteStream();
        // OkHttp reports -1 when the body length is unknown, and that -1 is passed on to every
        // progress update.
        long length = response.body().contentLength();
        long current = 0L;
        try {
            // Returning from inside the try still runs the finally block, so both streams are
            // closed on cancellation too.
            if (call.isCancelled()) {
                return null;
            }
            ProgressListener progress = call.getProgress();
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
                current += len;
                // Called once per chunk with done=false, then once more with done=true after the
                // loop. Example: reads of 1024, 1024 and 452 bytes report 1024, 2048 and 2500,
                // then 2500 again as finished.
                progress.onProgressUpdate(length, current, false);
                if (call.isCancelled()) {
                    return null;
                }
            }
            progress.onProgressUpdate(length, current, true);
            byte[] bytes = output.toByteArray();
            // getEncode is used as a charset name. An unknown name makes this constructor throw
            // UnsupportedEncodingException, which is an IOException.
            String result = new String(bytes, call.getParams().getEncode());
            return result;
        } finally {
            // Close failures are ignored so they cannot replace the returned value or an exception
            // already thrown from the try.
            try {
                output.close();
            } catch (Exception e) {
            }
            try {
                input.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the same query-string URL and headers as httpGet and sets no method or body on the
     * builder.
     */
    protected Request httpDownload(HttpCall call, Request.Builder builder) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, Object> entry : call.getParams().getParams().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpParams : " + entry.getKey() + " = " + entry.getValue());
            params.append(entry.getKey());
            params.append("=");
            params.append(encodeValue(entry.getValue()));
            params.append("&");
        }
        if(params.length() > 0) {
            // Drops the '&' added after the last pair; for example a=1&b=2& becomes a=1&b=2.
            params.setLength(params.length() - 1);
            builder.url(call.getParams().getUrl() + "?" + params.toString());
        } else {
            builder.url(call.getParams().getUrl());
        }
        for (Map.Entry<String, Header> entry : call.getHeaders().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpHeaders : " + entry.getKey() + " = "
                    + entry.getValue().getValue());
            // addHeader appends, so a header name already present on the builder ends up with both
            // values.
            builder.addHeader(entry.getKey(), entry.getValue().getValue());
        }
        return builder.build();
    }

    // returns null when the call is cancelled before the download completes
    protected File httpFile(HttpCall call, Response response) throws IOException {
        // Any existing file at the target path is deleted and recreated empty before the body is
        // written into it.
        File file = call.getParams().getDownloadFile();
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream output = new FileOutputStream(file);
        InputStream input = response.body().byteStream();
        long length = response.body().contentLength();
        long current = 0L;
        try {
            if (call.isCancelled()) {
                return null;
            }
            ProgressListener progress = call.getProgress();
            byte[] buf = new byte[1024];
            int len;
            // read returns 0 only for an empty buffer, so with this 1024-byte buffer the loop ends
            // at end of stream just as a != -1 test would.
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
                current += len;
                progress.onProgressUpdate(length, current, false);
                if (call.isCancelled()) {
                    return null;
                }
            }
            // The returned File is the same object as the call's download file, now holding the
            // whole body.
            progress.onProgressUpdate(length, current, true);
            return file;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
            }
            try {
                input.close();
            } catch (Exception e) {
            }
        }
    }

    protected Request httpGet(HttpCall call, Request.Builder builder) {
        // Keys are appended as-is and values are URL-encoded as UTF-8, in map iteration order. A null
        // value becomes the text "null". Example: {a=1, b=2} gives url?a=1&b=2.
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, Object> entry : call.getParams().getParams().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpParams : " + entry.getKey() + " = " + entry.getValue());
            params.append(entry.getKey());
            params.append("=");
            params.append(encodeValue(entry.getValue()));
            params.append("&");
        }
        if(params.length() > 0) {
            params.setLength(params.length() - 1);
            builder.url(call.getParams().getUrl() + "?" + params.toString());
        } else {
            builder.url(call.getParams().getUrl());
        }
        // The map key supplies the header name and each Header object supplies only its value.
        for (Map.Entry<String, Header> entry : call.getHeaders().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpHeaders : " + entry.getKey() + " = "
                    + entry.getValue().getValue());
            builder.addHeader(entry.getKey(), entry.getValue().getValue());
        }
        return builder.build();
    }

    protected Request httpPost(HttpCall call, Request.Builder builder) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Null values are skipped. Any other value must be a String, or the cast throws
        // ClassCastException.
        for (Map.Entry<String, Object> entry : call.getParams().getParams().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpPost # httpParams : " + entry.getKey() + " = " + entry.getValue());
            if (entry.getValue() != null) {
                // FormEncodingBuilder does its own form encoding, so values are passed raw here,
                // unlike in httpGet.
                form.add(entry.getKey(), (String) entry.getValue());
            }
        }
        builder.url(call.getParams().getUrl());
        for (Map.Entry<String, Header> entry : call.getHeaders().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpHeaders : " + entry.getKey() + " = "
                    + entry.getValue().getValue());
            builder.addHeader(entry.getKey(), entry.getValue().getValue());
        }
        // post switches the method to POST with the form as body, and the form is built only after
        // all params are added.
        return builder.post(form.build()).build();
    }

    public final Request httpRequest(HttpCall call, Request.Builder builder) {
        Request request = null;
        // A null method makes the switch throw NullPointerException, and an enum value with no
        // case leaves the request null.
        switch (call.getParams().getHttpMethod()) {
        case GET:
            request = httpGet(call, builder);
            break;
        case POST:
            request = httpPost(call, builder);
            break;
        case UPLOAD:
            request = httpUpload(call, builder);
            break;
        case DOWNLOAD:
            request = httpDownload(call, builder);
            break;
        }
        return request;
    }

    public final Object httpResult(HttpCall call, Response response) throws IOException {
        Object result = null;
        // GET, POST and UPLOAD share the string reader. The default branch sits before DOWNLOAD,
        // but since each branch breaks, the order does not change which case runs, and any other
        // method yields null.
        switch (call.getParams().getHttpMethod()) {
        case GET:
        case POST:
        case UPLOAD:
            result = httpData(call, response);
            HttpLogger.log(EntityFactory.class.getName(), "httpResult # result = " + result);
            break;
        default:
            break;
        case DOWNLOAD:
            result = httpFile(call, response);
            break;
        }
        return result;
    }

    protected Request httpUpload(HttpCall call, Request.Builder builder) {
        // FORM sets the multipart/form-data type used for form uploads.
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> entry : call.getParams().getParams().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpPost # httpParams : " + entry.getKey() + " = " + entry.getValue());
            if (entry.getValue() != null) {
                // File is tested first so that file entries get a filename. Every other
                // non-null value must be a String.
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // Example: key "avatar" with file photo.png gives the header form-data;
                    // name="avatar";filename="photo.png". A null media type leaves the part
                    // without its own Content-Type.
                    form.addPart(Headers.of("Content-Disposition", String.format("form-data; name=\"%s\";filename=\"%s\"",
                            entry.getKey(), file.getName())), RequestBody.create(null, file));
                } else {
                    String content = (String) entry.getValue();
                    form.addPart(Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", entry.getKey())),
                            RequestBody.create(null, content));
                }
            }
        }
        builder.url(call.getParams().getUrl());
        for (Map.Entry<String, Header> entry : call.getHeaders().entrySet()) {
            HttpLogger.log(EntityFactory.class.getName(), "httpGet # httpHeaders : " + entry.getKey() + " = "
                    + entry.getValue().getValue());
            builder.addHeader(entry.getKey(), entry.getValue().getValue());
        }
        return builder.post(form.build()).build();
    }
}
