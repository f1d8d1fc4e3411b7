package com.ibm.events.android.rg.ui.sponsor;

/**
 * Marks a screen that shows the sponsor logo in its toolbar; tapping it opens the sponsor dialog.
 */
public interface IBMSponsorInterface {
}
