// Stands in for the push SDK interface com.ibm.mce.sdk.api.OperationCallback: told how an SDK operation ended.
package com.ibm.mce.sdk.api;

/**
 * Told whether an operation on the given subject succeeded.
 */
public interface OperationCallback<T> {

	void onSuccess(T subject, OperationResult result);

	void onFailure(T subject, OperationResult result);
}
