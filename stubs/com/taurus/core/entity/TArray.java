// Stand-in for the game framework's list (the framework is not served).
package com.taurus.core.entity;

import java.util.ArrayList;
import java.util.List;

public class TArray implements ITArray {

	private final List<Object> values = new ArrayList<>();

	public static TArray newInstance() {
		return new TArray();
	}

	public int size() {
		return values.size();
	}

	public Integer getInt(int index) {
		return (Integer) values.get(index);
	}

	public ITObject getTObject(int index) {
		return (ITObject) values.get(index);
	}

	public TElement get(int index) {
		return new TElement(values.get(index));
	}

	public void addInt(int value) {
		values.add(value);
	}

	public void addTObject(ITObject value) {
		values.add(value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
