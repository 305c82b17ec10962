/*
 * Turns the text typed into an inspector cell into a value.
 */
package com.github.privarel.devlog.swing;

interface InspectorConverter {
	Object convert(String value);
}
