/*
 * Turns JSON describing similar apps into a map from package to a map of language code to title.
 * It picks random entries from that map, localized to the device language, and reads a file's
 * text. The types line up: readFileText returns a String, parseSimilarAppsJson takes one, and
 * pickRandomSimilarApps takes the map that parseSimilarAppsJson builds. The expected input is an
 * object with a "similarapps" array. Each element has a "package" string and a "namesArray" of
 * two-element arrays: an object with "lang" followed by an object with "title".
 */
package com.renvovo.main;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	/**
	 * Returns whatever was parsed before the first JSONException, and an empty map when the top
	 * level fails. Repeated packages or languages overwrite earlier entries.
	 */
	public HashMap<String, HashMap<String, String>> parseSimilarAppsJson(String src) {

	    HashMap<String, HashMap<String, String>> similarAppsHashMap = new HashMap<>();
	    
		try {		
			JSONObject json = new JSONObject(src); 
	        JSONArray similarappsJsonArray = json.getJSONArray("similarapps");
		    
		    for (int i = 0; i < similarappsJsonArray.length(); i++) {	
		    	JSONObject applicationJson = similarappsJsonArray.getJSONObject(i);	    
		    	String applicationPackage = applicationJson.getString("package");
		        JSONArray namesArrayJson = applicationJson.getJSONArray("namesArray");
			    
	            HashMap<String, String> namesArrayHashMap = new HashMap<>();
		        for (int j = 0; j < namesArrayJson.length(); j++) {
		        	// Index 0 of each pair holds the language code and index 1 holds the title.
		        	JSONArray currentJsonArray = namesArrayJson.getJSONArray(j);
		            String langShortName = currentJsonArray.getJSONObject(0).getString("lang");
		            String name = currentJsonArray.getJSONObject(1).getString("title");	            
		            namesArrayHashMap.put(langShortName, name);       
		        }
		        similarAppsHashMap.put(applicationPackage, namesArrayHashMap);
		    }
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return similarAppsHashMap;
	}

	/**
	 * Picks requiredCount distinct packages and maps each to its title. It returns an empty map
	 * when the input is null, smaller than requiredCount, or requiredCount is zero. Picked
	 * packages are removed from the caller's map.
	 */
	public HashMap<String, String> pickRandomSimilarApps(HashMap<String, HashMap<String, String>> similarAppsJson, int requiredCount) {
		  
	    String language = Locale.getDefault().getLanguage();
	    Log.d("SAMPLEAPP_JSON", "language = " + language);
	    
	    HashMap<String, String> returningHashMap = new HashMap<>();
  
	    if (similarAppsJson != null && similarAppsJson.size() >= requiredCount) {
	    	
	    	// A parallel list of keys allows picking by random index.
	    	ArrayList<String> packages = new ArrayList<>(similarAppsJson.keySet());
	    	
		    for(int i = 0; i < requiredCount; i++){		               
		    	// The size shrinks each pass because picked entries leave both the map and the
		    	// list. For 5 apps and a count of 3, the bounds are 5, 4, then 3, always within
		    	// the list.
		    	int itemsSize = similarAppsJson.size();
		    	Log.d("SAMPLEAPP_JSON", "allSize = " + itemsSize);
		    	
		    	String randomPackage = packages.get(new Random().nextInt(itemsSize));
		    	Log.d("SAMPLEAPP_JSON", "packageId = " + randomPackage);
		       
		    	HashMap<String, String> langList = similarAppsJson.get(randomPackage);
		    	String currentName = null;
		       
		    	if (langList != null) {
		    		currentName = langList.get(language);
		    	}
		       
		    	// Falls back to the English title. The value stays null if neither the device
		    	// language nor "en" is present.
		    	if (currentName == null) {
		    		currentName = langList.get("en");
		    	}
		       
		    	returningHashMap.put(randomPackage, currentName);
		       
		    	similarAppsJson.remove(randomPackage); 
		    	packages.remove(randomPackage);
		    }
		       
	    }

	    return returningHashMap;
	}

	   
	/**
	 * Sizes the buffer from available(), fills it with a single read, and decodes it as UTF-8.
	 */
	public String readFileText(File file){
		if(file != null && file.exists()){

			try {
				
				InputStream is = new FileInputStream(file);
				
				int size = is.available();
	            byte[] buffer = new byte[size];
	            is.read(buffer);
	            is.close();
	            return new String(buffer, "UTF-8");
	            
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Also returned for a null or missing file and after an IOException.
		return "";
	}
	
}
