/*
 * Builds and posts the ongoing notification for the radio stream, taking its text from the service
 * state. It also supplies the base radio service with localized texts, analytics events and a
 * stored playing flag. Tapping the notification opens RadioActivity, while its stop action opens
 * RadioActivity with a stop extra.
 */
package com.ibm.events.android.rg.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.ibm.events.android.core.services.RadioService;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.ui.RadioActivity;

public class AppRadioService extends RadioService {
    @SuppressLint("NewApi")
    @Override
    protected void updateNotification() {
        if (notification == null) {
            notification = new Notification();
        }

        // States other than connecting (1) or playing (2) leave the content text empty.
        String notificationText = "";
        // 1 = connecting, 2 = playing
        if (currentstate == 1) {
            notificationText = getResources().getString(
                    R.string.radio_notification_connecting);
        } else if (currentstate == 2) {
            notificationText = getResources().getString(
                    R.string.radio_notification_listening);
        }

        // Intent to RadioActivity
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
                0, new Intent(getApplicationContext(), RadioActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Intent to RadioActivity with STOP
        Intent stopRadio = new Intent(getApplicationContext(), RadioActivity.class);
        // Carries the stop request as a string extra under the core service's STOP key.
        stopRadio.putExtra("com.ibm.events.android.core.services.STOP", "true");

        // Request code 1 differs from the 0 used for the content intent. Extras don't make intents
        // distinct, so a shared request code would let FLAG_UPDATE_CURRENT fold both into one
        // PendingIntent, and a plain tap would also carry STOP.
        PendingIntent piStop = PendingIntent.getActivity(getApplicationContext(),
                1, stopRadio, PendingIntent.FLAG_UPDATE_CURRENT);

        // check if version is below 5.0 for backward compatibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, public visibility lets the full notification show on the lock
            // screen; the older branch omits that call.
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getResources().getString(R.string.radio_notification_title))
                    .setContentText(notificationText)
                    .setSmallIcon(R.drawable.ic_notification_radio)
                    .setContentIntent(pi)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .addAction(R.drawable.ic_radio_stop, getResources().getString(R.string.radio_notification_stop), piStop)
                    .build();
        } else {
            notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getResources().getString(R.string.radio_notification_title))
                    .setContentText(notificationText)
                    .setSmallIcon(R.drawable.ic_notification_radio)
                    .setContentIntent(pi)
                    .addAction(R.drawable.ic_radio_stop, getResources().getString(R.string.radio_notification_stop), piStop)
                    .build();
        }

        // The ongoing flag keeps the user from swiping the notification away while the radio runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same NOTIFICATION_ID replaces the earlier notification, so each state
        // change updates one entry instead of adding another.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    protected String getRadioErrorText() {
        return getResources().getString(R.string.radio_interrupted);

    }

    @Override
    protected String getRadioConnectingText() {
        return getResources().getString(R.string.radio_connecting);
    }

    @Override
    protected String getRadioUnableToConnectText() {
        return getResources().getString(R.string.radio_unable_to_connect);

    }

    @Override
    protected String getRadioPlayingText() {
        return getString(R.string.radio_playing);
    }

    @Override
    protected String getUserAgentText() {
        return getString(R.string.webview_user_agent);
    }

    @Override
    protected void triggerRadioStartAnalytics() {
        // Start and stop events share the radio action name and differ only in their metric
        // string.
        AnalyticsWrapper.trackAction(getString(R.string.act_radio),
                getString(R.string.metrics_radio_start));
    }

    @Override
    protected void triggerRadioStopAnalytics() {
        AnalyticsWrapper.trackAction(getString(R.string.act_radio),
                getString(R.string.metrics_radio_stop));
    }

    @Override
    protected void setRadioPlayingPreference(boolean playing) {
        // Stores the flag in the app's private preference file. apply writes to disk
        // asynchronously, while reads made afterwards already see the new value.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_app), Context.MODE_PRIVATE);
        prefs.edit().putBoolean(getString(R.string.pref_radio_playing), playing).apply();
    }
}
