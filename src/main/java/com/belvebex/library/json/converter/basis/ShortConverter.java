/*
 * Converts through NumberConverter and narrows with shortValue, which wraps, so 70000 gives 4464;
 * null or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class ShortConverter implements TypeConverter<Short> {
	
	public static final ShortConverter instance = new ShortConverter();
	
	private ShortConverter() {
	}
	
	@Override
	public Short convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.shortValue();
	}
}
