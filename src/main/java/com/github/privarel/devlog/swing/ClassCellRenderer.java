package com.github.privarel.devlog.swing;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a class by its readable name, such as int[].
 */
class ClassCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -3395281460151823092L;

	@Override
	protected void setValue(Object value) {
		// Any non-null value must be a Class, or the cast throws; getTypeName gives forms like
		// int[].
		setText(value == null ? "" : ((Class<?>) value).getTypeName());
	}
}
