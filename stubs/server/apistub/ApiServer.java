package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The API replacement: a small stand-in for the app's server, run inside the test JVM. It answers
 * every host on HTTP port 80 and HTTPS port 443 (the hosts file sends the app's hosts here; the
 * certificate is the key store -Dstub.keystore, password changeit), routes by the URL path and
 * answers with the envelope {"statusCode", "statusInfo", "resultData"}. Its state comes from the
 * data files (see State). GET /files/&lt;name&gt; serves uploads and the seed files of data/files.
 */
public final class ApiServer {

	/** The route classes; each adds its endpoints in register(routes). One line per feature. */
	private static final List<Consumer<Map<String, Handler>>> ROUTE_CLASSES = List.of(
			ProfileRoutes::register,
			CertificateRoutes::register,
			AlbumRoutes::register,
			TeachingRoutes::register,
			AccountRoutes::register,
			LoginRoutes::register,
			SettingRoutes::register,
			OrderRoutes::register,
			CourseRoutes::register,
			TeacherRoutes::register,
			MessageRoutes::register,
			CatalogRoutes::register,
			ArticleRoutes::register,
			FeedbackRoutes::register,
			OtherRoutes::register,
			HomeRoutes::register,
			UserRoutes::register);

	static final String FILES_URL = "http://api.tutor-app.example/files/";
	/** Holds (in the system properties) how to stop the server started by another class loader. */
	private static final String STOP_KEY = "apistub.stop";
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final Random RANDOM = new Random();

	private static final Map<String, Handler> routes = new HashMap<>();
	private static final Map<String, String> smsCodes = new HashMap<>();
	private static final Set<String> plainPaths = new HashSet<>();
	private static File uploads;
	private static int uploadCount;
	private static boolean started;

	private ApiServer() {
	}

	/** Starts the server once per class loader, with the state freshly loaded. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		for (Consumer<Map<String, Handler>> routeClass : ROUTE_CLASSES) {
			routeClass.accept(routes);
		}
		try {
			uploads = Files.createTempDirectory("apistub").toFile();
			reset();
			// A Robolectric sandbox has its own class loader, so an earlier sandbox's server may hold
			// the ports: stop it, and leave a way to stop this one.
			Object stopOld = System.getProperties().get(STOP_KEY);
			if (stopOld instanceof Runnable) {
				((Runnable) stopOld).run();
			}
			ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
				Thread thread = new Thread(task, "apistub");
				thread.setDaemon(true);
				return thread;
			});
			InetAddress loopback = InetAddress.getLoopbackAddress();
			MailReceiver.start(loopback);
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", ApiServer::exchange);
				server.setExecutor(pool);
				server.start();
			}
			System.getProperties().put(STOP_KEY, (Runnable) () -> {
				http.stop(0);
				https.stop(0);
				MailReceiver.stop();
				pool.shutdown();
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
		System.out.println("[api] listening on 127.0.0.1:80 and :443, data " + State.folder());
	}

	/** Reloads the state from the data files and forgets SMS codes, received mails and uploads. */
	public static synchronized void reset() {
		State.load();
		smsCodes.clear();
		plainPaths.clear();
		MailReceiver.clear();
		for (File file : uploads.listFiles()) {
			file.delete();
		}
	}

	/** Whether a call to the path came over plain HTTP since the last reset. */
	public static synchronized boolean calledInPlain(String path) {
		return plainPaths.contains(path);
	}

	/** The last SMS code sent to a mobile, or null. */
	public static synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Stands in for the SMS gateway: makes a 6-digit code, remembers it and logs it. */
	public static synchronized String sendSms(String mobile, String type) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[sms] " + mobile + " " + type + ": " + code);
		return code;
	}

	/** Keeps uploaded bytes in the uploads folder under a new name, served under /files/. */
	static synchronized File store(String fileName, byte[] data) throws IOException {
		File file = new File(uploads, "u" + (++uploadCount) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
		Files.write(file.toPath(), data);
		return file;
	}

	static SSLContext sslContext() throws IOException {
		String path = System.getProperty("stub.keystore");
		if (path == null) {
			throw new IllegalStateException("-Dstub.keystore must name the PKCS12 key store of the stub certificate");
		}
		char[] password = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(path)) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void exchange(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			if (path.startsWith("files/")) {
				// An image URL may end in a size suffix such as "!w100_h100.jpg" (ApiUrls.getImageUrl):
				// the image server answers with the image itself.
				serveFile(exchange, path.substring(6).replaceFirst("!.*$", ""));
				return;
			}
			Call call = new Call(exchange);
			Map<String, Object> envelope = new LinkedHashMap<>();
			synchronized (ApiServer.class) {
				Handler handler = routes.get(path);
				if (!(exchange instanceof HttpsExchange)) {
					plainPaths.add(path);
				}
				try {
					if (handler == null) {
						throw new ApiError(404, "未知接口 " + path);
					}
					Object result = handler.handle(call);
					envelope.put("statusCode", 200);
					envelope.put("statusInfo", call.info);
					envelope.put("resultData", result);
				} catch (ApiError e) {
					envelope.put("statusCode", e.statusCode);
					envelope.put("statusInfo", e.getMessage());
					envelope.put("resultData", null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					envelope.put("statusCode", 500);
					envelope.put("statusInfo", "服务器错误");
					envelope.put("resultData", null);
				}
			}
			Map<String, Object> logged = new LinkedHashMap<>(call.params);
			call.files.forEach((name, file) -> logged.put(name, "<" + file.getName() + ">"));
			System.out.println("[api] " + call.method + " " + path + " " + logged + " -> " + envelope.get("statusCode"));
			send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void serveFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(uploads, name);
		if (!file.isFile()) {
			file = new File(State.folder(), "files/" + name);
		}
		if (name.contains("..") || name.contains("/") || !file.isFile()) {
			System.out.println("[api] GET files/" + name + " -> 404");
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		System.out.println("[api] GET files/" + name + " -> 200");
		send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

}
