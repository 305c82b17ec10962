/*
 * Logs an error through LoggerImpl and keeps the entry in a receiver. It then checks that
 * EntryDetailsView shows the entry's logger, level, formatted multi-line message, call site and
 * exception, and that null empties the text.
 */
package com.github.privarel.devlog.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogLevel;
import com.github.privarel.devlog.LogReceiver;
import com.github.privarel.devlog.LoggerImpl;

import java.io.IOException;

import javax.swing.JTextArea;

import org.junit.Test;

public class EntryDetailsViewTest {

	private LogEntry logged;

	@Test
	public void showsTheEntryWithItsExceptionAndClearsOnNull() {
		// TRACE lets the error through, and the receiver keeps the last entry pushed.
		new LoggerImpl("test.logger", LogLevel.TRACE, new LogReceiver() {

			@Override
			public void push(LogEntry e) {
				logged = e;
			}
		}).error("First line\nsecond line of {}", "job", new IOException(
				"disk full"));
		EntryDetailsView view = new EntryDetailsView();
		// The text area is the viewport's view, as set in the constructor.
		JTextArea text = (JTextArea) view.getViewport().getView();

		view.setEntry(logged);
		assertTrue(text.getText().contains("Logger: test.logger"));
		assertTrue(text.getText().contains("Level: ERROR"));
		assertTrue(text.getText().contains("First line\nsecond line of job"));
		// The first frame after "Logged at:" must be this test method, tab-indented by setEntry.
		assertTrue(text.getText().contains("Logged at:\n\tat "
				+ EntryDetailsViewTest.class.getName()
				+ ".showsTheEntryWithItsExceptionAndClearsOnNull"));
		assertTrue(text.getText().contains("java.io.IOException: disk full"));

		view.setEntry(null);
		assertEquals("", text.getText());
	}
}
