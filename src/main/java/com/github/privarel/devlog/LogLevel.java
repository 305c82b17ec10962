package com.github.privarel.devlog;

public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR;

    /**
     * @return true when the given level is this level or above it
     */
    public boolean isLessOrEqual(LogLevel level) {
        // Relies on declaration order, so reordering the constants changes every level check.
        return compareTo(level) <= 0;
    }
}
