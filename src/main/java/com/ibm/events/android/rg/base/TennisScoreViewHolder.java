/*
 * Binds one tennis match to a score row. initScoreViewHolderItem looks up the row's views once and
 * stores them in a TennisScoreViewHolderItem. populateScoreViewHolder then writes a MatchItem's
 * court, event, status, player names, set scores, indicators and stats button into those views.
 * Init must run before populate, because populate reads the holder's views, its saved default name
 * colors and its showSuppTiebreaks flag. Populate works out a completedMatch flag, from the status
 * or, in draws mode, from the winner flags, and that flag drives the winner icon, set score
 * formatting, stats label and name colors. Each populate also stores the MatchItem on the holder
 * and may write a default status back into it.
 */
package com.ibm.events.android.rg.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.util.Utils;
import com.ibm.events.android.rg.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Holds only static helpers and shared statics; all per-row state lives in
 * TennisScoreViewHolderItem instances.
 */
public class TennisScoreViewHolder {

    private static final String TAG = TennisScoreViewHolder.class.getSimpleName();
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both team rows use the same child ids, so each team's cells are looked up inside its own
     * TableRow rather than on v. A lookup on v would return the first matching view it finds for
     * both teams. v must contain both rows, or team1 or team2 is null and the getTextColors call
     * on the names view throws a NullPointerException.
     */
    public static TennisScoreViewHolderItem initScoreViewHolderItem(final View v, boolean showPoints, boolean areFlagsVisible, boolean showSuppTiebreaksVisible) {

        TennisScoreViewHolderItem viewHolder  = new TennisScoreViewHolderItem();
        viewHolder.rgtoday = false;
        viewHolder.court = (TextView) v.findViewById(R.id.score_courtheader);
        viewHolder.title = (TextView) v.findViewById(R.id.score_matchheader);
        viewHolder.status = (TextView) v.findViewById(R.id.score_list_playerlegend);
        TableRow team1 = (TableRow) v.findViewById(R.id.score_box_row1_rg);
        viewHolder.team_1_names = (TextView) team1.findViewById(R.id.score_box_playernames);
        // Saves the names view's default colors before any populate recolors it. Populate restores
        // from this saved value at the start of each team block, so a reused row does not keep the
        // grey or unknown-name color from an earlier match.
        viewHolder.team_1_names_colors = viewHolder.team_1_names.getTextColors();
        viewHolder.team_1_names_2 = (TextView) team1.findViewById(R.id.score_box_playernames2);
        viewHolder.team_1_pts = (TextView) team1.findViewById(R.id.score_box_points);
        viewHolder.team_1_set_1 = (TextView) team1.findViewById(R.id.score_box_set1);
        viewHolder.team_1_set_2 = (TextView) team1.findViewById(R.id.score_box_set2);
        viewHolder.team_1_set_3 = (TextView) team1.findViewById(R.id.score_box_set3);
        viewHolder.team_1_set_4 = (TextView) team1.findViewById(R.id.score_box_set4);
        viewHolder.team_1_set_5 = (TextView) team1.findViewById(R.id.score_box_set5);
        viewHolder.team1WinOrServeIndicator = (ImageView) team1.findViewById(R.id.score_box_indicator);

        TableRow team2 = (TableRow) v.findViewById(R.id.score_box_row2_rg);
        viewHolder.team_2_names = (TextView) team2.findViewById(R.id.score_box_playernames);
        // Team two's default colors are saved separately, since the two name views can carry
        // different styles.
        viewHolder.team_2_names_colors = viewHolder.team_2_names.getTextColors();
        viewHolder.team_2_names_2 = (TextView) team2.findViewById(R.id.score_box_playernames2);
        viewHolder.team_2_pts = (TextView) team2.findViewById(R.id.score_box_points);
        viewHolder.team_2_set_1 = (TextView) team2.findViewById(R.id.score_box_set1);
        viewHolder.team_2_set_2 = (TextView) team2.findViewById(R.id.score_box_set2);
        viewHolder.team_2_set_3 = (TextView) team2.findViewById(R.id.score_box_set3);
        viewHolder.team_2_set_4 = (TextView) team2.findViewById(R.id.score_box_set4);
        viewHolder.team_2_set_5 = (TextView) team2.findViewById(R.id.score_box_set5);
        viewHolder.team2WinOrServeIndicator = (ImageView) team2.findViewById(R.id.score_box_indicator);

        viewHolder.stats = (TextView) v.findViewById(R.id.score_statsbutton);

        viewHolder.flagsVisible = areFlagsVisible;

        // Points cells are only ever hidden here and nothing in this code sets them visible again,
        // so a holder built with showPoints false never shows points.
        if(!showPoints) {
            viewHolder.team_1_pts.setVisibility(View.GONE);
            viewHolder.team_2_pts.setVisibility(View.GONE);
        }

        // Stored per holder, so each holder keeps its own tiebreak setting.
        viewHolder.showSuppTiebreaks = showSuppTiebreaksVisible;

        return viewHolder;
    }

