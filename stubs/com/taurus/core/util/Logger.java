// Stand-in for the game framework's logger (the framework is not served): writes to standard output.
package com.taurus.core.util;

public class Logger {

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(type.getSimpleName());
	}

	public void info(Object message) {
		System.out.println("INFO " + name + " - " + message);
	}
}
