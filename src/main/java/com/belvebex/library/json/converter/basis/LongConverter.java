/*
 * Converts through NumberConverter, whose longValue falls back to BigDecimal, so "3.7" gives 3 and
 * "1e3" gives 1000; null or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

public class LongConverter implements TypeConverter<Long> {
	
	public static final LongConverter instance = new LongConverter();
	
	private LongConverter() {
	}
	
	@Override
	public Long convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : number.longValue();
	}
}
