/*
 * Checks the feedback screen against local HTTP servers: the FeedServer stub, which records the
 * posts it gets, and, in the error test, a bare com.sun HttpServer that answers with a chosen
 * status. setUp starts the stub on a free port, points the feedback_post_url setting at it and
 * builds the screen. The send helper fills the four fields and clicks send, and refusal adds the
 * text of the latest toast. The error test points the setting at its own server after the screen
 * is built, so that URL is taken when sending, not when the screen is built.
 */
package com.ibm.events.android.rg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.AppHost;
import com.ibm.events.android.rg.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubs.feedserver.FeedServer;

/**
 * The feedback form posts the typed message with the feedback_post_* fields to
 * feedback_post_url; a form missing its message or name, or with an email without @, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final AppHost host = new AppHost();
    /**
     * Each test gets its own stub server, and tearDown stops it before the host.
     */
    private FeedServer server;
    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then carries that port.
        server = FeedServer.start(0, new File("stubs/feeds"));
        CoreSettings.getInstance().putSetting("feedback_post_url", server.getBaseUrl() + "/feedback");
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        host.stop();
    }

    @Test
    public void sendPostsTheMessageAndThanksTheUser() throws Exception {
        send("Great app", "Ann", "Lee", "ann@example.com");
        // The thank-you view showing is the sign that the post has completed.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.feedback_thank_you).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(1, server.getPosts().size());
        FeedServer.Post post = server.getPosts().get(0);
        assertEquals("/feedback", post.path);
        // The body is form-encoded: "@" becomes %40, a space becomes + and a newline becomes %0A.
        // So "Great app" followed by a line starting "Device" appears as co=Great+app%0ADevice.
        for (String field : new String[] {"event_id=event1", "pt=feedback", "a4=android", "fn=Ann",
                "ln=Lee", "en=ann%40example.com", "co=Great+app%0ADevice"}) {
            assertTrue(post.body, post.body.contains(field));
        }
        // After a success, the message text is hidden and the button stays disabled, so the same
        // feedback cannot be sent twice.
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());
        assertFalse(screen.findViewById(R.id.feedback_feedback_button).isEnabled());
    }

    @Test
    public void formWithoutMessageOrNameOrWithABadEmailIsRefused() throws Exception {
        // Each case leaves a single field bad: an empty message, an empty first or last name, or
        // an email with no "@".
        assertEquals(screen.getString(R.string.feedback_check_message), refusal("", "Ann", "Lee", "ann@example.com"));
        assertEquals(screen.getString(R.string.feedback_check_name), refusal("Hi", "", "Lee", "ann@example.com"));
        assertEquals(screen.getString(R.string.feedback_check_name), refusal("Hi", "Ann", "", "ann@example.com"));
        assertEquals(screen.getString(R.string.feedback_check_email), refusal("Hi", "Ann", "Lee", "ann.example.com"));
        // The pause gives a stray request time to reach the server before the test asserts that
        // none arrived.
        Thread.sleep(200);
        assertEquals(0, server.getPosts().size());
    }

    private String refusal(String message, String first, String last, String email) {
        send(message, first, last, email);
        // Idling lets the toast be shown before the test reads it.
        AppHost.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void send(String message, String first, String last, String email) {
        ((EditText) screen.findViewById(R.id.feedback_message_text)).setText(message);
        ((EditText) screen.findViewById(R.id.feedback_message_fname)).setText(first);
        ((EditText) screen.findViewById(R.id.feedback_message_lname)).setText(last);
        ((EditText) screen.findViewById(R.id.feedback_message_email)).setText(email);
        // The click runs the form's checks and then, if they pass, the post.
        screen.findViewById(R.id.feedback_feedback_button).performClick();
    }

    @Test
    public void errorStatusWithoutBodyShowsTheErrorAndEnablesSendAgain() throws Exception {
        // The handler reads the status from this array, so the loop can change it between sends
        // without restarting the server.
        final int[] status = new int[1];
        // A backlog of 0 asks for the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // A response length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(status[0], -1);
                exchange.close();
            }
        });
        failing.start();
        try {
            // The setting is replaced after the screen is built; the post goes to this server,
            // which shows the URL is read at send time.
            CoreSettings.getInstance().putSetting("feedback_post_url",
                    "http://127.0.0.1:" + failing.getAddress().getPort() + "/feedback");
            for (int code : new int[] {500, 404}) {
                status[0] = code;
                send("Great app", "Ann", "Lee", "ann@example.com");
                // The wait also ends if the thank-you view shows, so a wrongly reported success
                // fails the assertions below instead of stalling the wait.
                AppHost.idleUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return screen.findViewById(R.id.feedback_feedback_button).isEnabled()
                                || screen.findViewById(R.id.feedback_thank_you).getVisibility() == View.VISIBLE;
                    }
                });
                assertEquals(screen.getString(R.string.feedback_error), ShadowToast.getTextOfLatestToast());
                // The button must be enabled again, both so the user can retry and so the next
                // iteration's click works.
                assertTrue(screen.findViewById(R.id.feedback_feedback_button).isEnabled());
            }
        } finally {
            failing.stop(0);
        }
    }
}
