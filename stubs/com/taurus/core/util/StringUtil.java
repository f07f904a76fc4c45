// Stand-in for the game framework's string helpers (the framework is not served).
package com.taurus.core.util;

public class StringUtil {

	public static boolean isNotEmpty(String value) {
		return value != null && !value.isEmpty();
	}
}
