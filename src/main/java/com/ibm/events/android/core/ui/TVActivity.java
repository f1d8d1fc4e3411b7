/*
 * Base activity for TV screens that ties each screen's lifecycle to analytics and a background
 * feed download service, and opens navigation targets. onCreate inflates the subclass layout and
 * registers a Foreground listener. onResume resumes analytics and starts FeedDownloadService if it
 * is not running, while the listener stops the service once the app goes to the background and
 * tracks a resume when it comes back. startNavigationActivity checks the item's availability and
 * stub state, may wait on a network check, then startActivity opens either the target or the stub
 * activity. Static helpers read the ACTIVE and VERSION settings from CoreSettings to gate the app.
 */
package com.ibm.events.android.core.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.ibm.events.android.core.feed.json.StubItem;
import com.ibm.events.android.core.provider.StubsProviderContract;
import com.ibm.events.android.core.services.FeedDownloadService;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.CoreSettingsKeys;
import com.ibm.events.android.core.util.Foreground;
import com.ibm.events.android.core.util.Utils;

/**
 * Abstract activity for supporting events TV.
 */

@SuppressLint("Registered")
public abstract class TVActivity extends Activity {

    /**
     * Extra keys that startActivity puts on the intent to the stub activity: the target's
     * canonical class name and the StubItem itself.
     */
    protected static final String EXTRA_CLASS_NAME = "stub_class_name";
    protected static final String EXTRA_STUB_ITEM = "stub_item";

	private static boolean memoryDebugMode = false;

    /**
     * These three are left to subclasses; nothing in this class calls them.
     */
    public abstract void showNoConnectionMessage();
	public abstract void showUpdateMessage();
	public abstract void showDeactivatedMessage();

    protected abstract int getMetricsAppName();
    /**
     * String resource with one format argument, the item's nav title, shown in a toast when
     * navigation is disabled.
     */
    protected abstract int getActivityDisabledMessage();
    /**
     * Layout resource that onCreate passes to setContentView.
     */
    protected abstract int getActivityLayoutResource();
    /**
     * Activity class opened instead of the target when the item's stub is marked stubbed.
     */
    protected abstract Class getStubActivity();

	private static final String TAG = TVActivity.class.getSimpleName();

	/**
	 * Intent extra names from the support library Custom Tabs protocol.
	 */
	private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";


