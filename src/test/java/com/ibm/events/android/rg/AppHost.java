package com.ibm.events.android.rg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.ibm.events.android.core.adapter.DatabaseHelper;
import com.ibm.events.android.core.feed.FeedHelper;
import com.ibm.events.android.core.scores.ScoresHelper;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core_push.PushNotificationHelper;
import com.ibm.events.android.rg.push.AppPushNotificationHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.Callable;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import stubs.feedserver.FeedServer;

/**
 * What the tests of the app's screens share: the stand-in feed server on a free port, a feed sync,
 * and the host's waiting on the main looper.
 */
public class AppHost {

    private FeedServer server;

    /** A test before this one may have left the app-wide database open on its own files, or its scores helper. */
    public AppHost() {
        clear(DatabaseHelper.class);
        clear(ScoresHelper.class);
    }

    /** Starts the feed server on stubs/feeds and points the app's feed settings at it. */
    public AppHost serve() throws Exception {
        return serve(new File("stubs/feeds"));
    }

    /** Starts the feed server on the folder, in place of one started before, and points the app's feed settings at it. */
    public AppHost serve(File folder) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = FeedServer.start(0, folder);
        CoreSettings.getInstance().putSetting("base_feed_url", server.getBaseUrl() + "/base.json");
        CoreSettings.getInstance().putSetting("geocheck_url", server.getBaseUrl() + "/geocheck.txt");
        return this;
    }

    /** Downloads every sample feed into the app's tables, as FeedDownloadService does. */
    public AppHost sync() throws Exception {
        final boolean[] done = {false};
        android.support.v4.content.LocalBroadcastManager.getInstance(app()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context c, Intent i) {
                        done[0] = true;
                    }
                }, new android.content.IntentFilter(
                        com.ibm.events.android.core.services.FeedDownloadService.FEEDS_UPDATED));
        FeedHelper.downloadBaseFeed(app());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        return this;
    }

    /** Starts a Moquette broker on 127.0.0.1 at a free port and points scores_broker_port and the scores helper at it. */
    public static Server startBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(freePort()));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(p));
        CoreSettings.getInstance().putSetting("scores_broker_port", p.getProperty("port"));
        // A scores helper made before (by a screen of an earlier test) follows the old port.
        clear(ScoresHelper.class);
        return broker;
    }

    /** Publishes a message as the scoring server does: the text Base64-encoded, kept for late subscribers. */
    public static void publish(Server broker, String topic, String text) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                "tcp://127.0.0.1:" + broker.getPort(),
                "host" + System.nanoTime(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        client.connect();
        client.publish(topic, Base64.getEncoder().encode(text.getBytes("UTF-8")), 1, true);
        client.disconnect();
        client.close();
    }

    /** Writes the text to the file as UTF-8, for a feed folder of the test's own. */
    public static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A port nothing listens on. */
    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stops the server and drops the process-wide singletons, so the next test starts afresh. */
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        clear(DatabaseHelper.class);
        clear(CoreSettings.class);
        clear(ScoresHelper.class);
        clear(PushNotificationHelper.class);
        clear(AppPushNotificationHelper.class);
    }

    /** Drops the process-wide singleton the class keeps in its instance field, stopping or closing it first. */
    public static void clear(Class<?> singleton) {
        try {
            Field f = singleton.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) instanceof ScoresHelper) {
                ((ScoresHelper) f.get(null)).stopScores();
            }
            if (f.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) f.get(null)).close();
            }
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
