/*
 * Keeps the default cell rendering and then sets the text colour from the level of the row's
 * entry. ERROR is red, WARN gets a fixed RGB colour, DEBUG is gray, TRACE is light gray, and the
 * remaining level, INFO, is black.
 */
package com.github.privarel.devlog.swing;

import com.github.privarel.devlog.LogLevel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colours the text of a row by the level of its entry.
 */
class LogEntryCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -6419384811760236514L;
	private final DebugEntryTableModel model;

	public LogEntryCellRenderer(DebugEntryTableModel model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Calling super first keeps the default selection and focus styling, so only the
		// foreground is replaced afterwards, even for selected rows.
		Component component = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		// The row index goes straight to the model, so view rows and model rows are taken to be
		// the same.
		component.setForeground(getColor(model.getData(row).getLevel()));
		return component;
	}

	private static Color getColor(LogLevel level) {
		switch (level) {
		case ERROR:
			return Color.RED;
		case WARN:
			return new Color(0xCC6600);
		case DEBUG:
			return Color.GRAY;
		case TRACE:
			return Color.LIGHT_GRAY;
		default:
			return Color.BLACK;
		}
	}
}
