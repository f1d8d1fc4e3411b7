/*
 * Follows a GCM registration that the application start triggers, which this environment refuses.
 * The queue keeps the entry and sets an alarm for RegistrationIntentService. The test waits until
 * both the entry and the alarm exist, then runs the service's alarm handler once. The same entry
 * stays queued and the alarm is set again with twice the delay.
 */
package com.ibm.mce.sdk.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.ibm.events.android.rg.AppHost;
import com.ibm.mce.sdk.registration.RegistrationIntentService;
import com.ibm.mce.sdk.registration.RegistrationQueueManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

    @Test
    public void aRegistrationGcmRefusesIsRetriedOnItsAlarmWithALongerBackOff() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The application start registers with GCM, which answers SERVICE_NOT_AVAILABLE here;
        // the queue stores the entry first and sets its alarm after.
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !new RegistrationQueueManger(context).getEntries().isEmpty() && retryDelay(context) != -1;
            }
        });
        assertEquals(1, new RegistrationQueueManger(context).getEntries().size());
        // The first back-off is one minute.
        assertEquals(60 * 1000L, retryDelay(context));

        // The alarm starts the retry service, which registers off the main thread.
        final RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class).create().get();
        Thread retry = new Thread(new Runnable() {
            public void run() {
                service.onAlarm(context);
            }
        });
        retry.start();
        // Waits at most ten seconds; the assertions below run either way.
        retry.join(10000);

        assertEquals(1, new RegistrationQueueManger(context).getEntries().size());
        // The entry is still queued, and the delay doubles from 60 to 120 seconds.
        assertEquals(2 * 60 * 1000L, retryDelay(context));
    }

    /**
     * Returns the time left before the alarm whose pending intent targets
     * RegistrationIntentService, measured on the elapsedRealtime clock, or -1 when no such alarm
     * is set; the wait above uses -1 as "not yet".
     */
    private static long retryDelay(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (RegistrationIntentService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.triggerAtTime - SystemClock.elapsedRealtime();
            }
        }
        return -1;
    }
}
