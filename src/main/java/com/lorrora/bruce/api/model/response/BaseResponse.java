/*
 * Wraps API responses whose payload sits under a resource-named key, such as bookings or user,
 * beside an optional metadata object. The Deserializer walks the top-level keys, maps the first
 * recognised key to a concrete Java type through a fixed name table, and deserializes that key's
 * value into data, while metadata goes into meta. nextCursor then reads the pagination cursor out
 * of meta for paged requests.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.api.model.Article;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingAggregate;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.CityCategory;
import com.lorrora.bruce.api.model.FaqItem;
import com.lorrora.bruce.api.model.FaqSection;
import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Friend;
import com.lorrora.bruce.api.model.FriendRequest;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.MembershipInfo;
import com.lorrora.bruce.api.model.Message;
import com.lorrora.bruce.api.model.NewUserMembershipInfo;
import com.lorrora.bruce.api.model.Notification;
import com.lorrora.bruce.api.model.PausePeriod;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Promotion;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StrikeFeedEntry;
import com.lorrora.bruce.api.model.StripeSource;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioRating;
import com.lorrora.bruce.api.model.SubscriptionChange;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserBookingLimit;
import com.lorrora.bruce.api.model.UserDiscount;
import com.lorrora.bruce.api.model.UserLocale;
import com.lorrora.bruce.api.model.UserNotificationSettings;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import com.google.gson.annotations.SerializedName;

/**
 * General response class: the payload is in `data`, with additional params being in the `meta` object.
 */
public class BaseResponse<T> {

	/**
	 * Filled by the Deserializer from whichever recognised key it finds, not from a key named
	 * data; its runtime type comes from that key, so a caller's T that does not match it only
	 * fails, with a ClassCastException, where the value is used.
	 */
	public T data;

	@SerializedName("metadata")
	public Metadata meta;

	/**
	 * @return the value of the 'metadata.pagination.next_cursor' field, or null if not set.
	 */
	public String nextCursor() {
		// Returns null when either metadata or its pagination object is missing, so a missing
		// cursor and missing metadata both give null.
		return meta != null && meta.pagination != null ? meta.pagination.nextCursor : null;
	}

	/**
	 * Only the pagination part of metadata is mapped; Gson drops any other metadata keys.
	 */
	public static final class Metadata {
		@SerializedName("pagination")
		public Pagination pagination;
	}

	public static final class Pagination {
		@SerializedName("next_cursor")
		public String nextCursor;
	}

	/**
	 * The declared type argument typeOfT is ignored; the payload type depends only on the JSON
	 * keys.
	 */
	public static final class Deserializer implements JsonDeserializer<BaseResponse> {

