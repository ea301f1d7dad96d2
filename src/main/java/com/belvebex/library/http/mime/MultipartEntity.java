/*
 * Builds a multipart/form-data request body from text and file parts and streams it out. Each
 * addPart call renders that part's header bytes at once: the boundary line, Content-Disposition,
 * and for files a Content-Type guessed from the file name. File contents are read only in writeTo.
 * getContentLength adds up exactly the pieces that writeTo sends, so the two must change together
 * whenever the layout changes. The boundary and charset are fixed in the constructor and shared by
 * every part and by the closing line.
 */
package com.belvebex.library.http.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body of text and file parts. Files are read when the body is written.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final byte[] CRLF = {'\r', '\n'};

    /**
     * Alphabet for generated boundaries; generateBoundary draws 30 characters from it at random.
     */
    private static final char[] BOUNDARY_CHARS = "-_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;

    private final Charset charset;

    private final List<Part> parts = new ArrayList<Part>();

    public MultipartEntity() {
        this(null, null);
    }

    /**
     * A null boundary is generated; a null charset means UTF-8. The charset encodes the part
     * headers (names, file names) and the text values.
     */
    public MultipartEntity(String boundary, Charset charset) {
        this.boundary = null != boundary ? boundary : generateBoundary();
        this.charset = null != charset ? charset : Charset.forName("UTF-8");
        // The boundary is fixed before any part exists, so this header and every part header
        // written later carry the same value.
        setContentType("multipart/form-data; boundary=" + this.boundary);
    }

    public void addPart(String name, String value) {
        parts.add(new Part(partHeader(name, null, null), value.getBytes(charset), null));
    }

    public void addPart(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Only the file reference is kept. getContentLength reads its size and writeTo reads its
        // bytes, each at the moment it runs.
        parts.add(new Part(partHeader(name, file.getName(), null != type ? type : "application/octet-stream"), null, file));
    }

    @Override
    public long getContentLength() {
        // Counts the closing line plus, for each part, its header, its content and the trailing
        // CRLF, which is exactly what writeTo emits. Example with a 30-character ASCII boundary
        // and one text part "a" = "hi": header 34 + 44 = 78 bytes, value 2, CRLF 2, closing 36,
        // total 118.
        long length = closing().length;
        for (Part part : parts) {
            length += part.header.length + (null != part.text ? part.text.length : part.file.length()) + CRLF.length;
        }
        return length;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart entity does not implement getContent()");
    }

    @Override
    public boolean isRepeatable() {
        // Writing can be repeated because text values are held as bytes and each writeTo opens the
        // files again.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(part.header);
            if (null != part.text) {
                out.write(part.text);
            } else {
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[4096];
                    int size;
                    while ((size = in.read(buffer)) != -1) {
                        out.write(buffer, 0, size);
                    }
                } finally {
                    in.close();
                }
            }
            // The CRLF ends the part's content; the next part's header, or the closing line, then
            // starts with the boundary delimiter.
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    private byte[] partHeader(String name, String fileName, String type) {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(quote(name)).append('"');
        if (null != fileName) {
            sb.append("; filename=\"").append(quote(fileName)).append('"');
        }
        sb.append("\r\n");
        if (null != type) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        sb.append("\r\n");
        // Header text is encoded in the entity charset, so a non-ASCII name takes more bytes than
        // characters; the length count uses this byte array.
        return sb.toString().getBytes(charset);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(charset);
    }

    /**
     * Percent-escapes double quotes, CR and LF, so a name or file name cannot end the quoted value
     * or the header line early.
     */
    private static String quote(String value) {
        return value.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static String generateBoundary() {
        Random random = new Random();
        char[] chars = new char[30];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)];
        }
        return new String(chars);
    }

    private static final class Part {

        final byte[] header;

        final byte[] text;

        final File file;

        Part(byte[] header, byte[] text, File file) {
            this.header = header;
            this.text = text;
            this.file = file;
        }
    }

}
