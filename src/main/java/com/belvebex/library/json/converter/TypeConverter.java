package com.belvebex.library.json.converter;

/**
 * Turns a parsed JSON value (JsonObject, JsonArray, JsonNumberValue, String, Boolean or null)
 * into a value of type T.
 */
public interface TypeConverter<T> {

	T convert(Object value);

}
