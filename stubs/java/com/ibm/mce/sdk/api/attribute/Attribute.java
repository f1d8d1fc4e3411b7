// Stands in for the push SDK class com.ibm.mce.sdk.api.attribute.Attribute: a named user attribute.
package com.ibm.mce.sdk.api.attribute;

/**
 * A user attribute: a key and a value.
 */
public abstract class Attribute {

	private final String key;

	protected Attribute(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public abstract Object getValue();

	@Override
	public String toString() {
		return key + "=" + getValue();
	}
}
