package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One parsed request: the fields of the query string and of a form or multipart body,
 * the uploaded files (stored by ApiServer) and the headers.
 */
public class Call {

	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	public final String method;
	private final HttpExchange exchange;
	final Map<String, String> params = new LinkedHashMap<>();
	final Map<String, File> files = new LinkedHashMap<>();
	String info = "操作成功";

	Call(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod();
		readForm(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			readMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else {
			readForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** A form field or query parameter, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** A form field or query parameter, trimmed; "" when missing. */
	public String text(String name) {
		return params.get(name) == null ? "" : params.get(name).trim();
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A number field, NaN when missing or not a number. */
	public double number(String name) {
		try {
			return Double.parseDouble(params.get(name).trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The URL under which the stored file of a multipart field is served, or null. */
	public String fileUrl(String name) {
		File file = files.get(name);
		return file == null ? null : ApiServer.FILES_URL + file.getName();
	}

	/** The statusInfo of a successful answer (screens show it as a toast after an edit). */
	public void info(String statusInfo) {
		info = statusInfo;
	}

	/** The record in users.json of the teacher whose token the APP-TOKEN header carries. */
	public JsonObject user() throws ApiError {
		JsonObject user = userOrNull();
		if (user == null) {
			throw new ApiError(202, "登录已过期，请重新登录");
		}
		return user;
	}

	/** As user(), but null when no teacher is logged in. */
	public JsonObject userOrNull() {
		String token = header("APP-TOKEN");
		return token == null || token.isEmpty() ? null : State.teacher("token", token);
	}

	/** The user_info of the logged-in teacher's record. */
	public JsonObject userInfo() throws ApiError {
		return user().getAsJsonObject("user_info");
	}

	public int page() {
		return Math.max(1, intParam("page", 1));
	}

	public int pageSize() {
		return Math.max(1, intParam("pagesize", 20));
	}

	/** One page of a list as {"list": [...], "page_info": {...}} (PageInfoBean's keys). */
	public static JsonObject paged(List<? extends JsonElement> list, int page, int pageSize) {
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
			items.add(list.get(i));
		}
		JsonObject pageInfo = new JsonObject();
		pageInfo.addProperty("total_page", (list.size() + pageSize - 1) / pageSize);
		JsonObject result = whole(items);
		result.add("page_info", pageInfo);
		return result;
	}

	/** A whole list as {"list": [...]}. */
	public static JsonObject whole(JsonElement items) {
		JsonObject result = new JsonObject();
		result.add("list", items);
		return result;
	}

	private void readForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Parts are separated by CRLF--boundary; each has headers, a blank line and its bytes. */
	private void readMultipart(byte[] body, String boundary) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
			int headersStart = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, blankLine, headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			Matcher name = NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (name.find()) {
				if (!fileName.find()) {
					params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				} else if (!fileName.group(1).isEmpty()) {
					files.put(name.group(1), ApiServer.store(fileName.group(1), data));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

}
