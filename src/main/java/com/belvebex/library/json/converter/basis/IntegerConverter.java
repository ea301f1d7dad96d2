/*
 * Converts through NumberConverter and narrows with intValue, which cuts fractions and keeps the
 * low 32 bits of the long, so 4294967297 gives 1.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class IntegerConverter implements TypeConverter<Integer> {
	
	public static final IntegerConverter instance = new IntegerConverter();
	
	private IntegerConverter() {
	}
	
	@Override
	public Integer convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.intValue();
	}
}
