package com.ibm.events.android.rg.adapters;

/**
 * An entry of the home screen content list.
 */
public class HomeItem {

    public String contentId;

    /**
     * Two separate int fields, both public and both defaulting to 0.
     */
    public int order, subOrder;

    public String type;

    public String date;

    public String share;

    public String headline;

    /**
     * Null makes the home list show a text-only row.
     */
    public String thumb;

    public String url;
}
