/*
 * Binds one tennis match record to a scoreboard row layout. initScoreboardViewHolderItem looks up
 * the row's child views once into a TennisScoreboardViewHolderItem and empties its photo and flag
 * images. populateScoreboardViewHolder then writes the court, event, status, names with seeds,
 * serve or winner markers, game scores and a styled set-score line, and starts image loads for any
 * image view left empty. Init must run first for a holder, since populate reads only the fields
 * init fills and loads images only where hasImage finds none. SimpleSpanBuilder records each
 * appended piece with its offset, so winning set numbers can be colored and bolded in one pass.
 */
package com.ibm.events.android.rg.base;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static or nested types, so this class keeps no per-instance state between rows.
 */
public class TennisPagerScoreboardViewHolder {

    /**
     * Log tag for the Utils.log calls in populateScoreboardViewHolder.
     */
    private static final String TAG = TennisPagerScoreboardViewHolder.class.getSimpleName();
    /**
     * Class-wide rather than per holder: each initScoreboardViewHolderItem call overwrites it, so
     * the last row initialized sets its value for all rows.
     */
    private static boolean showSuppTiebreaks = true;
    /**
     * Universal Image Loader's process-wide singleton, fetched once when the class loads; it must
     * be configured with init before displayImage runs.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Builds a holder for an inflated or recycled row view by looking up each child view by id; an
     * id missing from the layout leaves its field null. Photo and flag fields are null-checked
     * here and again before loading in populate. pointsVisible false hides the points views, and
     * showSuppTiebreaksVisible is copied into the static flag.
     */
    public static TennisScoreboardViewHolderItem initScoreboardViewHolderItem(View convertView,
                                                                              boolean pointsVisible, boolean showSuppTiebreaksVisible) {


        TennisScoreboardViewHolderItem viewHolder = new TennisScoreboardViewHolderItem();

        viewHolder.rgtoday_status = (TextView) convertView.findViewById(R.id.scoreboard_status);
        viewHolder.rgtoday_title = (TextView) convertView.findViewById(R.id.scoreboard_title);
        viewHolder.rgtoday_court = (TextView) convertView.findViewById(R.id.scoreboard_court);

        viewHolder.rgtoday_scores = (TextView) convertView.findViewById(R.id.scoreboard_scores);
        viewHolder.rgtoday_current_score_1 = (TextView) convertView.findViewById(R.id.scoreboard_current_score_1);
        viewHolder.rgtoday_current_score_2 = (TextView) convertView.findViewById(R.id.scoreboard_current_score_2);
        viewHolder.rgtoday_team1_serving_indicator = (ImageView) convertView.findViewById(R.id.score_box_indicator_1);
        viewHolder.rgtoday_team2_serving_indicator = (ImageView) convertView.findViewById(R.id.score_box_indicator_2);

        /*
        points views are not bound here, so they may be null.
         */
        if (!pointsVisible) {
            if (viewHolder.team_1_pts != null) viewHolder.team_1_pts.setVisibility(View.GONE);
            if (viewHolder.team_2_pts != null) viewHolder.team_2_pts.setVisibility(View.GONE);
        }

        showSuppTiebreaks = showSuppTiebreaksVisible;

        viewHolder.rgtoday_player_1_team_1 = (TextView) convertView.findViewById(R.id.scoreboard_player_name_1_team_1);
        viewHolder.rgtoday_player_1_team_2 = (TextView) convertView.findViewById(R.id.scoreboard_player_name_1_team_2);
        viewHolder.rgtoday_player_2_team_1 = (TextView) convertView.findViewById(R.id.scoreboard_player_name_2_team_1);
        viewHolder.rgtoday_player_2_team_2 = (TextView) convertView.findViewById(R.id.scoreboard_player_name_2_team_2);

        viewHolder.rgtoday_image_team1_player1 = (ImageView) convertView.findViewById(R.id.scoreboard_team_1_image_1);
        // Clearing the drawable makes hasImage return false for this view, so
        // populateScoreboardViewHolder requests the new match's picture instead of keeping a
        // recycled row's picture.
        if (viewHolder.rgtoday_image_team1_player1 != null) viewHolder.rgtoday_image_team1_player1.setImageDrawable(null);
        viewHolder.rgtoday_image_team1_player2 = (ImageView) convertView.findViewById(R.id.scoreboard_team_1_image_2);
        if (viewHolder.rgtoday_image_team1_player2 != null) viewHolder.rgtoday_image_team1_player2.setImageDrawable(null);

        viewHolder.rgtoday_image_team2_player1 = (ImageView) convertView.findViewById(R.id.scoreboard_team_2_image_1);
        if (viewHolder.rgtoday_image_team2_player1 != null) viewHolder.rgtoday_image_team2_player1.setImageDrawable(null);
        viewHolder.rgtoday_image_team2_player2 = (ImageView) convertView.findViewById(R.id.scoreboard_team_2_image_2);
        if (viewHolder.rgtoday_image_team2_player2 != null) viewHolder.rgtoday_image_team2_player2.setImageDrawable(null);

        viewHolder.rgtoday_flag_team1_player1 = (ImageView) convertView.findViewById(R.id.scoreboard_team_1_flag_1);
        if (viewHolder.rgtoday_flag_team1_player1 != null) viewHolder.rgtoday_flag_team1_player1.setImageDrawable(null);
        viewHolder.rgtoday_flag_team1_player2 = (ImageView) convertView.findViewById(R.id.scoreboard_team_1_flag_2);
        if (viewHolder.rgtoday_flag_team1_player2 != null) viewHolder.rgtoday_flag_team1_player2.setImageDrawable(null);

        viewHolder.rgtoday_flag_team2_player1 = (ImageView) convertView.findViewById(R.id.scoreboard_team_2_flag_1);
        if (viewHolder.rgtoday_flag_team2_player1 != null) viewHolder.rgtoday_flag_team2_player1.setImageDrawable(null);
        viewHolder.rgtoday_flag_team2_player2 = (ImageView) convertView.findViewById(R.id.scoreboard_team_2_flag_2);
        if (viewHolder.rgtoday_flag_team2_player2 != null) viewHolder.rgtoday_flag_team2_player2.setImageDrawable(null);

        return viewHolder;

    }

