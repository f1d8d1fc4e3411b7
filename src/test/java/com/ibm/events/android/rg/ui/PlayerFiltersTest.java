/*
 * Exercises the cursor-backed players list in PlayerActivity: the filter spinner and the name
 * search, then favourites kept across a restart and the push attribute they queue. Every read of
 * the list goes through ids, which waits until the adapter holds a cursor other than the one
 * captured before the change, so each assertion sees the reload that change caused rather than
 * stale rows. favourite and row find a player's row by id and click its checkbox.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.CursorAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.ibm.events.android.core_push.PushNotificationHelper;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.PlayersListCursorAdapter;
import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.queue.QueueManger;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The rules the players list rests on: each filter_players entry and the name search narrow the
 * list as the provider serves them, and a favourite outlives a restart and sets the push tag.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFiltersTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void filtersAndSearchNarrowTheList() throws Exception {
        host.serve().sync();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Two favourites, one man and one woman, give the favourites filter something to show.
        favourite(list, "M003");
        favourite(list, "W004");
        Spinner filter = (Spinner) screen.findViewById(R.id.filter_spinner);
        // All players, men, women, seeds, favourites
        String[] shown = {"M001 M002 M003 M004 W001 W002 W003 W004", "M001 M002 M003 M004",
                "W001 W002 W003 W004", "M001 M002 W001 W002", "M003 W004"};
        for (int i = 0; i < shown.length; i++) {
            Cursor before = ((CursorAdapter) list.getAdapter()).getCursor();
            // The filter follows a person's touch, not a selection made by the code.
            filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            filter.setSelection(i);
            // Each entry must produce a new cursor, or ids would wait on the one captured before
            // the selection.
            assertEquals(shown[i], ids(list, before));
        }
        SearchView search = (SearchView) screen.findViewById(R.id.searchbox);
        Cursor before = ((CursorAdapter) list.getAdapter()).getCursor();
        // The favourites filter from the last loop step is still on, so "hil" is searched among
        // M003 and W004 and leaves only W004.
        search.setQuery("hil", false);
        assertEquals("W004", ids(list, before));
        before = ((CursorAdapter) list.getAdapter()).getCursor();
        filter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        filter.setSelection(2);
        search.setQuery("e", false);
        // The women filter and "e" together drop W004, which matched "hil" before.
        assertEquals("W001 W002 W003", ids(list, before));
    }

    @Test
    public void aFavouriteOutlivesARestartAndSetsThePushTag() throws Exception {
        host.serve().sync();
        ((RegistrationClientImpl) MceSdk.getRegistrationClient()).onServerRegistration(AppHost.app(), "user-1", "channel-1");
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class).setup();
        favourite((ListView) first.get().findViewById(android.R.id.list), "M002");
        // The first favourite asks about alerts; yes turns them on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A full teardown: the check below runs on a new activity, so the favourite must come from
        // storage, not from the old screen.
        first.pause().stop().destroy();

        ListView list = (ListView) Robolectric.buildActivity(PlayerActivity.class).setup().get().findViewById(android.R.id.list);
        // A null cursor to compare with means any loaded cursor ends the wait.
        ids(list, null);
        assertTrue(row(list, "M002").isChecked());
        assertFalse(row(list, "M001").isChecked());
        String tag = null;
        // Every queued attributes entry is read in order; optString keeps the previous value when
        // an entry lacks the key, so the last entry that sets it wins.
        for (QueueManger.Entry entry : new QueueManger(AppHost.app(), "attributes").getEntries()) {
            JSONObject attributes = new JSONObject(entry.getData().get("attributes"));
            tag = attributes.optString(PushNotificationHelper.ATT_FAVORITE_PLAYER_ALERTS, tag);
        }
        assertEquals("M002", tag);
    }

    /** Ticks the favourite box of the player's row. */
    private static void favourite(ListView list, String id) throws Exception {
        // The list must have loaded before its rows can be searched.
        ids(list, null);
        row(list, id).performClick();
    }

    private static CheckBox row(ListView list, String id) {
        PlayersListCursorAdapter adapter = (PlayersListCursorAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && id.equals(adapter.getItem(i).id)) {
                // With a null convertView, getView builds a new row for position i, and its
                // checkbox is the one clicked or read.
                return (CheckBox) adapter.getView(i, null, list).findViewById(R.id.player_favorite);
            }
        }
        // The message names the missing id, so a failure shows which player was not in the list.
        throw new AssertionError(id);
    }

    /** The ids of the players the list shows once it has loaded, in order. */
    private static String ids(final ListView list, final Cursor before) throws Exception {
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Cursor now = ((CursorAdapter) list.getAdapter()).getCursor();
                // The comparison is by reference: only a new cursor object counts as a reload.
                return now != null && now != before;
            }
        });
        PlayersListCursorAdapter adapter = (PlayersListCursorAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                ids.add(adapter.getItem(i).id);
            }
        }
        // The ids are joined with single spaces, giving for example "M003 W004".
        return String.join(" ", ids);
    }
}
