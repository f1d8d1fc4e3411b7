package com.ibm.events.android.rg.util;

import com.ibm.events.android.core.util.Utils;

import java.util.List;

/**
 * The related content feed of a player (url_player_related_content), read with Gson: a list of
 * news, videos and galleries about the player. Thumbnails are paths relative to the
 * url_player_related_content_base setting.
 */
public class PlayerRelatedContent {

    private static final String TAG = PlayerRelatedContent.class.getSimpleName();

    /**
     * Id of the player whose related content was last asked for.
     */
    private static String currentPlayerId;

    /**
     * The related items, newest first as the feed gives them; null when the feed has none.
     */
    public List<ContentResult> results;

    /**
     * Notes the player whose related content a screen is about to load.
     * @param playerId id of the player
     */
    public static void loadPlayerRelatedContent(String playerId) {
        currentPlayerId = playerId;
        Utils.log(TAG, "loading related content of player " + currentPlayerId);
    }

    /**
     * One related item. type is "news", "article", "interview", "video" or "gallery"; date plus
     * cmsId is the item's id in the local feeds.
     */
    public static class ContentResult {
        public String type;
        public String title;
        public String date;
        public String cmsId;
        public String thumb;

        @Override
        public String toString() {
            return type + " " + date + cmsId + " " + title;
        }
    }
}
