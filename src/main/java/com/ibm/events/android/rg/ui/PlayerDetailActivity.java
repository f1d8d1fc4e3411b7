package com.ibm.events.android.rg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ibm.events.android.core.feed.json.GalleryItem;
import com.ibm.events.android.core.feed.json.NewsItem;
import com.ibm.events.android.core.feed.json.VideoItem;
import com.ibm.events.android.core.http.request.HttpRequest;
import com.ibm.events.android.core.provider.GalleryProviderContract;
import com.ibm.events.android.core.provider.NewsProviderContract;
import com.ibm.events.android.core.provider.VideoProviderContract;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.ui.NoToolbarTitleActivity;
import com.ibm.events.android.core.util.CheckNetworkConnection;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PlayerRelatedContentAdapter;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;
import com.ibm.events.android.rg.ui.sponsor.SponsorIBMDialogFragment;
import com.ibm.events.android.rg.util.PlayerRelatedContent;

/**
 * Activity displaying player related content for the selected player.
 *
 * Shows player biography and recommended content.
 */
public class PlayerDetailActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, AdapterView.OnItemClickListener {

    /**
     * Log tag.
     */
    private static final String TAG = PlayerDetailActivity.class.getSimpleName();
    /**
     * View containing the main content of the screen e.g. webview with bio and grid of related content.
     */
    private View bioContentView;
    /**
     * The player related content listview.
     */
    private GridView mListView;
    /**
     * Container of the player related content, hidden by the down button.
     */
    private LinearLayout mListViewContainer;
    /**
     * Button that reveals the player related content.
     */
    private Button recommendedContentButtonUp;
    /**
     * Button that hides the player related content.
     */
    private Button recommendedContentButtonDown;
    /**
     * Player related content adapter.
     */
    PlayerRelatedContentAdapter adapter;
    /**
     * The player related content.
     */
    PlayerRelatedContent prc = null;
    /**
     * Name of the selected player.
     */
    private String playerName;
    /**
     * ID of the selected player.
     */
    private String playerId;
    /**
     * The application toolbar.
     */
    private Toolbar mToolbar;
    /**
     * The application shared preferences.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The URL of the player to display.
     */
    public static final String EXTRA_URL = "url";
    /**
     * The name of the player to display.
     */
    public static final String EXTRA_NAME = "name";
    /**
     * ID of the selected player
     */
    public static final String EXTRA_PLAYERID = "playerId";

