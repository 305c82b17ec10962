/*
 * Builds the log viewer window. The top half is a table of entries with a regex search field below
 * it. The bottom half holds tabs for the selected entry's details and an inspector tree of its
 * arguments. Entries arrive through pushEvents and go straight into the table model. Each edit of
 * the search field recompiles the pattern and refilters. Selecting a row rebuilds the inspector
 * from that entry's weakly held arguments. Closing the window disposes it and wakes any thread
 * waiting on the close monitor.
 */
package com.github.privarel.devlog.swing;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

class DevlogView extends JFrame implements DocumentListener {

	private static final long serialVersionUID = 544294191567374115L;
	/**
	 * Other threads can wait on this object; it is notified once the window is closing.
	 */
	private final Object closeMonitor = new Object();
	private final JTable table;
	private final EntryDetailsView detailsView = new EntryDetailsView();
	private final JXTreeTable inspectorTree;
	private final JTextField searchField = new JTextField();
	private final DebugEntryTableModel entryModel = new DebugEntryTableModel();

	public DevlogView() {
		super("DevLog - LogView");

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
				// notifyAll needs the monitor held, or it throws IllegalMonitorStateException.
				synchronized (closeMonitor) {
					closeMonitor.notifyAll();
				}
			}

		});
		setPreferredSize(new Dimension(800, 600));
		setSize(800, 600);

		getContentPane().setLayout(new BorderLayout());

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerLocation(0.5d);
		// A resize weight of 0.5 splits any extra height equally between the table and the tabs.
		splitPane.setResizeWeight(0.5d);

		getContentPane().add(splitPane, BorderLayout.CENTER);

		table = new JTable(entryModel) {

			private static final long serialVersionUID = -2574342080905206231L;

			// widens the column so that the rendered cell fits
			public Component prepareRenderer(TableCellRenderer renderer,
					int row, int column) {
				Component component = super.prepareRenderer(renderer, row,
						column);

				int rendererWidth = component.getPreferredSize().width;

				TableColumn tableColumn = getColumnModel().getColumn(
						column);

				// The width only grows: it takes the larger of the cell width plus spacing and the
				// current preferred width. Example: a 120 px cell with 1 px spacing in a column
				// preferring 75 px sets 121, and a later 60 px cell leaves it at 121.
				tableColumn.setPreferredWidth(Math.max(rendererWidth
						+ getIntercellSpacing().width,
						tableColumn.getPreferredWidth()));

				return component;
			}
		};

		LogEntryCellRenderer defRenderer = new LogEntryCellRenderer(
				entryModel);
		// Text and level cells share one renderer and the time column gets its own; both are built
		// with the model.
		table.setDefaultRenderer(String.class, defRenderer);
		table.setDefaultRenderer(Date.class, new TimeCellRenderer(
				entryModel));
		table.setDefaultRenderer(LogLevel.class, defRenderer);

		// Auto-resize is off so the widths set while rendering take effect and wide columns scroll
		// instead of being squeezed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						int index = table.getSelectedRow();
						// -1 means nothing is selected; that or an index past the model's rows
						// clears the detail views.
						if (index < 0
								|| index >= entryModel
										.getRowCount()) {
							updateSelection(null);
						} else {
							// No row sorter is installed, so the view row equals the model row and
							// indexes the visible list directly.
							updateSelection(entryModel.getData(index));
						}

					}
				});

		JPanel p = new JPanel(new BorderLayout());
		p.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel searchPanel = new JPanel(new BorderLayout());
		searchPanel.add(new JLabel("Search:"), BorderLayout.WEST);
		searchPanel.add(searchField, BorderLayout.CENTER);
		searchField.getDocument().addDocumentListener(this);

		p.add(searchPanel, BorderLayout.SOUTH);

		splitPane.add(p);

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("Details", detailsView);

		inspectorTree = new JXTreeTable() {

			private static final long serialVersionUID = 8467159612240408360L;

			// widens the column so that the rendered cell fits
			public Component prepareRenderer(TableCellRenderer renderer,
					int row, int column) {
				Component component = super.prepareRenderer(renderer, row,
						column);

				int rendererWidth = component.getPreferredSize().width;

				TableColumn tableColumn = getColumnModel().getColumn(
						column);

				tableColumn.setPreferredWidth(Math.max(rendererWidth
						+ getIntercellSpacing().width,
						tableColumn.getPreferredWidth()));

				return component;
			}
		};
		// Off for the same reason as the log table, so the widened columns hold their width.
		inspectorTree.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_OFF);

		tabPane.addTab("Inspector", new JScrollPane(inspectorTree));

		splitPane.add(tabPane);

	}

	private void updateSelection(LogEntry e) {
		detailsView.setEntry(e);
		// A null entry gives the inspector an empty argument list rather than a null one.
		inspectorTree
				.setTreeTableModel(new InspectorTreeTableModel(e == null
						? Collections.<WeakReference<Object>> emptyList()
						: e.getArguments()));
		// Replacing the model recreates the tree table's columns and drops any renderer set
		// before, so column 1's renderer is set again on every selection.
		inspectorTree.getColumnModel().getColumn(1)
				.setCellRenderer(new ClassCellRenderer());
	}

	public void pushEvents(Collection<LogEntry> entries) {

		// The model only raises an insert event when at least one new entry passes the current
		// filter.
		entryModel.push(entries);
		table.revalidate();
	}

	public Object getCloseMonitor() {
		return closeMonitor;
	}

	private void updateSearch() {
		// Empty text compiles to a pattern that finds a match in every entry, so clearing the
		// field shows the full list again.
		String search = searchField.getText();
		try {
			Pattern searchPattern = Pattern.compile(search);
			entryModel.setSearchPattern(searchPattern);
			searchField.setBackground(Color.WHITE);
		} catch (PatternSyntaxException e) {
			// An invalid regex leaves the previous filter in place; only the field colour shows
			// the error.
			searchField.setBackground(Color.ORANGE);
		}

	}

	/**
	 * All three document callbacks rerun the search, so each keystroke or deletion refilters the
	 * whole list.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateSearch();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateSearch();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateSearch();
	}
}
