/*
 * Base for inspector setters: each string value goes through the converter first, and the
 * resulting object is stored by the subclass.
 */
package com.github.privarel.devlog.swing;

abstract class AbstractSetter implements InspectorSetter {
	private final InspectorConverter converter;

	public AbstractSetter(InspectorConverter converter) {
		super();
		this.converter = converter;
	}

	@Override
	public final void set(String value) {
		Object converted = converter.convert(value);
		set(converted);
	}

	protected abstract void set(Object value);
}
