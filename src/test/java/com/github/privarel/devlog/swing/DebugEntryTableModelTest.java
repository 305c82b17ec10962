/*
 * Checks three things about DebugEntryTableModel: its search filter, the events it sends to a
 * listening table, and how the time and level renderers draw a row. Every entry is built by
 * entry() with an empty stack trace, no exception and no arguments.
 */
package com.github.privarel.devlog.swing;

import static org.junit.Assert.assertEquals;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogLevel;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

public class DebugEntryTableModelTest {

	private final DebugEntryTableModel model = new DebugEntryTableModel();

	@Test
	public void searchKeepsOnlyTheMatchingEntries() {
		model.push(Arrays.asList(entry(LogLevel.INFO, "started"),
				entry(LogLevel.ERROR, "failed")));
		// The pattern matches the level as well as the message, so ERROR|WARN keeps the ERROR
		// entry whose message is "failed".
		model.setSearchPattern(Pattern.compile("ERROR|WARN"));
		assertEquals(1, model.getRowCount());
		assertEquals("failed", model.getData(0).getMessage());

		// Entries pushed while a search is active are filtered too. Of DEBUG and WARN, only WARN
		// is added, which makes two rows.
		model.push(Arrays.asList(entry(LogLevel.DEBUG, "detail"),
				entry(LogLevel.WARN, "slow")));
		assertEquals(2, model.getRowCount());
		assertEquals("slow", model.getData(1).getMessage());

		// An empty pattern matches every entry, so all four show again.
		model.setSearchPattern(Pattern.compile(""));
		assertEquals(4, model.getRowCount());
	}

	@Test
	public void tellsTheTableOfAddedAndRemovedRows() {
		final List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});
		model.push(Arrays.asList(entry(LogLevel.INFO, "started"),
				entry(LogLevel.ERROR, "failed")));
		// Two entries pushed together give one insert event that ends at row 1.
		assertEquals(TableModelEvent.INSERT, events.get(0).getType());
		assertEquals(1, events.get(0).getLastRow());

		// the selected entry is filtered out: the row must not stay selected
		JTable table = new JTable(model);
		table.setRowSelectionInterval(0, 0);
		model.setSearchPattern(Pattern.compile("failed"));
		// -1 means no row is selected.
		assertEquals(-1, table.getSelectedRow());
	}

	@Test
	public void rendersTheTimeOfDayInTheColourOfTheLevel() {
		LogEntry error = entry(LogLevel.ERROR, "failed");
		model.push(Arrays.asList(entry(LogLevel.INFO, "started"), error));
		JTable table = new JTable(model);

		// Row 1 holds the ERROR entry, so its time text is red.
		JLabel time = (JLabel) new TimeCellRenderer(model)
				.getTableCellRendererComponent(table, error.getTime(), false,
						false, 1, 0);
		assertEquals(new SimpleDateFormat("HH:mm:ss").format(error
				.getTime()), time.getText());
		assertEquals(Color.RED, time.getForeground());
		// Row 0 holds the INFO entry, which falls to the default black.
		assertEquals(Color.BLACK, new LogEntryCellRenderer(model)
				.getTableCellRendererComponent(table, "started", false, false,
						0, 3).getForeground());
	}

	private static LogEntry entry(LogLevel level, String message) {
		return new LogEntry("test", level, message,
				Collections.<StackTraceElement> emptyList(), null,
				new Object[0]);
	}
}
