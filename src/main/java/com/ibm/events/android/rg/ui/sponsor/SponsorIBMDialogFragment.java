package com.ibm.events.android.rg.ui.sponsor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.rg.R;

/**
 * Dialog about the sponsor, opened from the sponsor logo in the toolbar. Its only button closes it.
 */
public class SponsorIBMDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AnalyticsWrapper.trackAction(getString(R.string.sponsor_ibm));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MessageDialogTheme);
        builder.setTitle(R.string.sponsor_ibm)
                .setMessage(R.string.sponsor_dialog_message)
                .setNeutralButton(android.R.string.ok, null);
        return builder.create();
    }
}
