package com.github.privarel.devlog.swing;

import java.text.SimpleDateFormat;

/**
 * Shows the time of day of an entry, coloured by its level.
 */
class TimeCellRenderer extends LogEntryCellRenderer {

	private static final long serialVersionUID = 2861503771985413215L;
	/**
	 * One format per renderer, since SimpleDateFormat is not thread-safe.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");

	public TimeCellRenderer(DebugEntryTableModel model) {
		super(model);
	}

	@Override
	protected void setValue(Object value) {
		// The value must be a Date or a Number of milliseconds, or format throws.
		setText(value == null ? "" : timeFormat.format(value));
	}
}
