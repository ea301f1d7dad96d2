/*
 * Pairs a reflected type with the plain class behind it, worked out once in the constructor, so
 * converters can read generic arguments from one and create instances or arrays from the other.
 */
package com.belvebex.library.json.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * A full (possibly generic) type together with its raw class.
 */
public class TypeToken<T> {
	
	private final Type type;
	private final Class<?> rawType;
	
	public TypeToken(Type type) {
		this.type = type;
		this.rawType = rawClass(type);
	}
	
	public Type getType() {
		return type;
	}
	
	public Class<?> getRawType() {
		return rawType;
	}
	
	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		} else if (type instanceof GenericArrayType) {
			// A generic array such as List<String>[] becomes the class of an empty array of its
			// erased component, here List[].
			Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
			return Array.newInstance(component, 0).getClass();
		} else if (type instanceof WildcardType) {
			// A wildcard takes its first upper bound: ? extends Number gives Number, while ? and ?
			// super X give Object.
			return rawClass(((WildcardType) type).getUpperBounds()[0]);
		} else if (type instanceof TypeVariable) {
			// A type variable takes its first bound, so an unbounded T gives Object.
			return rawClass(((TypeVariable<?>) type).getBounds()[0]);
		}
		throw new IllegalArgumentException("Unsupported type: " + type);
	}
}
