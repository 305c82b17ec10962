/*
 * Gives a SwingX tree table the arguments of a log call as a tree of nodes. A hidden root holds
 * one node per argument. Each node builds its children only when they are first asked for, from
 * the fields of an object, including inherited ones, or from the elements of an array. Every row
 * shows a name, a type and the value's text, and both the type and the text re-read the live value
 * each time. Only array elements whose component type ValueConverter handles can be edited, and an
 * edit writes straight into the live array.
 */
package com.github.privarel.devlog.swing;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The arguments of a log call as a tree: an object expands into its fields,
 * an array into its elements. Values are read from the live objects each time
 * they are shown.
 */
class InspectorTreeTableModel extends AbstractTreeTableModel {

	/**
	 * The column indexes used by getValueAt follow this order: 0 name, 1 type, 2 value.
	 */
	private static final String[] COLUMN_NAMES = { "Name", "Type", "Value" };

	public InspectorTreeTableModel(Iterable<WeakReference<Object>> arguments) {
		// The root is a nameless node that reads null. Its children are assigned below because
		// getChildren would build an empty list for a null value.
		super(new Node("") {

			@Override
			Object read() {
				return null;
			}
		});
		List<Node> children = new ArrayList<>();
		for (WeakReference<Object> argument : arguments) {
			// Argument nodes are named by position. The first one is named 0 because
			// children.size() is read before the add.
			children.add(new ArgumentNode(children.size(), argument));
		}
		((Node) root).children = children;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Node n = (Node) node;
		switch (column) {
		case 0:
			return n.name;
		case 1:
			return n.getType();
		case 2:
			return n.getText();
		default:
			throw new IllegalArgumentException("The column index is invalid.");
		}
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		// Only the Value column of a node with a setter is editable. ElementNode supplies a setter
		// when ValueConverter handles its component type, and the other nodes return null.
		return column == 2 && ((Node) node).getSetter() != null;
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		// The edited cell value is turned into text first, so the setter always parses a String.
		try {
			((Node) node).getSetter().set(String.valueOf(value));
		} catch (IllegalArgumentException e) {
			// text that does not convert leaves the value as it was
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((Node) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((Node) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((Node) parent).getChildren().indexOf(child);
	}

	/**
	 * Base of every tree row. Subclasses say how to read their value and may add a declared type
	 * and a setter. The child list is cached in children once it is built.
	 */
	private abstract static class Node {
		private final String name;
		private List<Node> children;

		Node(String name) {
			this.name = name;
		}

		abstract Object read() throws IllegalAccessException;

		Class<?> getDeclaredType() {
			return null;
		}

		InspectorSetter getSetter() {
			return null;
		}

		/**
		 * A primitive declared type wins over the value's class because reading a primitive yields
		 * a boxed value. For example, an int field holding 2 reads as Integer but shows int. A
		 * null or unreadable value falls back to the declared type, which is null for argument
		 * nodes.
		 */
		Class<?> getType() {
			Class<?> declared = getDeclaredType();
			Object value = readQuietly();
			return value == null || declared != null && declared.isPrimitive()
					? declared : value.getClass();
		}

		/**
		 * An unreadable value shows a fixed text instead of throwing into the table.
		 */
		String getText() {
			try {
				return String.valueOf(read());
			} catch (IllegalAccessException | RuntimeException e) {
				return "(not readable)";
			}
		}

		private Object readQuietly() {
			try {
				return read();
			} catch (IllegalAccessException | RuntimeException e) {
				return null;
			}
		}

		/**
		 * The list is built on the first call and kept. The set of children therefore reflects the
		 * value as it was then, while each child still reads its own value live.
		 */
		List<Node> getChildren() {
			if (children == null) {
				children = new ArrayList<>();
				Object value = readQuietly();
				// Values that ValueConverter handles, such as strings and boxed numbers, are kept
				// as leaves, so a String is not opened into its internal fields.
				if (value == null
						|| ValueConverter.forType(value.getClass()) != null) {
					// a leaf: nothing useful inside
				} else if (value.getClass().isArray()) {
					for (int i = 0; i < Array.getLength(value); i++) {
						children.add(new ElementNode(value, i));
					}
				} else {
					// Walks from the value's own class up through every superclass, so the value's
					// own fields are listed before the inherited ones.
					for (Class<?> c = value.getClass(); c != null; c = c
							.getSuperclass()) {
						for (Field field : c.getDeclaredFields()) {
							// Static fields are skipped because they belong to the class, not to
							// this value.
							if (!Modifier.isStatic(field.getModifiers())) {
								children.add(new FieldNode(value, field));
							}
						}
					}
				}
			}
			return children;
		}
	}

	private static class ArgumentNode extends Node {
		private final WeakReference<Object> argument;

		ArgumentNode(int position, WeakReference<Object> argument) {
			super(String.valueOf(position));
			this.argument = argument;
		}

		@Override
		Object read() {
			// A null reference, as for a null argument, reads as null. A cleared reference reads
			// as null too.
			return argument == null ? null : argument.get();
		}

		@Override
		String getText() {
			// Tells a collected argument apart from one that was null, which shows as "null"
			// through the base method.
			return argument != null && argument.get() == null
					? "(garbage collected)" : super.getText();
		}
	}

	private static class FieldNode extends Node {
		private final Object object;
		private final Field field;

		FieldNode(Object object, Field field) {
			super(field.getName());
			this.object = object;
			this.field = field;
		}

		@Override
		Object read() throws IllegalAccessException {
			// setAccessible lets private fields be read. If Java refuses access, the
			// RuntimeException it throws is caught by getText and readQuietly.
			field.setAccessible(true);
			return field.get(object);
		}

		@Override
		Class<?> getDeclaredType() {
			return field.getType();
		}
	}

	private static class ElementNode extends Node {
		private final Object array;
		private final int index;

		ElementNode(Object array, int index) {
			super("[" + index + "]");
			this.array = array;
			this.index = index;
		}

		@Override
		Object read() {
			return Array.get(array, index);
		}

		@Override
		Class<?> getDeclaredType() {
			return array.getClass().getComponentType();
		}

		@Override
		InspectorSetter getSetter() {
			// A new setter is made on each call. It is null when the component type, primitive or
			// wrapper, can't be typed in, which keeps the cell read-only.
			ValueConverter converter = ValueConverter.forType(getDeclaredType());
			return converter == null ? null : new ArraySetter(converter,
					array, index);
		}
	}
}
