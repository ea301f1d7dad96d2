package com.belvebex.library.json.converter;

/**
 * Maps a string to the enum constant of that name; null and a blank string give null.
 */
public class EnumConverter<E extends Enum<E>> implements TypeConverter<E> {
	
	private final Class<E> enumClass;
	
	public EnumConverter(Class<E> enumClass) {
		this.enumClass = enumClass;
	}
	
	@Override
	public E convert(Object value) {
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		} else if (value instanceof String) {
			return Enum.valueOf(enumClass, ((String) value).trim());
		}
		throw new IllegalArgumentException("Not a name of " + enumClass.getName() + ": " + value);
	}
}
