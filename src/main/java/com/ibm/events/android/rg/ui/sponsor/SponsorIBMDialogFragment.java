/*
 * Builds the sponsor dialog: it records an analytics action, then shows a WebView with the
 * localised landing-page URL from settings inside an AlertDialog styled with MessageDialogTheme.
 */
package com.ibm.events.android.rg.ui.sponsor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.util.AppSettingsKeys;

/**
 * Dialog about the sponsor, opened from the sponsor logo in the toolbar: shows the sponsor's
 * landing page (url_ibm_rg_landing_page). Its only button closes it.
 */
public class SponsorIBMDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The action is tracked each time the dialog is built, before any page loads.
        AnalyticsWrapper.trackAction(getString(R.string.sponsor_ibm));
        WebView page = new WebView(getActivity());
        String url = CoreSettings.getInstance().getSetting(AppSettingsKeys.URL_IBM_RG_LANDING_PAGE);
        // With no URL setting the WebView loads nothing, but the dialog still opens with its title
        // and button.
        if (url != null) {
            page.loadUrl(CoreSettings.getLocalisedUrl(url));
        }
        return new AlertDialog.Builder(getActivity(), R.style.MessageDialogTheme)
                .setTitle(R.string.sponsor_ibm)
                .setView(page)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
}
