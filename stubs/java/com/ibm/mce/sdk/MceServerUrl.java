// Stands in for the push SDK class com.ibm.mce.sdk.MceServerUrl: builds the SDK service's URLs.
package com.ibm.mce.sdk;

import com.ibm.mce.sdk.util.MceProperties;

/**
 * Builds URLs on the service's base URL. The service cannot be had here; the base URL comes from
 * mce.properties and defaults to this machine.
 */
public class MceServerUrl {

	protected String getBaseUrl() {
		return MceProperties.getBaseUrl();
	}

	/**
	 * Joins the parts with "/". An empty part is skipped and a part that starts with "?" is
	 * appended as it is.
	 */
	protected String buildURL(String serverUrl, String... parts) {
		StringBuilder url = new StringBuilder(serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl);
		for (String part : parts) {
			if (part == null || part.length() == 0) {
				continue;
			}
			if (!part.startsWith("?")) {
				url.append('/');
			}
			url.append(part);
		}
		return url.toString();
	}
}
