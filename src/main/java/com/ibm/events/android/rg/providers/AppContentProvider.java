/*
 * Supplies the app's content authority to the generic provider base and builds the per-table
 * content URIs under that authority.
 */
package com.ibm.events.android.rg.providers;

import android.net.Uri;

import com.ibm.events.android.core.provider.GenericContentProvider;

/**
 * defines base URI for content provider and enforces/implements
 * content URI and form
 */
public class AppContentProvider extends GenericContentProvider {
    public static final String APP_CONTENT_AUTHORITY = "com.ibm.events.android.rg.providers";
    public static final Uri APP_BASE_CONTENT_URI = Uri.parse("content://" + APP_CONTENT_AUTHORITY);

    public static Uri getUriForTable(String tableUri) {
        return APP_BASE_CONTENT_URI.buildUpon().appendPath(tableUri).build();
    }

    @Override
    public String getContentAuthority() {
        return APP_CONTENT_AUTHORITY;
    }
}
