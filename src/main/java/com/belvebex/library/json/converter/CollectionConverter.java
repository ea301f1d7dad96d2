package com.belvebex.library.json.converter;

import com.belvebex.library.json.Converters;
import com.belvebex.library.json.JsonArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A JSON array into a collection: ArrayList for lists and plain collections, LinkedHashSet for
 * sets, otherwise a new instance of the target class. Elements go through the element type's converter.
 */
public class CollectionConverter<T> implements TypeConverter<T> {
	
	private final Class<?> rawType;
	private final TypeToken<Object> elementToken;
	
	public CollectionConverter(TypeToken<T> token) {
		rawType = token.getRawType();
		Type type = token.getType();
		Type element = type instanceof ParameterizedType
				? ((ParameterizedType) type).getActualTypeArguments()[0]
				: Object.class;
		elementToken = new TypeToken<Object>(element);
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
		TypeConverter<Object> converter = Converters.getConverters().getConverter(elementToken);
		Collection<Object> collection = newCollection();
		for (Object item : (JsonArray) value) {
			collection.add(converter.convert(item));
		}
		return (T) collection;
	}
	
	@SuppressWarnings("unchecked")
	private Collection<Object> newCollection() {
		if (rawType.isAssignableFrom(ArrayList.class)) {
			return new ArrayList<Object>();
		} else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
			return new LinkedHashSet<Object>();
		}
		try {
			return (Collection<Object>) rawType.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + rawType.getName(), e);
		}
	}
}
