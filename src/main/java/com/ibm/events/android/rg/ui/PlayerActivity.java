package com.ibm.events.android.rg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.base.WebViewFragment;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

/**
 * The activity that displays the list of players and the details of a selected player.
 */
public class PlayerActivity extends AppActivity implements IBMSponsorInterface,
        NoToolbarIconActivity, TopLevelActivity, PlayerListFragment.OnItemClickedListener {

    /**
     * Default player id, taken from the config file or the previously selected player.
     */
    private String defaultPlayerId;
    /**
     * The list fragment that shows the players.
     */
    private PlayerListFragment listFrag;
    /**
     * The fragment containing the web-view that shows the details of a selected player.
     */
    private WebViewFragment detailFragment;

    /**
     * onCreate<br>
     * {@inheritDoc}
     *
     * @param savedInstanceState savedinstancestate
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default player comes from the config setting, then from a previously stored
        // selection if one exists.
        super.onCreate(savedInstanceState);

        // Use setting from config file. However this may get overridden by earlier selected player.
        defaultPlayerId = CoreSettings.getInstance().getSetting("default_player");

        // Get the default player from the preferences if stored earlier.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // A stored selection wins; the config value is used only when nothing is stored yet.
        defaultPlayerId = sharedPref.getString(getString(R.string.pref_player_default), defaultPlayerId);

        // Find the detail fragment.
        detailFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id
                .detail_frag);

        // If the detail frag is loaded then reload view with default player stored.
        if (detailFragment != null && detailFragment.isInLayout() && !"".equals(defaultPlayerId)) {
            // Load initial content into details fragment if player selected.
            String bioUrl = CoreSettings.getLocalisedUrl(CoreSettings.getInstance().getSetting("url_player_bio"));
            // Two-pane layout only, and only when the id is not empty. The "%s" in the bio URL
            // template is replaced with the player id. No "?fav=" parameter is added here.
            detailFragment.loadWebViewUrl(bioUrl.replace("%s", defaultPlayerId));
        }

        // Restore the list fragment if recreating the activity.
        if (savedInstanceState != null) {
            // The key must match the one used in onSaveInstanceState. If nothing was restored, the
            // fragment is looked up in the layout.
            listFrag = (PlayerListFragment) getFragmentManager().getFragment(savedInstanceState, PlayerListFragment
                    .class.getName());
        }
        if (listFrag == null) {
            listFrag = (PlayerListFragment) getFragmentManager().findFragmentById(R.id.list_frag);
        }
    }

    /**
     * onSaveInstanceState<br>
     * {@inheritDoc}
     *
     * @param outState bundle out state
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the restore in onCreate.
        getFragmentManager().putFragment(outState, PlayerListFragment.class.getName(), listFrag);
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
        return R.layout.player_act;
    }

    /**
     * PlayerListFragment.OnItemClickedListener onListItemClicked<br>
     * {@inheritDoc}<br> The detail fragment, if shown, is loaded with the details for the selected player.
     *
     * @param url        url
     * @param playerId   player id
     * @param playerName player name
     * @see PlayerListFragment.OnItemClickedListener#onListItemClicked(java.lang.String, java.lang.String,
     * java.lang.String)
     */
    @Override
    public void onListItemClicked(String url, String playerId, String playerName) {
        // Save the selected player to the app prefs.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        // apply() writes asynchronously; the id becomes the default on the next onCreate.
        sharedPref.edit().putString(getString(R.string.pref_player_default), playerId).apply();
        // Find out if this player is in favourites list.
        boolean isFavorite = FavoritesHelper.isFavorite(this, playerId);
        // Add parameter showing that this player is a favorite or not.
        String urlWithFavorite = url + "?fav=" + isFavorite;
        // If detail fragment visible load the new details into webview.
        if (detailFragment != null && detailFragment.isInLayout()) {
            // Two-pane layouts load the page in place; otherwise a detail activity opens. "?fav="
            // is appended, so "…/bio/7" becomes "…/bio/7?fav=true".
            detailFragment.loadWebViewUrl(urlWithFavorite);
        } else {
            // Otherwise start a new activity showing the player details.
            Intent intent = new Intent(getApplicationContext(), PlayerDetailActivity.class);
            // These keys are the ones PlayerDetailActivity reads in onCreate.
            intent.putExtra(PlayerDetailActivity.EXTRA_URL, urlWithFavorite);
            intent.putExtra(PlayerDetailActivity.EXTRA_NAME, playerName);
            intent.putExtra(PlayerDetailActivity.EXTRA_PLAYERID, playerId);
            startActivity(intent);
        }
    }

    /**
     * getAdIdKey<br>
     * {@inheritDoc}
     *
     * @return banner id
     * @see com.ibm.events.android.rg.base.AdMobInterface#getAdIdKey()
     */
    @Override
    public String getAdIdKey() {
        // Setting keys for the banner ad unit, with separate phone and tablet keys.
        return "banner_ad_unit_id_players";
    }

    /**
     * getAdIdKeyTablet<br>
     * {@inheritDoc}
     *
     * @return id for tablet
     * @see com.ibm.events.android.rg.base.AdMobInterface#getAdIdKeyTablet()
     */
    @Override
    public String getAdIdKeyTablet() {
        return "banner_ad_unit_id_players_tablet";
    }
}
