package com.github.privarel.devlog.swing;

import com.github.privarel.devlog.LogEntry;
import com.github.privarel.devlog.LogReceiver;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class SwingLogReceiver implements LogReceiver {

	private final List<LogEntry> pending = new ArrayList<>();
	private boolean started;
	/**
	 * Volatile because the shutdown hook thread reads it.
	 */
	private volatile DevlogView view;

	@Override
	public void push(LogEntry e) {
		// pending is the lock for both the list and started.
		synchronized (pending) {
			pending.add(e);
			if (!started) {
				started = true;
				// Registered once, on the first entry.
				Runtime.getRuntime().addShutdownHook(new Thread() {

					@Override
					public void run() {
						awaitClose();
					}
				});
			}
			// a flush is already on its way when other entries are pending
			if (pending.size() > 1) {
				return;
			}
		}
		// Only the push that made the list non-empty schedules a flush, which takes all entries
		// pending when it runs.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				flush();
			}
		});
	}

	private void flush() {
		List<LogEntry> entries;
		synchronized (pending) {
			// Copy and clear under the lock, so the view is updated outside it; later pushes
			// schedule a new flush.
			entries = new ArrayList<>(pending);
			pending.clear();
		}
		// The window is created on the event thread at the first flush.
		if (view == null) {
			view = new DevlogView();
			view.setVisible(true);
		}
		view.pushEvents(entries);
	}

	// keeps the ending program alive until the user has closed the window
	private void awaitClose() {
		try {
			if (view == null) {
				// lets the window open with the entries logged just before
				// the end
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
			// Events run in order, so the flush queued before the empty task has set view.
			Object closeMonitor = view.getCloseMonitor();
			synchronized (closeMonitor) {
				// Loops until the window is disposed, which also covers spurious wakeups.
				while (view.isDisplayable()) {
					closeMonitor.wait();
				}
			}
		} catch (InterruptedException | InvocationTargetException e) {
			// the program ends without waiting
		}
	}
}
