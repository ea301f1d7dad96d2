/*
 * Keeps one static instance holding a map from Java types to JSON TypeConverter objects. The
 * constructor preloads converters for primitives and their wrappers, big numbers, String, and the
 * JSON object and array types. getConverter(TypeToken) looks the type up and, on a miss, creates a
 * converter chosen by the raw class (enum, array, collection, map, otherwise plain object) and
 * caches it under the token's full type. The static addConverter and getConverter(Type) read and
 * write the same map. A converter registered before a type's first lookup is used instead of an
 * auto-created one, and one registered later replaces it.
 */
package com.belvebex.library.json;

import com.belvebex.library.json.converter.ArrayConverter;
import com.belvebex.library.json.converter.CollectionConverter;
import com.belvebex.library.json.converter.EnumConverter;
import com.belvebex.library.json.converter.JsonArrayConverter;
import com.belvebex.library.json.converter.JsonObjectConverter;
import com.belvebex.library.json.converter.MapConverter;
import com.belvebex.library.json.converter.ObjectConverter;
import com.belvebex.library.json.converter.TypeConverter;
import com.belvebex.library.json.converter.TypeToken;
import com.belvebex.library.json.converter.basis.BigDecimalConverter;
import com.belvebex.library.json.converter.basis.BigIntegerConverter;
import com.belvebex.library.json.converter.basis.BooleanConverter;
import com.belvebex.library.json.converter.basis.ByteConverter;
import com.belvebex.library.json.converter.basis.CharacterConverter;
import com.belvebex.library.json.converter.basis.DoubleConverter;
import com.belvebex.library.json.converter.basis.FloatConverter;
import com.belvebex.library.json.converter.basis.IntegerConverter;
import com.belvebex.library.json.converter.basis.LongConverter;
import com.belvebex.library.json.converter.basis.NumberConverter;
import com.belvebex.library.json.converter.basis.ShortConverter;
import com.belvebex.library.json.converter.basis.StringConverter;
import com.belvebex.library.json.internal.JsonNumberValue;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class Converters {
	private static Converters instance = new Converters();
	/**
	 * ConcurrentHashMap lets lookups and inserts run from several threads. It rejects null keys
	 * and values, so registering a null type or converter throws NullPointerException.
	 */
	private Map<Type, TypeConverter<?>> converterMap = new ConcurrentHashMap<Type, TypeConverter<?>>();
	
	private Converters() {
		converterMap.put(Double.class, DoubleConverter.instance);
		converterMap.put(double.class, DoubleConverter.instance);
		converterMap.put(Float.class, FloatConverter.instance);
		converterMap.put(float.class, FloatConverter.instance);
		converterMap.put(Long.class, LongConverter.instance);
		converterMap.put(long.class, LongConverter.instance);
		converterMap.put(Integer.class, IntegerConverter.instance);
		converterMap.put(int.class, IntegerConverter.instance);
		converterMap.put(Short.class, ShortConverter.instance);
		converterMap.put(short.class, ShortConverter.instance);
		
		converterMap.put(BigInteger.class, BigIntegerConverter.instance);
		converterMap.put(BigDecimal.class, BigDecimalConverter.instance);
		converterMap.put(Number.class, NumberConverter.instance);
		converterMap.put(JsonNumberValue.class, NumberConverter.instance);
		
		converterMap.put(Character.class, CharacterConverter.instance);
		converterMap.put(char.class, CharacterConverter.instance);
		converterMap.put(Byte.class, ByteConverter.instance);
		converterMap.put(byte.class, ByteConverter.instance);
		converterMap.put(Boolean.class, BooleanConverter.instance);
		converterMap.put(boolean.class, BooleanConverter.instance);
		converterMap.put(String.class, StringConverter.instance);
		
		converterMap.put(JsonObject.class, JsonObjectConverter.instance);
		converterMap.put(JsonArray.class, JsonArrayConverter.instance);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T> TypeConverter<T> createConverter(Class<?> cls, TypeToken<T> token) {
		// Looks up the raw class first, so a parameterized type whose raw class is preloaded
		// reuses that converter without building a new one.
		TypeConverter<T> converter = (TypeConverter<T>) converterMap.get(cls);
		if (converter == null) {
			// Enum is tested first, then arrays, then any Collection or Map class including the
			// interfaces themselves, and everything else becomes an ObjectConverter.
			if (cls.isEnum()) {
				converter = new EnumConverter(cls);
			} else if (cls.isArray()) {
				converter = new ArrayConverter<T>(token);
			} else if (Collection.class.isAssignableFrom(cls)) {
				converter = new CollectionConverter<T>(token);
			} else if (Map.class.isAssignableFrom(cls)) {
				converter = new MapConverter<T>(token);
			} else {
				converter = new ObjectConverter<T>(token);
			}
			// Cached under the token's full type rather than the raw class. Example: List<String>
			// misses and List.class has no entry, so a CollectionConverter is made and stored
			// under List<String>; List<Integer> later gets its own.
			converterMap.put(token.getType(), converter);
		}
		return converter;
	}
	
	public static void addConverter(Type type, TypeConverter<?> converter) {
		instance.converterMap.put(type, converter);
	}
	
	public static TypeConverter<?> getConverter(Type type) {
		// Only reads the map: it never creates a converter and returns null for a type not yet
		// registered or created.
		return instance.converterMap.get(type);
	}
	
	public static Converters getConverters() {
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public <T> TypeConverter<T> getConverter(TypeToken<T> token) {
		TypeConverter<T> converter = null;
		converter = (TypeConverter<T>) converterMap.get(token.getType());
		if (converter == null) {
			// A plain Class is its own raw class. For other Type forms, such as a parameterized
			// type, the token's raw type picks the converter kind.
			if (token.getType() instanceof Class) {
				converter = createConverter((Class<T>) token.getType(), token);
			} else {
				converter = createConverter(token.getRawType(), token);
			}
		}
		return converter;
	}
}
