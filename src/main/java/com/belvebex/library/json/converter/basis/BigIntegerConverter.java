/*
 * Converts a number or numeric string to BigInteger through its literal text; a fraction is cut
 * toward zero, so "2.9" gives 2, "-2.9" gives -2 and "1e3" gives 1000.
 */
package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BigIntegerConverter implements TypeConverter<BigInteger> {
	
	public static final BigIntegerConverter instance = new BigIntegerConverter();
	
	private BigIntegerConverter() {
	}
	
	@Override
	public BigInteger convert(Object value) {
		Number number = NumberConverter.instance.convert(value);
		return number == null ? null : new BigDecimal(number.toString()).toBigInteger();
	}
}
