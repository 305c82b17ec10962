/*
 * Binds SLF4J to the devlog logger factory: SLF4J gets the shared binder through getSingleton and
 * asks it for the factory that creates loggers.
 */
package org.slf4j.impl;

import com.github.privarel.devlog.DevLogLoggerFactory;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public class StaticLoggerBinder implements LoggerFactoryBinder {
	private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

	public static final StaticLoggerBinder getSingleton() {
		return SINGLETON;
	}

	/**
	 * Created along with the binder, so getSingleton callers share this one factory.
	 */
	private final ILoggerFactory loggerFactory = new DevLogLoggerFactory();

	@Override
	public ILoggerFactory getLoggerFactory() {
		return this.loggerFactory;
	}

	private static final String LOGGER_FACTORY_CLASS_NAME =
		DevLogLoggerFactory.class.getCanonicalName();

	@Override
	public String getLoggerFactoryClassStr() {
		return LOGGER_FACTORY_CLASS_NAME;
	}

	/**
	 * The SLF4J API version this binding declares, which SLF4J checks for compatibility.
	 */
	public static String REQUESTED_API_VERSION = "1.6";
}
