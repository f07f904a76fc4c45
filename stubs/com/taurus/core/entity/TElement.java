// Stand-in for the game framework's list element wrapper (the framework is not served).
package com.taurus.core.entity;

public class TElement {

	private final Object object;

	public TElement(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