    /**
     * Click event captured on the grid item
     * @param parent parent adapterView
     * @param view the view that generated the click event.
     * @param position position of the clicked item
     * @param id id of the clicked item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local shadows the prc field that holds the fetched response.
        PlayerRelatedContent.ContentResult prc = adapter.getItem(position);

        Utils.log(TAG, "[onItemClick] prc= "+ prc.toString());
        // The lookup id is date followed by cmsId: date "d1" and cmsId "42" give "d142". Three
        // types open news; unknown types are ignored.
        switch (prc.type) {
            case "interview" :
            case "article" :
            case "news" : startNews(prc.date+prc.cmsId); break;
            case "video" : startVideo(prc.date+prc.cmsId); break;
            case "gallery" : startGallery(prc.date+prc.cmsId); break;
            default : break;
        }
    }

    /**
     * Starts the news detail activity
     * @param contentId ID of the news item
     */
    private void startNews(String contentId){
        // Null when the item is not in the local cache; the click then does nothing.
        NewsItem nItem = NewsProviderContract.getNewsItemFromId(this, contentId);

        if (nItem!=null){
            Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);

            intent.putExtra("url", nItem.url.get("mobile_android"));
            intent.putExtra("title", nItem.title);
            intent.putExtra("share", nItem.url.get("share"));
            startActivity(intent);
        }
    }

    /**
     * Starts the gallery detail activity
     * @param contentId ID of the gallery item
     */
    private void startGallery(String contentId){
        GalleryItem gItem = GalleryProviderContract.getGalleryItemFromId(this, contentId);
        if (gItem!=null){
            Intent intent = new Intent(getApplicationContext(), PhotosDetailActivity.class);
            // The photo list is passed whole to the detail screen.
            intent.putExtra("images", gItem.imageItems.photos);
            intent.putExtra("title", gItem.title);
            startActivity(intent);
        }
    }

    /**
     * Starts the video detail activity
     * @param contentId ID of the video item
     */
    private void startVideo(String contentId){
        final VideoItem vItem = VideoProviderContract.getVideoItemFromId(this, contentId);
        if (vItem!=null) {
            final Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
            intent.putExtra("id", vItem.id);
            intent.putExtra("title", vItem.title);
            intent.putExtra("filter", vItem.type);
            intent.putExtra("abstract", vItem.abstractContent);
            intent.putExtra("preroll", vItem.preroll);
            // url and media are optional; when absent, those extras are simply left out.
            if (vItem.url != null) {
                intent.putExtra("share", vItem.url.get("share"));
            }
            if (vItem.media != null) {
                intent.putExtra("mp4", vItem.media.mp4);
            }
            // Launch the activity, requires to have a network connection
            new CheckNetworkConnection(this) {
                @Override
                public void connectionSuccess() {
                    PlayerDetailActivity.this.startActivity(intent);
                }
            };

        }
    }

    /**
     * onCreate<br>
     * {@inheritDoc}
     *
     * @param savedInstanceState bundle
     * @see Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // Without extras, url, playerName and playerId stay null and neither the bio nor the
        // related content is loaded.
        String url = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            url = b.getString("url");
            playerName = b.getString("name");
            playerId = b.getString("playerId");
            // Load the player related content for the selected player.
            PlayerRelatedContent.loadPlayerRelatedContent(playerId);
            // Fetch related content to display in grid view.
            fetchRelatedContent(playerId);

            WebViewFragment detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id
                    .detail_frag);
            // The detail fragment must be present in R.layout.player_detail_act.
            detailFragment.loadWebViewUrl(url);
        }

        bioContentView = findViewById(R.id.content);
        mListView = (GridView) findViewById(R.id.recommended_content);
        mListViewContainer = (LinearLayout) findViewById(R.id.recommended_content_container);
        recommendedContentButtonUp = (Button) findViewById(R.id.recommended_content_button_up);
        recommendedContentButtonDown = (Button) findViewById(R.id.recommended_content_button_down);
        // Customise the font for the recommended content button.
        recommendedContentButtonUp.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
                "fonts/rg_title_bold.otf"));
        recommendedContentButtonDown.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
                "fonts/rg_title_bold.otf"));

        // Set OnClick handlers for recommended content buttons.
        recommendedContentButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measured height is 0 before the first layout pass; the container then keeps its
                // current height.
                int bioHeight = bioContentView.getMeasuredHeight();
                if (bioHeight > 0) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mListViewContainer.getLayoutParams();
                    // Integer division happens first: a height of 1000 gives 1000 / 3 = 333, then
                    // 666.
                    param.height = bioHeight / 3 * 2;
                    mListViewContainer.setLayoutParams(param);
                }
                Animation bottomUp = AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.bottom_up);

                mListViewContainer.startAnimation(bottomUp);
                recommendedContentButtonUp.setVisibility(View.GONE);
                mListViewContainer.setVisibility(View.VISIBLE);

                AnalyticsWrapper.trackAction(getString(R.string.act_players), playerName, getString(R.string
                        .metrics_show_related_content));
            }
        });

        recommendedContentButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation bottomDown = AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.bottom_down);

                mListViewContainer.startAnimation(bottomDown);
                // Hidden right after the animation starts; the up button reappears so the panel
                // can be reopened.
                mListViewContainer.setVisibility(View.GONE);
                recommendedContentButtonUp.setVisibility(View.VISIBLE);

                AnalyticsWrapper.trackAction(getString(R.string.act_players), playerName, getString(R.string
                        .metrics_hide_related_content));

            }
        });

        // Customise the action bar if it exists.
        mToolbar = (Toolbar) findViewById(R.id.logo);
        // The layout may have no R.id.logo toolbar, in which case no action bar is set.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationContentDescription(getNavigationContentDescriptionResource());
            // If the activity shows a toolbar icon, then set the logo.
            if (!(this instanceof NoToolbarIconActivity)) {
                // Set the toolbar logo and logo description.
                mToolbar.setLogo(getLogoResource());
                mToolbar.setLogoDescription(getLogoDescriptionResource());
            }

            // Allow the up navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (this instanceof NoToolbarTitleActivity) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        // Setup instance of the sponsor view.
        initSponsorView();
    }

    /**
     * Initialise the sponsor view in the toolbar of this activity.
     */
    private void initSponsorView() {
        // Grab the view in the toolbar.
        ImageView sponsorView = (ImageView) mToolbar.findViewById(R.id.toolbar_sponsor);
        if (sponsorView != null) {
            // Set the image resource to display from the app-level interface method return.
            sponsorView.setImageResource(getSponsorResource());

            sponsorView.setContentDescription(getString(R.string.sponsor_ibm));

            sponsorView.setOnClickListener(new View.OnClickListener() {
                /**
                 * onClick<br>
                 * Display the sponsor dialog fragment.
                 *
                 * @param v view
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    // Create the fragment.
                    SponsorIBMDialogFragment sponsorDialogFragment = new SponsorIBMDialogFragment();
                    // Show the fragment.
                    sponsorDialogFragment.show(getFragmentManager(), "sponsor_dialog");
                }
            });
        }
    }

    /**
     * onResume
     * {@inheritDoc}
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Report the player screen to analytics.
        AnalyticsWrapper.changeActivityState(getString(R.string.act_players), playerName);
    }

    /**
     * getActivityLayoutResource<br>
     * A layout resource to use for the activity.<br> This layout contains a container view that can be used to house
     * the content view of the sub-class implementation.
     *
     * @return layout resource
     */
    @Override
    protected int getActivityLayoutResource() {
        return R.layout.player_detail_act;
    }

    /**
     * getAdIdKey<br>
     * {@inheritDoc}
     *
     * @return banner id
     * @see AdMobInterface#getAdIdKey()
     */
    @Override
    public String getAdIdKey() {
        return "banner_ad_unit_id_players";
    }

    /**
     * getAdIdKeyTablet<br>
     * {@inheritDoc}
     *
     * @return banner id
     * @see com.ibm.events.android.rg.base.AdMobInterface#getAdIdKeyTablet()
     */
    @Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_players_tablet";
    }

    /**
     * Asynchronously fetches the related content for the selected player
     * @param playerId ID of the selected player
     */
    private void fetchRelatedContent(String playerId){
        // Null or empty id: no request is made and the grid keeps its initial state.
        if(playerId==null||playerId.length()==0) return;

        // "%s" is replaced first, then every "%26" becomes "&": "…?id=%s%26lang=en" gives
        // "…?id=7&lang=en". A "%26" inside the id is converted too.
        String relatedUrl = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting
                ("url_player_related_content")).replace("%s", playerId).replace("%26","&");
        Utils.log(TAG,"[fetchRelatedContent] relatedUrl="+ relatedUrl);
        // The application's shared request queue serves all fetches.
        RequestQueue requestQueue = HttpRequest.getRequestQueueFromContext(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, relatedUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers responses on the main thread, so updateGrid may touch
                        // views.
                        Gson gson = new Gson();
                        PlayerRelatedContent parsed;
                        try {
                            parsed = gson.fromJson(response, PlayerRelatedContent.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (parsed == null) return;
                        prc = parsed;
                        updateGrid();
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored and the grid keeps its initial state.
            @Override
            public void onErrorResponse(VolleyError error) {}
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Updates the content of the grid
     */
    private void updateGrid(){
        adapter = new PlayerRelatedContentAdapter(this, R.layout.home_list_item, prc.results);
        TextView tv = (TextView) findViewById(R.id.grid_view_empty);
        // A null results list hides the grid and sets the no-related-media text.
        if (adapter!=null && prc.results!=null) {
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            tv.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            tv.setText(R.string.no_related_media_for_player);
        }
    }

    /**
     * This activity overrides the default toolbar. This defines the toolbar resource for subclasses.
     *
     * @return int
     */
    @Override
    protected int getToolbarResource() {
        return R.id.toolbar;
    }
}
