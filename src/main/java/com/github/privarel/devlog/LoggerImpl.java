/*
 * Implements the SLF4J Logger interface by sending every trace, debug, info, warn and error
 * overload into one log method. That method drops calls below the minimum level, formats the
 * message with SLF4J's placeholder formatter, splits off a trailing Throwable, captures the
 * caller's stack and pushes a LogEntry to the receiver. Marker arguments are accepted but never
 * read. The isEnabled checks use the same level comparison as log. Nothing is buffered, so each
 * accepted call reaches the receiver on the caller's thread before it returns.
 */
package com.github.privarel.devlog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

public class LoggerImpl implements Logger {

    private final String name;
    /**
     * Fixed at construction; a call is kept only when minLevel.isLessOrEqual(level) is true.
     */
    private final LogLevel minLevel;
    private final LogReceiver receiver;
    private final boolean ignoreMarker = true;

    /**
     * Class names used as prefixes to recognise frames of this logger and of Thread when the
     * captured stack is trimmed; nested classes of LoggerImpl match the prefix too.
     */
    private final static String THIS_CLASS = LoggerImpl.class
            .getCanonicalName();
    private final static String THREAD_CLASS = Thread.class.getCanonicalName();

    public LoggerImpl(String name, LogLevel minLevel, LogReceiver receiver) {
        super();
        this.name = name;
        this.minLevel = minLevel;
        this.receiver = receiver;
    }

    /**
     * Shared body of every level method. When args ends with a Throwable, that element is treated
     * as the exception and not as a placeholder value.
     */
    protected void log(LogLevel level, String format, Object... args) {
        // Returns before any formatting or stack capture, so a disabled level costs only this
        // comparison.
        if (!minLevel.isLessOrEqual(level))
            return;
        Throwable th = null;
        FormattingTuple tuple;
        // Example: error("Failed {}", 42, ex) formats "Failed 42" with the remaining arguments and
        // hands ex to the formatter separately as th. With a lone Throwable argument, copyOfRange
        // yields an empty array and the text keeps its placeholders.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            th = (Throwable) args[args.length - 1];
            tuple = MessageFormatter.arrayFormat(format,
                    Arrays.copyOfRange(args, 0, args.length - 1), th);
        } else {
            tuple = MessageFormatter.arrayFormat(format, args);
        }

        // The innermost frames come first: Thread.getStackTrace itself, then this method, then the
        // level method, then the real caller.
        StackTraceElement[] rawStackTrace = Thread.currentThread()
                .getStackTrace();

        List<StackTraceElement> stackTrace = new ArrayList<>();

        // skip the leading frames of the logger itself and of Thread
        for (StackTraceElement e : rawStackTrace) {
            // Once the first foreign frame is kept, every later frame is kept as well, including
            // further frames of this class or Thread. If all frames match the prefixes, the list
            // stays empty.
            if (!stackTrace.isEmpty()) {
                stackTrace.add(e);
            } else if (!e.getClassName().startsWith(THIS_CLASS)
                    && !e.getClassName().startsWith(THREAD_CLASS)) {
                stackTrace.add(e);
            }
        }

