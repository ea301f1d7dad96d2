package com.belvebex.library.json.internal;

import java.math.BigDecimal;

/**
 * A JSON number kept as its literal text, so it converts to any numeric type without loss.
 */
public class JsonNumberValue extends Number {
	
	private static final long serialVersionUID = 1L;
	
	private final String text;
	
	public JsonNumberValue(String text) {
		this.text = text;
	}
	
	@Override
	public int intValue() {
		return (int) longValue();
	}
	
	@Override
	public long longValue() {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			// Fractions and exponents: "3.0", "1e3".
			return new BigDecimal(text).longValue();
		}
	}
	
	@Override
	public float floatValue() {
		return Float.parseFloat(text);
	}
	
	@Override
	public double doubleValue() {
		return Double.parseDouble(text);
	}
	
	@Override
	public String toString() {
		return text;
	}
}
