/*
 * Converts through NumberConverter and narrows with byteValue, which wraps, so 300 gives 44; null
 * or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class ByteConverter implements TypeConverter<Byte> {
	
	public static final ByteConverter instance = new ByteConverter();
	
	private ByteConverter() {
	}
	
	@Override
	public Byte convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.byteValue();
	}
}
