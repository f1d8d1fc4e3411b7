package com.ibm.events.android.rg.base;

import android.content.Intent;

/**
 * Implemented by activities that offer sharing.
 */
public interface ShareEnabledActivity {

    /**
     * Return the intent that starts the activity that does the sharing.
     * 
     * @return Intent for starting the actual share.
     */
    Intent getShareIntent();
    
    /**
     * Anything that needs to happen at the end of the share activity goes here.
     */
    void postShare();

}
