package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;
import com.belvebex.library.json.internal.JsonNumberValue;

import java.math.BigDecimal;

/**
 * Numbers and numeric strings become a JsonNumberValue; null and a blank string give null.
 * The other numeric converters start from this one.
 */
public class NumberConverter implements TypeConverter<Number> {
	
	public static final NumberConverter instance = new NumberConverter();
	
	private NumberConverter() {
	}
	
	@Override
	public Number convert(Object value) {
		if (value == null || value instanceof JsonNumberValue) {
			return (Number) value;
		} else if (value instanceof Number) {
			return new JsonNumberValue(value.toString());
		} else if (value instanceof String) {
			String text = ((String) value).trim();
			if (text.length() == 0) {
				return null;
			}
			// Checks the text; throws NumberFormatException if it is not a number.
			new BigDecimal(text);
			return new JsonNumberValue(text);
		}
		throw new IllegalArgumentException("Not a number: " + value);
	}
}
