/*
 * Checks LoggerImpl against a receiver that records each pushed entry in a list. The tests cover
 * three behaviours: entries below the minimum level are dropped, {} placeholders are filled in
 * order with a trailing Throwable taken as the exception, and the stack trace starts at the
 * calling method.
 */
package com.github.privarel.devlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

    /**
     * Each test starts with an empty list because JUnit creates a new instance for every test
     * method.
     */
    private final List<LogEntry> entries = new ArrayList<>();
    private final LogReceiver receiver = new LogReceiver() {

        @Override
        public void push(LogEntry e) {
            entries.add(e);
        }
    };

    @Test
    public void dropsEntriesBelowTheMinimumLevel() {
        // With INFO as the minimum, debug is dropped while info and error pass.
        LoggerImpl logger = new LoggerImpl("test", LogLevel.INFO, receiver);
        logger.debug("dropped");
        logger.info("kept");
        logger.error("kept too");

        assertEquals(2, entries.size());
        assertEquals(LogLevel.INFO, entries.get(0).getLevel());
        assertEquals(LogLevel.ERROR, entries.get(1).getLevel());
        assertFalse(logger.isDebugEnabled());
        assertTrue(logger.isWarnEnabled());
    }

    @Test
    public void formatsArgumentsAndTakesATrailingThrowableAsTheException() {
        LoggerImpl logger = new LoggerImpl("test", LogLevel.TRACE, receiver);
        IllegalStateException failure = new IllegalStateException("broken");
        // Two arguments fill the two placeholders, so there is no exception.
        logger.warn("{} of {}", 1, 2);
        // The Throwable has no placeholder left, so it becomes the exception instead of message
        // text.
        logger.error("Failed {}", "job", failure);

        assertEquals("1 of 2", entries.get(0).getMessage());
        assertNull(entries.get(0).getException());
        assertEquals("Failed job", entries.get(1).getMessage());
        assertSame(failure, entries.get(1).getException());
    }

    @Test
    public void startsTheStackTraceAtTheCaller() {
        new LoggerImpl("test", LogLevel.TRACE, receiver).info("here");

        // The first frame must be this test method, so no frame inside the logger itself comes
        // before it.
        StackTraceElement first = entries.get(0).getStackTrace().iterator()
                .next();
        assertEquals(LoggerTest.class.getName(), first.getClassName());
        assertEquals("startsTheStackTraceAtTheCaller", first.getMethodName());
    }
}
