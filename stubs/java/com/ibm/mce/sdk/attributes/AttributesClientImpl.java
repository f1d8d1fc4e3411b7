// Stands in for the push SDK class com.ibm.mce.sdk.attributes.AttributesClientImpl: user attribute changes, queued since the service cannot be reached.
package com.ibm.mce.sdk.attributes;

import android.content.Context;

import com.ibm.mce.sdk.api.OperationCallback;
import com.ibm.mce.sdk.api.OperationResult;
import com.ibm.mce.sdk.api.attribute.Attribute;
import com.ibm.mce.sdk.api.attribute.AttributesClient;
import com.ibm.mce.sdk.api.attribute.AttributesOperation;
import com.ibm.mce.sdk.util.Logger;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Each change would go to the service; it cannot be reached, so the change is queued for
 * AttributesQueueConsumer and the callback is told it was not sent. Callbacks run on the
 * executor (the default runs them on the caller's thread).
 */
public class AttributesClientImpl implements AttributesClient {

	private static final String TAG = "AttributesClientImpl";

	private final Executor executor;

	public AttributesClientImpl() {
		this(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	public AttributesClientImpl(Executor executor) {
		this.executor = executor;
	}

	@Override
	public void setUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback) {
		run(context, new AttributesOperation(AttributesOperation.Type.SET, attributes, null), callback);
	}

	@Override
	public void updateUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback) {
		run(context, new AttributesOperation(AttributesOperation.Type.UPDATE, attributes, null), callback);
	}

	@Override
	public void deleteUserAttributes(Context context, List<String> attributeKeys, OperationCallback<AttributesOperation> callback) {
		run(context, new AttributesOperation(AttributesOperation.Type.DELETE, null, attributeKeys), callback);
	}

	/**
	 * Sending needs the service, which this build cannot reach.
	 */
	static OperationResult send(AttributesOperation operation) {
		return new OperationResult(false, OperationResult.SERVICE_UNAVAILABLE);
	}

	private void run(Context context, final AttributesOperation operation, final OperationCallback<AttributesOperation> callback) {
		final OperationResult result = send(operation);
		try {
			AttributesQueueConsumer.addToQueue(context, operation, false);
		} catch (Exception e) {
			Logger.e(TAG, "Failed to queue " + operation.getAttributeKeys(), e);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(operation, result);
			}
		});
	}
}
