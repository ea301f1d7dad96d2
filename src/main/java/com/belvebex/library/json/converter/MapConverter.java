package com.belvebex.library.json.converter;

import com.belvebex.library.json.Converters;
import com.belvebex.library.json.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object into a map with String keys: a LinkedHashMap where the target type allows it,
 * otherwise a new instance of the target class. Values go through the value type's converter.
 */
public class MapConverter<T> implements TypeConverter<T> {
	
	private final Class<?> rawType;
	private final TypeToken<Object> valueToken;
	
	public MapConverter(TypeToken<T> token) {
		rawType = token.getRawType();
		Type type = token.getType();
		Type valueType = type instanceof ParameterizedType
				? ((ParameterizedType) type).getActualTypeArguments()[1]
				: Object.class;
		valueToken = new TypeToken<Object>(valueType);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T convert(Object value) {
		if (value == null) {
			return null;
		} else if (!(value instanceof JsonObject)) {
			throw new IllegalArgumentException("Not a JSON object: " + value);
		}
		// Looked up here rather than in the constructor, so recursive types do not loop.
		TypeConverter<Object> converter = Converters.getConverters().getConverter(valueToken);
		Map<String, Object> map = newMap();
		for (Map.Entry<String, Object> entry : ((JsonObject) value).entrySet()) {
			map.put(entry.getKey(), converter.convert(entry.getValue()));
		}
		return (T) map;
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> newMap() {
		if (rawType.isAssignableFrom(LinkedHashMap.class)) {
			return new LinkedHashMap<String, Object>();
		}
		try {
			return (Map<String, Object>) rawType.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + rawType.getName(), e);
		}
	}
}
