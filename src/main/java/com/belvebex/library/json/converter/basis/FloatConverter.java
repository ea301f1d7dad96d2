/*
 * Converts through NumberConverter and parses the number's text as a float, so 0.1 becomes the
 * nearest float; null or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class FloatConverter implements TypeConverter<Float> {
	
	public static final FloatConverter instance = new FloatConverter();
	
	private FloatConverter() {
	}
	
	@Override
	public Float convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.floatValue();
	}
}