    /**
     * Fills the holder's views from matchItem in order: team one, the set-score line, team two,
     * then images. Team two's indicator block runs after team one's, so it can hide team one's
     * marker. For example, if team one served but team two is marked winner, only team two's
     * winner image stays visible. Both teamOneScore and teamTwoScore are read without null checks,
     * so both must be present. The match is stored on the holder last.
     */
    public static void populateScoreboardViewHolder(Context context, TennisScoreboardViewHolderItem viewHolder, MatchItem matchItem) {

        TennisScoreUtils.setText(viewHolder.rgtoday_court, matchItem.court);
        TennisScoreUtils.setText(viewHolder.rgtoday_title, matchItem.event);

        // A null or empty status writes nothing, so the view keeps whatever text it already held.
        if (matchItem.status != null && matchItem.status.length() > 0) {
            TennisScoreUtils.setText(viewHolder.rgtoday_status, matchItem.status);
        }

        // Both names are formatted even when empty; they are shown only after the checks below.
        // The single team seed is later appended to each player's line.
        String playerNameOne = String.format(context.getString(R.string.scores_player_name), matchItem.teamOneScore.playerOneName);
        String playerNameTwo = String.format(context.getString(R.string.scores_player_name), matchItem.teamOneScore.playerTwoName);
        String playerSeed = String.format(context.getString(R.string.scores_player_seed), matchItem.teamOneScore.seed);

        if (matchItem.teamOneScore.playerOneName != null && !matchItem.teamOneScore.playerOneName.isEmpty()) {

            if (matchItem.teamOneScore.playerTwoName != null && !matchItem.teamOneScore.playerTwoName.isEmpty()) {

                // A non-empty seed is appended after a space and colored on its own: formatted
                // name N and formatted seed S give "N S", with only the S range in the seed color.
                if (matchItem.teamOneScore.seed.length() > 0) {
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_1_team_1, playerNameOne + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_2_team_1, playerNameTwo + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                } else {
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_1, playerNameOne);
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_2_team_1, playerNameTwo);
                }

                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team1_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team1_player2, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team1_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team1_player2, View.VISIBLE);
            } else {

                // Singles: only the first name line is written, and the second player's photo and
                // flag are set to GONE so they take no space.
                if (matchItem.teamOneScore.seed.length() > 0) {
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_1_team_1, playerNameOne + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                } else {
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_1, playerNameOne);
                }

                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team1_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team1_player2, View.GONE);

                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team1_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team1_player2, View.GONE);
            }
        } else {
            // No first player: only the first line gets the unknown-name text. The other name line
            // and the photo and flag visibilities are left as they were.
            TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_1, String.format(context.getString(R.string.scores_player_name), context.getString(R.string.draws_names_unknown)));
        }

        // first player serving or winner indicator image section.
        if (matchItem.teamOneScore.winner == true) {

            TennisScoreUtils.setImage(context, viewHolder.rgtoday_team1_serving_indicator, R.drawable.scores_winner);

            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team1_serving_indicator, View.VISIBLE);
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team2_serving_indicator, View.INVISIBLE);

        } else if (matchItem.teamOneScore.served == true) {

            TennisScoreUtils.setImage(context, viewHolder.rgtoday_team1_serving_indicator, R.drawable.scores_serving);

            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team1_serving_indicator, View.VISIBLE);
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team2_serving_indicator, View.INVISIBLE);
        } else {
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team1_serving_indicator, View.INVISIBLE);
        }

        // first player here game score number is shown
        TennisScoreUtils.setText(viewHolder.team_1_pts, matchItem.teamOneScore.gameScore);

        // Debug output only; it does not change any view.
        Utils.log(TAG, "setting rgtday_current_score_1 to " + matchItem.teamOneScore.gameScore);
        Utils.log(TAG,"viewholder.rgtoday_current_score_1=" + viewHolder.rgtoday_current_score_1);
        TennisScoreUtils.setText(viewHolder.rgtoday_current_score_1, matchItem.teamOneScore.gameScore);

        // setsWon holds one char per set, starting from index 1

        char[] setsWon;

        // Index 0 is never read. Set n reads index n, where '1' or '2' marks the team that won it.
        // The six-char fallback covers indexes 0 to 5 and highlights no set, while a feed string
        // must reach index n for every set n shown.
        if (matchItem.setsWon != null)
            setsWon = matchItem.setsWon.toCharArray();
        else
            setsWon = "000000".toCharArray();

        // Whether a set appears depends on team one's score alone; team two's score for that set
        // is appended as is. Trace: set 1 "6"/"4", set 2 "3"/"6" and setsWon "012" give "6-4,
        // 3-6", with team one's 6 in set 1 and team two's 6 in set 2 bold in the winner color.
        SimpleSpanBuilder scores = new SimpleSpanBuilder(context);
        if (matchItem.teamOneScore.set1Score != null && matchItem.teamOneScore.set1Score.length() > 0) {
            //Set 1
            scores.append(matchItem.teamOneScore.set1Score, setsWon[1] == '1');
            scores.append("-", false);
            scores.append(matchItem.teamTwoScore.set1Score, setsWon[1] == '2');
        }
        if (matchItem.teamOneScore.set2Score != null && matchItem.teamOneScore.set2Score.length() > 0) {
            //Set 2 player 1
            scores.append(", ", false);
            scores.append(matchItem.teamOneScore.set2Score, setsWon[2] == '1');
            //Set 2 player 2
            scores.append("-", false);
            scores.append(matchItem.teamTwoScore.set2Score, setsWon[2] == '2');
        }
        // set 3 is hidden when displayBrackets is "0", set 3 score is "0", team one has a set 3 tiebreak
        // and team two's set 3 tiebreak is not "0"
        if (matchItem.teamOneScore.set3Score != null && matchItem.teamOneScore.set3Score.length() > 0
                && (matchItem.displayBrackets == null || !matchItem.displayBrackets.equals("0")
                || !matchItem.teamOneScore.set3Score.equals("0")
                || matchItem.teamOneScore.set3TieBreak.length() <= 0
                || matchItem.teamTwoScore.set3TieBreak.equals("0"))) {
            //Set 3
            scores.append(", ", false);
            scores.append(matchItem.teamOneScore.set3Score, setsWon[3] == '1');
            scores.append("-", false);
            scores.append(matchItem.teamTwoScore.set3Score, setsWon[3] == '2');
        }
        if (matchItem.teamOneScore.set4Score != null && matchItem.teamOneScore.set4Score.length() > 0) {
            //Set 4
            scores.append(", ", false);
            scores.append(matchItem.teamOneScore.set4Score, setsWon[4] == '1');
            scores.append("-", false);
            scores.append(matchItem.teamTwoScore.set4Score, setsWon[4] == '2');
        }

        if (matchItem.teamOneScore.set5Score != null && matchItem.teamOneScore.set5Score.length() > 0) {
            //Set 5
            scores.append(", ", false);
            scores.append(matchItem.teamOneScore.set5Score, setsWon[5] == '1');
            scores.append("-", false);
            scores.append(matchItem.teamTwoScore.set5Score, setsWon[5] == '2');
        }

        // build() turns the pieces into one spannable, so the winner spans travel with the text
        // into the view.
        TennisScoreUtils.setText(viewHolder.rgtoday_scores, scores.build());

        // The name and seed locals are reused for team two.
        playerNameOne = String.format(context.getString(R.string.scores_player_name), matchItem.teamTwoScore.playerOneName);
        playerNameTwo = String.format(context.getString(R.string.scores_player_name), matchItem.teamTwoScore.playerTwoName);
        playerSeed = String.format(context.getString(R.string.scores_player_seed), matchItem.teamTwoScore.seed);

        if (matchItem.teamTwoScore.playerOneName != null && !matchItem.teamTwoScore.playerOneName.isEmpty()) {
            // A known name resets the first line to the normal dark color, undoing the
            // unknown-name color that a recycled row may carry from the else branch below.
            TennisScoreUtils.setTextColor(context, viewHolder.rgtoday_player_1_team_2, R.color.rg_grey_dark);

            if (matchItem.teamTwoScore.playerTwoName != null && !matchItem.teamTwoScore.playerTwoName.isEmpty()) {

                if (matchItem.teamTwoScore.seed.length() > 0) {
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_1_team_2, playerNameOne + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_2_team_2, playerNameTwo + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                } else {
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_2, playerNameOne);
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_2_team_2, playerNameTwo);
                }

                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team2_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team2_player2, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team2_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team2_player2, View.VISIBLE);

            } else {

                if (matchItem.teamTwoScore.seed.length() > 0) {
                    TennisScoreUtils.setTextWithSpanningColor(viewHolder.rgtoday_player_1_team_2, playerNameOne + " " + playerSeed, playerSeed, context.getResources().getColor(R.color.scores_seed_text));
                } else {
                    TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_2, playerNameOne);
                }

                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team2_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_image_team2_player2, View.GONE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team2_player1, View.VISIBLE);
                TennisScoreUtils.setVisibility(viewHolder.rgtoday_flag_team2_player2, View.GONE);
            }
        } else {
            // Unlike team one's branch, this one also switches the line to the unknown-name color.
            TennisScoreUtils.setText(viewHolder.rgtoday_player_1_team_2, String.format(context.getString(R.string.scores_player_name), context.getString(R.string.draws_names_unknown)));
            TennisScoreUtils.setTextColor(context, viewHolder.rgtoday_player_1_team_2, R.color.scores_names_unknown_text);
        }

        // second player serving or winner indicator image section.
        if (matchItem.teamTwoScore.winner == true) {

            TennisScoreUtils.setImage(context, viewHolder.rgtoday_team2_serving_indicator, R.drawable.scores_winner);

            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team2_serving_indicator, View.VISIBLE);
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team1_serving_indicator, View.INVISIBLE);

        } else if (matchItem.teamTwoScore.served == true) {

            TennisScoreUtils.setImage(context, viewHolder.rgtoday_team2_serving_indicator, R.drawable.scores_serving);

            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team2_serving_indicator, View.VISIBLE);
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team1_serving_indicator, View.INVISIBLE);
        } else {
            TennisScoreUtils.setVisibility(viewHolder.rgtoday_team2_serving_indicator, View.INVISIBLE);
        }

        // second player here game score number is shown
        TennisScoreUtils.setText(viewHolder.team_2_pts, matchItem.teamTwoScore.gameScore);

        TennisScoreUtils.setText(viewHolder.rgtoday_current_score_2, matchItem.teamTwoScore.gameScore);

        // Each photo loads only if its view is bound and still empty. The URL is the
        // url_player_photo setting with every "%s" replaced by the player id. Views set to GONE
        // are still requested.
        if (viewHolder.rgtoday_image_team1_player1 != null && !hasImage(viewHolder.rgtoday_image_team1_player1))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_player_photo").replace("%s", matchItem.teamOneScore.playerOneId), viewHolder.rgtoday_image_team1_player1);
        if (viewHolder.rgtoday_image_team1_player2 != null && !hasImage(viewHolder.rgtoday_image_team1_player2))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_player_photo").replace("%s", matchItem.teamOneScore.playerTwoId), viewHolder.rgtoday_image_team1_player2);
        if (viewHolder.rgtoday_image_team2_player1 != null && !hasImage(viewHolder.rgtoday_image_team2_player1))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_player_photo").replace("%s", matchItem.teamTwoScore.playerOneId), viewHolder.rgtoday_image_team2_player1);
        if (viewHolder.rgtoday_image_team2_player2 != null && !hasImage(viewHolder.rgtoday_image_team2_player2))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_player_photo").replace("%s", matchItem.teamTwoScore.playerTwoId), viewHolder.rgtoday_image_team2_player2);

        // Flags follow the same rule, using the url_flag setting filled with the player's country
        // value.
        if (viewHolder.rgtoday_flag_team1_player1 != null && !hasImage(viewHolder.rgtoday_flag_team1_player1))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_flag").replace("%s", matchItem.teamOneScore.playerOneCountry), viewHolder.rgtoday_flag_team1_player1);
        if (viewHolder.rgtoday_flag_team1_player2 != null && !hasImage(viewHolder.rgtoday_flag_team1_player2))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_flag").replace("%s", matchItem.teamOneScore.playerTwoCountry), viewHolder.rgtoday_flag_team1_player2);
        if (viewHolder.rgtoday_flag_team2_player1 != null && !hasImage(viewHolder.rgtoday_flag_team2_player1))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_flag").replace("%s", matchItem.teamTwoScore.playerOneCountry), viewHolder.rgtoday_flag_team2_player1);
        if (viewHolder.rgtoday_flag_team2_player2 != null && !hasImage(viewHolder.rgtoday_flag_team2_player2))
            imageLoader.displayImage(CoreSettings.getInstance().getSetting("url_flag").replace("%s", matchItem.teamTwoScore.playerTwoCountry), viewHolder.rgtoday_flag_team2_player2);

        // Stored last, so the holder refers to the match its views now show.
        viewHolder.matchItem = matchItem;

    }

    /**
     * On load start it keeps a strong field reference to the target view, holding that view for as
     * long as this listener object lives.
     */
    public static class HardRefSimpleImageLoadingListener extends SimpleImageLoadingListener {
        private View mView;
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mView = view;
        }
    }

    /**
     * Collects text pieces, each with a highlight flag, and turns them into one
     * SpannableStringBuilder. Offsets are taken at append time, so pieces must be appended in
     * display order and the text is not edited between append and build.
     */
    public static class SimpleSpanBuilder {

        private List<SpanSection> spanSections;
        private StringBuilder stringBuilder;
        private Context context;

        public SimpleSpanBuilder(Context context) {
            this.context = context;
            this.stringBuilder = new StringBuilder();
            spanSections = new ArrayList<>();
        }

        /**
         * The start offset is the length before this text is added. Appending "6", "-" and "4"
         * records 0, 1 and 2, so the "6" covers the range 0 to 1. True means winner color and
         * bold. Returns this for chaining.
         */
        public SimpleSpanBuilder append(String text, boolean formattingStyle) {
            spanSections.add(new SpanSection(text, stringBuilder.length(), formattingStyle));
            stringBuilder.append(text);
            return this;
        }

        /**
         * Each call makes a new spannable from the current text and applies every section's spans
         * in append order. Calling it again gives a fresh copy with the same spans.
         */
        public SpannableStringBuilder build() {
            SpannableStringBuilder ssb = new SpannableStringBuilder(stringBuilder.toString());
            for (SpanSection section : spanSections) {
                section.apply(ssb);
            }
            return ssb;
        }

        /**
         * Plain text without any spans, e.g. "6-4, 3-6".
         */
        @Override
        public String toString() {
            return stringBuilder.toString();
        }

        /**
         * Declared as an inner class, not static, so apply can read the outer builder's context
         * for the color lookups.
         */
        private class SpanSection {
            private final String text;
            private final int startIndex;
            private final boolean formattingStyle;

            public SpanSection(String text, int startIndex, boolean formattingStyle) {
                this.formattingStyle = formattingStyle;
                this.text = text;
                this.startIndex = startIndex;
            }

            /**
             * Every section gets both a color span and a style span, so non-winning text is given
             * the normal set-score color explicitly rather than taking the TextView's own.
             * INCLUSIVE_EXCLUSIVE makes a span grow for text inserted at its start but not at its
             * end. An empty text gives a zero-length range.
             */
            public void apply(SpannableStringBuilder spanStringBuilder) {
                if (spanStringBuilder != null) {
                    if(formattingStyle) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.scoreboard_set_score_text_winner));
                        spanStringBuilder.setSpan(colorSpan, startIndex, startIndex + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.scoreboard_set_score_text));
                        spanStringBuilder.setSpan(colorSpan, startIndex, startIndex + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), startIndex, startIndex + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * Plain container for one row's views, filled by initScoreboardViewHolderItem and read by
     * populateScoreboardViewHolder. The view fields are package-private, while the public
     * matchItem holds the last match populated into the row.
     */
    public static class TennisScoreboardViewHolderItem {
        public MatchItem matchItem;
        TextView rgtoday_status;
        TextView rgtoday_title;

        TextView rgtoday_court;
        TextView rgtoday_scores;
        TextView team_1_pts;
        TextView team_2_pts;
        TextView rgtoday_current_score_1;
        TextView rgtoday_current_score_2;
        ImageView rgtoday_team1_serving_indicator;
        ImageView rgtoday_team2_serving_indicator;

        TextView rgtoday_player_1_team_1;
        TextView rgtoday_player_1_team_2;
        TextView rgtoday_player_2_team_1;
        TextView rgtoday_player_2_team_2;

        ImageView rgtoday_image_team1_player1;
        ImageView rgtoday_image_team1_player2;
        ImageView rgtoday_image_team2_player1;
        ImageView rgtoday_image_team2_player2;

        ImageView rgtoday_flag_team1_player1;
        ImageView rgtoday_flag_team1_player2;
        ImageView rgtoday_flag_team2_player1;
        ImageView rgtoday_flag_team2_player2;
    }

    /**
     * Reports no image when there is no drawable, or when a BitmapDrawable holds no bitmap; any
     * other drawable type counts as an image. After init sets null this returns false, so populate
     * starts a load. Once a bitmap is set it returns true, and later populate calls skip that
     * view.
     */
    private static boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }
}
