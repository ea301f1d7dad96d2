package com.belvebex.library.json.converter;

import com.belvebex.library.json.Converters;
import com.belvebex.library.json.JsonArray;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/**
 * A JSON array into a Java array; each element goes through the component type's converter.
 */
public class ArrayConverter<T> implements TypeConverter<T> {
	
	private final TypeToken<Object> componentToken;
	
	public ArrayConverter(TypeToken<T> token) {
		Type type = token.getType();
		Type component = type instanceof GenericArrayType
				? ((GenericArrayType) type).getGenericComponentType()
				: token.getRawType().getComponentType();
		componentToken = new TypeToken<Object>(component);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T convert(Object value) {
		if (value == null) {
			return null;
		} else if (!(value instanceof JsonArray)) {
			throw new IllegalArgumentException("Not a JSON array: " + value);
		}
		// Looked up here rather than in the constructor, so recursive types do not loop.
		TypeConverter<Object> converter = Converters.getConverters().getConverter(componentToken);
		JsonArray items = (JsonArray) value;
		Object array = Array.newInstance(componentToken.getRawType(), items.size());
		for (int i = 0; i < items.size(); i++) {
			Object item = converter.convert(items.get(i));
			// A null item leaves a primitive slot at 0 / false.
			if (item != null) {
				Array.set(array, i, item);
			}
		}
		return (T) array;
	}
}
