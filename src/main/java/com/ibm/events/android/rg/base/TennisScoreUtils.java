/*
 * Static helpers for binding tennis score views. Every view setter checks its view for null first,
 * so callers can pass views that a given layout may lack. getScoreString builds the HTML-styled
 * text for one player's set score, with an optional superscript tiebreak.
 */
package com.ibm.events.android.rg.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TennisScoreUtils {

    /**
     * Loads the typeface from the app's assets by path on every call; nothing is cached here.
     */
    public static void setTypeface(TextView tv, String typefaceName) {
        if (tv != null) {
            tv.setTypeface(
                    Typeface.createFromAsset(tv.getResources()
                            .getAssets(), typefaceName));
        }
    }

    /**
     * The level picks a state in level-aware background drawables; a view without a background is
     * left unchanged.
     */
    public static void setLevel(View v, int level) {
        if (v != null && v.getBackground() != null) {
            v.getBackground().setLevel(level);
        }
    }

    public static void setVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void setImage(Context context, ImageView iv, int drawableId) {
        if (iv != null) {
            iv.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
        }
    }

    /**
     * There are three outcomes. If the match is not completed, both scores are "0" and either
     * tiebreak is set and not "0", the result is empty text. If supplementary tiebreaks are on,
     * showTiebreak is off, score isn't "0", tiebreak is non-blank and either tiebreak isn't "0",
     * the tiebreak is appended as small superscript; e.g. score "6", tiebreak "4", otherTiebreak
     * "7" gives "6<sup><small>4</small></sup>". Otherwise the score is parsed alone, with a null
     * score treated as empty.
     */
    public static Spanned getScoreString(String score, String otherScore, String tiebreak, String otherTiebreak, boolean showTiebreak, boolean showSuppTiebreaks, boolean isCompletedMatch) {
        String text = "";
        Spanned spanned;
        if (score == null) score = "";

        if ((!isCompletedMatch) && score.equals("0") && otherScore.equals("0")
                && ((tiebreak != null && !tiebreak.equals("0")) || ((otherTiebreak != null && !otherTiebreak.equals("0"))))) {
            spanned = Html.fromHtml(text);
        } else {
            if (showSuppTiebreaks && tiebreak != null && !tiebreak.trim().isEmpty() && !score.equals("0") && (!tiebreak.equals("0") || (!otherTiebreak.equals("0"))) && !showTiebreak && (tiebreak != null || !tiebreak.trim().isEmpty() || !tiebreak.equals("0"))) {
                text = score + "<sup><small>" + tiebreak + "</small></sup>";
                spanned = Html.fromHtml(text);
            } else {
                spanned = Html.fromHtml(score);
            }
        }
        return spanned;
    }

    /**
     * Only the first occurrence of subtext is colored, so subtext must appear in fulltext.
     */
    public static void setTextWithSpanningColor(TextView tv, String fulltext, String subtext, int color) {
        if (tv != null) {
            tv.setText(fulltext, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) tv.getText();
            int i = fulltext.indexOf(subtext);
            str.setSpan(new ForegroundColorSpan(color), i, i + subtext.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setText(TextView tv, CharSequence value) {
        if (tv != null) {
            tv.setText(value);
        }
    }

    /**
     * color is a color resource id, which is resolved through the context's resources before it is
     * applied.
     */
    public static void setTextColor(Context context, TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(context.getResources().getColor(color));
        }
    }

}
