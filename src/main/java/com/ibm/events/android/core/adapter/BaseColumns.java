package com.ibm.events.android.core.adapter;

/**
 * Column shared by every feed table: the row id that cursor adapters need.
 */
public class BaseColumns {

    /**
     * The INTEGER PRIMARY KEY column every table in DatabaseHelper declares.
     */
    public static final String _ID = "_id";
}
