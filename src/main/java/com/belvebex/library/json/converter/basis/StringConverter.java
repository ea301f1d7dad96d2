package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

/**
 * Any value becomes its text: numbers keep their literal text, and a JsonObject or JsonArray
 * becomes its compact JSON text (so it can be parsed again).
 */
public class StringConverter implements TypeConverter<String> {
	
	public static final StringConverter instance = new StringConverter();
	
	private StringConverter() {
	}
	
	@Override
	public String convert(Object value) {
		return value == null ? null : value.toString();
	}
}
