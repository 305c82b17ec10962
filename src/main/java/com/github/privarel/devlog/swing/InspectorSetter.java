/*
 * Writes text typed into an inspector cell back into the inspected value.
 */
package com.github.privarel.devlog.swing;

interface InspectorSetter {
	void set(String value);
}
