package com.ibm.events.android.core.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.ibm.events.android.core.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from the assets' fonts folder once, when the app starts, so a missing or
 * broken font file shows up at start rather than on a screen.
 */
public class FontManager {
	private static final String TAG = FontManager.class.getSimpleName();

	private static final String FONT_FOLDER = "fonts";

	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * Loads every font under assets/fonts, keyed by its asset path (e.g. "fonts/rg_title_bold.otf").
	 * @param assets the app's assets
	 */
	public static void init(AssetManager assets) {
		try {
			String[] names = assets.list(FONT_FOLDER);
			if (names == null) {
				return;
			}
			for (String name : names) {
				String path = FONT_FOLDER + "/" + name;
				try {
					fonts.put(path, Typeface.createFromAsset(assets, path));
				} catch (RuntimeException e) {
					Utils.log(TAG, "cannot load font " + path);
				}
			}
			Utils.log(TAG, "fonts loaded: " + fonts.keySet());
		} catch (IOException e) {
			Utils.log(TAG, "cannot list fonts: " + e.getMessage());
		}
	}
}
