/*
 * Hands a parsed JsonObject back untouched for targets typed JsonObject; null stays null, and any
 * other value throws IllegalArgumentException.
 */
package com.belvebex.library.json.converter;

import com.belvebex.library.json.JsonObject;

/**
 * Passes a parsed JsonObject through unchanged.
 */
public class JsonObjectConverter implements TypeConverter<JsonObject> {
	
	/**
	 * The only instance, as the constructor is private.
	 */
	public static final JsonObjectConverter instance = new JsonObjectConverter();
	
	private JsonObjectConverter() {
	}
	
	@Override
	public JsonObject convert(Object value) {
		if (value == null || value instanceof JsonObject) {
			return (JsonObject) value;
		}
		throw new IllegalArgumentException("Not a JSON object: " + value);
	}
}