    /**
     * Held in a field so the same instance registered in onCreate can be removed in onDestroy.
     */
    Foreground.Listener listener = new Foreground.Listener(){

        @Override
        public void onBecameForeground(){
            AnalyticsWrapper.trackApplicationResume();
        }

        @Override
        public void onBecameBackground(){
            // Going to the background stops the feed service, and onResume starts it again.
            stopServices();
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		if (memoryDebugMode) {
			// When memoryDebugMode is true, a leaked SQLite object, closeable, activity or
			// registration is logged and then kills the process.
			StrictMode.setVmPolicy (
					new StrictMode.VmPolicy.Builder ()
							.detectLeakedSqlLiteObjects ()
							.detectLeakedClosableObjects ()
							.detectActivityLeaks()
							.detectLeakedRegistrationObjects()
							.penaltyLog ()
							.penaltyDeath ()
							.build ());
		}

		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutResource());

        // see if we are currently in the foreground or not, handy for isInBackground()
        Foreground.init(getApplication());

        // register our listener to fire when when we change foregrounds
        Foreground.get(this).addListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up item is consumed here by navigating to the parent activity, and any other
        // item falls through to the default handling.
        boolean result = true;
        switch(item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
			break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

	@SuppressLint("NewApi")
    public void startNavigationActivity(final Context context, final ActivityItem item) {
        // A disabled item only shows a toast: the disabled message formatted with the item's nav
        // title.
        if(!item.isNavAvailable()){
			Toast.makeText(context, getString(getActivityDisabledMessage(), item.getNavTitle(context)), Toast.LENGTH_SHORT).show();
		} else {
			final StubItem stub;
			// The item's stub resource id is resolved to a string and then looked up through the
			// stubs provider.
			if (getString(item.getStub()) != null) {
				stub = StubsProviderContract.getStubForId(context, getString(item.getStub()));
			} else {
				stub = null;
			}

			// The activity opens at once only when no network is needed and there is no active
			// stub. A network-bound item or a stubbed screen waits for the connectionSuccess
			// callback of the network check.
			if (!item.requiresNetworkConnection && (stub == null || !stub.stubbed)){
				startActivity(context, item, stub);
			} else {
				new CheckNetworkConnection(this){
					@Override
					public void connectionSuccess() {
						TVActivity.this.startActivity(context, item, stub);
					}
				};
			}
		}
    }

    private void startActivity(Context context, ActivityItem item, StubItem stub){
        // A stubbed item opens the stub activity, which is told the real target by class name.
        // Otherwise the target opens directly, and an item with no activity class opens nothing.
        if (item.getActivity() != null && stub != null && stub.stubbed) {
            Intent intent = new Intent(getApplicationContext(), getStubActivity());
            intent.putExtra(EXTRA_CLASS_NAME, item.getActivity().getCanonicalName());
            intent.putExtra(EXTRA_STUB_ITEM, stub);
            context.startActivity(intent);
        } else if (item.getActivity() != null) {
			Intent intent = new Intent(context, item.getActivity());

			// SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target in the task and
			// finishes the activities above it, rather than stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(intent);
		}
    }

    protected void initialiseAnalytics() {
        // Analytics is enabled only when the setting equals "true" exactly; a missing key falls
        // back to "false".
        AnalyticsWrapper.setAnalyticsEnabled(CoreSettings.getInstance().getSetting(CoreSettingsKeys.ENABLE_ANALYTICS, "false").equals("true"));
        AnalyticsWrapper.initTV(this, getApplicationContext());
    }

	@Override
	protected void onDestroy () {
		// If the anonymous listener stayed registered, it would keep this destroyed activity
		// reachable through its outer reference.
		super.onDestroy ();
        // remove the listener , this is fairly important when using anonymous classes
        Foreground.get(this).removeListener(listener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsWrapper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsWrapper.resume(this);
		// Paired with the background listener, each resume restarts the feed service if it was
		// stopped.
		startServices();
	}

    public static boolean checkAppAvailable() {
        // Returns true when ACTIVE is "1.0" or "1". A missing key also counts as active through
        // the "1.0" default, while a value such as "0" returns false.
        return CoreSettings.getInstance().getSetting(CoreSettingsKeys.ACTIVE, "1.0").equals("1.0")
                ||  CoreSettings.getInstance().getSetting(CoreSettingsKeys.ACTIVE, "1").equals("1");
    }

    public static boolean checkAppVersion(Context context) {
		boolean result = false;
		try{
			// Any exception from the comparison leaves the result false, so the app counts as
			// below the VERSION setting.
			result = GenericActivity.isInstalledVersionAtLeast(context, TVActivity.class,
					CoreSettings.getInstance().getSetting(CoreSettingsKeys.VERSION, "0.0"));
    	} catch (Exception e){} // No need to handle
        return result;
    }

    public static double getVersionName(Context pContext, Class pClass) {
		double resultVersion = 0.0;
		try {
			ComponentName comp = new ComponentName(pContext, pClass);
			PackageInfo pinfo = pContext.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			// Keeps the part before any "-" and at most the first two dot-separated numbers. For
			// example, "3.2.1-beta" becomes "3.2", which parses to 3.2, and "4" parses to 4.0. A
			// package that is not found returns 0.0.
			String[] versionStringArray = pinfo.versionName.split("-")[0].split("\\.");
			resultVersion = Double.parseDouble(versionStringArray.length > 1 ? versionStringArray[0] + "." + versionStringArray[1] : versionStringArray[0]);
		} catch (PackageManager.NameNotFoundException e) {}
    	return resultVersion;
    }

    protected void startServices(){
        // The isRunning check avoids a second start request, and stopServices uses the same check
        // before stopping.
        if(!FeedDownloadService.isRunning()){
            startService(new Intent(this, FeedDownloadService.class));
        }
    }

    private void stopServices(){
        Utils.log(TAG, "stopServices() fired");
        if(FeedDownloadService.isRunning()){
            stopService(new Intent(this, FeedDownloadService.class));
        }
    }
}
