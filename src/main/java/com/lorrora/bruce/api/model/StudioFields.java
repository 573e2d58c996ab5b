/*
 * Holds string constants that name studio fields. They use camelCase Java field names, not the
 * snake_case JSON keys used elsewhere in this package. Each nested class stands for one related
 * object or list. Its $ constant is that relation's own name, and every other constant in it is $
 * plus a dot and the field, so CITY.NAME is "city.name". Callers get dotted paths into linked
 * objects without writing the strings by hand. The class holds only constants.
 */
package com.lorrora.bruce.api.model;

public final class StudioFields {
	
	/**
	 * Top-level constants name fields of the studio itself; bare names such as ID or DELETED also
	 * appear in nested classes with a prefix, so the enclosing class decides which path is meant.
	 */
	public static final String APPROVED = "approved";
	public static final String BLOCK_BOOKING_VOUCHERS = "blockBookingVouchers";
	public static final String BOOKING_LIMIT_ID = "bookingLimitId";
	public static final String CHECK_IN_STUDIO_ID = "checkInStudioId";
	public static final String CITY_ID = "cityId";
	public static final String DELETED = "deleted";
	public static final String DESCRIPTION = "description";
	public static final String DOOR_TYPE = "doorType";
	public static final String GEOFENCING_ENABLED = "geofencingEnabled";
	public static final String HAS_ADDRESS = "hasAddress";
	public static final String HAS_CLASSES = "hasClasses";
	public static final String HAS_OPENINGS = "hasOpenings";
	public static final String ID = "id";
	public static final String INSTAGRAM = "instagram";
	public static final String KEYWORDS = "keywords";
	public static final String NAME = "name";
	public static final String NORMALIZED_SEARCH_STRING = "normalizedSearchString";
	public static final String PHOTO = "photo";
	public static final String PRICE = "price";
	public static final String QR_CODE_ID = "qrCodeId";
	public static final String REMOTE = "remote";
	public static final String STATUS = "status";
	public static final String TIER_LEVEL = "tierLevel";
	public static final String TIME_ZONE = "timeZone";
	public static final String VICINITY = "vicinity";

	public static final class ADDRESSES {
		/**
		 * Every path below is built from $ when the class is initialised, so changing $ renames
		 * them all at once; ADDRESS is "addresses.address".
		 */
		public static final String $ = "addresses";
		public static final String ADDRESS = $ + ".address";
		public static final String ID = $ + ".id";
		public static final String MAIN = $ + ".main";
	}
	
	public static final class ALERT_MESSAGES {
		public static final String $ = "alertMessages";

		public static final String END_DAY = $ + ".endDay";
		public static final String ID = $ + ".id";
		public static final String MESSAGE = $ + ".message";
		/**
		 * ORDER here is "alertMessages.order", distinct from CATEGORIES.ORDER, "categories.order",
		 * although the simple name is the same.
		 */
		public static final String ORDER = $ + ".order";
		public static final String START_DAY = $ + ".startDay";
		public static final String TYPE = $ + ".type";
	}

	public static final class CATEGORIES {
		public static final String $ = "categories";

		public static final String CODE = $ + ".code";
		public static final String DELETED = $ + ".deleted";
		public static final String ID = $ + ".id";
		public static final String MAIN = $ + ".main";
		public static final String ORDER = $ + ".order";
		public static final String PHOTO_ID = $ + ".photoId";
		public static final String TITLE = $ + ".title";
		public static final String VERSION = $ + ".version";
	}

	public static final class CITY {
		public static final String $ = "city";

		public static final String BLOCK_UNBLOCK_PRICE = $ + ".blockUnblockPrice";
		public static final String CODE = $ + ".code";
		public static final String COUNTRY_ID = $ + ".countryId";
		public static final String HIDDEN = $ + ".hidden";
		public static final String ID = $ + ".id";
		public static final String LOCALIZED_NAME = $ + ".localizedName";
		public static final String NAME = $ + ".name";
	}

	public static final class DOOR_CONFIG {
		public static final String $ = "doorConfig";

		public static final String ID = $ + ".id";
		public static final String OPTIONAL = $ + ".optional";
	}

	public static final class FACILITIES {
		public static final String $ = "facilities";

		public static final String FACILITY = $ + ".facility";
		public static final String FACILITY_ID = $ + ".facilityId";
		public static final String ID = $ + ".id";
	}

	public static final class FAVORITE {
		public static final String $ = "favorite";

		public static final String ID = $ + ".id";
	}

	public static final class PHOTOS {
		public static final String $ = "photos";

		public static final String FILE = $ + ".file";
		public static final String ID = $ + ".id";
		public static final String ORDER = $ + ".order";
	}
	
	public static final class RATING {
		public static final String $ = "rating";

		public static final String AVERAGE = $ + ".average";
		/**
		 * COUNT resolves to "rating.count", which follows the StudioRating field name count, not
		 * its JSON key "total".
		 */
		public static final String COUNT = $ + ".count";
		public static final String DISTRIBUTION = $ + ".distribution";
	}
	
	public static final class STUDIO_CATEGORIES {
		public static final String $ = "studioCategories";
		
		public static final String CATEGORY = $ + ".category";
		public static final String CATEGORY_ID = $ + ".categoryId";
		public static final String ID = $ + ".id";
		public static final String MAIN = $ + ".main";
		public static final String ORDER = $ + ".order";
	}
	
	public static final class TIER {
		public static final String $ = "tier";

		/**
		 * These paths are the Tier fields listed in TierFields with "tier." in front, e.g.
		 * "tier.removed".
		 */
		public static final String CODE = $ + ".code";
		public static final String ID = $ + ".id";
		public static final String PRICE = $ + ".price";
		public static final String REMOVED = $ + ".removed";
	}
	

}
