/*
 * Streams an HTTP response body into the download file taken from the request params and reports
 * progress as bytes arrive. It returns the file's absolute path only when the body is read to its
 * end without cancellation.
 */
package com.belvebex.library.http.task;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.stack.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

public final class DownloadTask extends HttpTask {

    private File file;

    public DownloadTask(HttpRequest request, HttpHeader header, HttpParams params) {
        super(request, header, params);
        this.file = params.getDownloadFile();
    }

    @Override
    public final String readEntity(HttpEntity entity, ProgressListener downloadListener) throws IOException {
        String result = null;
        if (null != entity) {
            // Any existing file at the path is removed and recreated empty before reading starts,
            // so a later read failure or cancellation leaves only the bytes written so far.
            if (file.exists()) file.delete();
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            InputStream is;
            try {
                is = entity.getContent();
            } catch (IOException e) {
                // If the content stream cannot be opened, the file stream is closed before the
                // error propagates to the caller.
                try {
                    os.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            // A negative length means the size is unknown; it is passed to the listener unchanged
            // as total.
            long len = entity.getContentLength();
            long pos = 0;

            try {
                // Cancellation is checked before the first read and after each chunk; either check
                // can end the loop with result still null.
                if (!isCancelled()) {
                    byte[] buffer = new byte[1024];
                    do {
                        int size = is.read(buffer);
                        if (size <= 0) {
                            // end of stream: report completion and hand back the file path
                            downloadListener.onProgressUpdate(len, pos, true);
                            result = file.getAbsolutePath();
                            break;
                        }
                        os.write(buffer, 0, size);
                        pos += size;

                        downloadListener.onProgressUpdate(len, pos, false);
                    } while (!isCancelled());
                }
            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                }
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

}
