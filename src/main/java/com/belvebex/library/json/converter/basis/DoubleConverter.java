/*
 * Converts through NumberConverter and parses the number's text as a double, so " 2.5 " gives 2.5;
 * null or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class DoubleConverter implements TypeConverter<Double> {
	
	public static final DoubleConverter instance = new DoubleConverter();
	
	private DoubleConverter() {
	}
	
	@Override
	public Double convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.doubleValue();
	}
}
