/*
 * Fills an existing MatchItem from one split scoring record: populateScores reads the raw fields
 * by position, decodes each team's coded set string through parseSetsScoreboard and
 * getSetScoreFromCharCode, copies the results into the team set and tiebreak fields, and then
 * converts the point scores with parseGameScore. Tiebreak rules are looked up through the settings
 * object with the item's existing eventCode, and status names come from the client's map. Any
 * exception during the update is swallowed, so fields written before the failure stay written and
 * later ones keep their previous values.
 */
package com.ibm.events.android.core.scores;

import android.content.Context;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.MatchSetDuration;
import com.ibm.events.android.core.feed.json.ServeSpeed;
import com.ibm.events.android.core.feed.json.TeamItemScore;
import com.ibm.events.android.core.util.Utils;

import java.util.ArrayList;

public class ScoreParser {

	private static final String TAG = ScoreParser.class.getSimpleName();
	
   /**
    * Returned as the point score of the side whose opponent holds the advantage, so only the
    * advantaged side shows a value.
    */
   private static String AD_OPPONENT = "";
   /**
    * Label returned for a coded point value of "A" outside a tiebreak.
    */
   public static String AD = "AD";

   /**
    * Scoring string to Java object
    *
    * @param rawScoreDataArray the array to extract from
    * @param mCurrentItem the match item to populate
    */
	public static void populateScores(Context context, String[] rawScoreDataArray, MatchItem mCurrentItem, ScoringSubscriberSettings settings, ScoringSubscriberClient client) {
		
		// Every step below shares this single catch, so an out of range index or a bad value stops
		// the update at that point and populateScores returns without reporting it.
		try {
			//
			// Indexes of fields
			// 0 = Match ID
			// 1 = Serve Team
			// 2 = Match Status ID
			// 3 = Event Day
			// 4 = Match display brackets
			// 5 = team one sets score string that represents coded scores
			// 6 = team two sets score string that represents coded scores
			// 7 = team one game score
			// 8 = team two game score
			// 9 = Last recorded speed of serve
			// 16 = Match duration in minutes
			// 17 = set 1 duration
			// 18 = set 2 duration
			// 19 = set 3 duration
			// 20 = set 4 duration
			// 21 = set 5 duration
			// 22 = number of sets won
			String matchId = rawScoreDataArray[0];
			Utils.log(TAG, "populateScores() fired; matchid= "+matchId);

			String currentServer = rawScoreDataArray[1];
			String matchStatusId = rawScoreDataArray[2];
			mCurrentItem.eventDay = rawScoreDataArray[3];
			mCurrentItem.displayBrackets = rawScoreDataArray[4];

			String durationMinutes = rawScoreDataArray[16];
			if(durationMinutes!=null && durationMinutes.length()>0) {
				try {
					int durationMinutesInt = Integer.parseInt(durationMinutes);
					if(durationMinutesInt>0) {
						// Example: 135 minutes gives hours 2 and minutes 15, formatted as "2:15";
						// zero, negative or non-numeric values leave duration unchanged.
						int hours = durationMinutesInt/60;
						int minutes = durationMinutesInt - (hours*60);
						mCurrentItem.duration = String.format("%d:%02d", hours, minutes);
					}
				} catch (NumberFormatException e) {
				}
			}
			
			mCurrentItem.status = client.getMatchStatuses().get(matchStatusId);
			Utils.log(TAG,"matchStatusId="+matchStatusId);

			String team1SetScores = rawScoreDataArray[5];
			String team2SetScores = rawScoreDataArray[6];
			String team1GameScore = rawScoreDataArray[7];
			String team2GameScore = rawScoreDataArray[8];

			// check to see if we have serve speed data
			if(rawScoreDataArray[9]!=null && rawScoreDataArray[9].length()>0) {
				// The speed field is read as "kmph,mph"; any other number of parts leaves
				// lastServeSpeed as it was.
				String[] lastServeSpeed = rawScoreDataArray[9].split(",");
				if(lastServeSpeed.length==2) {
					mCurrentItem.lastServeSpeed = new ServeSpeed();
					mCurrentItem.lastServeSpeed.kmph = lastServeSpeed[0];
					mCurrentItem.lastServeSpeed.mph = lastServeSpeed[1];
				}
			}

			mCurrentItem.setDuration = new MatchSetDuration();
			mCurrentItem.setDuration.set1Duration = rawScoreDataArray[17];
			mCurrentItem.setDuration.set2Duration = rawScoreDataArray[18];
			mCurrentItem.setDuration.set3Duration = rawScoreDataArray[19];
			mCurrentItem.setDuration.set4Duration = rawScoreDataArray[20];
			mCurrentItem.setDuration.set5Duration = rawScoreDataArray[21];

			mCurrentItem.setsWon = rawScoreDataArray[22];
			
			//
			// The coded set scores hold two characters per set:
			// the games won in the set, then the tiebreak points
			//
			ArrayList<String> team1SetScoresList = parseSetsScoreboard(team1SetScores, true);
			ArrayList<String> team1TieScoresList = parseSetsScoreboard(team1SetScores, false);
			
			ArrayList<String> team2SetScoresList = parseSetsScoreboard(team2SetScores, true);
			ArrayList<String> team2TieScoresList = parseSetsScoreboard(team2SetScores, false);
			
			// Creating missing team objects here keeps the server and winner writes below from
			// failing on null.
			TeamItemScore teamOne = mCurrentItem.teamOneScore;
			if(teamOne==null) { teamOne = new TeamItemScore(); mCurrentItem.teamOneScore = teamOne; }
			TeamItemScore teamTwo = mCurrentItem.teamTwoScore;
			if(teamTwo==null) { teamTwo = new TeamItemScore(); mCurrentItem.teamTwoScore = teamTwo; }


			// Reset server indicator
			if(currentServer.equals("A") || currentServer.equals("B")) {
				teamOne.served = true;
			} else {
				teamOne.served = false;
			}

			if(currentServer.equals("C") || currentServer.equals("D")) {
				teamTwo.served = true;
			} else {
				teamTwo.served = false;
			}

			// Winner indicator
			if(matchStatusId.equals("F") || matchStatusId.equals("H") || matchStatusId.equals("J") || matchStatusId.equals("L") ) {
				// Team One Winner
				mCurrentItem.teamOneScore.winner = true;
				// A finished match shows no server, so both flags are cleared once a winner is
				// set.
				teamOne.served = false;
				teamTwo.served = false;
			} else if(matchStatusId.equals("G") || matchStatusId.equals("I") || matchStatusId.equals("K") || matchStatusId.equals("M") ) {
				// Team Two Winner
				mCurrentItem.teamTwoScore.winner = true;
				teamOne.served = false;
				teamTwo.served = false;
			}

			parseSetScores(teamOne, team1SetScoresList);
			parseTieScores(teamOne, team1TieScoresList);
			parseSetScores(teamTwo, team2SetScoresList);
			parseTieScores(teamTwo, team2TieScoresList);

			// currentSetIndex is the zero based index of the last coded set, while
			// currentSetInProgress is its one based number for the settings checks; three coded
			// sets give index 2 and set 3. With no sets the index stays 0, and the get calls below
			// throw, ending the update through the outer catch.
			int currentSetIndex = 0;
			if(team1SetScoresList != null && !team1SetScoresList.isEmpty()){
				currentSetIndex = team1SetScoresList.size()-1;
			}

			int currentSetInProgress = team1SetScoresList.size();
			String eventCode = mCurrentItem.eventCode;
			
			
			// IS THIS A TIEBREAK IN PROGRESS?
			boolean tieBreakInProgress = false;
			boolean currentSetUsesTiebreak = settings.currentSetUsesTiebreak(currentSetInProgress, eventCode);

			// At 6-6 in the latest set, a tiebreak counts only if the settings say this set number
			// uses one for the event.
			if("6".equals(team1SetScoresList.get(currentSetIndex)) && "6".equals(team2SetScoresList.get(currentSetIndex))) {
				tieBreakInProgress = currentSetUsesTiebreak;
				Utils.log(TAG, "matchId="+matchId+"; tiebreak1"); 
			}
			// display brackets "2" with the set at 3-3 is a tiebreak
			if("2".equalsIgnoreCase(mCurrentItem.displayBrackets) && "3".equals(team1SetScoresList.get(currentSetIndex)) && "3".equals(team2SetScoresList.get(currentSetIndex))) {
				// This case does not consult the settings and always marks a tiebreak.
				tieBreakInProgress = true;
				Utils.log(TAG, "matchId="+matchId+"; tiebreak1"); 
			}
			
			// a super tiebreak in a running match leaves the game scores untouched
			if(!settings.isMatchFullyComplete(matchStatusId) && settings.isCurrentSetSuperTiebreak(currentSetInProgress, eventCode)) {
				// In this branch the raw coded game scores are kept unconverted, and the teams'
				// tieBreakInProgress flags keep their previous values.
				Utils.log(TAG, "matchId="+matchId+"; isMatchFullyComplete()="+settings.isMatchFullyComplete(matchStatusId)); 
				Utils.log(TAG, "matchId="+matchId+"; isCurrentSetSuperTiebreak()="+settings.isCurrentSetSuperTiebreak(currentSetInProgress, eventCode)); 
				
				Utils.log(TAG, "matchId="+matchId+"; tiebreak2"); 
			} else {
				// The originals are kept because team1GameScore is overwritten first, while the
				// team two conversion still needs team one's raw value to detect an opponent
				// advantage.
				String team1GameScoreTemp = team1GameScore;
				String team2GameScoreTemp = team2GameScore;
				team1GameScore = parseGameScore(team1GameScore, tieBreakInProgress, team2GameScoreTemp);
				team2GameScore = parseGameScore(team2GameScore, tieBreakInProgress, team1GameScoreTemp);
				
				teamOne.tieBreakInProgress = tieBreakInProgress;
				teamTwo.tieBreakInProgress = tieBreakInProgress;
				Utils.log(TAG, "matchId="+matchId+"; tiebreak3");
			}
						
			if(!settings.isMatchFullyComplete(matchStatusId)) {
				// currentSet is stored as the zero based set index in text form; once the match is
				// fully complete only the game scores are cleared.
				teamOne.currentSet = String.valueOf(currentSetIndex);
				teamTwo.currentSet = String.valueOf(currentSetIndex);
				teamOne.gameScore = team1GameScore;
				teamTwo.gameScore = team2GameScore;
			} else { // match over
				teamOne.gameScore = "";
				teamTwo.gameScore = "";
			}
			
		}catch(Exception e){
		}
	}

