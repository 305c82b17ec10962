/*
 * Converts cell text into values. forType maps a primitive type to its wrapper and returns a
 * converter only for String and the eight wrapper types in TYPES. convert then parses by that
 * wrapper.
 */
package com.github.privarel.devlog.swing;

import java.lang.invoke.MethodType;
import java.util.Arrays;
import java.util.List;

/**
 * Converts text into a value of a primitive type, its wrapper or String.
 */
class ValueConverter implements InspectorConverter {

	private static final List<Class<?>> TYPES = Arrays.<Class<?>> asList(
			String.class, Boolean.class, Character.class, Byte.class,
			Short.class, Integer.class, Long.class, Float.class, Double.class);

	private final Class<?> type;

	private ValueConverter(Class<?> type) {
		this.type = type;
	}

	/**
	 * @return the converter for the given type, or null when values of that
	 *         type can't be typed in
	 */
	public static ValueConverter forType(Class<?> type) {
		// wrap() maps a primitive to its wrapper and leaves other types as they are. As a result,
		// int.class and Integer.class get the same converter, while void.class becomes Void, which
		// is not in the list.
		Class<?> wrapper = MethodType.methodType(type).wrap().returnType();
		return TYPES.contains(wrapper) ? new ValueConverter(wrapper) : null;
	}

	@Override
	public Object convert(String value) {
		// Text that doesn't convert throws IllegalArgumentException. This comes either from the
		// boolean and character checks here or, as NumberFormatException, from the number parsers,
		// as for "abc" and Integer.
		if (type == Boolean.class) {
			if (!value.equalsIgnoreCase("true")
					&& !value.equalsIgnoreCase("false")) {
				throw new IllegalArgumentException("Not a boolean: " + value);
			}
			return Boolean.valueOf(value);
		} else if (type == Character.class) {
			if (value.length() != 1) {
				throw new IllegalArgumentException("Not a single character: "
						+ value);
			}
			return value.charAt(0);
		} else if (type == Byte.class) {
			return Byte.valueOf(value);
		} else if (type == Short.class) {
			return Short.valueOf(value);
		} else if (type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == Long.class) {
			return Long.valueOf(value);
		} else if (type == Float.class) {
			return Float.valueOf(value);
		} else if (type == Double.class) {
			return Double.valueOf(value);
		}
		// Only String reaches this line, because forType creates converters for the listed types
		// alone.
		return value;
	}
}
