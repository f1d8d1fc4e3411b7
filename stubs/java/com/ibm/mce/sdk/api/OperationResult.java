// Stands in for the push SDK class com.ibm.mce.sdk.api.OperationResult: how an SDK operation ended.
package com.ibm.mce.sdk.api;

/**
 * Success or failure, with the error text of a failure.
 */
public class OperationResult {

	/** The error of every call that needs the service: it cannot be reached from this build. */
	public static final String SERVICE_UNAVAILABLE = "Not sent: the push service is not available in this build";

	private final boolean success;
	private final String error;

	public OperationResult(boolean success, String error) {
		this.success = success;
		this.error = error;
	}

	public boolean isSuccess() {
		return success;
	}

	/** The reason of a failure; null on success. */
	public String getError() {
		return error;
	}
}
