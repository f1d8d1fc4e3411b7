/*
 * Declares a GridFilter class that has no fields or methods.
 */
package com.ibm.events.android.rg.base;

public class GridFilter {


 }
