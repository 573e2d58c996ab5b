/*
 * Collects the properties of one analytics event and turns them into a JSON object of snake_case
 * keys. Callers create it with an EventType, chain the setters, then read getEventName and toJson.
 * Several setters convert their input first: dates become UTC timestamp strings, tier ids become
 * upper-cased labels, and minor-unit amounts are divided by 100. toJson writes only the fields
 * that are non-null. Boolean fields are written as the strings "TRUE" or "FALSE".
 */
package app.country;

import app.booking.sync.StudioRepository;

import app.format.DateFormatter;

import app.util.UiUtils;

import android.content.Context;

import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.Tier;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EventParams {
    /**
     * Every field is public and nullable, and null means "omit from the JSON". Fields can be
     * assigned directly or through the chained setters, which may convert the value first.
     */
    public String startDate;
    public String endDate;
    public String name;
    public String channel;
    public Integer creditAmount;
    public String paymentMethod;
    public String previousSurveyResponse;
    public String surveyResponse;
    public Double transactionValue;
    public String currency;
    public String subscriptionTier;
    public String previousSubscriptionTier;
    public String newStudio;
    public Boolean discount;
    public Boolean usedNfc;
    public String freeTrial;
    public Boolean pauseDays;
    public String credits;
    public Long studioId;
    public String studioName;
    public String category;
    public Long classId;
    public String className;
    public String classTier;
    public String classDate;
    public String classEnd;
    public String newClass;
    public String newSubscriptionTier;
    public String cancellationPath;
    public String previousStep;
    public Boolean waitListConverted;
    public String offline;
    public Long articleId;
    public String articleTitle;
    public String pageTitle;
    public String blockUnlock;
    public Double blockUnlockValue;
    public Long recipientUserId;
    public Long senderUserId;

    /**
     * Supplies only the event name through getEventName; toJson never writes it.
     */
    private final EventType eventType;

    public EventParams(final EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Treats null the same as false, so flagValue(null) gives "FALSE" rather than throwing on
     * unboxing.
     */
    public static String flagValue(final Boolean value) {
        return (value != null && value) ? "TRUE" : "FALSE";
    }

    /**
     * Returns null when there is no context or no label for the id, so the matching JSON key is
     * left out. Otherwise the label is upper-cased, so a label "Gold" becomes "GOLD".
     */
    public static String tierLabel(final Context context, final Integer tierId) {
        final String label = context == null ? null : UiUtils.getOptionLabel(context, tierId);
        return label == null ? null : label.toUpperCase();
    }

    /**
     * Maps a tier level to a tier id with Tier.idForLevel, then looks up that id's label. A null
     * level is passed on as a null id.
     */
    public static String tierLabelForLevel(final Context context, final Integer tierLevel) {
        return tierLabel(context, tierLevel == null ? null : Tier.idForLevel(tierLevel));
    }

    public String getEventName() {
        return eventType.label;
    }

    /**
     * Returns null both when no field is set and when serialisation throws, so callers must handle
     * a null result.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            if (articleId != null) json.put("article_id", articleId);

            if (articleTitle != null) json.put("article_title", articleTitle);

            if (blockUnlock != null) json.put("block_unlock", blockUnlock);

            if (blockUnlockValue != null) json.put("block_unlock_value", blockUnlockValue);

            if (cancellationPath != null) json.put("cancellation_path", cancellationPath);

            if (category != null) json.put("category", category);

            if (channel != null) json.put("channel", channel);

            if (classDate != null) json.put("class_date", classDate);

            if (classEnd != null) json.put("class_end", classEnd);

            if (classId != null) json.put("class_id", classId);

            if (className != null) json.put("class_name", className);

            if (classTier != null) json.put("class_tier", classTier);

            if (creditAmount != null) json.put("credit_amount", creditAmount);

            if (credits != null) json.put("credits", credits);

            // The currency code is upper-cased here, whichever of the amount setters supplied it.
            if (currency != null) json.put("currency", currency.toUpperCase());

            // The Boolean fields discount, pauseDays, usedNfc and waitListConverted are written
            // through flagValue as "TRUE" or "FALSE" strings, not as JSON booleans.
            if (discount != null) json.put("discount", flagValue(discount));

            if (endDate != null) json.put("end_date", endDate);

            if (freeTrial != null) json.put("free_trial", freeTrial);

            if (name != null) json.put("name", name);

            if (newClass != null) json.put("new_class", newClass);

            if (newStudio != null) json.put("new_studio", newStudio);

            if (newSubscriptionTier != null) json.put("new_subscription_tier", newSubscriptionTier);

            if (offline != null) json.put("offline", offline);

            if (pageTitle != null) json.put("page_title", pageTitle);

            if (pauseDays != null) json.put("pause_days", flagValue(pauseDays));

            if (paymentMethod != null) json.put("payment_method", paymentMethod);

            if (previousStep != null) json.put("previous_step", previousStep);

            if (previousSubscriptionTier != null)
                json.put("previous_subscription_tier", previousSubscriptionTier);

            if (previousSurveyResponse != null)
                json.put("previous_survey_response", previousSurveyResponse);

            if (recipientUserId != null) json.put("recipient_user_id", recipientUserId);

            if (senderUserId != null) json.put("sender_user_id", senderUserId);

            if (startDate != null) json.put("start_date", startDate);

            if (studioId != null) json.put("studio_id", studioId);

            if (studioName != null) json.put("studio_name", studioName);

            if (subscriptionTier != null) json.put("subscription_tier", subscriptionTier);

            if (surveyResponse != null) json.put("survey_response", surveyResponse);

            if (transactionValue != null) json.put("transaction_value", transactionValue);

            if (usedNfc != null) json.put("used_nfc", flagValue(usedNfc));

            if (waitListConverted != null)
                json.put("wait_list_converted", flagValue(waitListConverted));

            // An event with no properties gives null rather than an empty object.
            if (json.length() == 0) {
                return null;
            }
            return json;
        } catch (JSONException e) {
            // JSONObject.put throws JSONException for non-finite doubles, so a NaN or infinite
            // amount ends here.
            Timber.e(e, "Failed to generate params");
            return null;
        }
    }

    /**
     * Each constant carries the display name that getEventName returns for events of that type.
     */
    public enum EventType {
        SUBSCRIPTION_CHANGED("Subscription Changed"),

        SUBSCRIPTION_PAUSED("Subscription Paused"),

        SUBSCRIPTION_PAUSE_CHANGED("Subscription Pause Changed"),

        SUBSCRIPTION_PAUSE_DELETED("Subscription Pause Deleted"),

        SUBSCRIPTION_RESUMED("Subscription Resumed"),

        TRIAL_STARTED("Trial Started"),


        SUBSCRIPTION_CANCELLED_STARTED("Subscription Cancelled Started"),

        SUBSCRIPTION_CANCELLED_STEP_1("Subscription Cancelled Step 1"),

        SUBSCRIPTION_CANCELLED_STEP_2("Subscription Cancelled Step 2"),

        SUBSCRIPTION_CANCELLED_STEP_3("Subscription Cancelled Step 3"),

        SUBSCRIPTION_CANCELLED_STEP_4("Subscription Cancelled Step 4"),

        SUBSCRIPTION_CANCELLED_STEP_5("Subscription Cancelled Step 5"),

        SUBSCRIPTION_CANCELLED("Subscription Cancelled"),


        TRIAL_CANCELLED_STARTED("Trial Cancelled Started"),

        TRIAL_CANCELLED_STEP_1("Trial Cancelled Step 1"),

        TRIAL_CANCELLED_STEP_2("Trial Cancelled Step 2"),

        TRIAL_CANCELLED_STEP_3("Trial Cancelled Step 3"),

        TRIAL_CANCELLED("Trial Cancelled"),


        SUBSCRIPTION_CANCELLATION_REGRETTED("Subscription Cancellation Regretted"),

        CHECKOUT_COMPLETED("Checkout Completed"),

        CLASS_BOOKED("Class Booked"),

        CLASS_BOOKMARKED("Class Bookmarked"),

        CHECKED_IN("Checked In"),

        BOOKING_CANCELLED("Booking Cancelled"),

        LATE_CANCELLATION("Late Cancellation"),

        INVITE_SENT("Invite Sent"),

        INVITE_RECEIVED("Invite Received"),

        INVITE_ACCEPTED("Invite Accepted"),

        INVITE_REDEEMED("Invite Redeemed"),

        FRIEND_INVITED("Friend Invited"),

        FRIEND_ACCEPTED("Friend Accepted"),

        FRIEND_JOINED("Friend Joined"),

        CAMPAIGN_CODE_USED("Campaign Code Used"),

        ACCOUNT_CREATED("Account Created"),

        TUTORIAL_COMPLETED("Tutorial Completed"),

        JOINED_WAIT_LIST("Joined Wait List"),

        LEFT_WAIT_LIST("Left Wait List");

        public final String label;

        EventType(final String label) {
            this.label = label;
        }
    }

    /**
     * Always marks the block as unlocked. The value and currency are recorded only for a positive
     * value, which is divided by 100: for example, 1250 becomes 12.5. A null, zero or negative
     * value leaves blockUnlockValue and currency unchanged.
     */
    public EventParams setBlockUnlock(Double value, String currency) {
        blockUnlock = flagValue(true);
        if (value != null && value > 0.0) {
            blockUnlockValue = value / 100.0;
            this.currency  = currency;
        }
        return this;
    }

    public EventParams setCancellationPath(String cancellationPath) {
        this.cancellationPath = cancellationPath;
        return this;
    }

    public EventParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * A null class leaves every field as it was. Studio fields are filled first, and category is
     * then overwritten with the class's categories, so the class categories win when both are
     * present.
     */
    public EventParams setClass(Context context, StudioClass studioClass) {
        if (studioClass == null) return this;

        Studio studio = studioClass.getStudio();
        // When the class carries no studio object, the studio is looked up by its id in the
        // repository. If that lookup finds nothing, setStudio leaves the studio fields unchanged.
        if (studio == null) {
            studio = StudioRepository.getInstance(context).findStudio(studioClass.getStudioId());
        }
        setStudio(studio);

        classId = studioClass.getId();
        // Opening-type classes are reported with the fixed name "Solo training" instead of their
        // title.
        className = studioClass.isOpening() ? "Solo training" : studioClass.getTitle();
        classDate = DateFormatter.formatUtcTimestamp(studioClass.getStartTime());
        // Converts the class's tier level to a tier id, then to an upper-cased label. This is the
        // same path as tierLabelForLevel, but with a primitive level.
        classTier = tierLabel(context, Tier.idForLevel(studioClass.getTierLevel()));
        category = UiUtils.getClassCategoriesString(studioClass, true);
        return this;
    }

    public EventParams setCreditAmount(Integer creditAmount) {
        this.creditAmount = creditAmount;
        return this;
    }

    public EventParams setDiscount(boolean value) {
        this.discount = value;
        return this;
    }

    public EventParams setEndDate(Date date) {
        endDate = DateFormatter.formatUtcTimestamp(date);
        return this;
    }

    /**
     * Stores the flag string directly, so a null argument is recorded as "FALSE", not left out.
     */
    public EventParams setFreeTrial(Boolean freeTrial) {
        this.freeTrial = flagValue(freeTrial);
        return this;
    }

    public EventParams setName(String name) {
        this.name = name;
        return this;
    }

    public EventParams setNewSubscriptionTier(Context context, int tierId) {
        newSubscriptionTier = tierLabel(context, tierId);
        return this;
    }

    /**
     * Kept as a string, whereas pauseDays and usedNfc stay Boolean until toJson. Both forms end up
     * as "TRUE" or "FALSE" in the JSON.
     */
    public EventParams setOffline(boolean value) {
        this.offline = flagValue(value);
        return this;
    }

    public EventParams setPauseDays(boolean value) {
        this.pauseDays = value;
        return this;
    }

    public EventParams setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        return this;
    }

    public EventParams setPreviousStep(String previousStep) {
        this.previousStep = previousStep;
        return this;
    }

    public EventParams setPreviousSubscriptionTier(Context context, int tierId) {
        previousSubscriptionTier = tierLabel(context, tierId);
        return this;
    }

    public EventParams setPreviousSurveyResponse(String previousSurveyResponse) {
        this.previousSurveyResponse = previousSurveyResponse;
        return this;
    }

    public EventParams setRecipientUserId(Long recipientUserId) {
        this.recipientUserId = recipientUserId;
        return this;
    }

    public EventParams setSenderUserId(Long senderUserId) {
        this.senderUserId = senderUserId;
        return this;
    }

    public EventParams setSurveyResponse(String surveyResponse) {
        this.surveyResponse = surveyResponse;
        return this;
    }

    public EventParams setStartDate(Date date) {
        startDate = DateFormatter.formatUtcTimestamp(date);
        return this;
    }

    /**
     * Long.parseLong throws NumberFormatException if the studio id is not a decimal number. The
     * category set here is replaced if setClass then sets the class categories.
     */
    public EventParams setStudio(final Studio studio) {
        if (studio == null) return this;

        studioId = Long.parseLong(studio.getId());
        studioName = studio.getName();
        category = UiUtils.getStudioCategoriesString(studio, true);
        return this;
    }

    public EventParams setSubscriptionTier(final Context context, final int tierId) {
        subscriptionTier = tierLabel(context, tierId);
        return this;
    }

    /**
     * Any nonzero price is recorded, including a negative one, after division by 100: for example,
     * 4999 becomes 49.99. A zero price sets neither transactionValue nor currency.
     */
    public EventParams setTransactionValue(double price, String currency) {
        if (price != 0) {
            transactionValue = price / 100.0;
            this.currency = currency;
        }
        return this;
    }

    public EventParams setUsedNfc(boolean value) {
        usedNfc = value;
        return this;
    }

    /**
     * Takes a Boolean, so passing null clears the field and leaves wait_list_converted out of the
     * JSON.
     */
    public EventParams setWaitListConverted(Boolean value) {
        waitListConverted = value;
        return this;
    }
}
