/*
 * Builds InspectorTreeTableModel from weak argument references. It checks how an object expands
 * into its own and inherited instance fields, how an array element is edited in place, and what
 * text appears for a null, collected or unreadable value.
 */
package com.github.privarel.devlog.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class InspectorTreeTableModelTest {

	static class Shape {
		private String name = "box";
	}

	/**
	 * Box inherits name from Shape and adds a static count that the model must leave out.
	 */
	static class Box extends Shape {
		static int count = 1;
		private int width = 2;
	}

	@Test
	public void expandsAnObjectIntoItsAndItsSuperclassesFields() {
		InspectorTreeTableModel model = modelOf(new Box());
		Object box = model.getChild(model.getRoot(), 0);
		assertEquals(Box.class, model.getValueAt(box, 1));
		// There are two children, width and the inherited name, and the static count is not among
		// them.
		assertEquals(2, model.getChildCount(box));

		Object width = model.getChild(box, 0);
		// The type is int, not Integer, because a primitive field's declared type wins. The cell
		// can't be edited because fields have no setter.
		assertRow(model, width, "width", int.class, "2");
		assertFalse(model.isCellEditable(width, 2));
		Object name = model.getChild(box, 1);
		assertRow(model, name, "name", String.class, "box");
		// A String is a leaf because ValueConverter handles it.
		assertTrue(model.isLeaf(name));
	}

	@Test
	public void editsAnArrayElementInTheLiveArray() {
		int[] numbers = { 1, 2, 3 };
		InspectorTreeTableModel model = modelOf(numbers);
		Object array = model.getChild(model.getRoot(), 0);
		assertEquals(3, model.getChildCount(array));
		Object element = model.getChild(array, 1);
		assertRow(model, element, "[1]", int.class, "2");
		assertTrue(model.isCellEditable(element, 2));

		// setValueAt writes into the very array passed in.
		model.setValueAt("42", element, 2);
		assertEquals(42, numbers[1]);
		assertEquals("42", model.getValueAt(element, 2));

		// "abc" doesn't parse as an int, so the element keeps 42.
		model.setValueAt("abc", element, 2);
		assertEquals(42, numbers[1]);
	}

	@Test
	public void saysSoWhenAValueCanNotBeShown() {
		WeakReference<Object> collected = new WeakReference<Object>(
				new Object());
		// Clearing the reference makes get() return null as it would after collection.
		collected.clear();
		InspectorTreeTableModel model = new InspectorTreeTableModel(
				Arrays.asList(null, collected, new WeakReference<Object>(
						new ArrayList<>())));
		Object root = model.getRoot();
		// A null reference shows "null" and has no type.
		assertRow(model, model.getChild(root, 0), "0", null, "null");
		assertTrue(model.isLeaf(model.getChild(root, 0)));
		assertRow(model, model.getChild(root, 1), "1", null,
				"(garbage collected)");
		assertTrue(model.isLeaf(model.getChild(root, 1)));

		Object list = model.getChild(root, 2);
		// Reflection is expected to fail on the ArrayList's first field, so the cell shows "(not
		// readable)".
		assertEquals("(not readable)",
				model.getValueAt(model.getChild(list, 0), 2));
	}

	private static InspectorTreeTableModel modelOf(Object argument) {
		// The arguments go through LogEntry.getArguments, so the model gets the weak references an
		// entry keeps.
		return new InspectorTreeTableModel(new LogEntry("test",
				LogLevel.INFO, "{}",
				Collections.<StackTraceElement> emptyList(), null,
				new Object[] { argument }).getArguments());
	}

	private static void assertRow(InspectorTreeTableModel model, Object node,
			String name, Class<?> type, String value) {
		assertEquals(name, model.getValueAt(node, 0));
		assertEquals(type, model.getValueAt(node, 1));
		assertEquals(value, model.getValueAt(node, 2));
	}
}
