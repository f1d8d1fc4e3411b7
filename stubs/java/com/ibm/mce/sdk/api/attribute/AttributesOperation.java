// Stands in for the push SDK class com.ibm.mce.sdk.api.attribute.AttributesOperation: one change of user attributes.
package com.ibm.mce.sdk.api.attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * A set, update or delete of user attributes.
 */
public class AttributesOperation {

	/** The kind of change. */
	public enum Type { SET, UPDATE, DELETE }

	private final Type type;
	private final List<Attribute> attributes;
	private final List<String> attributeKeys;

	/**
	 * Set and update carry attributes; delete carries keys.
	 */
	public AttributesOperation(Type type, List<Attribute> attributes, List<String> attributeKeys) {
		this.type = type;
		this.attributes = attributes;
		if (attributeKeys == null && attributes != null) {
			attributeKeys = new ArrayList<String>();
			for (Attribute attribute : attributes) {
				attributeKeys.add(attribute.getKey());
			}
		}
		this.attributeKeys = attributeKeys;
	}

	public Type getType() {
		return type;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public List<String> getAttributeKeys() {
		return attributeKeys;
	}
}
