/*
 * Pairs a string with a boolean flag; the setters are private, so other code reads both through
 * the getters or the package-private fields.
 */
package com.syroro.mangosdk;

final class TaggedValue {
	String value;
	boolean flag = false;

	protected TaggedValue(String value, boolean flag) {
		this.value = value;
		this.flag = flag;
	}

	private void setValue(String value) {
		this.value = value;
	}

	private void setFlag(boolean flag) {
		this.flag = flag;
	}

	protected final String getValue() {
		return value;
	}

	protected final boolean getFlag() {
		return flag;
	}
}
