/*
 * Lazily builds one shared Gson with a custom exclusion strategy and NaN or infinite floats
 * allowed.
 */
package com.jalrorex.merchant.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

	private static Gson gson;
	private static final Object LockObj = new Object();


	public static Gson getGson() {
		if (gson == null){
			synchronized (LockObj) {
				// Re-checking inside the lock keeps two racing threads from both building
				// instances.
				if (gson == null){
					gson =  new GsonBuilder().setExclusionStrategies(new GsonExclusionStrategy( )).serializeSpecialFloatingPointValues().create();
				}
			}
		}
		return gson;
	}

}
