/*
 * Hands out SLF4J loggers by name, creating each on first request and caching it, so later calls
 * with the same name get the same instance. Every logger gets TRACE as its minimum level and
 * shares one Swing receiver.
 */
package com.github.privarel.devlog;

import com.github.privarel.devlog.swing.SwingLogReceiver;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class DevLogLoggerFactory implements ILoggerFactory {
    private final SwingLogReceiver receiver = new SwingLogReceiver();
    private final Map<String, Logger> loggers = new HashMap<>();
    private final Object lockObject = new Object();

    @Override
    public Logger getLogger(String name) {
        // The lock makes the lookup and insert one step, so two threads asking for a new name at
        // once cannot create two loggers.
        synchronized (lockObject) {
            if (loggers.containsKey(name))
                return loggers.get(name);
            Logger l = new LoggerImpl(name, LogLevel.TRACE, receiver);
            loggers.put(name, l);
            return l;
        }
    }
}
