/*
 * Connects to an MQTT broker on a background task, subscribes to the configured scoring topics,
 * and Base64-decodes each arriving payload before routing it by topic to the match-in-progress,
 * score or statistics parser. Parsed matches are kept in an insertion-ordered map keyed by match
 * id, and after each MIP or score update the whole list is pushed into the ScoresHelper singleton,
 * which notifies its observers. Statistics go to StatsHelper instead. The constructor must run
 * first, then execute() triggers a single connection attempt. If no attempt succeeds, ScoresHelper
 * is told PubSub is unavailable, so its feed-update receiver falls back to polling.
 */
package com.ibm.events.android.core.scores;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.MatchItemStats;
import com.ibm.events.android.core.util.CoreSettings;
import com.ibm.events.android.core.util.Utils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * The Void type arguments mean the task takes no input and returns no result. The client calls
 * back into this object through the MqttCallback methods once setCallback has run.
 */
public class ScoringSubscriberClient  extends AsyncTask<Void, Void, Void> implements MqttCallback {
	    private static final String TAG=ScoringSubscriberClient.class.getSimpleName();
	    /**
	     * Topics are matched with contains(), so a topic holding several of these fragments is
	     * handed to each matching parser.
	     */
	    public static String TENNIS_MIP_MESSAGE="/tennis/mip";
	    public static String TENNIS_SCORE_MESSAGE="/tennis/score";
	    public static String TENNIS_STATS_MESSAGE="/tennis/stat";
	    
	    private String brokerUrl;
	    private boolean quietMode;
	    private MqttClient client;
	    private String clientId;
	    private boolean clean;
	    private String userName;
	    private String password;
	    private MqttConnectOptions conOpt;
	    private String[] topics;
	    private ScoresHelper mScoresHelper;
	    private StatsHelper mStatsHelper;

	    /**
	     * Replaced wholesale on every MIP message. Score and stat messages only update entries
	     * already present here.
	     */
	    private LinkedHashMap<String, MatchItem> tennisMatches = new LinkedHashMap<String, MatchItem>();	    
	    
	    private String filePath;
	    private ScoringSubscriberSettings settings;
	    private String[] playerFilter;
	    private String matchFilter;
	    private boolean lostConnection = false;
	    private boolean collectStats = false;
	    
	    private int numMIPMatches;
	    private int numStatMatches;
	    private boolean firstTime;
	    private Context mContext;
	    
	    private HashMap<String, String> mEventCodes;
	    private HashMap<String, String> mMatchStatuses;
	    private HashMap<String, String> mCourtNames;
	    private HashMap<String, String> mRoundNames;
	    
	    /**
	     * Each localised setting read below must be a comma-separated list of key=value entries.
	     * An entry without "=" has no parts[1], so the constructor throws. With "k=a=b", only "a"
	     * is stored as the value.
	     */
	    public ScoringSubscriberClient(boolean cleanSession, boolean quietMode, Context context, String[] playerFilter, String matchFilter, boolean collectStats) throws MqttException {
	        this.quietMode = quietMode;
	        this.clean = cleanSession;
	        this.clientId = getClientId();
	        // The directory used by MqttDefaultFilePersistence when each client is created.
	        this.filePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
	        this.collectStats = collectStats;
	        this.topics = CoreSettings.getInstance().getSetting("id_scoring_topics", ",").split(",");
	        this.userName = CoreSettings.getInstance().getSetting("scores_broker_user");
	        this.password = CoreSettings.getInstance().getSetting("scores_broker_password");
	        this.brokerUrl = getBrokerUrl();
	        this.settings = new ScoringSubscriberSettings(context);
	        this.playerFilter = playerFilter;
	        this.setMatchFilter(matchFilter);
	        
	        this.numMIPMatches = 0;
	        this.numStatMatches = 0;
	        this.firstTime = true;
	        // While ScoresHelper.init() is still running, this returns the same object, because
	        // the helper assigns its static instance before calling init().
	        mScoresHelper=ScoresHelper.getInstance(context);
	        mStatsHelper=StatsHelper.getInstance();
	        mContext = context;

	        String[] eventCodes = CoreSettings.getLocalisedSetting("id_scoring_eventcodes", ",").split(",");;
	        String[] matchStatuses = CoreSettings.getLocalisedSetting("id_scoring_match_statuses", ",").split(",");
	        String[] courts = CoreSettings.getLocalisedSetting("id_scoring_court_names", ",").split(",");
	        String[] rounds = CoreSettings.getLocalisedSetting("id_scoring_round_names", ",").split(",");

	        mEventCodes = new HashMap<String, String>();
	        for (String s : eventCodes) {
	        	String[] parts = s.split("=");
	        	mEventCodes.put(parts[0], parts[1]);
	        }
	        
	        mMatchStatuses = new HashMap<String, String>();
	        for (String s : matchStatuses) {
	        	String[] parts = s.split("=");
	        	mMatchStatuses.put(parts[0], parts[1]);
	        }

	        mCourtNames = new HashMap<String,String>();
	        for (String s : courts) {
	        	String[] parts = s.split("=");
	        	mCourtNames.put(parts[0], parts[1]);
	        }
	        
	        mRoundNames = new HashMap<String,String>();
	        for (String s : rounds) {
	        	String[] parts = s.split("=");
	        	mRoundNames.put(parts[0], parts[1]);
	        }

	        
	    }
	    
