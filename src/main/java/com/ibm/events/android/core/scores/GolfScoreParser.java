package com.ibm.events.android.core.scores;

public class GolfScoreParser {

	/**
	 * Converts a coded score character (a/A to j/J) into its stroke count 1 to 10.
	 *
	 *  @return a white space or a number
	 *
	 **/
	public static String convertCharToNumber(char c) {
		String scoreNumber;
		// Lowercasing makes 'C' and 'c' both give "3"; any other character gives a single space.
		switch(Character.toLowerCase(c)) {
		case 'a':  scoreNumber = "1";
		break;
		case 'b':  scoreNumber = "2";
		break;
		case 'c':  scoreNumber = "3";
		break;
		case 'd':  scoreNumber = "4";
		break;
		case 'e':  scoreNumber = "5";
		break;
		case 'f':  scoreNumber = "6";
		break;
		case 'g':  scoreNumber = "7";
		break;
		case 'h':  scoreNumber = "8";
		break;
		case 'i':  scoreNumber = "9";
		break;
		case 'j':  scoreNumber = "10";
		break;
		default:     scoreNumber = " ";
		}
		return scoreNumber;
	}

	/*
	 * Parses the pipe separated scorecard; the third field holds one coded
	 * character per hole for 18 holes.
	 * Returns the nine hole scores of the requested page, the page subtotal
	 * at index 9 and the overall total at index 10.
	 */
	public static String[] parseScoreData(boolean isSecondPage, String data) {
		String[] mScoresData = new String[11];
		try {
			String[] dataArray = data.split("\\|");

			String scoreblock = "                  ";
			if(dataArray.length == 3) {
				// Padding to 18 characters keeps charAt in range for short blocks, so missing
				// holes read as blanks.
				scoreblock = String.format("%-18s", data.split("\\|")[2]);
			}

			int currentSubTotal = 0;
			boolean addTotal = true;
			int offset;
			if(isSecondPage) {
				offset = 9;
			} else {
				offset = 0;
			}

			for (int i = 0; i < 9; i++) {
				String value = convertCharToNumber(scoreblock.charAt(i + offset));
				// A blank hole leaves the page subtotal at index 9 and the overall total at index
				// 10 null.
				if(scoreblock.charAt(i + offset) == ' ') {
					addTotal = false;
				} else {
					currentSubTotal += Integer.parseInt(value);
				}
				mScoresData[i] = value;
			}

			if(addTotal) {
				int currentTotal = currentSubTotal;
				mScoresData[9] = String.valueOf(currentSubTotal);

				boolean showFinalTotal = true;
				int offset1;
				if(isSecondPage) {
					offset1 = 0;
				} else {
					offset1 = 9;
				}
				for (int i = 0; i < 9; i++) {
					// Only the first page stops at a blank back-nine hole, and index 10 then stays
					// null.
					if(!isSecondPage && scoreblock.charAt(i + offset1) == ' ') {
						showFinalTotal = false;
						break;
					} else {
						currentTotal += Integer.parseInt(convertCharToNumber(scoreblock.charAt(i + offset1)));
					}
				}
				if(showFinalTotal) { 
					mScoresData[10] = String.valueOf(currentTotal);
				}
			}
		} catch(Exception e) {}
		// If parsing throws, the array is still returned as filled so far, with unset slots null.
		return mScoresData;
	}
}
