// Stands in for the push SDK class com.ibm.mce.sdk.alarm.BackOff: a stepped retry delay kept in the SDK's preferences.
package com.ibm.mce.sdk.alarm;

import android.content.Context;

import com.ibm.mce.sdk.Preferences;

/**
 * Walks through the delays of getBackOffTimeInMin, one step per increase; the last delay repeats.
 */
public abstract class BackOff {

	private final Context context;

	public BackOff(Context context) {
		this.context = context;
	}

	/** The name the step is stored under. */
	public abstract String getClassName();

	/** The delays in minutes, one per step. */
	public abstract long[] getBackOffTimeInMin();

	private String key() {
		return "backOffStep_" + getClassName();
	}

	public long getBackoffInMs() {
		long[] steps = getBackOffTimeInMin();
		int step = Math.min(Preferences.getInt(context, key(), 0), steps.length - 1);
		return steps[step] * 60 * 1000;
	}

	public void increaseBackoff() {
		int step = Preferences.getInt(context, key(), 0);
		if (step < getBackOffTimeInMin().length - 1) {
			Preferences.setInt(context, key(), step + 1);
		}
	}

	public void resetBackOff() {
		Preferences.setInt(context, key(), 0);
	}
}