	    public HashMap<String, String> getEventCodes() {
	    	return mEventCodes;
	    }
	    
	    public HashMap<String, String> getMatchStatuses() {
	    	return mMatchStatuses;
	    }
	    
	    public HashMap<String, String> getCourtNames() {
	    	return mCourtNames;
	    }

	    public HashMap<String, String> getRoundNames() {
	    	return mRoundNames;
	    }
	    
	    /**
	     * Combines the current millis with a random whole number from 1 to 1000, printed as a
	     * double. For example, 1000 and 42.0 give "100042.0". The id is kept for every reconnect.
	     */
	    private String getClientId() {
	    	long nowTime = new Date().getTime();
	    	double random = Math.floor(Math.random()*1000+1);
	    	String randomClientId = String.valueOf(nowTime) + String.valueOf(random);
	    	return randomClientId;
	    }
	    
	    private String getBrokerUrl() {
			StringBuilder url = new StringBuilder();
			if( "true".equals(CoreSettings.getInstance().getSetting("scores_broker_ssl_enabled")) ) {
			url.append("ssl://");
			} else {
			url.append("tcp://");
			}
			url.append(CoreSettings.getInstance().getSetting("scores_broker_host")).append(":").append(CoreSettings.getInstance().getSetting("scores_broker_port"));
			return url.toString();
	    }

	    public void filterMatches(String newFilter) {
	        if (setMatchFilter(newFilter)) {
	        }
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
			// Makes a single attempt. On failure, establishConnection flags PubSub as unavailable
			// in ScoresHelper.
			establishConnection(1);
			return null;
	    }

	    /**
	     * Any exception is absorbed, including the NullPointerException raised when no client has
	     * been created yet.
	     */
	    public void disconnect() {
			try {
			if(client.isConnected()) {
			client.disconnect();
			}
			} catch(Exception ex) {
			}
	    }
	    
	    private synchronized void resetMatchChanges() {
	        Date nowTime=new Date();
	        long timeElapsed= nowTime.getTime()-this.settings.getScoreClearMillis();
	    }

	    /**
	     * Makes up to numTimesToTry attempts, waiting 3 s between attempts but not after the last.
	     * With 2: attempt 1 fails, it sleeps 3000 ms, attempt 2 fails, and
	     * setPubSubAvailable(false) is called. Each attempt builds fresh options and a fresh
	     * client.
	     */
	    private void establishConnection(int numTimesToTry) {
			boolean done = false;
			int numTimesTried = 0;
			while(numTimesTried < numTimesToTry && !done) {
			numTimesTried++;
			try {
			// Create connection spec
			conOpt = new MqttConnectOptions();
			conOpt.setCleanSession(clean);
			if(password != null ) {
			conOpt.setPassword(this.password.toCharArray());
			}
			if(userName != null) {
			conOpt.setUserName(this.userName);
			}
			// Set timeout to 6 seconds so disconnect and
			// reconnect will work
			conOpt.setConnectionTimeout(6);
			if(client != null) {
				try {
					// Releases the previous client before it is replaced. Failures here are
					// ignored so the new attempt can go ahead.
					client.close();
				} catch(Exception ex) {}
			}
			client = new MqttClient(this.brokerUrl, clientId, new MqttDefaultFilePersistence(this.filePath));
			// Set before connect and subscribe, so messages that arrive right after subscribing
			// reach messageArrived.
			client.setCallback(this);
			// MQTT QoS 2 requests exactly-once delivery for every topic.
			int qos = 2;
			subscribe(topics, qos);
			done = true;
			} catch(Exception e) {
			e.printStackTrace();
			log("Unable to set up client: " + e.toString());
			if(numTimesTried < numTimesToTry) {
			try {
			Thread.sleep(3000);
			} catch(Exception e2) {}
			}
			}
			}
			// lostConnection is cleared only on success, which lets a later connectionLost start
			// another reconnect cycle.
			if(done!=true) {
			    ScoresHelper.getInstance(mContext).setPubSubAvailable(false);
			} else {
			    lostConnection = false;
			}
	    }

