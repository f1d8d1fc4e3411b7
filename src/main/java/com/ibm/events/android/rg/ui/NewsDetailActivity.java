/*
 * Shows one news article in the detail web view fragment, using the url, title and share url that
 * NewsActivity passes as intent extras. The title and share url are kept in fields so that resume
 * analytics, getShareIntent and postShare all report and share the same article.
 */
package com.ibm.events.android.rg.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.ShareEnabledActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, ShareEnabledActivity {

    public static final String EXTRA_URL = "url";
    /**
     * Read by NewsActivity when a notification opens it; this activity does not read it.
     */
    public static final String EXTRA_STORY_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHARE = "share";
    private String title;
    private String share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras nothing loads, and title and share stay null.
        if (b != null) {
            String url = b.getString(EXTRA_URL);
            title = b.getString(EXTRA_TITLE);
            share = b.getString(EXTRA_SHARE);
            WebViewFragment detailFragment = (WebViewFragment) getFragmentManager()
                    .findFragmentById(R.id.detail_frag);
            detailFragment.useExternal = true;
            detailFragment.loadWebViewUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies the shared context variables, so adding the article title leaves the global map
        // untouched.
        Map<String, Object> contextVariables = new HashMap<>(
                AnalyticsWrapper.getContextVariables());
        contextVariables.put(AnalyticsWrapper.CV_ARTICLE, title);
        AnalyticsWrapper.changeActivityState(contextVariables, getString(R.string.act_news),
                getString(R.string.metrics_article), getString(R.string.metrics_detail));
    }

    @Override
    protected int getActivityLayoutResource() {
        return R.layout.news_detail_act;
    }

    @Override
    public Intent getShareIntent() {
        return getShareIntent(title, share);
    }

    /**
     * Reports the share as an action on the article, using the title stored in onCreate.
     */
    @Override
    public void postShare() {
        AnalyticsWrapper.trackAction(getString(R.string.act_news), getString(R.string
                        .metrics_article),
                title, getString(R.string.metrics_share));
    }

    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_news";
    }

    @Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_news_tablet";
    }
}
