/*
 * Stores a studio rating as a Realm object filled from JSON and turns its raw values into display
 * forms. The average is kept as an integer scaled by 100, and the star distribution is a
 * dictionary keyed by strings. The public getters read only through the realmGet$ accessors.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmDictionary;
import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_StudioRatingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;

import logging.Logger;

import com.google.gson.annotations.SerializedName;

public class StudioRating extends RealmObject implements com_lorrora_bruce_api_model_StudioRatingRealmProxyInterface {

	@SerializedName("average")
	private int average;

	/**
	 * The JSON key "total" fills count.
	 */
	@SerializedName("total")
	private int count;

	@SerializedName("distribution")
	private RealmDictionary<Integer> distribution = null;

	public StudioRating() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Divides the stored hundredths by 100, e.g. 425 becomes 4.25f; 0 is returned straight away.
	 */
	public float getAverage() {
		if (realmGet$average() == 0)
			return 0;

		return realmGet$average() / 100f;
	}

	public int getCount() {
		return realmGet$count();
	}

	/**
	 * Returns null unless exactly five entries exist; keys "1" to "5" fill slots 0 to 4, and any
	 * of those keys that is missing leaves its slot 0.
	 */
	public int[] getDistribution() {
		if (realmGet$distribution() == null || realmGet$distribution().size() != 5) {
			return null;
		}

		for (String k : realmGet$distribution().keySet()) {
			Logger.log("dist %s %d", k, realmGet$distribution().get(k));
		}
		for(Map.Entry<String, Integer> k : realmGet$distribution().entrySet()) {
			Logger.log("dist %s %d", k.getKey(), k.getValue());
		}

		int[] m = new int[5];
		for (int i = 0; i < 5; i++) {
			Integer v = realmGet$distribution().get(Integer.toString(i+1));
			if (v != null)
				m[i] = v;
		}
		return m;
	}

	/*
	 * methods for accessing fields through Realm
	 */
	@Override
	public int realmGet$average() {
		return average;
	}

	@Override
	public int realmGet$count() {
		return count;
	}

	@Override
	public RealmDictionary<Integer> realmGet$distribution() {
		return distribution;
	}

	@Override
	public void realmSet$average(int average) {
		this.average = average;
	}

	@Override
	public void realmSet$count(int count) {
		this.count = count;
	}

	@Override
	public void realmSet$distribution(RealmDictionary<Integer> distribution) {
		this.distribution = distribution;
	}
}