	    /**
	     * An exception from connect or any subscribe propagates to establishConnection and counts
	     * as a failed attempt.
	     */
	    public void subscribe(String[] topicNames, int qos) throws MqttException {
		int i;
		client.connect(conOpt);
		log("Connected to " + brokerUrl + " with client ID " + client.getClientId());
		for(i = 0; i < topicNames.length; i++) {
		String topicName=topicNames[i];
		log("Subscribing to topic \"" + topicName + "\" qos " + qos);
		client.subscribe(topicName, qos);
		}
	    }

	    
	    private void log(String s) {
	    	Utils.log(TAG,s);
			if(!this.quietMode) {
			}
	    }

	    @Override
	    public void connectionLost(Throwable cause) {
		// The lostConnection flag stops re-entrant reconnects. The 3 s wait and both reconnect
		// attempts run on the thread that delivered this callback.
		log("Connection to " + brokerUrl + " lost! " + cause);
		disconnect();
		if(!lostConnection) {
		lostConnection = true;
		try {
		Thread.sleep(3000);
		} catch(Exception ex) {}
		// Try up to 2 times to reconnect
		establishConnection(2);
		}
	    }

	    

	    @Override
	    public void deliveryComplete(IMqttDeliveryToken token) {
	    }

	    @Override
	    public void messageArrived(String topic, MqttMessage message) throws MqttException {
	    	Timestamp ts2 = new Timestamp(System.currentTimeMillis());
	    	String recvTime = ts2.toString();
	    	// The payload is Base64-decoded with the platform default charset before any parsing.
	    	String payload = new String(Base64.decode(message.getPayload(), Base64.DEFAULT));
	    	// Separate if statements rather than else-if, so one message can reach more than one
	    	// parser.
	    	if (topic.contains(TENNIS_MIP_MESSAGE)) {
	    		parseMIPMessage(payload);
	    	}
	    	if (topic.contains(TENNIS_SCORE_MESSAGE)) {
	    		parseScoreMessage(payload);
	    	}
	    	if (topic.contains(TENNIS_STATS_MESSAGE)) {
	    		parseStatMessage(payload);
	    	} 
    	}
	    
	    protected void parseMIPMessage(String payload) {
	        // Matches are separated by "^^" and fields by "|". Field 0 is the tournament and field
	        // 1 the match id. For example, "t|m1|...^^t|m2|..." yields keys m1 and m2. Entries
	        // with fewer than 2 fields are skipped.
	        String[] rawMatchesDataArray= payload.split("\\^\\^");
	        
	        if (!this.firstTime) {
	            new ArrayList<MatchItem>(rawMatchesDataArray.length);
	        }

	        LinkedHashMap<String,MatchItem> matches = new LinkedHashMap<String,MatchItem>();

	        for (String rawMatchDataString : rawMatchesDataArray) {
	            String[] matchDataArray= rawMatchDataString.split("\\|");
	            if (matchDataArray.length < 2) {
	            	Utils.log(TAG, "skipping incomplete match entry");
	            	continue;
	            }
	            
	            // Get/create the match item we're currently parsing
	            String matchId = matchDataArray[1];

	            String tournamentId = matchDataArray[0];
	            
	            // A repeated id within one message overwrites the value but keeps its first
	            // position in the LinkedHashMap.
	            matches.put(matchId, MIPParser.buildScoreItem(matchDataArray, settings, this));
	        }
	        
	        // Keep the existing match items for matches that are
	        // still present in the new list
	        for (String key : matches.keySet()) {
	        	// Keeps the existing MatchItem object, so state applied by earlier score and stat
	        	// messages survives a new MIP list. Putting to an existing key only replaces the
	        	// value, so the keySet iteration is undisturbed.
	        	if (tennisMatches.containsKey(key)) {
	        		matches.put(key, tennisMatches.get(key));
	        	}
	        }

	        // Store the updated list
	        tennisMatches = matches;
	        
	        ArrayList<MatchItem> items = new ArrayList<MatchItem>();
	        for (String key : tennisMatches.keySet()) {
	        	items.add(tennisMatches.get(key));
	        }
	        // ScoresHelper.setValues copies team scores by id from its current list, marks
	        // MessageSight as heard, and notifies observers.
	        mScoresHelper.setValues(items);

	    }
	    

	    protected void parseScoreMessage(String payload) {
	        // Field 0 is the match id. An empty payload still splits into one empty field, so it
	        // ends in the not-found branch below rather than the length check.
	        String[] rawScoreDataArray= payload.split("\\|");
	        if (rawScoreDataArray.length == 0) {
	        	Utils.log(TAG, "score message without match id");
	        	return;
	        }
	        String matchID = rawScoreDataArray[0];
	        MatchItem mItem = tennisMatches.get(matchID);
	        
	        if (mItem == null) {
	            // fail
	        	Utils.log(TAG, "unable to find match id=" + matchID);
	        } else {
			    // The full list, including this item, is republished so observers see the update.
			    ScoreParser.populateScores(mContext, rawScoreDataArray, mItem, settings, this);
			       
				// Now publish the updated items
				ArrayList<MatchItem> items = new ArrayList<MatchItem>();
				for (String key : tennisMatches.keySet()) {
					items.add(tennisMatches.get(key));
				}
				mScoresHelper.setValues(items);

	          
	        }
	    }
	    
