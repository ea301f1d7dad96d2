/*
 * Sends two requests through EntityFactory to a local HttpServer: a form POST and a multipart
 * upload, each carrying a token header. The server handler records each request's Content-Type,
 * token and body as one pipe-joined string and answers with a fixed JSON reply. send builds the
 * HttpCall, turns it into an OkHttp request with httpRequest, executes it synchronously and reads
 * the reply back through httpResult.
 */
package com.belvebex.library.http.mime.entity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.http.client.HttpCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric: OkHttp takes this JVM for Android (android-all is on the class path) and needs its classes.
@RunWith(RobolectricTestRunner.class)
public class EntityFactoryTest {

	/**
	 * Written by each call's progress callback; the test checks the last current value reported.
	 */
	private long received;

	@Test
	public void formPostAndMultipartUploadArriveAndTheReplyIsRead() throws Exception {
		String reply = "{\"statusInfo\":\"已提交\"}";
		// A thread-safe list, because the handler runs on the server's threads while the test
		// thread reads the list.
		List<String> arrived = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			arrived.add(exchange.getRequestHeaders().getFirst("Content-Type") + "|" + exchange.getRequestHeaders().getFirst("token")
					+ "|" + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			exchange.sendResponseHeaders(200, reply.getBytes(UTF_8).length);
			exchange.getResponseBody().write(reply.getBytes(UTF_8));
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback/submit";
			HttpParams post = new HttpParams(url, HttpParams.HttpMethod.POST);
			post.put("content", "你好 world");
			post.put("type", "feedback");
			assertEquals(reply, send(post));
			assertEquals(reply.getBytes(UTF_8).length, received);
			// The whole recorded line is URL-decoded, so the form-encoded body can be compared as
			// plain text.
			assertEquals("application/x-www-form-urlencoded|t1|content=你好 world&type=feedback", URLDecoder.decode(arrived.get(0), "UTF-8"));

			File photo = File.createTempFile("photo", ".png");
			photo.deleteOnExit();
			Files.write(photo.toPath(), "PNGDATA".getBytes(UTF_8));
			HttpParams upload = new HttpParams(url, HttpParams.HttpMethod.UPLOAD);
			upload.put("avatar", photo);
			upload.put("name", "张三");
			send(upload);
			String multipart = arrived.get(1);
			assertTrue(multipart, multipart.startsWith("multipart/form-data; boundary="));
			assertTrue(multipart, multipart.contains("form-data; name=\"avatar\";filename=\"" + photo.getName()
					+ "\"\r\nContent-Length: 7\r\n\r\nPNGDATA\r\n"));
			// Content-Length counts bytes: the two characters of the name take 6 bytes of UTF-8,
			// and the file holds 7 ASCII bytes.
			assertTrue(multipart, multipart.contains("form-data; name=\"name\"\r\nContent-Length: 6\r\n\r\n张三\r\n"));
		} finally {
			server.stop(0);
		}
	}

	private Object send(HttpParams params) throws Exception {
		params.setEncode("UTF-8");
		HttpHeader headers = new HttpHeader();
		headers.addHeader("token", "t1");
		HttpCall call = new HttpCall(params, headers, (total, current, finished) -> received = current);
		EntityFactory factory = new EntityFactory();
		Request request = factory.httpRequest(call, new Request.Builder());
		return factory.httpResult(call, new OkHttpClient().newCall(request).execute());
	}
}
