/*
 * Backs the log table with two lists: every entry received, and the subset whose one-line text
 * matches the current regex. push appends entries and reports only the newly visible rows as an
 * insert. setSearchPattern rebuilds the visible list from all entries and reports a full change.
 * Row numbers index the visible list, and no cell can be edited.
 */
package com.github.privarel.devlog.swing;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class DebugEntryTableModel implements TableModel {

	private Set<TableModelListener> listeners = new HashSet<>();
	/**
	 * Every entry ever pushed, in arrival order; nothing removes entries from it.
	 */
	private List<LogEntry> baseData = new ArrayList<>();
	private List<LogEntry> filteredList = new ArrayList<>();
	private static final String[] COLUMN_NAMES = { "Time", "Logger", "Level",
			"Message" };
	private static final Class<?>[] COLUMN_TYPES = { Date.class, String.class,
			LogLevel.class, String.class };
	private final Object lockObject = new Object();
	/**
	 * Starts out matching every entry, because find succeeds on any text.
	 */
	private Pattern filterPattern = Pattern.compile(".*");

	public DebugEntryTableModel() {
	}

	public LogEntry getData(int row) {
		return filteredList.get(row);
	}

	public void setSearchPattern(Pattern searchPattern) {
		synchronized (lockObject) {

			this.filterPattern = searchPattern;

			// Rebuilding from baseData keeps arrival order, so rows stay chronological after the
			// filter changes.
			filteredList.clear();
			for (LogEntry e : baseData) {
				if (matches(e)) {
					filteredList.add(e);
				}
			}
			notify(new TableModelEvent(this));
		}
	}

	public void push(Collection<LogEntry> entries) {
		synchronized (lockObject) {
			baseData.addAll(entries);
			// start and end bracket the rows added by this call. Example: 10 visible rows and 3
			// new entries of which 2 match give start 10 and end 12, so the event covers rows 10
			// to 11.
			int start = this.filteredList.size();
			for (LogEntry e : entries) {
				if (matches(e)) {
					filteredList.add(e);
				}
			}
			int end = this.filteredList.size();
			// When nothing matched, no event is sent.
			if (end != start) {
				notify(new TableModelEvent(this, start, end - 1,
						TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
			}
		}
	}

	private void notify(TableModelEvent event) {
		for (TableModelListener l : listeners) {
			l.tableChanged(event);
		}
	}

	private boolean matches(LogEntry e) {
		// find rather than matches, so the pattern may hit anywhere in the time, logger, level or
		// message text without anchors.
		return filterPattern.matcher(e.toString()).find();
	}

	@Override
	public int getRowCount() {
		return filteredList.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_TYPES[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		LogEntry entry = filteredList.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return entry.getTime();
		case 1:
			return entry.getLoggerName();
		case 2:
			return entry.getLevel();
		case 3:
			return entry.getMessage();
		default:
			// Only four columns exist, matching COLUMN_NAMES.
			throw new IllegalArgumentException(
					"The column index is invalid.");
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

}
