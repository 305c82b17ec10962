/*
 * Holds one log record: level, creation time, formatted message, logger name, captured stack
 * frames, optional exception and the call arguments. Arguments are held only through weak
 * references, so logging an object does not keep it from being garbage-collected. toString renders
 * the one-line text that the table model runs its search pattern against.
 */
package com.github.privarel.devlog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogEntry {

    private final LogLevel level;
    /**
     * Stamped when the entry is constructed, not when it is displayed.
     */
    private final Date time = new Date();
    private final String message;
    private final String loggerName;
    private final Iterable<StackTraceElement> stackTrace;
    private final Throwable exception;
    private final List<WeakReference<Object>> arguments = new ArrayList<>();

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
            "HH:mm:ss");
    private static final String FORMAT = "%s (%s) %s: %s";

    public LogEntry(String loggerName, LogLevel level, String message,
            Iterable<StackTraceElement> stackTrace, Throwable exception,
            Object[] args) {
        this.level = level;
        this.loggerName = loggerName;
        this.message = message;
        this.stackTrace = stackTrace;
        this.exception = exception;
        // args must be non-null, because iterating a null array throws NullPointerException. Null
        // elements stay as null slots rather than wrapped references, so each position still
        // matches the argument passed.
        for (Object o : args) {
            if (o == null) {
                this.arguments.add(null);
            } else {
                this.arguments.add(new WeakReference<Object>(o));
            }
        }
    }

    public LogLevel getLevel() {
        return level;
    }

    public Date getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public Iterable<StackTraceElement> getStackTrace() {
        return stackTrace;
    }

    public Throwable getException() {
        return exception;
    }

    public Iterable<WeakReference<Object>> getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        // Gives time (logger) level: message, e.g. 14:03:07 (app) INFO: started for an entry from
        // logger app whose level prints as INFO.
        return String.format(FORMAT, TIME_FORMAT.format(time), loggerName,
                level, message);
    }
}