	/**
	 * Copies up to five decoded values into set1Score to set5Score in order; entries past the
	 * fifth are ignored, and fields for sets missing from the list keep their old values.
	 */
	private static void parseSetScores (TeamItemScore score, ArrayList<String> scoreList) {
		
		int scoreCount = scoreList.size();
		for(int i = 0; i < scoreCount; i++){
			if(i == 0){
				score.set1Score = String.valueOf(scoreList.get(0));
			}
			if(i == 1){
				score.set2Score = String.valueOf(scoreList.get(1));
			}
			if(i == 2){
				score.set3Score = String.valueOf(scoreList.get(2));
			}
			if(i == 3){
				score.set4Score = String.valueOf(scoreList.get(3));
			}
			if(i == 4){
				score.set5Score = String.valueOf(scoreList.get(4));
			}
		}
		
	}
	
	/**
	 * Same mapping as parseSetScores, but into the five tiebreak fields.
	 */
	private static void parseTieScores (TeamItemScore score, ArrayList<String> scoreList) {
		int scoreCount = scoreList.size();
		for(int i = 0; i < scoreCount; i++){
			if(i == 0){
				score.set1TieBreak = String.valueOf(scoreList.get(0));
			}
			if(i == 1){
				score.set2TieBreak = String.valueOf(scoreList.get(1));
			}
			if(i == 2){
				score.set3TieBreak = String.valueOf(scoreList.get(2));
			}
			if(i == 3){
				score.set4TieBreak = String.valueOf(scoreList.get(3));
			}
			if(i == 4){
				score.set5TieBreak = String.valueOf(scoreList.get(4));
			}
		}
	}
	