		/**
		 * Matches exactly and case-sensitively; singular keys map to a single object and plural
		 * keys to an ArrayList of that type. Returns null for any other key, including metadata,
		 * so the caller moves on to the next key.
		 */
		private static Type getClassForFieldName(String fieldName) {
			switch (fieldName) {
			case "admission":
				return Admission.class;
			case "admissions":
				// The anonymous TypeToken subclass keeps the element type, so Gson builds
				// Admission objects inside the list instead of generic maps.
				return new TypeToken<ArrayList<Admission>>(){}.getType();
			case "booking":
				return Booking.class;
			case "articles":
				return new TypeToken<ArrayList<Article>>(){}.getType();
			case "booking_vouchers":
				return new TypeToken<ArrayList<BookingVoucher>>(){}.getType();
			case "booking_voucher":
				return BookingVoucher.class;
			case "bookings":
				return new TypeToken<ArrayList<Booking>>(){}.getType();
			case "booking_aggregates":
				return new TypeToken<ArrayList<BookingAggregate>>(){}.getType();
			case "bookmark":
				return Bookmark.class;
			case "bookmarks":
				return new TypeToken<ArrayList<Bookmark>>(){}.getType();
			case "categories":
				return new TypeToken<ArrayList<Category>>(){}.getType();
			case "city_categories":
				return new TypeToken<ArrayList<CityCategory>>(){}.getType();
			case "cities":
				return new TypeToken<ArrayList<City>>(){}.getType();
			// The only key with a hyphen; its value is read as a plain string.
			case "client-token":
				return String.class;
			case "class":
				return StudioClass.class;
			case "classes":
				return new TypeToken<ArrayList<StudioClass>>(){}.getType();
			case "faqs":
				return new TypeToken<ArrayList<FaqItem>>(){}.getType();
			case "favorite":
				return Favorite.class;
			case "friends":
				return new TypeToken<ArrayList<Friend>>(){}.getType();
			case "friend_request":
				return FriendRequest.class;
			case "friend_requests":
				return new TypeToken<ArrayList<FriendRequest>>(){}.getType();
			case "invite":
				return Invite.class;
			case "invites":
				return new TypeToken<ArrayList<Invite>>(){}.getType();
			case "user":
				return User.class;
			case "users":
				return new TypeToken<ArrayList<User>>(){}.getType();
			case "alerts":
				return new TypeToken<ArrayList<AlertMessage>>(){}.getType();
			case "membership_info":
				return MembershipInfo.class;
			case "user_membership_info":
				return NewUserMembershipInfo.class;
			case "limit":
				return UserBookingLimit.class;
			case "messages":
				return new TypeToken<ArrayList<Message>>(){}.getType();
			case "payments":
				return new TypeToken<ArrayList<Payment>>(){}.getType();
			case "payment_method":
				return PaymentMethod.class;
			case "payment_methods":
				return new TypeToken<ArrayList<PaymentMethod>>(){}.getType();
			case "promotions":
				return new TypeToken<ArrayList<Promotion>>(){}.getType();
			case "rating":
				return StudioRating.class;
			case "review":
				return Review.class;
			case "reviews":
				return new TypeToken<ArrayList<Review>>(){}.getType();
			case "session":
				return Session.class;
			case "source":
				return StripeSource.class;
			case "standbys":
				return new TypeToken<ArrayList<Standby>>(){}.getType();
			case "standby":
				return Standby.class;
			case "strike_feed":
				return new TypeToken<ArrayList<StrikeFeedEntry>>(){}.getType();
			case "studio":
				return Studio.class;
			case "studios":
				return new TypeToken<ArrayList<Studio>>(){}.getType();
			case "subscription_change":
				return SubscriptionChange.class;
			case "pause":
				return PausePeriod.class;
			case "sections":
				return new TypeToken<ArrayList<FaqSection>>(){}.getType();
			case "notifications":
				return new TypeToken<ArrayList<Notification>>(){}.getType();
			case "user_discounts":
				return new TypeToken<ArrayList<UserDiscount>>(){}.getType();
			case "notification_settings":
				return new TypeToken<ArrayList<UserNotificationSettings>>(){}.getType();
			case "notification_setting":
				return UserNotificationSettings.class;
			case "locales":
				return new TypeToken<ArrayList<UserLocale>>(){}.getType();
			default:
				return null;
			}
		}

		@Override
		public BaseResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			BaseResponse response = new BaseResponse<>();
			// Throws ClassCastException if the top-level JSON is not an object.
			JsonObject jsonObject = (JsonObject) json;
			Type dataType = null;
			String dataKey = null;
			// The first key with a known type holds the payload
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				// Entries come in document order, since Gson's JsonObject keeps insertion order.
				String key = entry.getKey();
				// Checked on every entry independently of the payload search, so metadata is
				// captured whether it appears before or after the payload key.
				if ("metadata".equals(key)) {
					response.meta = context.deserialize(jsonObject.get(key), Metadata.class);
				}

				// dataKey follows every key until one maps to a type, then both freeze. Example:
				// keys metadata, bookings, user stop at bookings with ArrayList<Booking>, and user
				// is ignored; if no key is known, dataType stays null and dataKey ends as the last
				// key, or null for an empty object.
				if (dataType == null) {
					dataType = getClassForFieldName(key);
					dataKey = key;
				}
			}

			try {
				// Any Throwable from Gson, even an Error, is rethrown as an IllegalStateException
				// whose message names the key, keeping the cause.
				response.data = context.deserialize(jsonObject.get(dataKey), dataType);
			} catch (Throwable t) {
				throw new IllegalStateException("Failed to deserialize " + dataKey, t);
			}

			// meta stays null when no metadata key was present.
			return response;
		}
	}
}
