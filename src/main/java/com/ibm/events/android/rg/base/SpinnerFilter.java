/*
 * Supplies a FilterHelper whose cursor-based factory wraps the given cursor in a
 * SpinnerFilterAdapter. The constructor stores two int ids and a label. The list-based factory
 * returns null, loadBlankList does nothing, and filterList returns false for any position.
 */
package com.ibm.events.android.rg.base;

import android.content.Context;
import android.database.Cursor;

import com.ibm.events.android.core.adapter.FilterAdapter;
import com.ibm.events.android.core.adapter.FilterArrayAdapter;
import com.ibm.events.android.core.adapter.FilterHelper;
import com.ibm.events.android.rg.adapters.SpinnerFilterAdapter;

import java.util.ArrayList;

public class SpinnerFilter extends FilterHelper {

    private int spinner;
    private int chosenFilterTextView;
    private String staticLabel;
    
    public SpinnerFilter(int spinner, int chosenFilterTextView, String staticLabel) {        
        this.spinner = spinner;
        this.chosenFilterTextView = chosenFilterTextView;
        this.staticLabel = staticLabel;
    }

    @Override
    protected FilterAdapter makeSpinAdapter(Context c, Cursor dataCursor) {
        SpinnerFilterAdapter a;
        
        // Each call builds a new adapter over the cursor passed in, with 0 as its third argument.
        a = new SpinnerFilterAdapter(c, dataCursor, 0);
        
        return a;
    }

    @Override
    protected FilterArrayAdapter makeSpinAdapter(Context c, ArrayList data) {
        
        return null;
    }

    @Override
    public void loadBlankList() {
        
    }

    @Override
    public boolean filterList(int position) {
        return false;
    }

}