	/**
	 * Each set takes two characters, games then tiebreak points; sets selects the first of each
	 * pair, otherwise the second. Example: "GAGB" gives 6, 6 with sets true and 0, 1 with false,
	 * and an odd trailing character is dropped.
	 */
	private static ArrayList<String> parseSetsScoreboard (String codedValues, boolean sets) {
		ArrayList<String> setScores = new ArrayList<String>(5);
		int charCodedValuesLength = codedValues.length();
		int numberOfSetsPlayed = charCodedValuesLength/2;
		for(int i = 0; i < numberOfSetsPlayed; i++){
			if(sets)
				setScores.add(getSetScoreFromCharCode(codedValues.substring(i*2, i*2+1)));
			else
				setScores.add(getSetScoreFromCharCode(codedValues.substring(i*2+1, i*2+2)));
		}
		
		return setScores;
	}
	
	/**
	 * An opponent value of "A" always yields AD_OPPONENT, whether or not a tiebreak is running.
	 */
	private static String parseGameScore (String codedValue, boolean isTiebreaker , String otherScore) {
		Utils.log(TAG,"parseGameScore(): codedValue="+codedValue+"; isTiebreaker="+isTiebreaker+"; otherScore="+otherScore);
		String gameScore = "";
		if(isTiebreaker){
			if("A".equals(otherScore)){// opponent has the advantage
				gameScore = AD_OPPONENT;
			}else if(!codedValue.equals("A")) {
				// In a tiebreak the 0/15/30/40 mapping applies only when the opponent's value is
				// blank; otherwise the point count passes through as is, so "5" against "3"
				// returns "5", and an own value of "A" returns an empty score.
				if("".equals(otherScore.trim())){
					if(codedValue.equals("0")){
						gameScore = "0";
					}else if(codedValue.equals("1")){
						gameScore = "15";
					}else if(codedValue.equals("2")){
						gameScore = "30";
					}else if(codedValue.equals("3")){
						gameScore = "40";
					}else if(codedValue.equals("A")){
						gameScore = AD;
					}
				}else{
					gameScore = codedValue;
				}

			}
		} else {
			if("A".equals(otherScore)){// opponent has the advantage
				gameScore = AD_OPPONENT;
			}
			else if(codedValue.equals("0")){
				gameScore = "0";
			}else if(codedValue.equals("1")){
				gameScore = "15";
			}else if(codedValue.equals("2")){
				gameScore = "30";
			}else if(codedValue.equals("3")){
				gameScore = "40";
			}else if(codedValue.equals("A")){
				gameScore = AD;
			}
		}
		
		Utils.log(TAG, "parseGameScore() returning "+gameScore);
		return gameScore;
	}

	// Upper case letters code 0-25 from 'A', lower case letters continue from 26
	private static String getSetScoreFromCharCode (String value) {
		int tempChar = 0;
		int score;

		// Get the first char
		if (Character.isUpperCase(value.charAt(0))) {
			// 65 is the code point of 'A', and 71 is that of 'a' minus 26, so 'a' gives 26.
			tempChar = 65;
		}
		else if (Character.isLowerCase(value.charAt(0))) {
			tempChar = 71;
		}

		// A character that is not a letter keeps offset 0, so its raw code point is returned; for
		// example "0" gives "48".
		score = (Character.codePointAt(value.toCharArray(), 0) - tempChar);
		
		return String.valueOf(score);
	}
}
