package com.ibm.events.android.rg.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.adtech.mobilesdk.publisher.view.AdtechBannerView;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen's banner loads through the ad SDK stand-in and is hidden when no ad comes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void bannerAsksTheAdStandInAndHidesWhenNoAdComes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdtechBannerView banner = (AdtechBannerView) home.findViewById(R.id.adView);
        // Asked again, the stand-in reports that no ad came; the screen's callback hides the slot.
        banner.setVisibility(View.VISIBLE);
        banner.load();
        AppHost.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
