package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.ibm.events.android.rg.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the screens' tests share: the titles a list shows, and the filter spinner and tabs used as
 * a person uses them.
 */
final class MediaScreens {

    private MediaScreens() {
    }

    /** Waits until the list shows these titles, in this order, and checks it does. */
    static void expect(final ListView list, String... titles) throws Exception {
        final List<String> expected = Arrays.asList(titles);
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return expected.equals(titles(list));
            }
        });
        assertEquals(expected, titles(list));
    }

    /** The title of each item the list's adapter holds. */
    static List<String> titles(ListView list) throws Exception {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            out.add((String) item.getClass().getField("title").get(item));
        }
        return out;
    }

    /** Touches the filter spinner, as opening it does, and picks the entry at position. */
    static void pick(Spinner spinner, int position) {
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        AppHost.idle();
    }

    /** Lays the screen out at phone size, so its tab views exist. */
    static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
