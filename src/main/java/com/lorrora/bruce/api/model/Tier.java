/*
 * Defines tier ids, levels and codes, converts between them, and stores one tier as a Realm object
 * with an id, code, price and removed flag. Ids and levels are separate scales: epic is id 4 but
 * level 3, and lite, id 3, shares the base level. Most conversions fall back to the base tier on
 * unknown input, while idForName returns null. The level-name builders join a range of levels into
 * one localized string through levelName.
 */
package com.lorrora.bruce.api.model;

import android.content.Context;

import com.lorrora.bruce.R;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_TierRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Tier extends RealmObject implements com_lorrora_bruce_api_model_TierRealmProxyInterface {

	// unsupported tier id's
	public static final int ID_FREE = 0;
	public static final int ID_ONLINE = 7;
	public static final int ID_PAUSED = -1;

	// tier levels
	public static final int LEVEL_FREE = 0;
	public static final int LEVEL_BASE = 1;
	public static final int LEVEL_BLACK = 2;
	public static final int LEVEL_EPIC = 3;
	public static final int LEVEL_PAUSED = -1;

	// supported tier id's
	public static final int ID_BASE = 1;
	public static final int ID_BLACK = 2;
	/**
	 * Lite has id 3, the same number as LEVEL_EPIC, so ids and levels must not be mixed.
	 */
	public static final int ID_LITE = 3;
	public static final int ID_EPIC = 4;

	// supported tier codes
	public static final String CODE_BASE = "BASE";
	public static final String CODE_BLACK = "BLACK";
	public static final String CODE_EPIC = "EPIC";

	@SerializedName("id")
	private long id;

	@SerializedName("code")
	private String code;

	@SerializedName("price")
	private double price;

	@SerializedName("removed")
	private boolean removed;

	public Tier() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Lite, free, paused, online and any other id fall through to CODE_BASE, since only black and
	 * epic have their own cases.
	 */
	public static String codeForId(int tierId) {

		switch (tierId) {
		case ID_BLACK:
			return CODE_BLACK;
		case ID_EPIC:
			return CODE_EPIC;
		case ID_BASE:
		default:
			return CODE_BASE;
		}
	}

	/**
	 * A switch on a String throws NullPointerException on null; any unknown code gives ID_BASE.
	 */
	public static int idForCode(String tierCode) {

		switch (tierCode) {
			case CODE_BLACK:
				return ID_BLACK;
			case CODE_EPIC:
				return ID_EPIC;
			case CODE_BASE:
			default:
				return ID_BASE;
		}
	}

	/**
	 * Matches without regard to case, e.g. "Lite" gives 3, and returns null instead of a default
	 * for unknown names.
	 */
	public static Integer idForName(String tierName) {

		switch (tierName.toLowerCase()) {
			case "base":
				return ID_BASE;
			case "black":
				return ID_BLACK;
			case "lite":
				return ID_LITE;
			case "epic":
				return ID_EPIC;
			case "online":
				return ID_ONLINE;
		}

		return null;
	}

	/**
	 * Maps a level to an id, e.g. LEVEL_EPIC 3 gives ID_EPIC 4; unknown levels give ID_BASE.
	 */
	public static int idForLevel(int tierLevel) {

		switch (tierLevel) {
			case LEVEL_EPIC:
				return ID_EPIC;
			case LEVEL_BLACK:
				return ID_BLACK;
			case LEVEL_FREE:
				return ID_FREE;
			case LEVEL_PAUSED:
				return ID_PAUSED;
			case LEVEL_BASE:
			default:
				return ID_BASE;
		}
	}

	public static boolean isSupported(int tierId) {

		switch (tierId) {
			case ID_BASE:
			case ID_BLACK:
			case ID_LITE:
			case ID_EPIC:
				return true;
		}

		return false;
	}

	/**
	 * Levels with no string resource, such as paused, yield "-" because nameResId stays 0.
	 */
	public static String levelName(Context context, int level) {
		int nameResId = 0;
		switch (level) {
			case LEVEL_BASE: nameResId = R.string.tier_base; break;
			case LEVEL_BLACK: nameResId = R.string.tier_black; break;
			case LEVEL_EPIC: nameResId = R.string.tier_epic; break;
			case LEVEL_FREE: nameResId = R.string.upgrade_free_plan; break;
		}

		return nameResId != 0 ? context.getString(nameResId) : "-";
	}

	/**
	 * Lite and every unmatched id, including online, map to LEVEL_BASE.
	 */
	public static int levelForId(int tierId) {

		switch (tierId) {
			case ID_BASE:
			case ID_LITE:
				return LEVEL_BASE;
			case ID_BLACK:
				return LEVEL_BLACK;
			case ID_EPIC:
				return LEVEL_EPIC;
			case ID_FREE:
				return LEVEL_FREE;
			case ID_PAUSED:
				return LEVEL_PAUSED;
		}

		return LEVEL_BASE;
	}

	public static String maxLevelNames(Context context, int tierLevel) {
		return maxLevelNames(context, tierLevel, ", ", " & ");
	}

	/**
	 * Uses the same separator before the last name as between the others.
	 */
	public static String maxLevelNames(Context context, int tierLevel, String separator) {
		return maxLevelNames(context, tierLevel, separator, separator);
	}

	/**
	 * Lists every level from base up to tierLevel; for LEVEL_EPIC it builds the base name,
	 * separator, black name, last, epic name. Free returns only its own name, and paused gives an
	 * empty string because the loop never runs.
	 */
	public static String maxLevelNames(Context context, int tierLevel, String separator, String last) {
		if (tierLevel == LEVEL_FREE) {
			return levelName(context, LEVEL_FREE);
		}

		String sTierNames = "";
		for(int i = LEVEL_BASE; i <= tierLevel; i ++) {
			if (i != LEVEL_BASE) {
				if (i < tierLevel) {
					sTierNames += separator;
				} else if (i == tierLevel) {
					sTierNames += last;
				}
			}

			sTierNames += levelName(context, i);
		}

		return sTierNames;
	}

	public static String minLevelNames(Context context, int tierLevel) {
		return minLevelNames(context, tierLevel, ", ", " & ");
	}

	public static String minLevelNames(Context context, int tierLevel, String separator) {
		return minLevelNames(context, tierLevel, separator, separator);
	}

	/**
	 * Lists levels from tierLevel up to epic; for LEVEL_BLACK it gives the black name, last, epic
	 * name, and any level above epic gives an empty string. The last joiner goes only before epic.
	 */
	public static String minLevelNames(Context context, int tierLevel, String separator, String last) {

		String sTierNames = "";
		for(int i = tierLevel; i <= LEVEL_EPIC; i ++) {
			if (i != tierLevel) {
				if (i < LEVEL_EPIC) {
					sTierNames += separator;
				} else if (i == LEVEL_EPIC) {
					sTierNames += last;
				}
			}

			sTierNames += levelName(context, i);
		}

		return sTierNames;
	}

	public double getPrice() {
		return realmGet$price();
	}

	public long getId() {
		return realmGet$id();
	}

	public boolean isRemoved() {
		return realmGet$removed();
	}

	public String getCode() {
		return realmGet$code();
	}

	@Override
	public String realmGet$code() {
		return code;
	}

	@Override
	public long realmGet$id() {
		return id;
	}

	@Override
	public double realmGet$price() {
		return price;
	}

	@Override
	public boolean realmGet$removed() {
		return removed;
	}

	@Override
	public void realmSet$code(String code) {
		this.code = code;
	}

	@Override
	public void realmSet$id(long id) {
		this.id = id;
	}

	@Override
	public void realmSet$price(double price) {
		this.price = price;
	}

	@Override
	public void realmSet$removed(boolean removed) {
		this.removed = removed;
	}
}
