/*
 * Converts a number or numeric string to BigDecimal by way of NumberConverter, rebuilding it from
 * the literal text so no binary rounding enters; null or blank gives null.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

import java.math.BigDecimal;

public class BigDecimalConverter implements TypeConverter<BigDecimal> {
	
	public static final BigDecimalConverter instance = new BigDecimalConverter();
	
	private BigDecimalConverter() {
	}
	
	@Override
	public BigDecimal convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : new BigDecimal(number.toString());
	}
}
