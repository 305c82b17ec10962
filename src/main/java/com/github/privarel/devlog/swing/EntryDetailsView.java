/*
 * Shows one log entry as plain text in a read-only text area inside a scroll pane. setEntry writes
 * the time, logger, level and message, then the call site's stack frames and, when there is one,
 * the exception's full stack trace. Each call replaces the whole text, and null empties it.
 */
package com.github.privarel.devlog.swing;

import com.github.privarel.devlog.LogEntry;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an entry in full, as text that can be selected and copied.
 */
class EntryDetailsView extends JScrollPane {

	private static final long serialVersionUID = 7172260938104619457L;
	private final JTextArea text = new JTextArea();

	public EntryDetailsView() {
		text.setEditable(false);
		setViewportView(text);
	}

	public void setEntry(LogEntry entry) {
		if (entry == null) {
			text.setText("");
			return;
		}
		// The text is collected in memory first, so the area is updated with a single setText.
		StringWriter details = new StringWriter();
		PrintWriter out = new PrintWriter(details);
		out.println("Time: " + entry.getTime());
		out.println("Logger: " + entry.getLoggerName());
		out.println("Level: " + entry.getLevel());
		out.println("Message: " + entry.getMessage());
		out.println();
		out.println("Logged at:");
		for (StackTraceElement element : entry.getStackTrace()) {
			out.println("\tat " + element);
		}
		if (entry.getException() != null) {
			out.println();
			out.print("Exception: ");
			entry.getException().printStackTrace(out);
		}
		text.setText(details.toString());
		// Puts the caret at the start so the view opens on the first line rather than wherever the
		// caret was left.
		text.setCaretPosition(0);
	}
}
