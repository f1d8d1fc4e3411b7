/*
 * Base fragment that declares an options menu, so every subclass can add menu items.
 */
package com.ibm.events.android.rg.base;

import android.app.Fragment;
import android.os.Bundle;

public class AppFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