        // args is passed whole, so a trailing Throwable also appears among the entry's arguments
        // and can be inspected.
        LogEntry entry = new LogEntry(name, level, tuple.getMessage(),
                stackTrace, th, args);
        // The receiver runs on the logging thread, so the call does not return until push does.
        receiver.push(entry);
    }

    @Override
    public void debug(String format) {
        // An empty args array reaches log, so the formatter leaves any {} in the text as written.
        log(LogLevel.DEBUG, format);
    }

    @Override
    public void debug(String format, Object arg) {
        log(LogLevel.DEBUG, format, arg);
    }

    @Override
    public void debug(String format, Object... args) {
        // The array is forwarded as the varargs parameter itself, not wrapped in another array, so
        // its elements fill the placeholders.
        log(LogLevel.DEBUG, format, args);
    }

    @Override
    public void debug(String format, Throwable throwable) {
        // The throwable arrives as the only and last argument, so log takes it as the exception
        // and fills no placeholders.
        log(LogLevel.DEBUG, format, throwable);
    }

    @Override
    public void debug(Marker marker, String format) {
        // The marker is dropped; each marker overload behaves like its plain counterpart.
        log(LogLevel.DEBUG, format);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        log(LogLevel.DEBUG, format, arg1, arg2);
    }

    @Override
    public void debug(Marker marker, String format, Object arg) {
        log(LogLevel.DEBUG, format, arg);
    }

    @Override
    public void debug(Marker marker, String format, Object... args) {
        log(LogLevel.DEBUG, format, args);
    }

    @Override
    public void debug(Marker marker, String format, Throwable throwable) {
        log(LogLevel.DEBUG, format, throwable);
    }

    @Override
    public void debug(Marker marker, String format, Object arg1, Object arg2) {
        log(LogLevel.DEBUG, format, arg1, arg2);
    }

    /**
     * Same overload layout as the debug group, at ERROR level.
     */
    @Override
    public void error(String format) {
        log(LogLevel.ERROR, format);
    }

    @Override
    public void error(String format, Object arg) {
        log(LogLevel.ERROR, format, arg);
    }

    @Override
    public void error(String format, Object... args) {
        log(LogLevel.ERROR, format, args);
    }

    @Override
    public void error(String format, Throwable throwable) {
        log(LogLevel.ERROR, format, throwable);
    }

    @Override
    public void error(Marker marker, String format) {
        log(LogLevel.ERROR, format);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        log(LogLevel.ERROR, format, arg1, arg2);
    }

    @Override
    public void error(Marker marker, String format, Object arg) {
        log(LogLevel.ERROR, format, arg);
    }

    @Override
    public void error(Marker marker, String format, Object... args) {
        log(LogLevel.ERROR, format, args);
    }

    @Override
    public void error(Marker marker, String format, Throwable throwable) {
        log(LogLevel.ERROR, format, throwable);
    }

    @Override
    public void error(Marker marker, String format, Object arg1, Object arg2) {
        log(LogLevel.ERROR, format, arg1, arg2);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Same overload layout as the debug group, at INFO level.
     */
    @Override
    public void info(String format) {
        log(LogLevel.INFO, format);
    }

    @Override
    public void info(String format, Object arg) {
        log(LogLevel.INFO, format, arg);
    }

    @Override
    public void info(String format, Object... args) {
        log(LogLevel.INFO, format, args);
    }

    @Override
    public void info(String format, Throwable throwable) {
        log(LogLevel.INFO, format, throwable);
    }

    @Override
    public void info(Marker marker, String format) {
        log(LogLevel.INFO, format);
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        log(LogLevel.INFO, format, arg1, arg2);
    }

    @Override
    public void info(Marker marker, String format, Object arg) {
        log(LogLevel.INFO, format, arg);
    }

    @Override
    public void info(Marker marker, String format, Object... args) {
        log(LogLevel.INFO, format, args);
    }

    @Override
    public void info(Marker marker, String format, Throwable throwable) {
        log(LogLevel.INFO, format, throwable);
    }

    @Override
    public void info(Marker marker, String format, Object arg1, Object arg2) {
        log(LogLevel.INFO, format, arg1, arg2);
    }

    @Override
    public boolean isDebugEnabled() {
        // Uses the same comparison as log, so true here means a debug call would reach the
        // receiver.
        return minLevel.isLessOrEqual(LogLevel.DEBUG);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        // Ignores the marker, like the logging methods do.
        return isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return minLevel.isLessOrEqual(LogLevel.ERROR);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return minLevel.isLessOrEqual(LogLevel.INFO);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled() {
        return minLevel.isLessOrEqual(LogLevel.TRACE);
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        return isTraceEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return minLevel.isLessOrEqual(LogLevel.WARN);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return isWarnEnabled();
    }

    /**
     * Same overload layout as the debug group, at TRACE level.
     */
    @Override
    public void trace(String format) {
        log(LogLevel.TRACE, format);
    }

    @Override
    public void trace(String format, Object arg) {
        log(LogLevel.TRACE, format, arg);
    }

    @Override
    public void trace(String format, Object... args) {
        log(LogLevel.TRACE, format, args);
    }

    @Override
    public void trace(String format, Throwable throwable) {
        log(LogLevel.TRACE, format, throwable);
    }

    @Override
    public void trace(Marker marker, String format) {
        log(LogLevel.TRACE, format);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        log(LogLevel.TRACE, format, arg1, arg2);
    }

    @Override
    public void trace(Marker marker, String format, Object arg) {
        log(LogLevel.TRACE, format, arg);
    }

    @Override
    public void trace(Marker marker, String format, Object... args) {
        log(LogLevel.TRACE, format, args);
    }

    @Override
    public void trace(Marker marker, String format, Throwable throwable) {
        log(LogLevel.TRACE, format, throwable);
    }

    @Override
    public void trace(Marker marker, String format, Object arg1, Object arg2) {
        log(LogLevel.TRACE, format, arg1, arg2);
    }

    /**
     * Same overload layout as the debug group, at WARN level.
     */
    @Override
    public void warn(String format) {
        log(LogLevel.WARN, format);
    }

    @Override
    public void warn(String format, Object arg) {
        log(LogLevel.WARN, format, arg);
    }

    @Override
    public void warn(String format, Object... args) {
        log(LogLevel.WARN, format, args);
    }

    @Override
    public void warn(String format, Throwable throwable) {
        log(LogLevel.WARN, format, throwable);
    }

    @Override
    public void warn(Marker marker, String format) {
        log(LogLevel.WARN, format);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        log(LogLevel.WARN, format, arg1, arg2);
    }

    @Override
    public void warn(Marker marker, String format, Object arg) {
        log(LogLevel.WARN, format, arg);
    }

    @Override
    public void warn(Marker marker, String format, Object... args) {
        log(LogLevel.WARN, format, args);
    }

    @Override
    public void warn(Marker marker, String format, Throwable throwable) {
        log(LogLevel.WARN, format, throwable);
    }

    @Override
    public void warn(Marker marker, String format, Object arg1, Object arg2) {
        log(LogLevel.WARN, format, arg1, arg2);
    }

}
