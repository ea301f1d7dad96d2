/*
 * Parses JSON text into a tree and converts it to Java objects, and writes trees back as compact
 * JSON. parseObject runs the private Reader, a recursive-descent parser that moves one cursor
 * through the text, then hands the tree to the converter registered for the target class. Objects
 * become JsonObject, arrays JsonArray, and numbers JsonNumberValue holding their original text;
 * strings, booleans and null become String, Boolean and null. write walks Map and List values
 * recursively.
 */
package com.belvebex.library.json;

import com.belvebex.library.json.converter.TypeConverter;
import com.belvebex.library.json.converter.TypeToken;
import com.belvebex.library.json.internal.JsonNumberValue;

import java.util.List;
import java.util.Map;

public final class JSON {
	
	private JSON() {
	}
	
	/**
	 * Parses the text into a value tree and converts it to the given class. Malformed text or a
	 * value that does not fit the class throws a RuntimeException; null text gives null.
	 */
	public static <T> T parseObject(String text, Class<T> clazz) {
		if (text == null) {
			return null;
		}
		Object tree = new Reader(text).readDocument();
		TypeConverter<T> converter = Converters.getConverters().getConverter(new TypeToken<T>(clazz));
		return converter.convert(tree);
	}
	
	/**
	 * Writes a tree value as compact JSON text (used by JsonObject and JsonArray.toString).
	 */
	static void write(StringBuilder out, Object value) {
		// Numbers, booleans and null are appended as their text, so null becomes "null" and
		// Boolean.TRUE becomes "true".
		if (value == null || value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				// A key of any type is written as its String.valueOf text, so a key 1 becomes "1".
				writeString(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					out.append(',');
				}
				write(out, list.get(i));
			}
			out.append(']');
		} else {
			// Any other value, a String for instance, is quoted from its toString text.
			writeString(out, value.toString());
		}
	}
	
	private static void writeString(StringBuilder out, String text) {
		out.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			case '\b': out.append("\\b"); break;
			case '\f': out.append("\\f"); break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
	
	/**
	 * Reads JSON text (RFC 8259) into JsonObject / JsonArray / JsonNumberValue / String / Boolean / null.
	 */
	private static final class Reader {
		private final String text;
		private int pos;
		
		Reader(String text) {
			this.text = text;
		}
		
		Object readDocument() {
			// Only whitespace may follow the value: "1 2" fails with position 2.
			Object value = readValue();
			skipSpace();
			if (pos < text.length()) {
				throw error("unexpected text after the value");
			}
			return value;
		}
		
		private Object readValue() {
			skipSpace();
			// Empty or blank text fails here rather than giving null.
			if (pos >= text.length()) {
				throw error("unexpected end of text");
			}
			char c = text.charAt(pos);
			switch (c) {
			case '{': return readObject();
			case '[': return readArray();
			case '"': return readString();
			case 't': return readWord("true", Boolean.TRUE);
			case 'f': return readWord("false", Boolean.FALSE);
			case 'n': return readWord("null", null);
			default:
				if (c == '-' || (c >= '0' && c <= '9')) {
					return readNumber();
				}
				throw error("unexpected character '" + c + "'");
			}
		}
		
		private JsonObject readObject() {
			JsonObject object = new JsonObject();
			// Callers leave pos on the opening bracket; this steps past it.
			pos++;
			skipSpace();
			if (peek() == '}') {
				pos++;
				return object;
			}
			while (true) {
				skipSpace();
				// Keys must be quoted strings, so a trailing comma as in {"a":1,} fails here on
				// the '}'.
				if (peek() != '"') {
					throw error("expected a key");
				}
				String key = readString();
				skipSpace();
				expect(':');
				object.put(key, readValue());
				skipSpace();
				if (peek() == ',') {
					pos++;
				} else {
					expect('}');
					return object;
				}
			}
		}
		
		private JsonArray readArray() {
			JsonArray array = new JsonArray();
			pos++;
			skipSpace();
			if (peek() == ']') {
				pos++;
				return array;
			}
			while (true) {
				// A trailing comma as in [1,] fails inside readValue, because ']' starts no value.
				array.add(readValue());
				skipSpace();
				if (peek() == ',') {
					pos++;
				} else {
					expect(']');
					return array;
				}
			}
		}
		
		private String readString() {
			pos++;
			StringBuilder out = new StringBuilder();
			while (true) {
				if (pos >= text.length()) {
					throw error("unterminated string");
				}
				char c = text.charAt(pos++);
				if (c == '"') {
					return out.toString();
				} else if (c < 0x20) {
					throw error("control character in string");
				} else if (c != '\\') {
					out.append(c);
					continue;
				}
				// A backslash at the very end of the text yields 0, which falls through to "bad
				// escape".
				char e = pos < text.length() ? text.charAt(pos++) : 0;
				switch (e) {
				case '"': case '\\': case '/': out.append(e); break;
				case 'b': out.append('\b'); break;
				case 'f': out.append('\f'); break;
				case 'n': out.append('\n'); break;
				case 'r': out.append('\r'); break;
				case 't': out.append('\t'); break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error("bad unicode escape");
					}
					try {
						out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					} catch (NumberFormatException ex) {
						throw error("bad unicode escape");
					}
					pos += 4;
					break;
				default:
					throw error("bad escape");
				}
			}
		}
		
		private JsonNumberValue readNumber() {
			int start = pos;
			if (peek() == '-') {
				pos++;
			}
			// A leading zero takes only itself: in "01" the number is read as 0, and the 1 then
			// fails in the caller.
			if (peek() == '0') {
				pos++;
			} else if (skipDigits() == 0) {
				throw error("bad number");
			}
			if (peek() == '.') {
				pos++;
				if (skipDigits() == 0) {
					throw error("bad number");
				}
			}
			// For example "-1.5e+3" passes every step and is kept as that exact text.
			if (peek() == 'e' || peek() == 'E') {
				pos++;
				if (peek() == '+' || peek() == '-') {
					pos++;
				}
				if (skipDigits() == 0) {
					throw error("bad number");
				}
			}
			return new JsonNumberValue(text.substring(start, pos));
		}
		
		private int skipDigits() {
			int start = pos;
			while (peek() >= '0' && peek() <= '9') {
				pos++;
			}
			return pos - start;
		}
		
		private Object readWord(String word, Object value) {
			// Checks the whole word at the cursor, so "nul" or "tru" fail here; text such as
			// "trueX" passes this check and fails afterwards on the leftover character.
			if (!text.startsWith(word, pos)) {
				throw error("unexpected word");
			}
			pos += word.length();
			return value;
		}
		
		private void expect(char c) {
			if (peek() != c) {
				throw error("expected '" + c + "'");
			}
			pos++;
		}
		
		/** The current character, or 0 at the end. */
		private char peek() {
			// The 0 returned at the end never matches a character the parser expects, so text that
			// runs out inside an object or array becomes an error.
			return pos < text.length() ? text.charAt(pos) : 0;
		}
		
		private void skipSpace() {
			while (pos < text.length()) {
				char c = text.charAt(pos);
				// Only the four whitespace characters that JSON allows are skipped.
				if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
					return;
				}
				pos++;
			}
		}
		
		private IllegalArgumentException error(String message) {
			// The position given is where the cursor stood when the fault was found.
			return new IllegalArgumentException("Malformed JSON at " + pos + ": " + message);
		}
	}
}
