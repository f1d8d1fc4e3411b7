package com.ibm.events.android.rg.base;

/**
 * Marker interface indicating that this is a top-level activity.
 */
public interface TopLevelActivity {
}
