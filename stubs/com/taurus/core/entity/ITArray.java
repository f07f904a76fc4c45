// Stand-in for the game framework's list (the framework is not served).
package com.taurus.core.entity;

public interface ITArray {

	int size();

	Integer getInt(int index);

	ITObject getTObject(int index);

	TElement get(int index);

	void addInt(int value);

	void addTObject(ITObject value);
}
