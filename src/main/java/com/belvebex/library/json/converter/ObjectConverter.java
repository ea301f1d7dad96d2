package com.belvebex.library.json.converter;

import com.belvebex.library.json.Converters;
import com.belvebex.library.json.JsonObject;
import com.belvebex.library.json.annotation.JsonIgnore;
import com.belvebex.library.json.annotation.JsonName;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A JSON object into a bean made with its no-argument constructor. Fields of the class and its
 * superclasses are filled, except static, transient and @JsonIgnore ones. The key is the
 * @JsonName value, else the field name. A public setXxx setter is used when present, else the
 * field. Unknown keys are ignored; missing keys leave the field as it was. An Object target keeps
 * the tree value as it is.
 */
public class ObjectConverter<T> implements TypeConverter<T> {
	
	private final Class<?> rawType;
	/** Built on first use, so a bean type may refer to itself. */
	private volatile List<Property> properties;
	
	public ObjectConverter(TypeToken<T> token) {
		rawType = token.getRawType();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T convert(Object value) {
		if (value == null || rawType == Object.class) {
			return (T) value;
		} else if (!(value instanceof JsonObject)) {
			throw new IllegalArgumentException("Not a JSON object for " + rawType.getName() + ": " + value);
		}
		JsonObject object = (JsonObject) value;
		try {
			Constructor<?> constructor = rawType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object bean = constructor.newInstance();
			for (Property property : getProperties()) {
				if (object.containsKey(property.key)) {
					property.assign(bean, object.get(property.key));
				}
			}
			return (T) bean;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException("Cannot fill " + rawType.getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot fill " + rawType.getName(), e);
		}
	}
	
	private List<Property> getProperties() {
		List<Property> list = properties;
		if (list == null) {
			list = new ArrayList<Property>();
			Set<String> keys = new HashSet<String>();
			for (Class<?> cls = rawType; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
				for (Field field : cls.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
							|| field.isSynthetic() || field.isAnnotationPresent(JsonIgnore.class)) {
						continue;
					}
					JsonName name = field.getAnnotation(JsonName.class);
					String key = name != null ? name.value() : field.getName();
					// A subclass field hides a superclass field with the same key.
					if (keys.add(key)) {
						list.add(new Property(key, field, findSetter(field)));
					}
				}
			}
			properties = list;
		}
		return list;
	}
	
	private Method findSetter(Field field) {
		String name = field.getName();
		try {
			return rawType.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1),
					field.getType());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
	
	private static final class Property {
		final String key;
		final Field field;
		final Method setter;
		final TypeToken<Object> token;
		
		Property(String key, Field field, Method setter) {
			this.key = key;
			this.field = field;
			this.setter = setter;
			this.token = new TypeToken<Object>(field.getGenericType());
			field.setAccessible(true);
			if (setter != null) {
				// A public setter of a non-public class still needs this.
				setter.setAccessible(true);
			}
		}
		
		void assign(Object bean, Object value) throws ReflectiveOperationException {
			Object converted = Converters.getConverters().getConverter(token).convert(value);
			Class<?> type = field.getType();
			if (converted == null && type.isPrimitive()) {
				// null gives 0 / false for primitives.
				converted = Array.get(Array.newInstance(type, 1), 0);
			}
			if (setter != null) {
				setter.invoke(bean, converted);
			} else {
				field.set(bean, converted);
			}
		}
	}
}
