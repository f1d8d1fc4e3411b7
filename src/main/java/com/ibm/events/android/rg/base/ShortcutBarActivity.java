package com.ibm.events.android.rg.base;

/**
 * Has no members, so implementing it adds no obligations.
 */
public interface ShortcutBarActivity {
    //Nothing to the interface really, just to mark this as valid.
}
