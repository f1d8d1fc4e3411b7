// Stands in for the push SDK interface com.ibm.mce.sdk.api.attribute.AttributesClient: changes of the user's attributes.
package com.ibm.mce.sdk.api.attribute;

import android.content.Context;

import com.ibm.mce.sdk.api.OperationCallback;

import java.util.List;

/**
 * Sets, updates and deletes the user's attributes.
 */
public interface AttributesClient {

	void setUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback);

	void updateUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback);

	void deleteUserAttributes(Context context, List<String> attributeKeys, OperationCallback<AttributesOperation> callback);
}
