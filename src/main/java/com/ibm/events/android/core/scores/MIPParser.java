package com.ibm.events.android.core.scores;

import com.ibm.events.android.core.feed.json.MatchItem;
import com.ibm.events.android.core.feed.json.TeamItemScore;

/**
 * MIPParser
 *
 */
public class MIPParser {

	@SuppressWarnings("unused")
	private static final String TAG = MIPParser.class.getSimpleName();	
	
	private static boolean includePlayerSeed = false;

	/**
	 * This code takes a scoring data String, and populates initial
	 * match data such as player names, events, etc.
	 *
	 * The numbering is based on the order that they appear in the MIP string
	 *
	 * To create the MatchItem from these elements we also need a connection
	 * with the configuration information that is in the main application
	 * 
	 */

	public static MatchItem buildScoreItem(String[] matchDataArray,
			ScoringSubscriberSettings settings, ScoringSubscriberClient client) {
		MatchItem mItem = new MatchItem();
		TeamItemScore mTeamOneScore = new TeamItemScore();
		TeamItemScore mTeamTwoScore = new TeamItemScore();

		mItem.id = matchDataArray[1];

		// also set the court name
		mItem.courtId = matchDataArray[0];
		
		mItem.court = client.getCourtNames().get(mItem.courtId);

		mItem.round = matchDataArray[3];
		mItem.roundName = client.getRoundNames().get(mItem.round);
		// An unknown round code falls back to the raw code as its display name.
		if (mItem.roundName == null) {
			mItem.roundName = mItem.round;
		}
		mItem.event = client.getEventCodes().get(matchDataArray[2]) + " - " +mItem.roundName;

		mItem.eventCode = matchDataArray[2];
		mItem.eventName = client.getEventCodes().get(matchDataArray[2]);

		//
		// Indexes of fields when string split
		// ----------------------------------
		// 0 = Court ID
		// 1 = Match ID
		// 2 = Match Event Code
		// 3 = Round
		// 4 = team one - player one name
		// 5 = team one - player one ID and iso3cc
		// 6 = team one - player two name (doubles)
		// 7 = team one - player two ID and iso3cc (doubles)
		// 8 = team two - player one name
		// 9 = team two - player one ID and iso3cc
		// 10 = team two - player two name (doubles)
		// 11 = team two - player two ID and iso3cc (doubles)
		//


		// team1 players
		String[] player1aNameSeed = parsePlayerNameAndSeed(matchDataArray[4].split(","));
		// The name field needs at least three comma parts and the ID field an "id:nation" pair.
		// Otherwise the indexing throws, and buildScoreItem does not catch it.
		String player1aName = player1aNameSeed[0];
		String player1aDisplayName = player1aNameSeed[1];
		String player1aSeed = player1aNameSeed[2];

		String player1aID = matchDataArray[5].split(":")[0];
		String player1aNationCode = matchDataArray[5].split(":")[1];

		// team2 players
		String[] player2aNameSeed = parsePlayerNameAndSeed(matchDataArray[8].split(","));
		String player2aName = player2aNameSeed[0];
		String player2aDisplayName = player2aNameSeed[1];
		String player2aSeed = player2aNameSeed[2];

		String player2aID = matchDataArray[9].split(":")[0];
		String player2aNationCode = matchDataArray[9].split(":")[1];

		mTeamOneScore.playerOneName = player1aName;
		mTeamOneScore.playerOneId = player1aID;
		mTeamOneScore.playerOneCountry = player1aNationCode;
		// The team seed comes from player one only; doubles partners' seeds are not stored.
		mTeamOneScore.seed = player1aSeed;
		
		mTeamTwoScore.playerOneName = player2aName;
		mTeamTwoScore.playerOneId = player2aID;
		mTeamTwoScore.playerOneCountry = player2aNationCode;
		mTeamTwoScore.seed = player2aSeed;

		// If the event code is for doubles we also need the second players

		if (settings.isDoublesMatch(mItem.eventCode)) {

			// team1 players
			String[] player1bNameSeed = parsePlayerNameAndSeed(matchDataArray[6].split(","));
			// Indices 6, 7, 10 and 11 are read only for doubles events, so singles data needs
			// nothing in those positions.
			String player1bName = player1bNameSeed[0];
			String player1bDisplayName = player1bNameSeed[1];
			String player1bSeed = player1bNameSeed[2];

			String player1bID = matchDataArray[7].split(":")[0];
			String player1bNationCode = matchDataArray[7].split(":")[1];

			// team2 players
			String[] player2bNameSeed = parsePlayerNameAndSeed(matchDataArray[10].split(","));
			String player2bName = player2bNameSeed[0];
			String player2bDisplayName = player2bNameSeed[1];
			String player2bSeed = player2bNameSeed[2];

			String player2bID = matchDataArray[11].split(":")[0];
			String player2bNationCode = matchDataArray[11].split(":")[1];

			mTeamOneScore.playerTwoName = player1bName;
			mTeamOneScore.playerTwoId = player1bID;
			mTeamOneScore.playerTwoCountry = player1bNationCode;
			
			mTeamTwoScore.playerTwoName = player2bName;
			mTeamTwoScore.playerTwoId = player2bID;
			mTeamTwoScore.playerTwoCountry = player2bNationCode;
		}

		mItem.teamOneScore = mTeamOneScore;
		mItem.teamTwoScore = mTeamTwoScore;

		return mItem;
	}

	private static String parsePlayerName(String[] playerNameParts) {

		String playerName;

		String playerFirstNamePart = playerNameParts[0];
		if (playerNameParts[2].contains("[")) {
			String[] playerSeedParts = playerNameParts[2].split("\\[");
			playerName = playerFirstNamePart + " [" + playerSeedParts[1];

		} else {
			playerName = playerFirstNamePart;
		}

		return playerName;

	}

	/**
	 * 
	 * @param playerNameParts
	 * @return array of Strings: [0] = player display name, [1] = player full name, [2] = player seed 
	 */
	private static String[] parsePlayerNameAndSeed(String[] playerNameParts) {

		String[] result = new String[3];
		result[0] = playerNameParts[0];
		result[1] = playerNameParts[0];
		result[2] = "";
		
		// The seed is read only from the third comma part, between '[' and ']': "X [3]" gives "3".
		// Without a bracket the seed stays an empty string, not null.
		if (playerNameParts[2].contains("[")) {
			String[] playerSeedSplit1 = playerNameParts[2].split("\\[");
			String[] playerSeed = playerSeedSplit1[1].split("\\]");
			result[2] = playerSeed[0];
			
			// includePlayerSeed is never set true in this class, so the display name never carries
			// the seed; the seed is kept only in result[2].
			if(includePlayerSeed) {
				result[0] += " [" + result[2] + "]";
			}
		}

		return result;

	}
}
