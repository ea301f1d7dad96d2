package com.belvebex.library.json.converter.basis;

import com.belvebex.library.json.converter.TypeConverter;

/**
 * The first character of the value's text; null for null or empty text.
 */
public class CharacterConverter implements TypeConverter<Character> {
	
	public static final CharacterConverter instance = new CharacterConverter();
	
	private CharacterConverter() {
	}
	
	@Override
	public Character convert(Object value) {
		String text = StringConverter.instance.convert(value);
		return text == null || text.length() == 0 ? null : text.charAt(0);
	}
}
