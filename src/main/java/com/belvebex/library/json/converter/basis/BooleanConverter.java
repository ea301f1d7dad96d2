/*
 * Turns booleans, numbers and a few strings into Boolean, and throws IllegalArgumentException for
 * any other value.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

/**
 * Accepts true/false, numbers (non-zero is true) and the strings "true"/"false"/"1"/"0";
 * null and a blank string give null.
 */
public class BooleanConverter implements TypeConverter<Boolean> {
	
	public static final BooleanConverter instance = new BooleanConverter();
	
	private BooleanConverter() {
	}
	
	@Override
	public Boolean convert(Object value) {
		if (value == null || value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof Number) {
			// Compared as a double, so 0.5 gives true while 0, 0.0 and -0 give false.
			return ((Number) value).doubleValue() != 0;
		} else if (value instanceof String) {
			String text = ((String) value).trim();
			if (text.length() == 0) {
				return null;
			} else if (text.equals("1") || text.equalsIgnoreCase("true")) {
				return Boolean.TRUE;
			} else if (text.equals("0") || text.equalsIgnoreCase("false")) {
				return Boolean.FALSE;
			}
		}
		throw new IllegalArgumentException("Not a boolean: " + value);
	}
}
