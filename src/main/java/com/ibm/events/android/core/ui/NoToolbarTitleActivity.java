package com.ibm.events.android.core.ui;

/**
 * Marks an activity whose toolbar shows no title.
 */
public interface NoToolbarTitleActivity {
}
