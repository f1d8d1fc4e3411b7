/*
 * Gson maps the response's top-level "cards" array onto the cards list, which stays null when that
 * key is absent.
 */
package com.ibm.events.android.core.http.response;

import com.google.gson.annotations.SerializedName;
import com.ibm.events.android.core.feed.json.CardItem;
import com.ibm.events.android.core.http.BaseHttpResponse;

import java.util.ArrayList;

/*****************************************************************************************
 * The JSON response entity for cards
 */

public class CardsResponse extends BaseHttpResponse {
  @SerializedName("cards")
  public ArrayList<CardItem> cards;
}
