/*
 * Base activity that gives each screen its shared toolbar, navigation drawer, sponsor logo, share
 * button and banner ad, chosen in onCreate by instanceof checks against marker interfaces such as
 * TopLevelActivity and ShareEnabledActivity. Subclasses supply ad keys, share intents and
 * resources by overriding hooks. The drawer objects exist only for top-level activities whose
 * layout has drawer_layout and left_drawer. The ad alias found in initAds decides whether later
 * pause, resume and stop calls touch the banner. Three nested dialog fragments cover the
 * no-connection, upgrade and deactivated states.
 */
package com.ibm.events.android.rg.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.adtech.mobilesdk.publisher.ErrorCause;
import com.adtech.mobilesdk.publisher.configuration.AdtechAdConfiguration;
import com.adtech.mobilesdk.publisher.view.AdtechBannerView;
import com.adtech.mobilesdk.publisher.view.AdtechBannerViewCallback;
import com.ibm.events.android.core.ui.ActivityItem;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.GenericActivity;
import com.ibm.events.android.core.ui.NoToolbarTitleActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.DrawerAdapter;
import com.ibm.events.android.rg.ui.StubActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;
import com.ibm.events.android.rg.ui.sponsor.SponsorIBMDialogFragment;
import com.ibm.events.android.rg.util.AppActivityRegister;

/**
 * The class is abstract and cannot be instantiated, and the lint suppression covers its having no
 * manifest entry.
 */
@SuppressLint("Registered")
public abstract class AppActivity extends GenericActivity implements NoToolbarTitleActivity {

    /**
     * These fallbacks are used when the adtech_network_id or adtech_subnetwork_id setting does not
     * parse as an integer.
     */
    public static final int ADTECH_NETWORK_ID_DEFAULT = 1648;
    public static final int ADTECH_SUBNETWORK_ID_DEFAULT = 1;

    /**
     * Adapter, item array and list are created only in initDrawerNavigation, so they stay null for
     * activities that are not top-level.
     */
    private DrawerAdapter mDrawerAdapter;
    /**
     * Entries come from AppActivityRegister. Array index i is the item shown at adapter position
     * i, after header rows are removed.
     */
    private ActivityItem[] mDrawerItemArray;
    /**
     * Same left_drawer view as mDrawerComponent. This reference is used for clicks and open
     * checks.
     */
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    /**
     * onPostCreate and onConfigurationChanged use the toggle for every TopLevelActivity, so those
     * activities need the drawer views in their layout.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerComponent;
    /**
     * The view comes from R.id.adView and is null when the layout lacks it, which turns every ad
     * call into a no-op.
     */
    private AdtechBannerView adtechView;

