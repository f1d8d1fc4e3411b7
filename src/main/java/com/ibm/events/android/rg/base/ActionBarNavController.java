package com.ibm.events.android.rg.base;

/**
 * Implementations defer action bar setup until the parent Activity calls this.
 */
public interface ActionBarNavController {

    /**
     * allows the parent Activity to tell the controller it can setup the action bar now
     */
    public void initializeNavigation();
}
