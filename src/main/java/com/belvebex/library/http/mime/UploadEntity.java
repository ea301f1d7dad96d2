/*
 * Wraps a multipart body so that writing it reports upload progress. With a listener, writeTo
 * sends output through UploadOutputStream. That stream writes each byte array in chunks of at most
 * 10000 bytes and reports the running count against the entity's content length after each chunk.
 */
package com.belvebex.library.http.mime;

import com.belvebex.library.http.task.ProgressListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class UploadEntity extends MultipartEntity {

    /**
     * Null means writeTo writes directly to the target stream, with no progress reports.
     */
    private final ProgressListener listener;

    public UploadEntity(ProgressListener listener) {
        this.listener = listener;
    }

    public UploadEntity(String boundary, Charset charset, ProgressListener listener) {
        super(boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (null != listener) {
            super.writeTo(new UploadOutputStream(out, getContentLength(), listener));
        } else {
            super.writeTo(out);
        }
    }

    public static class UploadOutputStream extends FilterOutputStream {

        private final int MAX_BUFFER_SIZE = 10000; //每次写入的最大字节数

        private final long count;

        private long current;

        private final ProgressListener listener;

        public UploadOutputStream(OutputStream out, long count, ProgressListener listener) {
            super(out);
            this.count = count;
            this.listener = listener;
        }

        @Override
        public void write(int oneByte) throws IOException {
            super.write(oneByte);
        }

        @Override
        public void write(byte[] buffer, int offset, int bufferSize) throws IOException {
            //调用这个函数的本意是写buffer[offset,offset+bufferSize]
            int writeCount = 0;
            int remainCount = bufferSize - writeCount;

            while (remainCount > 0) {
                // A bufferSize of 25000 gives chunks of 10000, 10000 and 5000 bytes and three
                // listener calls; a bufferSize of 0 writes nothing and reports nothing.
                int realCount = (remainCount > MAX_BUFFER_SIZE) ? MAX_BUFFER_SIZE : remainCount;

                // Writes to the wrapped stream directly rather than through FilterOutputStream's
                // byte-by-byte array write.
                out.write(buffer, offset + writeCount, realCount);

                writeCount += realCount;
                remainCount -= realCount;

                current += realCount;
                // finished is always true here, so the time-throttled listeners in this package
                // report every chunk.
                listener.onProgressUpdate(count, current, true);
            }
        }
    }

}
