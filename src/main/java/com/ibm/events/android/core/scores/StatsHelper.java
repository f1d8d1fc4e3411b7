/*
 * Holds match statistics keyed by match id in one process-wide instance and notifies Observers
 * after each change. Writers either replace the whole map, replace one match's list or remove a
 * match. Each mutation calls setChanged before notifyObservers, because Observable skips
 * notification unless it is marked changed.
 */
package com.ibm.events.android.core.scores;

import com.ibm.events.android.core.feed.json.MatchItemStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

public class StatsHelper extends Observable {

    /**
     * getValues hands out this same map, so callers that change it directly trigger no
     * notification.
     */
    private HashMap<String, ArrayList<MatchItemStats>> mMatches = new HashMap<String, ArrayList<MatchItemStats>>();

    private static StatsHelper instance;
    
    private StatsHelper() {};
    
    public static StatsHelper getInstance() {
        
        if (instance == null) {
            instance = new StatsHelper();
        }
        return instance;
    }
    
    public HashMap<String, ArrayList<MatchItemStats>> getValues() {
        
        return mMatches;
    }
    
    public ArrayList<MatchItemStats> getValuesForMatch(String matchId) {
        
        // For an unknown id, a fresh empty list is returned but not stored, so adding to it never
        // reaches the map.
        return (mMatches != null && mMatches.containsKey(matchId)) ? mMatches.get(matchId) : new ArrayList<MatchItemStats>();
    }
    
    public void setValues(HashMap<String, ArrayList<MatchItemStats>> items) {
        
        // Stores the caller's map reference rather than copying entries; getValuesForMatch and
        // removeValue both tolerate a null map.
        mMatches = items;
        
        setChanged();
        notifyObservers();
    }
    
    public void setValuesForMatch(String matchId, ArrayList<MatchItemStats> items) {
        
        mMatches.put(matchId, items);
        setChanged();
        notifyObservers();
    }
    
    public void removeValue(String matchId) {
        
        if (mMatches != null) {
            
            mMatches.remove(matchId);
        }
        setChanged();
        notifyObservers();
    }
}