    /**
     * For share-enabled activities the layout must contain R.id.toolbar_share, because the result
     * of findViewById is used without a null check.
     */
    protected void initShare() {
        if (this instanceof ShareEnabledActivity) {
            ImageView iv = (ImageView) findViewById(R.id.toolbar_share);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is requested at click time, so it reflects the content shown
                    // then. A null intent means nothing is shared and postShare is not called.
                    Intent shareIntent = ((ShareEnabledActivity) AppActivity.this).getShareIntent();
                    if (shareIntent != null) {
                        // Only the type, subject and text are copied into the chooser. Other
                        // extras, such as EXTRA_TITLE, and the intent's flags are not carried
                        // over.
                        ShareCompat.IntentBuilder.from(AppActivity.this)
                                .setType(shareIntent.getType())
                                .setSubject(shareIntent.getStringExtra(Intent.EXTRA_SUBJECT))
                                .setText(shareIntent.getStringExtra(Intent.EXTRA_TEXT))
                                .startChooser();
                        ((ShareEnabledActivity) AppActivity.this).postShare();
                    }
                }
            });
        }
    }

    /**
     * Works out which settings key applies, looks up its localised ad alias and configures the
     * banner. With no alias the banner is hidden.
     */
    protected void initAds() {
        adtechView = (AdtechBannerView) findViewById(R.id.adView);
        if (adtechView != null) {
            String adIdKey;
            // Tablets in landscape prefer the tablet key and fall back to the phone key when
            // getAdIdKeyTablet returns null. For example, a subclass that overrides only
            // getAdIdKey uses that key in both orientations.
            if (getResources().getBoolean(R.bool.istablet) && getResources().getBoolean(R.bool.islandscape)){
                adIdKey = getAdIdKeyTablet();
                if (adIdKey == null){
                    adIdKey = getAdIdKey();
                }
            }else{
                adIdKey = getAdIdKey();
            }

            // Stored in the adId field. pauseAds, resumeAds and onStop act only while this value
            // is non-null and non-empty.
            adId = CoreSettings.getLocalisedSetting(adIdKey);
            if (adId != null && adId.length() > 0) {
                ComponentName comp = new ComponentName(this, getClass());
                // This value is kept if the package lookup throws.
                String versionString = "0.0";
                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                    versionString = pinfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {

                }


                // Configuration string is the app label, a space and the version name, e.g. label
                // "Games" with version "2.1" gives "Games 2.1".
                String configString = getApplicationContext().getApplicationInfo().loadLabel(getPackageManager()) + " " + versionString;
                AdtechAdConfiguration adtechAdConfiguration = new AdtechAdConfiguration(configString);
                adtechAdConfiguration.setAlias(adId);
                adtechAdConfiguration.setDomain(CoreSettings.getInstance().getSetting("adtech_domain"));

                try {
                    // Both ids are parsed in one try block, so a bad subnetwork value resets the
                    // network id to its default as well. A missing setting passes null to
                    // parseInt, which also throws NumberFormatException and lands in the defaults.
                    adtechAdConfiguration.setNetworkId(Integer.parseInt(CoreSettings.getInstance().getSetting("adtech_network_id")));
                    adtechAdConfiguration.setSubnetworkId(Integer.parseInt(CoreSettings.getInstance().getSetting("adtech_subnetwork_id")));
                } catch (NumberFormatException e) {
                    adtechAdConfiguration.setNetworkId(ADTECH_NETWORK_ID_DEFAULT);
                    adtechAdConfiguration.setSubnetworkId(ADTECH_SUBNETWORK_ID_DEFAULT);
                }

                adtechView.setAdConfiguration(adtechAdConfiguration);

                // Any failure callback hides the banner and any success callback shows it, so an
                // empty slot takes no layout space.
                adtechView.setViewCallback(new AdtechBannerViewCallback() {

                    @Override
                    public void onAdFailureWithSignal(ErrorCause cause, int... signals) {
                        super.onAdFailureWithSignal(cause, signals);
                        adtechView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailure(ErrorCause cause) {
                        super.onAdFailure(cause);
                        adtechView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdSuccess() {
                        super.onAdSuccess();
                        adtechView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdSuccessWithSignal(int... signals) {
                        super.onAdSuccessWithSignal(signals);
                        adtechView.setVisibility(View.VISIBLE);
                    }
                });
            } else if (adtechView != null) {
                // No alias for this screen, so the banner is hidden and never configured.
                adtechView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onPause before super.onPause. It only acts once initAds has found an alias.
     */
    protected void pauseAds() {
        if (adtechView != null && adId != null && adId.length() > 0) {
            adtechView.stop();
        }
    }

    /**
     * load() requests an ad on every resume, not only after creation.
     */
    protected void resumeAds() {
        if (adtechView != null && adId != null && adId.length() > 0) {
            adtechView.load();
        }
    }

    /**
     * Called from onDestroy before super.onDestroy. It does nothing here, so subclasses may
     * override it.
     */
    protected void destroyAds() {

    }

    /**
     * get the id for the ad depending on the activity
     */
    public String getAdIdKey() {
        return null;
    }

    /**
     * get the id for the ad depending on the activity
     */
    public String getAdIdKeyTablet() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // clear the first run extra on the app intent
        if (mDrawerLayout != null && getIntent() != null && getIntent().getBooleanExtra("is_first_run", false)) {
            getIntent().putExtra("is_first_run", false);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.pref_first_run), false).apply();
        }


        // Highlights the current screen in the drawer. A StubActivity stands in for another class,
        // so its real class name is matched instead. An unmatched name passes -1 to
        // setSelectedPosition.
        if (this instanceof TopLevelActivity) {
            if (this instanceof StubActivity) {
                mDrawerAdapter.setSelectedPosition(getDrawerPositionForClass(((StubActivity) this).getRealClass()));
            } else {
                mDrawerAdapter.setSelectedPosition(getDrawerPositionForClass(getClass().getCanonicalName()));
            }
            mDrawerAdapter.notifyDataSetChanged();
        }
    }

    private void initDrawerNavigation() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerComponent = (ListView) findViewById(R.id.left_drawer);
        // Both views must exist. Otherwise no drawer objects are created, and the later toggle
        // calls for top-level activities find mDrawerToggle null.
        if (mDrawerLayout != null && mDrawerComponent != null) {
            mDrawerItemArray = AppActivityRegister.getNavigationActivities();

            mDrawerList = (ListView) findViewById(R.id.left_drawer);

            mDrawerAdapter = new DrawerAdapter(this, R.layout.drawer_list_item, mDrawerItemArray);
            mDrawerList.setAdapter(mDrawerAdapter);

            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows come first in the list, so the header count is subtracted. For
                    // example, with one header a tap at position 3 selects item 2, and a tap on
                    // the header gives -1 and is ignored.
                    if (position - mDrawerList.getHeaderViewsCount() >= 0) {
                        // Set before the drawer closes, so the settling that follows is not logged
                        // as a manual close.
                        drawerItemSelected = true;
                        selectDrawerItem(position - mDrawerList.getHeaderViewsCount());
                    }
                }
            });

            mDrawerToggle = new ActionBarDrawerToggle(
                    this,
                    mDrawerLayout,
                    R.string.cd_nav_open,
                    R.string.cd_nav_closed
            ) {
                @Override
                public void onDrawerStateChanged(int newState) {
                    // Settling happens while the drawer moves either way. A drawer not yet open is
                    // logged as an open, and an open one as a close unless an item tap caused it.
                    if (newState == DrawerLayout.STATE_SETTLING) {
                        if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
                            AnalyticsWrapper.trackAction(getString(R.string.metrics_navigation), getString(R.string.metrics_open));
                        } else if (!drawerItemSelected) {
                            AnalyticsWrapper.trackAction(getString(R.string.metrics_navigation), getString(R.string.metrics_close));
                        } else {
                            // This close came from an item choice, so it is not tracked, and the
                            // flag is reset for the next gesture.
                            drawerItemSelected = false;
                        }
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_close);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    mDrawerToggle.setHomeAsUpIndicator(getDrawerIconResource());
                }

                // Home taps go to AppActivity.toggle and consume the event. Other items return
                // false so the activity's own handling continues.
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    if (item != null && item.getItemId() == android.R.id.home) {
                        AppActivity.this.toggle();
                        return true;
                    }
                    return false;
                }
            };
            mDrawerLayout.setDrawerListener(mDrawerToggle);


            // The built-in indicator is turned off, and the custom icon from getDrawerIconResource
            // is swapped by hand in the open, close and toggle paths.
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setHomeAsUpIndicator(getDrawerIconResource());
        }
    }

    /**
     * isDrawerVisible also counts a partly shown drawer, so a drawer caught mid-slide is closed.
     * The icon is set before the animation starts.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerToggle.setHomeAsUpIndicator(getDrawerIconResource());
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_close);
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * The position is an array index with headers already removed. The drawer is closed with the
     * drawer icon restored, then the inherited startNavigationActivity launches the chosen item.
     */
    private void selectDrawerItem(int position) {
        mDrawerToggle.setHomeAsUpIndicator(getDrawerIconResource());
        mDrawerLayout.closeDrawer(mDrawerList);
        ActivityItem item = mDrawerItemArray[position];
        startNavigationActivity(this, item);
    }

    /**
     * Linear scan comparing canonical class names, skipping null entries or activities. The first
     * match wins, and -1 means no entry. Assumes the adapter count does not exceed the array
     * length.
     */
    private int getDrawerPositionForClass(String activityClassName) {
        for (int i = 0; i < mDrawerAdapter.getCount(); i++) {
            if (mDrawerItemArray[i] != null && mDrawerItemArray[i].getActivity() != null && mDrawerItemArray[i].getActivity().getCanonicalName().equals(activityClassName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this instanceof TopLevelActivity) {
            // Syncs the indicator with the drawer state restored during creation. Only top-level
            // activities have a toggle.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this instanceof TopLevelActivity) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item. Without a drawer, every item goes
        // straight to the superclass.
        if (mDrawerToggle != null) {
            // Let the drawer toggle handle the event
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Carries no extras, leaving the subject and text to the caller. Like the other share
     * builders, it sets FLAG_ACTIVITY_CLEAR_TOP.
     */
    protected Intent getBlankShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The content is formatted through share_one_part_content and the subject through
     * share_subject, while EXTRA_TITLE keeps the raw subject.
     */
    protected Intent getShareIntent(String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_one_part_content, content));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, subject));
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Same as the single-part builder, but both content strings fill the share_two_part_content
     * template.
     */
    protected Intent getShareIntent(String subject, String content1, String content2) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_two_part_content, content1, content2));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, subject));
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private String SPONSOR_DIALOG_TAG = "sponsor_dialog";

    /**
     * Runs only for activities implementing the sponsor interface, with a toolbar that has
     * toolbar_sponsor. Otherwise it does nothing. Each click shows a new dialog fragment under
     * SPONSOR_DIALOG_TAG.
     */
    private void initSponsorView() {
        if (this instanceof IBMSponsorInterface && mToolbar != null) {

            ImageView sponsorView = (ImageView) mToolbar.findViewById(R.id.toolbar_sponsor);
            if (sponsorView != null) {
                sponsorView.setImageResource(getSponsorResource());
                sponsorView.setContentDescription(getString(R.string.sponsor_ibm));
                sponsorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SponsorIBMDialogFragment sponsorDialogFragment = new SponsorIBMDialogFragment();
                        sponsorDialogFragment.show(getFragmentManager(), SPONSOR_DIALOG_TAG);
                    }
                });
            }
        }
    }

    /**
     * Subclasses may override this to show a different logo in the toolbar sponsor slot.
     */
    protected int getSponsorResource() {
        return R.drawable.logo_ibm;
    }

    @Override
    protected void onPause() {
        // The banner is stopped before super.onPause and reloaded in onResume before
        // super.onResume.
        pauseAds();
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumeAds();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        destroyAds();
        super.onDestroy();
    }

    /**
     * show a dialog saying there is no connection
     */
    @Override
    public void showNoConnectionMessage() {
        // No dialog fragment is shown while the activity is finishing.
        if (!isFinishing()) {
            DialogFragment dialog = new NoConnectionDialogFragment();
            dialog.show(getFragmentManager(), getString(R.string.no_connection_tag));
        }
    }

    @Override
    public void showUpdateMessage() {
        // This dialog cannot be cancelled, so the user must pick upgrade or close inside the
        // fragment.
        DialogFragment dialog = new AppUpgradeDialogFragment();
        dialog.show(getFragmentManager(), getString(R.string.upgrade_tag));
    }

    @Override
    public void showDeactivatedMessage() {
        DialogFragment dialog = new AppDeactivatedDialogFragment();
        dialog.show(getFragmentManager(), getString(R.string.deactivated_tag));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the banner again after super.onStop, with the same alias guard as pauseAds.
        if (adtechView != null && adId != null && adId.length() > 0) {
            adtechView.stop();
        }
    }

    /**
     * Shown whenever the drawer is closed. Subclasses may override it for a different drawer icon.
     */
    protected int getDrawerIconResource() {
        return R.drawable.ic_drawer;
    }

    @Override
    protected int getLogoResource() {
        return R.drawable.app_logo;
    }

    @Override
    protected int getToolbarResource() {
        return R.id.toolbar;
    }

    @Override
    protected int getNavigationContentDescriptionResource() {
        return R.string.cd_nav;
    }

    @Override
    protected int getLogoDescriptionResource() {
        return R.string.cd_logo;
    }

    @Override
    protected int getCustomTabsToolbarColor() {
        return R.color.webview_external_toolbar;
    }

    @Override
    protected int getActivityDisabledMessage() {
        return R.string.nav_activity_disabled;
    }

    @Override
    protected int getMetricsAppName() {
        return R.string.metrics_state_prefix;
    }

    @Override
    protected Class getStubActivity() {
        return StubActivity.class;
    }

    /**
     * The neutral button's listener is empty, so a tap only dismisses the dialog, as AlertDialog
     * buttons do by default.
     */
    public static class NoConnectionDialogFragment extends DialogFragment {
        @Override

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MessageDialogTheme);
            // Add action buttons
            builder.setMessage(R.string.no_connection_message).setTitle(R.string.no_connection_title).setNeutralButton(R.string.no_connection_button_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            return builder.create();
        }
    }

    /**
     * Not cancelable, so the user has to choose between the store page and closing the activity.
     */
    public static class AppUpgradeDialogFragment extends DialogFragment {
        @Override

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MessageDialogTheme);

            // Add action buttons
            builder.setMessage(R.string.upgrade_message_text).setTitle(R.string.upgrade_message_title).setCancelable(false)
                    .setPositiveButton(R.string.upgrade_upgrade_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Tries the store app's market URI first, and if no activity
                                // handles it, opens the store web page for the same package.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                            }
                        }
                    })
                    .setNegativeButton(R.string.upgrade_close_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Closing finishes the hosting activity instead of just dismissing the
                            // dialog.
                            getActivity().finish();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * The only button finishes the hosting activity, and the dialog cannot be cancelled.
     */
    public static class AppDeactivatedDialogFragment extends DialogFragment {
        @Override

        public Dialog onCreateDialog(Bundle savedInstanceState) {


            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MessageDialogTheme);

            // Add action buttons
            builder.setMessage(R.string.deactivated_message_text).setTitle(R.string.deactivated_message_title).setCancelable(false)
                    .setNeutralButton(R.string.deactivated_close_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Stays null until initAds finds a localised alias for this screen.
     */
    private String adId = null;
    private final int DRAWER_DISPLAY_TIME = 1500;
    /**
     * Set true by an item tap and cleared at the next settling of the open drawer, so that closing
     * is not tracked as a manual close.
     */
    private boolean drawerItemSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // The stored orientation defaults to false (portrait). For example, a stored false with
        // the device now in landscape saves true and tracks one rotation, and a first launch in
        // landscape counts too.
        Boolean currentLandscape = prefs.getBoolean(getString(R.string.pref_orientation_landscape), false);
        if (currentLandscape != getResources().getBoolean(R.bool.islandscape)) {
            prefs.edit().putBoolean(getString(R.string.pref_orientation_landscape), getResources().getBoolean(R.bool.islandscape)).apply();
            AnalyticsWrapper.trackRotationChange();
        }


        // Only top-level activities get a drawer. The sponsor, share and ad setups each check
        // their own conditions.
        if (this instanceof TopLevelActivity) {
            initDrawerNavigation();
        }
        initSponsorView();
        initShare();
        initAds();


    }
}
