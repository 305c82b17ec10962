/*
 * Writes a converted value into one fixed slot of an array of any component type.
 */
package com.github.privarel.devlog.swing;

import java.lang.reflect.Array;

class ArraySetter extends AbstractSetter {

	private final Object array;
	private final int index;

	public ArraySetter(InspectorConverter converter, Object array, int index) {
		super(converter);
		this.array = array;
		this.index = index;
	}

	protected void set(Object value) {
		// Array.set unboxes values for primitive arrays and throws IllegalArgumentException when
		// the value does not fit the component type.
		Array.set(this.array, this.index, value);
	}

}
