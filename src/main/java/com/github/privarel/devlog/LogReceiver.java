/*
 * Sink that takes each finished log entry a logger produces.
 */
package com.github.privarel.devlog;

public interface LogReceiver {
    void push(LogEntry e);
}
