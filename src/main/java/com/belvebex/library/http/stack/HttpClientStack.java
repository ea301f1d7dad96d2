/*
 * Sends a request over a raw httpcore client connection instead of HttpURLConnection. It reuses
 * HttpUrlConnectionStack's url and body builders, so both stacks send the same request forms.
 * performRequest builds a GET or POST request with its headers, then opens a plain or TLS socket
 * in connect, using the timeouts, SSL factory and hostname verifier from HttpFactory, and runs the
 * exchange. The response body is returned unread, wrapped so that closing its stream closes the
 * connection. When there is no body or the exchange fails, the connection is closed at once.
 */
package com.belvebex.library.http.stack;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.client.HttpFactory;
import com.belvebex.library.http.task.ProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.DefaultBHttpClientConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.ImmutableHttpProcessor;
import org.apache.http.protocol.RequestContent;

/**
 * Sends requests over one httpcore client connection per request (HttpHandler uses it below API
 * 9). Same request forms as HttpUrlConnectionStack; redirects are not followed. Closing the body
 * closes the connection.
 */
public class HttpClientStack extends HttpFactory implements HttpRequest {

    @Override
    public HttpResponse performRequest(HttpParams params, HttpHeader header, ProgressListener uploadListener) throws IOException {
        HttpEntity body = HttpUrlConnectionStack.createBody(params, uploadListener);
        URL url = new URL(HttpUrlConnectionStack.createUrl(params));
        String target = url.getFile().length() > 0 ? url.getFile() : "/";

        BasicHttpRequest request;
        // Any body (a POST form or an UPLOAD multipart) is sent as POST; GET and DOWNLOAD have
        // none and go out as GET.
        if (null != body) {
            BasicHttpEntityEnclosingRequest post = new BasicHttpEntityEnclosingRequest("POST", target, HttpVersion.HTTP_1_1);
            post.setEntity(body);
            request = post;
        } else {
            request = new BasicHttpRequest("GET", target, HttpVersion.HTTP_1_1);
        }
        if (null != header) {
            for (String name : header.nameSet()) {
                request.setHeader(name, header.getHeader(name));
            }
        }
        // Set after the caller's headers, so the body's Content-Type, which carries the multipart
        // boundary or the form charset, replaces any caller value.
        if (null != body) {
            request.setHeader(body.getContentType());
        }
        request.setHeader("Host", url.getPort() != -1 ? url.getHost() + ":" + url.getPort() : url.getHost());
        // Tells the server the connection carries a single exchange, which matches the one socket
        // opened per request.
        request.setHeader("Connection", "close");

        final DefaultBHttpClientConnection connection = new DefaultBHttpClientConnection(8 * 1024);
        try {
            connection.bind(connect(url));
            HttpRequestExecutor executor = new HttpRequestExecutor();
            HttpCoreContext context = HttpCoreContext.create();
            // RequestContent adds Content-Length or Transfer-Encoding from the entity before the
            // request is sent.
            executor.preProcess(request, new ImmutableHttpProcessor(new RequestContent()), context);
            HttpResponse response = executor.execute(request, connection, context);

            HttpEntity entity = response.getEntity();
            if (null == entity) {
                connection.close();
            } else {
                BasicHttpEntity content = new BasicHttpEntity();
                // close is overridden so that a caller closing the body stream, as HttpTask does,
                // releases the whole connection.
                content.setContent(new FilterInputStream(entity.getContent()) {

                    @Override
                    public void close() throws IOException {
                        connection.close();
                    }
                });
                content.setContentLength(entity.getContentLength());
                content.setContentType(entity.getContentType());
                content.setContentEncoding(entity.getContentEncoding());
                response.setEntity(content);
            }
            return response;
        } catch (HttpException e) {
            connection.close();
            throw new IOException(e.getMessage(), e);
        } catch (IOException e) {
            connection.close();
            throw e;
        }
    }

    private Socket connect(URL url) throws IOException {
        String host = url.getHost();
        // A url without a port uses the scheme's default: 80 for http, 443 for https.
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), getConnectTimeout());
            socket.setSoTimeout(getReadTimeout());
            if (!"https".equalsIgnoreCase(url.getProtocol())) {
                return socket;
            }
            SSLSocketFactory factory = getSSLSocketFactory();
            if (null == factory) {
                factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
            // TLS is layered over the already connected socket; the true flag makes closing the
            // SSL socket close the plain one as well.
            SSLSocket ssl = (SSLSocket) factory.createSocket(socket, host, port, true);
            ssl.startHandshake();
            // The handshake checks the certificate chain but not the host name, so the verifier
            // from HttpFactory is applied to the session here.
            if (!getHostnameVerifier().verify(host, ssl.getSession())) {
                throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
            }
            return ssl;
        } catch (IOException e) {
            // Any failure while connecting or during the handshake closes the socket before the
            // exception goes on.
            socket.close();
            throw e;
        }
    }

}
