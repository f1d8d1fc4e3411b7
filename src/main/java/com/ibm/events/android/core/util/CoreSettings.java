package com.ibm.events.android.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.ibm.events.android.core.provider.SettingsProviderContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * Utility class for obtaining properties / persistent data.
 */
public class CoreSettings {

	private static final String TAG = CoreSettings.class.getSimpleName();
	/**
	 * Created lazily on first use. Values live in memory only, so none are available until init
	 * has run in the current process.
	 */
	private static CoreSettings instance;
	
	private HashMap<String, String> mSettingsMap = new HashMap<>();
	
	private CoreSettings () { }
	
	public static CoreSettings getInstance () {
		if (instance == null) {
			instance = new CoreSettings();
		}
		return instance;
	}
	
	/**
	 * Add a setting to the map.  This will overwrite existing settings.
	 * 
	 * @param key		The key for the setting
	 * @param value		The value for the setting
	 */

    public void putSetting (String key, String value) {
    	putSetting(key, value, true);
    }

    /**
     * Add a setting to the map.  This will optionally overwrite existing settings.
     *
     * @param key       The key for the setting
     * @param value     The value for the setting
     * @param overwrite Whether to overwrite existing settings with this key
     */

    public void putSetting (String key, String value, boolean overwrite) {
    	// With overwrite false, an existing key keeps its value, even when that value is null.
    	if (overwrite || !mSettingsMap.containsKey(key)) {
    		mSettingsMap.put(key, value);
    	}
    }
    
    /**
     * Return a setting from the map
     * 
     * @param key	The key of the setting
     * @return		The string value of the setting.  If key is not found, null will be returned
     */
    
    public String getSetting (String key) {
    	return mSettingsMap.get(key);
    }
    
    /**
     * Return a setting from the map
     * 
     * @param key		The key of the setting
     * @param defValue	A default value to return if the key is not found in the settings
     * @return			The string value of the setting
     */
    
    public String getSetting (String key, String defValue) {
    	// A key that is present but holds a null value also returns defValue.
    	return ((mSettingsMap.containsKey(key) && getSetting(key) != null) ? getSetting(key) : defValue);
    }
    
    /**
     * Initialise the core settings object by loading properties from defaultproperties.xml as well as
     * already stored settings from the Settings Provider (overwriting any duplicate keys).
     * 
     * @param context
     */
    
    public void init (Context context) {
    	loadProperties(context);
    }
    
    /**
     * Load properties from defaultproperties.xml and persistent one from the Settings Provider.
     * 
     * @param context
     */
    
    private void loadProperties (Context context) {
    	Properties mProperties = new Properties();
    	try {
    		// A missing or unreadable asset file is only logged. Stored settings below still load.
    		InputStream is = context.getAssets().open("defaultproperties.xml");
    		mProperties.loadFromXML(is);
    		is.close();
    	} catch (IOException ioe) {
    		Utils.log(TAG, "exception caught loading defaultproperties.xml: " + ioe.getMessage());
    	}
    	
    	if (mProperties != null && !mProperties.isEmpty()) {
    		for (Object key : mProperties.keySet()) {
    			// Non-string keys in the properties file are skipped.
    			if (key instanceof String) {
    				putSetting((String) key, (String) mProperties.get(key));
    			}
    		}
    	}
    	
    	// Check for local stored settings.
    	HashMap<String, String> storedKeys = SettingsProviderContract.getSettings(context);
    	// Stored settings load second and always overwrite an asset default with the same key.
    	for (String key : storedKeys.keySet()) {
            Utils.log(TAG, "setting " +key + " to " + storedKeys.get(key));
    		putSetting(key, storedKeys.get(key));
    	}
    }
    
