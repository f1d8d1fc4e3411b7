package com.ibm.events.android.core.util;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class for anything which can be used both on TV and mobile versions
 */
@SuppressWarnings("unused")
public class Utils {

	/**
	 * Logs a debug message.
	 * 
	 * @param tag
	 * @param msg
	 */
	
	public static void log (String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logs the stack trace of a throwable as an error.
	 *
	 * @param tag
	 * @param th Exception
	 */

	public static void log (String tag, Throwable th) {
		// Writes the full stack trace, including causes, as a single error-level entry.
		StringWriter sw = new StringWriter();
		th.printStackTrace(new PrintWriter(sw));
		String exceptionAsString = sw.toString();
		Log.e(tag, exceptionAsString);
	}

	public static void logContentValues(String tag, ContentValues vals)
	{
		Set<Map.Entry<String,Object>> s=vals.valueSet();
        Iterator itr = s.iterator();
        StringBuffer sb = new StringBuffer();

        sb.append("ContentValue Length="+vals.size());
        while(itr.hasNext())
        {
            Map.Entry me = (Map.Entry)itr.next();
            String key = me.getKey().toString();
            Object value =  me.getValue();
            sb.append(" "+key);
            // Null values print as "null" instead of throwing.
            sb.append("="+(value==null?null:value.toString()));
        }

        Utils.log(tag,sb.toString());
	}

	/**
	 * Return the screen size
	 * @param pContext Current context
	 * @return Point
	 */
	
	private static Point getScreenSize(Activity pContext) {
        Display display = pContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
		return size;
	}

	/**
	 * Return the screen width
	 * @param pContext Current context
	 * @return Int
	 */
	
    public static int getScreenWidth(Activity pContext) {
    	Point size = getScreenSize(pContext);
        return size.x;
    }

	/**
	 * Return the screen height
	 * @param pContext Current context
	 * @return Int
	 */
	
    public static int getScreenHeight(Activity pContext) {
    	Point size = getScreenSize(pContext);
        return size.y;
    }

    /**
     * Calculate an inSampleSize for use in a BitmapFactory.Options object when decoding bitmaps
     * using the decode* methods from {@link android.graphics.BitmapFactory}. This implementation
     * calculates the closest inSampleSize that will result in the final decoded bitmap having the
     * same width as the final desired bitmap size. However, if the modulo of the sample size is not
     * one, (ie requiredWidth is neither a whole number nor 1/2 whole number) this will result in an
     * image with either slight blur or sharpness loss.
     *
     * @param options An options object with out* params already populated (run through a
     *            decode* method with inJustDecodeBounds==true
     * @param requiredWidth The requested width of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSizeForWidth(BitmapFactory.Options options,
            int requiredWidth) {

        // Raw width and height of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // Never upscales: an image no wider than requiredWidth gets 1. Example: at 1000 wide, 300
        // gives round(3.33) = 3, while 400 gives 2.5, which rounds up to 3, about 333 pixels and
        // narrower than asked. The decoder may also round a non-power-of-two value down.
        if (rawWidth > requiredWidth) {

            // Calculate ratios of width
            final int widthRatio = Math.round((float)rawWidth / (float)requiredWidth);

            inSampleSize = widthRatio;
        }

        return inSampleSize;
    }

	/**
	 * Hides the soft keyboard.
	 * @param editText The edittext the soft keyboard is tied to.
	 */
	public static void hideSoftKeyboard(View editText) {
		// Uses the view's window token, so any view attached to the window works. A detached view
		// has no token.
		InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Targets the focused view inside editText. If nothing there has focus, findFocus returns
		// null.
		imm.showSoftInput(editText.findFocus(), 0);

	}

}
