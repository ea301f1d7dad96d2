package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's state: each data file &lt;name&gt;.json of the folder -Dstub.data (default stubs/data),
 * parsed by Gson and kept under &lt;name&gt;. Handlers read and change these trees in place, so a
 * later read returns what an edit wrote; ApiServer.reset() loads the files again.
 */
public final class State {

	private static final Map<String, JsonElement> data = new HashMap<>();

	private State() {
	}

	static File folder() {
		File folder = new File(System.getProperty("stub.data", "stubs/data"));
		if (!folder.isDirectory()) {
			throw new IllegalStateException("-Dstub.data must name the data folder: " + folder.getAbsolutePath());
		}
		return folder;
	}

	static synchronized void load() {
		data.clear();
		for (File file : folder().listFiles((dir, name) -> name.endsWith(".json"))) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				data.put(file.getName().substring(0, file.getName().length() - 5), JsonParser.parseReader(reader));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static synchronized JsonElement get(String name) {
		JsonElement element = data.get(name);
		if (element == null) {
			throw new IllegalArgumentException("no data file " + name + ".json");
		}
		return element;
	}

	public static JsonArray list(String name) {
		return get(name).getAsJsonArray();
	}

	public static JsonObject object(String name) {
		return get(name).getAsJsonObject();
	}

	/** The first record of list name whose key has the given value (compared as text), or null. */
	public static JsonObject find(String name, String key, String value) {
		return find(list(name), key, value);
	}

	/** The first of the records whose key has the given value (compared as text); null for none or a null value. */
	public static JsonObject find(JsonArray records, String key, String value) {
		for (JsonElement element : records) {
			if (str(element.getAsJsonObject(), key).equals(value)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The teacher of users.json whose key has the given value (compared as text), or null. */
	public static JsonObject teacher(String key, String value) {
		for (JsonObject user : where("users", u -> str(u, "user_type").equals("teacher"))) {
			if (str(user, key).equals(value)) {
				return user;
			}
		}
		return null;
	}

	/** The records of list name that pass the test, in file order. */
	public static List<JsonObject> where(String name, Predicate<JsonObject> test) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement element : list(name)) {
			if (test.test(element.getAsJsonObject())) {
				result.add(element.getAsJsonObject());
			}
		}
		return result;
	}

	/** One more than the largest number under key in list name, as text ("1" for an empty list). */
	public static String nextId(String name, String key) {
		return nextId(list(name), key);
	}

	/** One more than the largest number under key in the records, as text ("1" for none). */
	public static String nextId(JsonArray records, String key) {
		long max = 0;
		for (JsonElement element : records) {
			try {
				max = Math.max(max, Long.parseLong(str(element.getAsJsonObject(), key)));
			} catch (NumberFormatException e) {
				// a record whose key is not a number does not count
			}
		}
		return String.valueOf(max + 1);
	}

	/** The list under key in a record; an empty one, not stored, when missing. */
	public static JsonArray array(JsonObject record, String key) {
		JsonElement list = record.get(key);
		return list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray();
	}

	/** The value of key in a record as text, "" when it is missing or null. */
	public static String str(JsonObject record, String key) {
		JsonElement value = record.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** The value of key in a record as a number, 0 when it is missing, null or empty. */
	public static double num(JsonObject record, String key) {
		String value = str(record, key);
		return value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** A number as text, without decimals when whole: 150.0 gives "150", 5.5 gives "5.5". */
	public static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

}
