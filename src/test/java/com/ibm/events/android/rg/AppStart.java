package com.ibm.events.android.rg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.services.AppRadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import io.moquette.broker.Server;
import stubs.feedserver.FeedServer;

/**
 * The start: runs the app in Robolectric from the launcher activity that the manifest declares.
 * It plays the host's part only: the stand-in feed server and a Moquette broker on this machine,
 * starting the services and activities the app asks for, and printing each screen it lands on
 * (saved as a PNG under target/screens). With -Dstart.tour=true it then opens every drawer
 * section of the home screen. Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final List<Service> services = new ArrayList<>();
    private int screens = 0;

    @Test
    public void start() throws Exception {
        // The broker on a free port; the app finds it through its settings, also in the settings feed.
        Server broker = AppHost.startBroker();
        FeedServer feeds = FeedServer.start(0, feedsWithBrokerPort(String.valueOf(broker.getPort())));
        CoreSettings.getInstance().putSetting("base_feed_url", feeds.getBaseUrl() + "/base.json");
        CoreSettings.getInstance().putSetting("geocheck_url", feeds.getBaseUrl() + "/geocheck.txt");
        try {
            // The radio screen binds to the radio service; the host hands it the service's binder.
            Intent radio = new Intent(RuntimeEnvironment.getApplication(), AppRadioService.class);
            Service radioService = Robolectric.buildService(AppRadioService.class, radio).create().get();
            services.add(radioService);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    radio.getComponent(), radioService.onBind(radio));
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity current = open(launch);
            // Follow the screens the app opens until it settles (the splash moves on by itself).
            for (Intent next; (next = waitForNextScreen(15000)) != null; ) {
                current = open(next);
            }
            // The scoring server's part: the matches in progress, then a point; the scores screen shows them.
            AppHost.publish(broker, "event/tennis/mip", com.ibm.events.android.rg.ui.ScoresTest.MIP);
            idle(2000);
            AppHost.publish(broker, "event/tennis/score", com.ibm.events.android.rg.ui.ScoresTest.POINT);
            idle(2000);
            open(new Intent(RuntimeEnvironment.getApplication(), com.ibm.events.android.rg.ui.ScoresActivity.class));
            if (Boolean.getBoolean("start.tour")) {
                ListView drawer = (ListView) current.findViewById(R.id.left_drawer);
                for (int i = 0; drawer != null && i < drawer.getAdapter().getCount(); i++) {
                    drawer.performItemClick(null, i, i);
                    Intent next = waitForNextScreen(3000);
                    if (next != null) {
                        open(next);
                    }
                }
            }
        } finally {
            for (Service s : services) {
                s.onDestroy();
            }
            broker.stopServer();
            feeds.stop();
        }
    }

    /** A copy of stubs/feeds whose settings feed names the broker's port. */
    private static File feedsWithBrokerPort(final String port) throws Exception {
        final Path from = Paths.get("stubs/feeds");
        final Path to = Files.createTempDirectory("feeds");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else if (f.getFileName().toString().equals("feed_main.json")) {
                    String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                    text = text.replaceAll("(\"scores_broker_port\":\\s*\")\\d+", "$1" + port);
                    Files.write(target, text.getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(f, target);
                }
            }
        }
        return to.toFile();
    }

    /** Starts the activity the app asked for, then prints and saves its screen. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        startAskedServices();
        idle(1000);
        Activity a = controller.get();
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN " + (++screens) + ": " + c.getSimpleName() + " | " + texts);
        save(root, String.format("%02d-%s.png", screens, c.getSimpleName()));
        return a;
    }

    /** Runs the main looper, starting services as asked, until the app opens a screen; null if none. */
    private Intent waitForNextScreen(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            startAskedServices();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void startAskedServices() throws Exception {
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            for (Service running : services) {
                if (running.getClass() == c) {
                    c = null;
                    break;
                }
            }
            if (c != null) {
                services.add(Robolectric.buildService(c, s).create().startCommand(0, services.size() + 1).get());
            }
        }
    }

    private void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && out.length() < 600) {
            out.append(((TextView) v).getText().toString().replace('\n', ' ')).append(" / ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void save(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
