/*
 * Drives the Swing log window end to end through SLF4J. One test logs a warning, reads the first
 * table row on the event thread and closes the window. The other runs Program twice in a child
 * JVM, once returning from main and once calling System.exit. Each run must print "closing" and
 * end within 30 seconds.
 */
package com.github.privarel.devlog.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.github.privarel.devlog.LogLevel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class SwingLogReceiverTest {

	@Test
	public void showsALoggedEntryInTheWindow() throws Exception {
		LoggerFactory.getLogger("test.logger").warn("Value {}", 7);
		final DevlogView view = awaitView();
		final JTable table = findTable(view);
		final Object[] row = new Object[4];
		// Table cells are read on the event dispatch thread, where Swing components are meant to
		// be used.
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				for (int column = 0; column < row.length; column++) {
					row[column] = table.getValueAt(0, column);
				}
			}
		});
		close(view);

		// Column 1 holds the logger, column 2 the level and column 3 the message, while column 0
		// isn't checked.
		assertEquals("test.logger", row[1]);
		assertEquals(LogLevel.WARN, row[2]);
		assertEquals("Value 7", row[3]);
		// Waits up to 100 × 50 ms, five seconds, for the window to stop being displayable after
		// the close event.
		for (int i = 0; i < 100 && view.isDisplayable(); i++) {
			Thread.sleep(50);
		}
		assertFalse(view.isDisplayable());
	}

	@Test
	public void closingTheWindowEndsTheProgram() throws Exception {
		// Each way of ending runs in its own process because that process must stay alive until
		// the window closes.
		for (String end : new String[] { "return", "exit" }) {
			Process program = new ProcessBuilder(System.getProperty("java.home")
					+ File.separator + "bin" + File.separator + "java", "-cp",
					System.getProperty("java.class.path"),
					Program.class.getName(), end).redirectErrorStream(true)
					.start();
			// A program that never ends is killed before the test fails.
			if (!program.waitFor(30, TimeUnit.SECONDS)) {
				program.destroyForcibly();
				fail("The program did not end after " + end);
			}
			// Output and errors are merged, so any stack trace printed would make this comparison
			// fail.
			assertEquals("closing", read(program.getInputStream()).trim());
		}
	}

	/**
	 * Logs, then ends by returning or by System.exit while a thread of its own
	 * closes the window as a user would.
	 */
	public static class Program {
		public static void main(String[] args) throws Exception {
			LoggerFactory.getLogger(Program.class).info("Running");
			Thread user = new Thread() {

				@Override
				public void run() {
					try {
						DevlogView view = awaitView();
						System.out.println("closing");
						close(view);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			};
			// A daemon thread doesn't by itself keep the JVM running after main ends.
			user.setDaemon(true);
			user.start();
			// With "exit", System.exit starts the shutdown hooks at once, while "return" leaves
			// the JVM to end when its non-daemon threads finish.
			if (args[0].equals("exit")) {
				System.exit(0);
			}
		}
	}

	private static DevlogView awaitView() throws InterruptedException {
		// Polls up to 200 × 50 ms, ten seconds, for a showing DevlogView window.
		for (int i = 0; i < 200; i++) {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof DevlogView && frame.isShowing()) {
					return (DevlogView) frame;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("The window did not open");
	}

	private static void close(DevlogView view) {
		// Posts WINDOW_CLOSING as the window system does when the user clicks close, instead of
		// disposing the window directly.
		Toolkit.getDefaultToolkit().getSystemEventQueue()
				.postEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Depth-first search for the table whose model is DebugEntryTableModel, skipping other tables.
	 * It returns null when there is none.
	 */
	private static JTable findTable(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTable
					&& ((JTable) component).getModel() instanceof DebugEntryTableModel) {
				return (JTable) component;
			}
			if (component instanceof Container) {
				JTable table = findTable((Container) component);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	private static String read(InputStream in) {
		// The \A delimiter makes the whole stream one token, so next() returns everything, and an
		// empty stream gives "".
		try (Scanner scanner = new Scanner(in).useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
