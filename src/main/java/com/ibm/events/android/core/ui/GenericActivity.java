package com.ibm.events.android.core.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.services.FeedDownloadService;
import com.ibm.events.android.core.services.ScoringService;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Foreground;
import com.ibm.events.android.core.util.Utils;

/**
 * Provides the common toolbar, navigation, analytics and service handling for the app's activities.
 */
@SuppressLint("Registered") // Doesn't have to be registered as it's abstract
public abstract class GenericActivity extends AppCompatActivity {
	private static final String TAG = GenericActivity.class.getSimpleName();

	protected static final String EXTRA_CLASS_NAME = "stub_class_name";
	protected static final String EXTRA_STUB_ITEM = "stub_item";
	protected static final String EXTRA_METRICS_FOR_STUB = "stub_metrics";

	// Extras used when opening Chrome Custom Tabs
	public static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
	public static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

	protected Toolbar mToolbar;

	/**
	 * Should we debug for memory leaks?
	 */
	private static boolean memoryDebugMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Debug for memory leaks
		if (memoryDebugMode)
			// Leaks are logged (penaltyLog) and the app is force closed (penaltyDeath)
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					// Detect leaked Cursor objects as well as sqlite objects
					.detectLeakedSqlLiteObjects()
					// Detect when closable objects are not closed properly
					.detectLeakedClosableObjects()
					// Detect when an Activity subclass is leaked
					.detectActivityLeaks()
					// Detect when objects persisted into ContentProviders are explicitly passed to a non System
					// process but aren't registered with a ContentResolver
					.detectLeakedRegistrationObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());

		// Activities that implement OnNavListener are told after they start another internal
		// activity through navigation.
		if (this instanceof OnNavListener)
			navListener = (OnNavListener)this;

		// A window feature has to be requested before setContentView adds content, otherwise the
		// framework throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		super.onCreate(savedInstanceState);
	
		setContentView(getActivityLayoutResource());
		mToolbar = (Toolbar)findViewById(getToolbarResource());

		// The toolbar is optional. Layouts without one skip all action bar setup.
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			mToolbar.setNavigationContentDescription(getNavigationContentDescriptionResource());

			// Only NoToolbarIconActivity won't have a toolbar icon
			if (!(this instanceof NoToolbarIconActivity)) {
				mToolbar.setLogo(getLogoResource());
				mToolbar.setLogoDescription(getLogoDescriptionResource());
			}

			// Show the back caret
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			if (this instanceof NoToolbarTitleActivity)
				getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		// Each activity adds its own listener, and onDestroy removes it.
		Foreground.init(getApplication());
		Foreground.get(this).addListener(listener);
	}

	public interface OnNavListener {
		void onLoadFromNav();
	}

	private OnNavListener navListener;

	/**
	 * Return the resource ID for the activity layout files to use.
	 * @return layout resource ID
	 */
	protected abstract int getActivityLayoutResource();


	/**
	 * Return the resource ID for the toolbar control to use.
	 *
	 * @return layout resource ID
	 */
	protected abstract int getToolbarResource();

	/**
	 * Foreground and background events bracket a session. The saved background time becomes
	 * session_interval on the next state call after returning.
	 */
	Foreground.Listener listener = new Foreground.Listener() {
		@Override
		public void onBecameForeground() {
			AnalyticsWrapper.trackApplicationResume();
			AnalyticsWrapper.trackSessionForeground(GenericActivity.this);
		}

		@Override
		public void onBecameBackground() {
			// Services run only while the app is in the foreground. onResume starts them again.
			stopServices();
			AnalyticsWrapper.trackSessionBackground(GenericActivity.this);
		}
	};

	protected abstract int getLogoDescriptionResource();

	protected abstract int getLogoResource();

	/**
	 * Return the resource ID for the content description of the toolbar's navigation.
	 * @return string resource ID
	 */
	protected abstract int getNavigationContentDescriptionResource();

	/**
	 * Return the class to use for the stub activity if the current
	 * feature has been stubbed.
	 * @return stub activity class
	 */
	protected abstract Class getStubActivity();

	/**
	 * Return the resource ID for the name of the app to use with Adobe Metrics.
	 * @return string resource ID
	 */
	protected abstract int getMetricsAppName();

	/**
	 * Return the resource id of the message to show in a toast when
	 * a feature has been disabled in settings.
	 * @return string resource id
	 */
	protected abstract int getActivityDisabledMessage();

	/**
	 * Return the color to use for the toolbar of Chrome Custom Tabs
	 *
	 * @return color resource ID
	 */
	protected abstract int getCustomTabsToolbarColor();

	/**
	 * Deactivated overlay has been triggered.
	 * Show a message to the user and stop the app from loading.
	 */
    public abstract void showDeactivatedMessage();

    /**
     * Update required overlay has been triggered.
     * Show a message to the user and stop the app from loading.
     */
    public abstract void showUpdateMessage();

	/**
	 * No network connection overlay has been triggered.
	 * Show a message to the user and stop the app from loading.
	 */
	public abstract void showNoConnectionMessage();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Goes to the parent activity declared in the manifest.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Start the activity of the given item, checking the network connection first
	 * if the item requires it or is stubbed.
	 * @param context
	 * @param mActivityItem
	 */
	@SuppressLint("NewApi")
	public void startNavigationActivity(Context context, ActivityItem mActivityItem) {
		// Ensure activity is enabled
		if (!mActivityItem.isNavAvailable())
			Toast.makeText(context, getString(getActivityDisabledMessage(), mActivityItem.getNavTitle(context)), Toast.LENGTH_SHORT).show();
		else {
			// Attempt to get the item from the containing app
			StubItem stubItem = null;
			if (getString(mActivityItem.getStub()) != null)
				stubItem = StubsProviderContract.getStubForId(context, getString(mActivityItem.getStub()));

			// Does this activity require network connection?
			if (mActivityItem.requiresNetworkConnection || (stubItem != null && stubItem.stubbed)) {
				// A final copy so the anonymous class can capture it.
				final StubItem finalStubItem = stubItem;
				new CheckNetworkConnection(this) {
					@Override
	            public void connectionSuccess() {
						GenericActivity.this.startActivity(context, mActivityItem, finalStubItem);
	            }
            };
			}
			else {
				// Start the activity
				startActivity(context, mActivityItem, stubItem);
			}
		}
	}

	/*
	 * Actually start the activity (if it's not a stub!)
	 */
	protected void startActivity(Context context, ActivityItem mActivityItem, StubItem stubItem) {
		// The stub screen is used only for internal activities that have a stub item, and only
		// when that item is stubbed or the "stubs_override" setting equals "true" in any case.
		// External links never go to the stub screen.
		if(mActivityItem.getActivity() != null && stubItem != null && (stubItem.stubbed || CoreSettings.getInstance().getSetting("stubs_override") != null && CoreSettings.getInstance().getSetting("stubs_override").equalsIgnoreCase("true"))) {
			Intent i = new Intent(getApplicationContext(), getStubActivity());
			i.putExtra(EXTRA_CLASS_NAME, mActivityItem.getActivity().getCanonicalName());
			i.putExtra(EXTRA_STUB_ITEM, stubItem);
			i.putExtra(EXTRA_METRICS_FOR_STUB, mActivityItem.getMetricsForStub(this));
			context.startActivity(i);
		}
		else if (mActivityItem.getActivity() != null) { // Internal link
			// The flags below reuse an existing instance of the target and remove the activities
			// above it, instead of stacking a new copy.
			final Intent newIntent = new Intent(context, mActivityItem.getActivity());

			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			context.startActivity(newIntent);

			if (navListener != null) {
				navListener.onLoadFromNav();
			}
		}
		else // External link
		{
			startExternalWebpage(context, mActivityItem.getExternalUrl());
			// No activity of this app opens for an external page, so its state is recorded here
			// under the item title.
			AnalyticsWrapper.changeActivityState(mActivityItem.getTitle(context));
		}
	}

	/**
	 * Opens the URL only after a connection check. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * context may not be an activity.
	 */
	public void startExternalWebpage(final Context context, final String url) {
		new CheckNetworkConnection(this) {
			@Override
			public void connectionSuccess() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				Bundle extras = new Bundle();

				// A null session opens the link in Chrome Custom Tabs
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
				}
				intent.putExtras(extras);

				// Change colors to colors defined in values/(themes).xml
				intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, context.getResources().getColor(getCustomTabsToolbarColor()));

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		};
	}

	/**
	 * The flags must be set before init, which reads them. Only the exact string "true" enables
	 * either one.
	 */
	protected void initialiseAnalytics() {
		// Set analytics enabled flag and initalise
		AnalyticsWrapper.setAnalyticsEnabled(CoreSettings.getInstance().getSetting("enable_analytics", "false").equals("true"));
		AnalyticsWrapper.setAnalyticsAudienceManagerEnabled(CoreSettings.getInstance().getSetting("enable_analytics_audience_manager", "false").equals("true"));
		AnalyticsWrapper.init(this, getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances addListener in onCreate. Otherwise Foreground would keep a reference to this
		// destroyed activity through the inner listener.
		Foreground.get(this).removeListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with resume in onResume so Adobe lifecycle data covers only the time this
		// activity is visible.
		AnalyticsWrapper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//Start adobe analytics lifcyle to give length of time in activity and background resume
		AnalyticsWrapper.resume(this);

		// Runs on every resume. The isRunning checks in startServices avoid starting a service
		// twice.
		startServices();
	}

	/**
	 * Returns true if the "active" setting is '1.0', '1' or non existent.
	 * @return <code>boolean</code> true if the app should be active for the user.
	 */
	public static boolean checkAppAvailable() {
        // A stored value of "undefined" also counts as active. Any other value, such as "0", makes
        // the app inactive.
        return CoreSettings.getInstance().getSetting("active", "1.0").equals("1.0")
					|| CoreSettings.getInstance().getSetting("active", "1").equals("1")
					|| CoreSettings.getInstance().getSetting("active", "undefined").equals("undefined");
	}

	/**
	 * Returns false if the "version" setting is higher than the installed app version.
	 */
	public static boolean checkAppVersion(Context context) {
		try {
			// Example: a required "2.1" against an installed "2.0.3" compares 2.1 with 2.0, so an
			// update is required. Any parse or lookup exception counts as up to date.
			return isInstalledVersionAtLeast(context, GenericActivity.class,
					CoreSettings.getInstance().getSetting("version", "0.0"));
		} catch (Exception e) {
			return true;
		}
	}

	/*
	 * True when the installed version of cls's package is at least the required one, comparing
	 * major and minor as whole numbers, so 1.10 is newer than 1.9. A version that does not parse
	 * throws.
	 */
	static boolean isInstalledVersionAtLeast(Context context, Class cls, String required) {
		int[] needed = parseVersion(required);
		int[] installed = {0, 0};
		try {
			ComponentName comp = new ComponentName(context, cls);
			installed = parseVersion(context.getPackageManager().getPackageInfo(comp.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives 0.0, so any positive required version fails.
		}
		return needed[0] < installed[0] || (needed[0] == installed[0] && needed[1] <= installed[1]);
	}

	/*
	 * Returns the major and minor numbers of a version name such as 1.10 or 1.00-alpha; a
	 * missing minor reads 0.
	 */
	private static int[] parseVersion(String version) {
		String[] components = version.split("-")[0].split("\\.");
		return new int[] { Integer.parseInt(components[0].trim()), components.length > 1 ? Integer.parseInt(components[1].trim()) : 0 };
	}

	/*
	 * Returns the new style version name, e.g. 1.0, 1.2, 1, 1.5, ... etc
	 * name can be of the format: 1.00-alpha
	 */
	public static double getVersionName(Context context, Class cls) {
		try {
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);

			// remove past -
			String version = pinfo.versionName.split("-")[0];

			// we only want to check the main version level for all 1.x; 2.x versions
			String[] components = version.split("\\.");

			return Double.parseDouble(components.length > 1 ? components[0] + "." + components[1] : components[0]);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives 0.0, so any positive required version fails
			// checkAppVersion.
			return 0.0;
		}
	}

	protected void startServices() {
		if (!ScoringService.isRunning()) {
			startService(new Intent(this, ScoringService.class));
		}

		if (!FeedDownloadService.isRunning()) {
			startService(new Intent(this, FeedDownloadService.class));
		}
	}

	/**
	 * Called only when the whole app goes to the background, not when one activity pauses.
	 */
	private void stopServices() {
		Utils.log(TAG, "stopServices() fired");

		if (ScoringService.isRunning())
			stopService(new Intent(this, ScoringService.class));

		if (FeedDownloadService.isRunning()) {
			stopService(new Intent(this, FeedDownloadService.class));
		}
	}
}
