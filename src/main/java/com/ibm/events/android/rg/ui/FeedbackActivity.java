/*
 * Collects a feedback message, first name, last name and email from the screen's EditTexts,
 * validates them, and POSTs them as form parameters to a URL read from CoreSettings. A button
 * click hides the keyboard and calls submitQuestion(), which raises FeedbackMessageInputException
 * for bad input so the click handler can show its message in a Toast. Valid input goes to the
 * overload, which disables the button and calls postData to build the parameter map (setting
 * defaults plus fn/ln/en/co, with device details appended to the message) and start an
 * asynchronous HttpPost. The button stays disabled until the post reports failure; on "Success"
 * the form is cleared and swapped for a thank-you view.
 */
package com.ibm.events.android.rg.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.events.android.core.http.post.HttpPost;
import com.ibm.events.android.core.ui.AnalyticsWrapper;
import com.ibm.events.android.core.ui.NoToolbarIconActivity;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.base.AppActivity;
import com.ibm.events.android.rg.base.TopLevelActivity;
import com.ibm.events.android.rg.ui.sponsor.IBMSponsorInterface;

import java.util.HashMap;

/** Feedback Activity class: inflates the feedback POST Activity **/
public class FeedbackActivity 
        extends AppActivity 
        implements IBMSponsorInterface, TopLevelActivity, NoToolbarIconActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Shared by the click handler and the post callbacks: it is disabled while a post is in flight
     * and re-enabled only when posting fails.
     */
    private TextView feedbackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both body text views get the regular text font from assets; each createFromAsset call
		// builds a new Typeface.
		final TextView tv = (TextView) findViewById(R.id.bodytext);
		tv.setTypeface(Typeface.createFromAsset(
		        getResources().getAssets(), "fonts/rg_text_regular.otf"));
		final TextView tv1 = (TextView) findViewById(R.id.feedback_thank_you);
		tv1.setTypeface(Typeface.createFromAsset(
		        getResources().getAssets(), "fonts/rg_text_regular.otf"));
		
		feedbackButton = (TextView) findViewById(R.id.feedback_feedback_button);
		feedbackButton.setTypeface(Typeface.createFromAsset(
                getResources().getAssets(), "fonts/rg_title_bold.otf"));
		feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Uses the tapped button's window token to hide the soft keyboard before
                // validation runs.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                try {
                    submitQuestion();
                } catch (FeedbackMessageInputException e) {
                    // The exception message was already resolved, either from a string resource or
                    // given directly, so it is shown as is.
                    Toast.makeText(FeedbackActivity.this, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to analytics every time it returns to the foreground.
		AnalyticsWrapper.changeActivityState(getString(R.string.act_feedback));
	}
	

    /**
     * Checks run in a fixed order (message, first name, last name, email), and only the first
     * failure is thrown, so one error shows at a time. The email rule only needs an '@' somewhere:
     * "a@" passes, "abc" fails.
     */
    public void submitQuestion() throws FeedbackMessageInputException {
        CharSequence message = getEditTextString(R.id.feedback_message_text);
        CharSequence fname = getEditTextString(R.id.feedback_message_fname);
        CharSequence lname = getEditTextString(R.id.feedback_message_lname);
        CharSequence email = getEditTextString(R.id.feedback_message_email);
        
        // Runs before the emptiness checks, so the message "unlock test mode" with all three other
        // fields empty throws "Test mode enabled." instead of the missing-name error, and nothing
        // is posted.
        trapDebugEnable(message, fname, lname, email);
        
        if (message.length() < 1) {
            throw (new FeedbackMessageInputException(
                    R.string.feedback_check_message, this));
        } else if (fname.length() < 1) {
            throw (new FeedbackMessageInputException(
                    R.string.feedback_check_name, this));
        } else if (lname.length() < 1) {
            // An empty first name and an empty last name both show the same feedback_check_name
            // message.
            throw (new FeedbackMessageInputException(
                    R.string.feedback_check_name, this));
        } else if (!email.toString().contains("@")) {
            throw (new FeedbackMessageInputException(
                    R.string.feedback_check_email, this));
        }

        submitQuestion(fname, lname, email, message);
    }
    
    /**
     * The "submitting" Toast is shown before the post starts. Any exception thrown while building
     * or starting the request is printed and the error Toast is shown.
     */
    public void submitQuestion(CharSequence fName, CharSequence lName, 
            CharSequence email, CharSequence feedback) {
        try {
            Toast.makeText(this, getString(R.string.feedback_submitting), 
                    Toast.LENGTH_LONG).show();
            // Disabled before posting so repeated taps cannot start a second request. The catch
            // below or the failure branch in postData's callback turns it back on.
            feedbackButton.setEnabled(false);
            postData(fName, lName, email, feedback);

        } catch (Exception e) {
            e.printStackTrace();
            showPostFailureMessage();
            feedbackButton.setEnabled(true);
        }

    }

    /**
     * The id must name an EditText in the current layout, because the view is cast and read
     * without a null check.
     */
    private String getEditTextString(int id) {
        final EditText et = (EditText)findViewById(id);
        return et.getText().toString();
    }
    
    private void trapDebugEnable(CharSequence message, CharSequence fname, 
            CharSequence lname, CharSequence email) 
                    throws FeedbackMessageInputException {
        // The test phrase is matched exactly and case-sensitively, and only when the names and
        // email are all empty.
        if (fname.length() == 0 && lname.length() == 0 && email.length() == 0) {
            final String sStr = "unlock test mode";
            final String ms = message.toString();
            if (ms.equals(sStr)) {
                throw (new FeedbackMessageInputException("Test mode enabled."));
            }
        }
    }

    /* This function is used to send the actual POST request: formats the 
     * parameters and triggers the Asynchronous method */
    public void postData(CharSequence fName, CharSequence lName, 
            CharSequence email, CharSequence feedback) {
        final HashMap<String, String> nameValuePairs = 
                new HashMap<String, String>();

        // Defaults go in first, under keys (event_id, pt, a4) that differ from the user keys, so
        // neither set overwrites the other.
        addDefaultParameters(nameValuePairs);
        if(fName != null) {
            nameValuePairs.put("fn", fName.toString());
        }
        if(lName != null) {
            nameValuePairs.put("ln", lName.toString());
        }
        if(email != null) {
            nameValuePairs.put("en", email.toString());
        }
        if(feedback != null) {       
            // Builds the "co" value as the user's text, a newline, then one line of device facts,
            // e.g. "Hi\nDevice: <model>, Version: <release>, App version: 52, 3.1, SDK: 23".
            final String expandedFeedback = feedback.toString() + "\n" 
                    + "Device: " + getDeviceName() 
                    + ", Version: " + getDeviceSoftwareVersion() 
                    + ", App version: " + getApplicationVersion(this) 
                    + ", SDK: " + getSdkVersion();
            
            nameValuePairs.put("co", expandedFeedback);
            
        }
        
        // generate query string from parameters
        final String paramString = HttpPost.createQueryStringForParameters(
                                                                    nameValuePairs);
        
        // triggers the Asynchronous method to send the POST. Enables the 
        // Feedback button so that it can be pressed again upon a submission failure
        HttpPost httpPost = new HttpPost() {                  
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Only the exact string "Success" counts as success, and any other result takes
                // the failure path. On success the button stays disabled because the form is
                // hidden.
                if(result.equals("Success")) {
                    showPostSuccessMessage();
                    
                } else {
                   showPostFailureMessage();
                   feedbackButton.setEnabled(true);
                }
            }
            
        };
        // The URL and the encoded parameters are passed as the two execute arguments. The
        // analytics action is recorded as soon as the post starts, before its result is known.
        httpPost.execute(getPostUrl(),paramString);
        AnalyticsWrapper.trackAction(getString(R.string.act_feedback),
                getString(R.string.feedback_button_text));

    }
    
    @Override
    protected int getActivityLayoutResource()
    {
        return R.layout.feedback_act;
    }

    protected void addDefaultParameters(HashMap<String, String> nameValuePairs) {

        getResources();

        // Each value is whatever CoreSettings returns for its key and is put into the map without
        // any checks.
        nameValuePairs.put("event_id", 
                CoreSettings.getInstance().getSetting("feedback_post_event_id"));
        nameValuePairs.put("pt", 
                CoreSettings.getInstance().getSetting("feedback_post_pt_feedback"));

        // grab the post back template id from the settings
        nameValuePairs.put("a4", 
                CoreSettings.getInstance().getSetting("feedback_post_a4_feedback"));
    }
    
    protected String getPostUrl()
    {
        // The URL is read from settings again on every post.
        return CoreSettings.getInstance().getSetting("feedback_post_url");
    }
    
    protected void showPostSuccessMessage() {
        Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
        // Empties every EditText under the R.id.text container, hides that container, and shows
        // the thank-you text in its place.
        clearInput((ViewGroup) findViewById(R.id.text));
        findViewById(R.id.text).setVisibility(View.GONE);
        findViewById(R.id.feedback_thank_you).setVisibility(View.VISIBLE);
    }
    
    protected void showPostFailureMessage() {
        Toast.makeText(this, R.string.feedback_error, Toast.LENGTH_SHORT).show();
    }

    /* Recursively check all EditText on the screen and clean them up */
    private void clearInput(ViewGroup root) {
        try {
            for (int i = 0; i < root.getChildCount(); i++) {
                final View child = root.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText)child).setText("");
                }
                else if (child instanceof ViewGroup) {
                    clearInput((ViewGroup)child);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-static inner class. The first constructor uses the given Context to resolve the
     * message from a string resource, so the Toast shows text and not an id.
     */
    public class FeedbackMessageInputException extends Exception {
        
        private static final long serialVersionUID = 1L;

        public FeedbackMessageInputException(int messageresource, Context c) {
            super(c.getResources().getString(messageresource));
        }
        
        public FeedbackMessageInputException(String message) {
            super(message);
        }
    }
    
    /**
     * Looks up a fixed package name, not the context's own, and returns "versionCode, versionName"
     * such as "52, 3.1". If the lookup throws, it returns "0".
     */
    public static String getApplicationVersion(Context context) {
        String packageName = "com.ibm.events.android.masters";
        String verNum = "0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            verNum = Integer.toString(pi.versionCode) + ", " + pi.versionName; 
        } catch (Exception e) {
            // package not found
        }
        return verNum;
    }
    
    /**
     * Treats the device as an emulator only when Build.MODEL equals "sdk" or "google_sdk",
     * ignoring case.
     */
    private static boolean isEmulator() {
        return "sdk".equalsIgnoreCase(android.os.Build.MODEL) || "google_sdk".equalsIgnoreCase(android.os.Build.MODEL);
    }
    private String getDeviceSoftwareVersion() {
        // On an emulator the release is reported as an empty string, and the device name below as
        // "Emulator".
        return (!isEmulator() ? android.os.Build.VERSION.RELEASE : "");
    }
    private String getDeviceName() {
        return (!isEmulator() ? android.os.Build.MODEL : "Emulator");
    }
    public String getSdkVersion() {
        String s = "";
        try {
            // Converts SDK_INT to its decimal string, e.g. "23". The result is empty only if that
            // conversion throws.
            s = Integer.toString(android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            
        }
        return s;
    }
    
	
}
