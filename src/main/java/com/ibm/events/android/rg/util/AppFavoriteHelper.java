/*
 * Builds a dialog asking the user whether to enable alerts for favourite players. Either button
 * stores the answer as a boolean under the same preference key in the app's private shared
 * preferences, then passes the same value to the push notification helper. The dialog is created
 * but not shown, so the caller must call show() on it.
 */
package com.ibm.events.android.rg.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ibm.events.android.core.favorites.FavoritesHelper;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.push.AppPushNotificationHelper;

public class AppFavoriteHelper extends FavoritesHelper {

	public static AlertDialog getPlayerAlertDialog(final Context context) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// setCancelable(false) stops back or an outside tap from closing the dialog, so it ends
		// only through one of the two buttons and a choice is always recorded.
		alertDialogBuilder.setTitle(context.getString(R.string.enable_alerts_title))
			.setCancelable(false)
			.setMessage(context.getString(R.string.enable_alerts_description))
			.setPositiveButton(context.getString(R.string.enable_alerts_positivebutton),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					// commit() writes synchronously, so the flag is already stored by the time the
					// push helper is toggled on the next line.
					SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_app), Context.MODE_PRIVATE);
					sharedPreferences.edit().putBoolean(context.getString(R.string.pref_alerts_favorites), true).commit();
					AppPushNotificationHelper.getInstance().toggleFavoritePlayerAlerts(context, true);
				}
			})
			.setNegativeButton(context.getString(R.string.enable_alerts_negativebutton),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_app), Context.MODE_PRIVATE);
					sharedPreferences.edit().putBoolean(context.getString(R.string.pref_alerts_favorites), false).commit();
					AppPushNotificationHelper.getInstance().toggleFavoritePlayerAlerts(context, false);
					dialog.dismiss();
				}
			});
		
		return alertDialogBuilder.create();
	}
}
