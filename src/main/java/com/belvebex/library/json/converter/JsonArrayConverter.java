/*
 * Hands a parsed JsonArray back untouched for targets typed JsonArray; null stays null, and any
 * other value throws IllegalArgumentException.
 */
package com.belvebex.library.json.converter;

import com.belvebex.library.json.JsonArray;

/**
 * Passes a parsed JsonArray through unchanged.
 */
public class JsonArrayConverter implements TypeConverter<JsonArray> {
	
	/**
	 * The only instance, as the constructor is private.
	 */
	public static final JsonArrayConverter instance = new JsonArrayConverter();
	
	private JsonArrayConverter() {
	}
	
	@Override
	public JsonArray convert(Object value) {
		if (value == null || value instanceof JsonArray) {
			return (JsonArray) value;
		}
		throw new IllegalArgumentException("Not a JSON array: " + value);
	}
}
