package com.ibm.events.android.core.ui;

/**
 * Marks an activity whose toolbar shows no logo.
 */
public interface NoToolbarIconActivity {
}
