// Stand-in for the game framework's keyed map (the framework is not served).
package com.taurus.core.entity;

public interface ITObject {

	/** null when the key is absent */
	Integer getInt(String key);

	ITArray getTArray(String key);

	void putInt(String key, int value);

	void putString(String key, String value);

	void putTArray(String key, ITArray value);

	int size();
}