	    /**
	     * Stats for ids not in tennisMatches are ignored silently.
	     */
	    protected void parseStatMessage(String payload) {
				String[] rawStatsDataArray= payload.split("\\|");
				if (rawStatsDataArray.length == 0) {
					Utils.log(TAG, "stat message without match id");
					return;
				}
				String matchID = rawStatsDataArray[0];
				
				MatchItem mCurrentItem = tennisMatches.get(matchID);
				if (mCurrentItem == null) {
				} else  {
				
				
					// Only parse stats if they are active
					if (collectStats) {
						ArrayList<MatchItemStats> statsList = new ArrayList<MatchItemStats>();
	
						try {
							// If parsing throws, statsList stays the empty list created above, so
							// the item's stats flag becomes false.
							statsList = StatsParser.parseStats(rawStatsDataArray, mCurrentItem);
				       	} catch (Exception e) {
				       		e.printStackTrace();
				    	   	Utils.log(TAG, "exception caught in StatsParser: e=" + e.getMessage());
				        }
	
				        boolean hasMatchStats = statsList.size() > 0 ? true : false;
						mCurrentItem.stats = hasMatchStats;
						
						if (hasMatchStats) {
							// Stored by match id only when at least one stats entry was parsed.
							mStatsHelper.setValuesForMatch(matchID, statsList);
						}
					}
				}
	    	
	        return;
	    }
	    
	    

	    /**
	     * Returns false when the filter is unchanged: null to null, or "a" to "a". It returns true
	     * for null to "a" or "a" to null. The constructor uses it to store the initial filter.
	     */
	    private boolean setMatchFilter(String comparisonString) {
	    	boolean hasChanged = true;
	    
	    	String oldString = matchFilter;
	    	matchFilter = comparisonString;

	        
	    	// Should be either null or equal to the old match filter.
	    	if( (oldString == null && matchFilter == null) || (oldString != null && oldString.equals(matchFilter)) )  {
	    		hasChanged = false;
	    	}

	    	return hasChanged;
	    }

	    
	 // ---------message decryption stuff--------------
	    protected String decryptMessage(String encryptedMessage) {
	        String key= new String("DECRYPTION_KEY_PLACEHOLDER");
	        String decodedString = new String("");
	        
	        int keyPos=0;
	        int encryptByte;
	        int keyByte;
	        // Each character is shifted up by half of the last decimal digit of the key character
	        // at a cycling position, so the shift is 0 to 4. For example, key code 67 gives 67 %
	        // 10 = 7, then 7 / 2 = 3, so the input code is raised by 3.
	        for (int codePointOffset = 0; codePointOffset < encryptedMessage.length(); codePointOffset++) {
	            keyByte=Character.codePointAt(key,keyPos);
	            int mod =  keyByte % 10;
	            mod/=2;
	            mod*=1;
	            encryptByte=Character.codePointAt(encryptedMessage, codePointOffset);
	                        
	            String decodedChar = fromCharCode(encryptByte+mod);
	            
	            
	            decodedString+=decodedChar;
	            keyPos++;
	            // Wraps the key position so the key repeats across longer messages.
	            if (keyPos==key.length()) {
	                keyPos=0;
	            }
	        }
	        
	        
	        // Runs after shifting, so it acts on the decoded characters.
	        decodedString=decodedString.replaceAll("\\?", " ");
	        return decodedString;
	    }
	    
	    protected String fromCharCode(int...codePoints) {
	     // Builds a string from the given code points.
	     return new String(codePoints, 0/*offset*/, codePoints.length);
	    }
	    
	    //--------message decoding stuff----------
	    private String decodeMessage(String message) {
	        // Each "|"-separated field is Base64-decoded on its own and the results are rejoined
	        // with "|".
	        String[] dataArray = message.split("\\|");
	        
	        StringBuffer stringBuffer = new StringBuffer();
	        
	        int dataArrayLength= dataArray.length;
	        
	        for (int index2=0; index2<dataArrayLength; index2++) {
	            // A separator is added only when the buffer already holds text. If the first field
	            // decodes to nothing, no "|" precedes the second field.
	            if (stringBuffer.toString().isEmpty()) {
	            } else {
	                stringBuffer.append("|");
	            }

	    	    byte[] decodedString = Base64.decode(dataArray[index2], Base64.DEFAULT);

	            
	    	    String finalString= "";
	    	    finalString= new String(decodedString);
	                
	            stringBuffer.append(finalString);
	        }
	        
	        return stringBuffer.toString();
	    }
	}