    /**
     * Non-draws form: completion is decided by the status text alone, and the score cells are
     * always filled.
     */
    public static void populateScoreViewHolder(Context context, TennisScoreViewHolderItem holder, MatchItem match) {
        populateScoreViewHolder(context, holder, match, false);
    }

    /**
     * Order matters. The status is resolved first, then completedMatch, then names, scores,
     * bracket override, stats button, draws name colors and finally set-winner colors. Each later
     * step can overwrite the colors or text set by an earlier one. match, match.teamOneScore and
     * match.teamTwoScore must be non-null, as must each team's seed and, when brackets are shown,
     * the third-set tiebreak strings.
     */
    public static void populateScoreViewHolder(Context context, TennisScoreViewHolderItem holder, MatchItem match, boolean isDraws) {

        Utils.log(TAG, "[populateScoreViewHolder]=" + match);
        // Typefaces are applied again on every bind, so a holder needs no font setup in init.
        TennisScoreUtils.setTypeface(holder.court, "fonts/rg_title_bold.otf");
        TennisScoreUtils.setTypeface(holder.title, "fonts/rg_title_reg.otf");
        TennisScoreUtils.setTypeface(holder.team_1_pts, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_1_set_1, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_1_set_2, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_1_set_3, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_1_set_4, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_1_set_5, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_pts, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_set_1, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_set_2, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_set_3, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_set_4, "fonts/rg_text_bold.otf");
        TennisScoreUtils.setTypeface(holder.team_2_set_5, "fonts/rg_text_bold.otf");

        String playerTeam1Names, playerTeam2Names;
        String seedRank1;
        String countryCode1, countryCode2;

        TennisScoreUtils.setText(holder.court, match.court);
        TennisScoreUtils.setText(holder.title, match.event);


        boolean completedMatch = false;
        // Read once from the holder so that every getScoreString call in this bind uses the same
        // flag.
        boolean showSuppTiebreaks = holder.showSuppTiebreaks;

        // This writes back into the MatchItem itself, so a null or empty status stays replaced on
        // any later populate of the same item.
        if (match.status == null || match.status.isEmpty()) {
            match.status = context.getString(R.string.scores_active_status);
        }

        // After the substitution above, every status is non-null and non-empty, so the view
        // always shows this match's own status.
        if (match.status != null && match.status.length() > 0) {
            TennisScoreUtils.setText(holder.status, match.status);
        }

        // Any non-empty status counts as a finished match unless it equals an entry of
        // match_status_unresolved, ignoring case. For example, an array entry "abc" and a status
        // "ABC" leave completedMatch false. A status that was empty before the substitution above
        // becomes the active-status string, so it counts as completed unless that string is also
        // in the array.
        if(match.status != null && !match.status.isEmpty()){
            completedMatch = true;

            String []unresolved = context.getResources().getStringArray(R.array.match_status_unresolved);

            // The loop does not stop at the first match. The result is the same either way,
            // because a match only ever sets the flag to false.
            for(String s:unresolved){
                if(s.equalsIgnoreCase(match.status)){
                    completedMatch = false;
                }
            }
        }
        // In draws mode the status result is discarded: the match counts as completed exactly when
        // at least one team carries the winner flag.
        if (isDraws) {
            if (match.teamOneScore.winner || match.teamTwoScore.winner)
                completedMatch = true;
            else
                completedMatch = false;
        }

        // The display strings come from resource templates. These temporaries hold team one's
        // values now and are reused for team two further down.
        playerTeam1Names = String.format(context.getString(R.string.scores_player_name), match.teamOneScore.playerOneName);
        playerTeam2Names = String.format(context.getString(R.string.scores_player_name), match.teamOneScore.playerTwoName);
        seedRank1 = String.format(context.getString((R.string.scores_player_seed)), match.teamOneScore.seed);
        countryCode1 = String.format(context.getString(R.string.scores_player_country), match.teamOneScore.playerOneCountry);
        countryCode2 = String.format(context.getString(R.string.scores_player_country), match.teamOneScore.playerTwoCountry);

        // Restores the color saved in init before deciding the name text, so the unknown-name
        // color from an earlier bind is cleared.
        holder.team_1_names.setTextColor(holder.team_1_names_colors);
        // There are three cases. With no first player name, a placeholder is shown in the unknown
        // color and the partner line is hidden. With no second name, one line shows the name, seed
        // and country. With both names, two lines are shown.
        if (match.teamOneScore.playerOneName == null || match.teamOneScore.playerOneName.isEmpty()) {
            TennisScoreUtils.setText(holder.team_1_names, String.format(context.getString(R.string.scores_player_name), context.getString(R.string.draws_names_unknown)));
            TennisScoreUtils.setTextColor(context, holder.team_1_names , R.color.scores_names_unknown_text);
            holder.team_1_names_2.setVisibility(View.GONE);
        }
        else if ((match.teamOneScore.playerTwoName == null || match.teamOneScore.playerTwoName.isEmpty())) {
            holder.team_1_names_2.setVisibility(View.GONE);
            // The seed must be non-null, because length() is called on it. An empty seed drops the
            // seed part, so the colored suffix is only the country.
            if (match.teamOneScore.seed.length() > 0)
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names, playerTeam1Names + " " + seedRank1 + " " + countryCode1, seedRank1 + " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
            else
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names, playerTeam1Names + " " + countryCode1, countryCode1, context.getResources().getColor(R.color.scores_seed_text));
        }
        else {
            holder.team_1_names_2.setVisibility(View.VISIBLE);
            if (match.teamOneScore.seed.length() > 0 ) {
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names, playerTeam1Names + " " + seedRank1 + " " + countryCode1, seedRank1 + " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
                // The partner line also carries the team's seed text (seedRank1), combined with
                // the partner's own country.
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names_2, playerTeam2Names + " " + seedRank1 + " " + countryCode2, seedRank1 + " " + countryCode2, context.getResources().getColor(R.color.scores_seed_text));
            }
            else {
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names, playerTeam1Names + " " + countryCode1, countryCode1, context.getResources().getColor(R.color.scores_seed_text));
                TennisScoreUtils.setTextWithSpanningColor(holder.team_1_names_2, playerTeam2Names + " " + countryCode2, countryCode2, context.getResources().getColor(R.color.scores_seed_text));
            }
        }

        // The condition reduces to isDraws && !completedMatch. An unfinished draws entry gets
        // blank point and set cells and a hidden indicator, while every non-draws match and every
        // finished draws entry takes the else branch.
        if(isDraws && (!isDraws || !completedMatch)){
            TennisScoreUtils.setText(holder.team_1_pts, "");
            TennisScoreUtils.setText(holder.team_1_set_1, "");
            TennisScoreUtils.setText(holder.team_1_set_2, "");
            TennisScoreUtils.setText(holder.team_1_set_3, "");
            TennisScoreUtils.setText(holder.team_1_set_4, "");
            TennisScoreUtils.setText(holder.team_1_set_5, "");

            TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.GONE);
        }
        else {
            // The winner icon needs both the winner flag and completedMatch. Otherwise the serving
            // icon is shown if this team served. Each shown icon hides the other team's indicator.
            if (match.teamOneScore.winner && completedMatch) {
                TennisScoreUtils.setImage(context, holder.team1WinOrServeIndicator, R.drawable.scores_winner);
                TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.VISIBLE);
                TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.GONE);
            } else if (match.teamOneScore.served) {
                TennisScoreUtils.setImage(context, holder.team1WinOrServeIndicator, R.drawable.scores_serving);
                TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.VISIBLE);
                TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.GONE);
            } else {
                // Only this team's indicator is hidden here; the other team's is left for its own
                // block to set.
                TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.GONE);
            }

            TennisScoreUtils.setText(holder.team_1_pts, match.teamOneScore.gameScore);
            // getScoreString receives this team's score first and the opponent's second, then both
            // tiebreaks. It also receives a flag that is true only for the set whose zero-based
            // index equals currentSet while a tiebreak is in progress. For example, a currentSet
            // of "2" with a tiebreak in progress makes only the set 3 call pass true.
            TennisScoreUtils.setText(holder.team_1_set_1,
                    TennisScoreUtils.getScoreString(match.teamOneScore.set1Score, match.teamTwoScore.set1Score, match.teamOneScore.set1TieBreak, match.teamTwoScore.set1TieBreak, "0".equals(match.teamOneScore.currentSet) && match.teamOneScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_1_set_2,
                    TennisScoreUtils.getScoreString(match.teamOneScore.set2Score, match.teamTwoScore.set2Score, match.teamOneScore.set2TieBreak, match.teamTwoScore.set2TieBreak, "1".equals(match.teamOneScore.currentSet) && match.teamOneScore.tieBreakInProgress, showSuppTiebreaks ,completedMatch));
            TennisScoreUtils.setText(holder.team_1_set_3,
                    TennisScoreUtils.getScoreString(match.teamOneScore.set3Score, match.teamTwoScore.set3Score, match.teamOneScore.set3TieBreak, match.teamTwoScore.set3TieBreak, "2".equals(match.teamOneScore.currentSet) && match.teamOneScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_1_set_4,
                    TennisScoreUtils.getScoreString(match.teamOneScore.set4Score, match.teamTwoScore.set4Score, match.teamOneScore.set4TieBreak, match.teamTwoScore.set4TieBreak, "3".equals(match.teamOneScore.currentSet) && match.teamOneScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_1_set_5,
                    TennisScoreUtils.getScoreString(match.teamOneScore.set5Score, match.teamTwoScore.set5Score, match.teamOneScore.set5TieBreak, match.teamTwoScore.set5TieBreak, "4".equals(match.teamOneScore.currentSet) && match.teamOneScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
        }
        // Team one's text is already in its views, so the shared temporaries can be overwritten
        // with team two's values.
        playerTeam1Names = String.format(context.getString(R.string.scores_player_name), match.teamTwoScore.playerOneName);
        playerTeam2Names = String.format(context.getString(R.string.scores_player_name), match.teamTwoScore.playerTwoName);
        seedRank1 = String.format(context.getString((R.string.scores_player_seed)), match.teamTwoScore.seed);
        countryCode1 = String.format(context.getString(R.string.scores_player_country), match.teamTwoScore.playerOneCountry);
        countryCode2 = String.format(context.getString(R.string.scores_player_country), match.teamTwoScore.playerTwoCountry);

        // Restores team two's saved colors for the same reason as for team one.
        holder.team_2_names.setTextColor(holder.team_2_names_colors);
        if (match.teamTwoScore.playerOneName == null || match.teamTwoScore.playerOneName.isEmpty()) {
            TennisScoreUtils.setText(holder.team_2_names, String.format(context.getString(R.string.scores_player_name), context.getString(R.string.draws_names_unknown)));
            TennisScoreUtils.setTextColor(context, holder.team_2_names , R.color.scores_names_unknown_text);
            holder.team_2_names_2.setVisibility(View.GONE);
        }
        else if ((match.teamTwoScore.playerTwoName == null || match.teamTwoScore.playerTwoName.isEmpty())) {
            holder.team_2_names_2.setVisibility(View.GONE);

            // As for team one, the seed must be non-null. In the no-seed case, the colored part
            // passed here is the country with a leading space.
            if (match.teamTwoScore.seed.length() > 0 )
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names, playerTeam1Names + " " + seedRank1+" " + countryCode1, seedRank1 + " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
            else
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names, playerTeam1Names + " " + countryCode1, " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
        }
        else {
            holder.team_2_names_2.setVisibility(View.VISIBLE);
            if (match.teamTwoScore.seed.length() > 0 ) {
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names, playerTeam1Names + " " + seedRank1 + " " + countryCode1, seedRank1 + " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names_2, playerTeam2Names + " " + seedRank1 + " " + countryCode2, seedRank1 + " " + countryCode2, context.getResources().getColor(R.color.scores_seed_text));
            }
            else {
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names, playerTeam1Names + " " + countryCode1, " " + countryCode1, context.getResources().getColor(R.color.scores_seed_text));
                TennisScoreUtils.setTextWithSpanningColor(holder.team_2_names_2, playerTeam2Names + " " + countryCode2, " " + countryCode2, context.getResources().getColor(R.color.scores_seed_text));
            }
        }

        // Same reduced condition as for team one: only an unfinished draws entry is blanked.
        if(isDraws && (!isDraws || !completedMatch)){
            TennisScoreUtils.setText(holder.team_2_pts, "");
            TennisScoreUtils.setText(holder.team_2_set_1, "");
            TennisScoreUtils.setText(holder.team_2_set_2, "");
            TennisScoreUtils.setText(holder.team_2_set_3, "");
            TennisScoreUtils.setText(holder.team_2_set_4, "");
            TennisScoreUtils.setText(holder.team_2_set_5, "");

            TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.GONE);

        }
        else {
            // This block runs after team one's, so if both teams qualify, team two's icon wins.
            // For example, if team one served while team two is the completed winner, team two
            // shows the winner icon and team one's indicator is hidden.
            if (match.teamTwoScore.winner && completedMatch) {
                TennisScoreUtils.setImage(context, holder.team2WinOrServeIndicator, R.drawable.scores_winner);
                TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.VISIBLE);
                TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.GONE);
            } else if (match.teamTwoScore.served) {
                TennisScoreUtils.setImage(context, holder.team2WinOrServeIndicator, R.drawable.scores_serving);
                TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.VISIBLE);
                TennisScoreUtils.setVisibility(holder.team1WinOrServeIndicator, View.GONE);
            } else {
                TennisScoreUtils.setVisibility(holder.team2WinOrServeIndicator, View.GONE);
            }

            TennisScoreUtils.setText(holder.team_2_pts, match.teamTwoScore.gameScore);
            // The arguments are mirrored: team two's scores and tiebreaks come first, so each row
            // is formatted from its own side. The tiebreak flag uses team two's currentSet and
            // tieBreakInProgress.
            TennisScoreUtils.setText(holder.team_2_set_1,
                    TennisScoreUtils.getScoreString(match.teamTwoScore.set1Score, match.teamOneScore.set1Score, match.teamTwoScore.set1TieBreak, match.teamOneScore.set1TieBreak, "0".equals(match.teamTwoScore.currentSet) && match.teamTwoScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_2_set_2,
                    TennisScoreUtils.getScoreString(match.teamTwoScore.set2Score, match.teamOneScore.set2Score, match.teamTwoScore.set2TieBreak, match.teamOneScore.set2TieBreak, "1".equals(match.teamTwoScore.currentSet) && match.teamTwoScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_2_set_3,
                    TennisScoreUtils.getScoreString(match.teamTwoScore.set3Score, match.teamOneScore.set3Score, match.teamTwoScore.set3TieBreak, match.teamOneScore.set3TieBreak, "2".equals(match.teamTwoScore.currentSet) && match.teamTwoScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_2_set_4,
                    TennisScoreUtils.getScoreString(match.teamTwoScore.set4Score, match.teamOneScore.set4Score, match.teamTwoScore.set4TieBreak, match.teamOneScore.set4TieBreak, "3".equals(match.teamTwoScore.currentSet) && match.teamTwoScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
            TennisScoreUtils.setText(holder.team_2_set_5,
                    TennisScoreUtils.getScoreString(match.teamTwoScore.set5Score, match.teamOneScore.set5Score, match.teamTwoScore.set5TieBreak, match.teamOneScore.set5TieBreak, "4".equals(match.teamTwoScore.currentSet) && match.teamTwoScore.tieBreakInProgress, showSuppTiebreaks , completedMatch));
        }

        // With brackets displayed, the third set shows the tiebreak values instead
        if(match.displayBrackets != null && match.displayBrackets.equals("1") && !match.teamOneScore.set3TieBreak.equals("0") && !match.teamTwoScore.set3TieBreak.equals("0")){
            // This replaces the already formatted third-set text with the raw tiebreak values. It
            // applies only when displayBrackets is "1" and neither tiebreak is "0". For example,
            // tiebreaks "7" and "5" show as 7 and 5, while "7" and "0" keep the formatted score.
            TennisScoreUtils.setText(holder.team_1_set_3, match.teamOneScore.set3TieBreak);
            TennisScoreUtils.setText(holder.team_2_set_3, match.teamTwoScore.set3TieBreak);
        }


        // The stats button is shown only when the match has a non-empty eventDay; a null or empty
        // eventDay hides it.
        if  (match.eventDay!=null  && (match.eventDay.length()> 0 )) {
            TennisScoreUtils.setVisibility(holder.stats, View.VISIBLE);
        } else {
            TennisScoreUtils.setVisibility(holder.stats, View.GONE);
        }

        // The bound match is kept on the holder, so code that has the holder can reach the match
        // it currently shows.
        holder.matchItem = match;

        // The label switches between the complete and live strings, while the background is set to
        // the same color in both branches. The null check covers a layout without a stats view.
        if (completedMatch){
            TennisScoreUtils.setText(holder.stats, context.getResources().getString(R.string.scores_slamtracker_button_complete));
            if(holder.stats != null){
                holder.stats.setBackgroundColor(context.getResources().getColor(R.color.rg_blue_mid));
            }
        }
        else {
            TennisScoreUtils.setText(holder.stats, context.getResources().getString(R.string.scores_slamtracker_button_live));
            if(holder.stats != null){
                holder.stats.setBackgroundColor(context.getResources().getColor(R.color.rg_blue_mid));
            }
        }

        // Draws-only name coloring runs after the team blocks, so it overrides the colors they
        // set. When completed, the winning team's names are dark and the other team's are mid
        // grey. Team one is checked first if both teams carry the winner flag.
        if(isDraws){
            if(completedMatch){
                if(match.teamOneScore.winner){
                    TennisScoreUtils.setTextColor(context, holder.team_2_names, R.color.rg_grey_mid);
                    TennisScoreUtils.setTextColor(context, holder.team_2_names_2, R.color.rg_grey_mid);

                    TennisScoreUtils.setTextColor(context, holder.team_1_names, R.color.rg_grey_dark);
                    TennisScoreUtils.setTextColor(context, holder.team_1_names_2, R.color.rg_grey_dark);
                }else if(match.teamTwoScore.winner){
                    TennisScoreUtils.setTextColor(context, holder.team_1_names, R.color.rg_grey_mid);
                    TennisScoreUtils.setTextColor(context, holder.team_1_names_2, R.color.rg_grey_mid);
                    TennisScoreUtils.setTextColor(context, holder.team_2_names, R.color.rg_grey_dark);
                    TennisScoreUtils.setTextColor(context, holder.team_2_names_2, R.color.rg_grey_dark);
                }else{
                    TennisScoreUtils.setTextColor(context, holder.team_2_names, R.color.rg_grey_dark);
                    TennisScoreUtils.setTextColor(context, holder.team_2_names_2, R.color.rg_grey_dark);
                    TennisScoreUtils.setTextColor(context, holder.team_1_names, R.color.rg_grey_dark);
                    TennisScoreUtils.setTextColor(context, holder.team_1_names_2, R.color.rg_grey_dark);
                }
            }else{

                // The comparison is with the bare draws_names_unknown string. The placeholder
                // written above went through the scores_player_name template, so it matches only
                // when that template leaves the text unchanged. These colors replace the
                // unknown-name color set earlier.
                if(holder.team_1_names.getText().equals(context.getString(R.string.draws_names_unknown))){
                    TennisScoreUtils.setTextColor(context, holder.team_1_names , R.color.rg_grey_mid);
                }else{
                    TennisScoreUtils.setTextColor(context, holder.team_1_names , R.color.rg_grey_dark);
                }

                // The partner views are recolored even when hidden, so they are already correct if
                // a later bind makes them visible.
                if(holder.team_1_names_2.getText().equals(context.getString(R.string.draws_names_unknown))){
                    TennisScoreUtils.setTextColor(context, holder.team_1_names_2 , R.color.rg_grey_mid);
                }else{
                    TennisScoreUtils.setTextColor(context, holder.team_1_names_2 , R.color.rg_grey_dark);
                }

                if(holder.team_2_names.getText().equals(context.getString(R.string.draws_names_unknown))){
                    TennisScoreUtils.setTextColor(context, holder.team_2_names , R.color.rg_grey_mid);
                }else{
                    TennisScoreUtils.setTextColor(context, holder.team_2_names , R.color.rg_grey_dark);
                }

                if(holder.team_2_names_2.getText().equals(context.getString(R.string.draws_names_unknown))){
                    TennisScoreUtils.setTextColor(context, holder.team_2_names_2 , R.color.rg_grey_mid);
                }else{
                    TennisScoreUtils.setTextColor(context, holder.team_2_names_2 , R.color.rg_grey_dark);
                }

            }
        }

        // When setsWon is null, set colors are not touched, so a reused holder keeps the colors
        // from its previous match. A non-null string must have at least six characters, since
        // indexes 1 to 5 are read; index 0 is never read. For example, with characters 1 to 5
        // being 1, 2, 1, 0, 0, team one's set 1 and set 3 and team two's set 2 are orange, and
        // sets 4 and 5 are dark grey for both teams.
        if (null != match.setsWon) {
            char[] rawSetsWon = match.setsWon.toCharArray();
            // Characters 1 to 5 hold the winning team of each set ('1' or '2')
            if (rawSetsWon[1] == '1') {
                TennisScoreUtils.setTextColor(context, holder.team_1_set_1, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_2_set_1, R.color.rg_grey_dark);
            } else if (rawSetsWon[1] == '2') {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_1, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_1, R.color.rg_grey_dark);
            } else {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_1, R.color.rg_grey_dark);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_1, R.color.rg_grey_dark);
            }
            // Same rule as set 1: the winning side is orange, the other is dark grey, and any
            // other character leaves both dark grey.
            if (rawSetsWon[2] == '1') {
                TennisScoreUtils.setTextColor(context, holder.team_1_set_2, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_2_set_2, R.color.rg_grey_dark);
            } else if (rawSetsWon[2] == '2') {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_2, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_2, R.color.rg_grey_dark);
            } else {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_2, R.color.rg_grey_dark);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_2, R.color.rg_grey_dark);
            }
            if (rawSetsWon[3] == '1') {
                TennisScoreUtils.setTextColor(context, holder.team_1_set_3, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_2_set_3, R.color.rg_grey_dark);
            } else if (rawSetsWon[3] == '2') {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_3, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_3, R.color.rg_grey_dark);
            } else {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_3, R.color.rg_grey_dark);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_3, R.color.rg_grey_dark);
            }
            if (rawSetsWon[4] == '1') {
                TennisScoreUtils.setTextColor(context, holder.team_1_set_4, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_2_set_4, R.color.rg_grey_dark);
            } else if (rawSetsWon[4] == '2') {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_4, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_4, R.color.rg_grey_dark);
            } else {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_4, R.color.rg_grey_dark);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_4, R.color.rg_grey_dark);
            }
            if (rawSetsWon[5] == '1') {
                TennisScoreUtils.setTextColor(context, holder.team_1_set_5, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_2_set_5, R.color.rg_grey_dark);
            } else if (rawSetsWon[5] == '2') {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_5, R.color.rg_nav_orange);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_5, R.color.rg_grey_dark);
            } else {
                TennisScoreUtils.setTextColor(context, holder.team_2_set_5, R.color.rg_grey_dark);
                TennisScoreUtils.setTextColor(context, holder.team_1_set_5, R.color.rg_grey_dark);
            }
        }

    }

    /**
     * Fields are filled by initScoreViewHolderItem and read by populateScoreViewHolder. Only
     * matchItem and rgtoday are public. The view fields are package-private, so only code in this
     * package can reach them directly.
     */
    public static class TennisScoreViewHolderItem {
        /**
         * Set at the end of each populate to the match just bound, and null until the first
         * populate.
         */
        public MatchItem matchItem;
        public boolean rgtoday;
        TextView status;
        TextView court;
        TextView title;
        TextView team_1_names;
        TextView team_1_names_2;
        TextView team_1_pts;
        TextView team_1_set_1;
        TextView team_1_set_2;
        TextView team_1_set_3;
        TextView team_1_set_4;
        TextView team_1_set_5;
        ImageView team1WinOrServeIndicator;
        TextView team_2_names;
        TextView team_2_names_2;
        TextView team_2_pts;
        TextView team_2_set_1;
        TextView team_2_set_2;
        TextView team_2_set_3;
        TextView team_2_set_4;
        TextView team_2_set_5;
        ImageView team2WinOrServeIndicator;
        TextView stats;
        boolean flagsVisible;
        /**
         * Copied from the init argument and read at the start of each populate.
         */
        boolean showSuppTiebreaks;
        /**
         * Default name colors captured at init, so populate can undo any recoloring from earlier
         * binds.
         */
        ColorStateList team_1_names_colors;
        ColorStateList team_2_names_colors;
    }

    /**
     * Stores the view passed to onLoadingStarted in a field, so the listener holds a strong
     * reference to that view for as long as the listener itself is reachable. Its other callbacks
     * are inherited from SimpleImageLoadingListener.
     */
    public static class HardRefSimpleImageLoadingListener extends SimpleImageLoadingListener {
        private View mView;
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Overwritten on each load start, so only the most recent view is held.
            mView = view;
        }
    }
}