    /**
     * Convenience method to pass a resources string url and adjust for the language. The URLs are set up in the values directory similar to the localisable strings and then
     * replaced by searching for the replacement token eg 'lang_replacement' in the string. how the token is replaced by dependant on the locale and the values set for:
     *  lang_alt_locale_lang, lang_alt_replacement, lang_default_replacement
     * @param unlocalisedUrl the url to localise
     * @return the passed string, modified if relevant.
     */
    public static String getLocalisedUrl(String unlocalisedUrl) {
     // Returns the URL unchanged unless all four language settings are non-empty. Example: token
     // "LANG", alt language "fr", alt replacement "fr", default replacement "en". Then
     // "news_LANG.json" becomes "news_fr.json" on a French device and "news_en.json" otherwise.
     String localisedUrl="";
     try{

         String langReplacementToken = CoreSettings.getInstance().getSetting("lang_replacement_token");

         Locale locale;
         // Uses the system-wide locale, not a locale set for this app alone.
         locale = Resources.getSystem().getConfiguration().locale;

         String altLocalLangString = CoreSettings.getInstance().getSetting("lang_alt_locale_lang");
         String altLocalReplacementString = CoreSettings.getInstance().getSetting("lang_alt_replacement");
         String defaultLocalReplacementString = CoreSettings.getInstance().getSetting("lang_default_replacement");
         localisedUrl = unlocalisedUrl; // start out the same, then modify...

         if (locale!=null && langReplacementToken!=null && langReplacementToken.length()>0 && altLocalLangString!=null && altLocalLangString.length()>0 && altLocalReplacementString!=null && altLocalReplacementString.length()>0 && defaultLocalReplacementString!=null && defaultLocalReplacementString.length()>0	) {
            // replace the string check url matching locale
            if (locale.getLanguage().equalsIgnoreCase(altLocalLangString)) {
                Log.d(TAG, "use the alt replacement");
                    localisedUrl = unlocalisedUrl.replace(langReplacementToken, altLocalReplacementString);
            } else {
                
                Log.d(TAG, "use the default replacement");
                localisedUrl =unlocalisedUrl.replace(langReplacementToken, defaultLocalReplacementString);
            }

         }
     }catch (Exception e) {
         // if anything goes wrong, use the unlocalised string
         localisedUrl = unlocalisedUrl;
     }
     return localisedUrl;
    }

    /**
     * Convenience method to pass a resources string with locale and return it with the default locale part appended
     * @param settingsKey the locatable string resource id.
     * @return the string resource with the locale appended.
     */
    public static String getLocalisedSetting (String settingsKey) {
        // Returns an empty string when nothing is found.
        return getLocalisedSetting(settingsKey, "");
    }

    public static String getLocalisedSetting (String settingsKey, String defaultValue) {

        // check if value exists for passed settingsKey and if not, append locale before lookup
       String unlocalisedString = CoreSettings.getInstance().getSetting(settingsKey);
       String langReplacementToken = CoreSettings.getInstance().getSetting("lang_replacement_token");

       // Only a missing, empty or token-valued setting gets localised; any other stored value is
       // returned as is. The token comparison ignores case.
       if (unlocalisedString==null || unlocalisedString.length()<=0 || unlocalisedString.equalsIgnoreCase(langReplacementToken) ){
           Locale locale;
           try{
             locale  = Resources.getSystem().getConfiguration().locale;

             // check for languages - use the default lang and string by default
             String altLocalLangString = CoreSettings.getInstance().getSetting("lang_alt_locale_lang");
             String altLocalReplacementString = CoreSettings.getInstance().getSetting("lang_alt_replacement");
             String defaultLocalReplacementString = CoreSettings.getInstance().getSetting("lang_default_replacement");

             // make sure we have some info first to check
             if (locale!=null && altLocalLangString!=null && altLocalLangString.length()>0 && altLocalReplacementString!=null && altLocalReplacementString.length()>0 && defaultLocalReplacementString!=null && defaultLocalReplacementString.length()>0	) {
                  // replace the string check url matching locale
                  if(locale.getLanguage().equalsIgnoreCase(altLocalLangString)) {
                      Log.d(TAG, "use the alt replacement");
                      // Reads the suffixed key, e.g. "url_news" with replacement "fr" reads
                      // "url_news_fr". If that is absent it falls back to defaultValue, not to the
                      // unsuffixed value.
                      return CoreSettings.getInstance().getSetting(settingsKey+"_"+altLocalReplacementString, defaultValue);
                  }else
                  {
                      Log.d(TAG, "use the default replacement");
                      return CoreSettings.getInstance().getSetting(settingsKey+"_"+defaultLocalReplacementString, defaultValue);
                  }
             }else
             {
                 // use the default if we have no data to refine it
               return CoreSettings.getInstance().getSetting(settingsKey, defaultValue);
             }

            }catch (Exception e) {
               // use the default if anything goes wrong
             return CoreSettings.getInstance().getSetting(settingsKey, defaultValue);
           }

           }else {
                // use the value originally in the db
               return CoreSettings.getInstance().getSetting(settingsKey, defaultValue);
           }

    }




}
