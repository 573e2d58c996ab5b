/*
 * Renders the signed-in user's membership screen and routes its account actions to other screens.
 * The presenter created in createPresenter calls back into showProfile, showAdmission,
 * showAdmissionList and setActive. showProfile splits the User into subscription and admission
 * values, passes them to bindMembershipDetails to fill the summary rows, then sets which action
 * rows are shown. Each click launches a child activity for a result. When one returns with
 * RESULT_OK for a request code onActivityResult handles, the presenter is reset so the screen
 * reloads.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.MembershipPresenter;

import app.view.UserProfileView;

import app.util.DateHelper;
import app.util.DateUtils;
import app.util.UiUtils;

import app.format.CurrencyFormatter;
import app.format.DateFormatter;

import carousel.AlertDialogBuilder;

import logging.Logger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Subscription;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserMembershipInfo;
import com.lorrora.bruce.widget.AccountOptionView;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.Ticker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MembershipActivity extends PresenterActivity<MembershipPresenter> implements UserProfileView
{
	private AccountOptionView membershipsOption;
	private AccountOptionView checkoutOption;
	private AccountOptionView pauseOption;
	private AccountOptionView cancelOption;
	private AccountOptionView reactivateOption;

	private BetterTextView planText;
	private BetterTextView nextPaymentAmountText;
	private BetterTextView nextPaymentNoteLayout;
	private BetterTextView cityText;
	private BetterTextView footnoteText;
	private BetterTextView subscriptionStatusText;
	private BetterTextView lastAccessDateText;
	private BetterTextView lastAccessLabel;
	private BetterTextView lastPaymentLabel;
	private BetterTextView lastPaymentDateText;
	private BetterTextView expirationDateText;
	private BetterTextView creditsText;
	private BetterTextView pauseCreditsText;
	private BetterTextView unusedText;
	private BetterTextView admissionsText;

	private View lastAccessLayout;
	private View nextPaymentLayout;
	private View footnoteView;
	private View expirationLayout;
	private View creditsLayout;
	private View pauseCreditsLayout;
	private View unusedLayout;
	private View admissionsLayout;

	private View loadingView;
	private Ticker loadingSpinner;

	/**
	 * Kept from the last showProfile call so openCheckout can pass the same list to the checkout
	 * screen; it stays null until showProfile runs.
	 */
	private ArrayList<PaymentMethod> paymentMethods;
	/**
	 * Same object that createPresenter returns, kept so onActivityResult can reset it after a
	 * child screen reports success.
	 */
	private MembershipPresenter membershipPresenter;

	/**
	 * Fills every summary row from one snapshot and sets each row's visibility on every call, so
	 * nothing from an earlier binding can stay visible. tierId is the subscription tier, admTierId
	 * the current admission's tier; 0 means none for either.
	 */
	@SuppressLint("StringFormatMatches")
	private void bindMembershipDetails(final User user, final UserMembershipInfo info, final int tierId, final int subLength,
	                                   final String subCityName, final int admTierId, final boolean isTrial)
	{
		// The user's own time zone, not the device's, is used for every date read and formatted
		// below.
		final String tz = user.getTimeZone();

		int tier = tierId;
		String planLabel = "";
		String footNoteLabel = "";
		String cityName = subCityName;

		final Date lastAccessDate = info.getLastAccessDate(tz);
		if (lastAccessDate != null) {
			int lastAccessLabelId;
			// Trial wording wins over everything else; otherwise tier 0 or a cancelled membership
			// gets the frozen wording.
			if (isTrial) {
				lastAccessLabelId = R.string.membership_last_access_trial;
			}
			else {
				if (tierId == 0 || info.isMembershipCancelled()) {
					lastAccessLabelId = R.string.membership_last_access_frozen;
				}
				else {
					lastAccessLabelId = R.string.membership_last_access;
				}
			}
			lastAccessLabel.setText(lastAccessLabelId);
			lastAccessDateText.setText(DateFormatter.formatIsoDate(lastAccessDate, tz));
			lastAccessLayout.setVisibility(View.VISIBLE);
		}
		else {
			lastAccessLayout.setVisibility(View.GONE);
		}

		// A trial always shows a zero amount without the fee note, even when the server sends a
		// next-payment amount.
		if (info.hasNextPaymentAmount()) {
			if (isTrial) {
				final double trialAmount = 0.0d;
				nextPaymentAmountText.setText(CurrencyFormatter.formatCurrency(trialAmount, info.getNextPaymentCurrency()));
				nextPaymentNoteLayout.setVisibility(View.GONE);
			}
			else {
				final double amount = isTrial ? 0.0d :
				                      info.getNextPaymentAmount() - info.getAffiliateCreditDiscountAmount();
				nextPaymentAmountText.setFormattedText(R.string.membership_next_payment_includes_fees,
														CurrencyFormatter.formatCurrency(amount, info.getNextPaymentCurrency()));
				nextPaymentNoteLayout.setVisibility(View.VISIBLE);
			}
		}
		else {
			nextPaymentAmountText.setText("");
			nextPaymentNoteLayout.setVisibility(View.GONE);
		}

		final Date lastChargeDate = info.getLastPaymentDate(tz);
		final Date nextPaymentDate = info.getNextPaymentDate(tz);

		// The same label and date view hold either the last payment (cancelled memberships) or the
		// next payment as "amount, date". Unlike the row above, this amount has no affiliate
		// discount taken off.
		if (lastChargeDate != null && info.isMembershipCancelled()) {
			lastPaymentLabel.setText(R.string.membership_last_payment);
			lastPaymentDateText.setText(DateFormatter.formatIsoDate(lastChargeDate, tz));
			nextPaymentLayout.setVisibility(View.VISIBLE);
		}
		else if (nextPaymentDate != null) {
			lastPaymentLabel.setText(R.string.membership_next_payment);
			final double amount = info.getNextPaymentAmount();
			final String nextPaymentInfo =
				String.format("%s, %s", CurrencyFormatter.formatCurrency(amount, info.getNextPaymentCurrency()),
							  DateFormatter.formatIsoDate(nextPaymentDate, tz));

			lastPaymentDateText.setText(nextPaymentInfo);
			nextPaymentLayout.setVisibility(View.VISIBLE);
		}
		else {
			nextPaymentLayout.setVisibility(View.GONE);
		}

		// The admission tier replaces the subscribed one for the plan label only when an admission
		// exists and differs. Example: subscribed tier 2 with admission tier 3 shows tier 3's
		// label.
		final boolean useAdmissionTier = admTierId > 0 && admTierId != tierId;
		if (useAdmissionTier) {
			tier = admTierId;
		}

		// Tiers outside 0–4 match no case, so the plan label stays empty.
		switch (tier) {
			case 0:
				planLabel = getString(R.string.membership_no_membership);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				final int optionTier = useAdmissionTier ? admTierId : tierId;
				planLabel = UiUtils.getOptionLabel(this, optionTier);
				if (isTrial) {
					// Formats the trial label with the tier label and the fixed number 14.
					planLabel = getString(R.string.membership_trial, planLabel, 14);
				}
				break;
		}

		// The admission tier differs from the subscribed one: show when the subscribed tier takes over
		if (useAdmissionTier && info.hasNextPaymentAmount() && !info.isMembershipCancelled() &&
			tierId != 0 && lastAccessDate != null) {
			// Names the subscribed tier, e.g. tier 2 in the example above, while the plan row
			// shows the admission tier marked with "*".
			switch (tierId) {
				case 1:
				case 2:
				case 3:
				case 4:
					footNoteLabel = UiUtils.getOptionLabel(this, tierId);
					break;
			}

			// The subscribed tier is shown as taking effect the day after the last access date,
			// e.g. last access 2 → footnote date 3 of the same month.
			final Date billingStartDate = DateUtils.addDays(lastAccessDate, 1);
			footnoteText.setText(
				String.format("%s, %s", footNoteLabel, DateFormatter.formatIsoDate(billingStartDate, tz)));
			footnoteView.setVisibility(View.VISIBLE);

			planLabel = String.format("%s*", planLabel);
		}
		else {
			footnoteView.setVisibility(View.GONE);
		}

		planText.setText(planLabel);

		// City falls back from the subscription, to the admission (chosen in showProfile), to the
		// session, and the row hides if all are null.
		if (cityName == null) {
			cityName = getUserSession().getCityName();
		}

		if (cityName == null) {
			cityText.setVisibility(View.GONE);
		}
		else {
			cityText.setText(cityName);
			cityText.setVisibility(View.VISIBLE);
		}

		final Subscription sub = user.getCurrentSubscription();
		// The status row needs both a subscription object and a current admission. Cancelled shows
		// in the error color; all other states show in the success color.
		if (sub != null && admTierId != 0) {
			subscriptionStatusText.setVisibility(View.VISIBLE);
			int subStatusTextColor;
			if (info.isMembershipCancelled()) {
				subscriptionStatusText.setText(R.string.sub_status_cancelled);
				subStatusTextColor = R.color.error;
			}
			else {
				// Trials skip notice-period wording. A notice date still ahead of today adds the
				// long-format date; a missing or passed one shows the plain notice text.
				if (sub.hasNoticePeriod() && !isTrial) {
					final Date noticeDate = sub.getNoticePeriodFrom(tz);
					if (noticeDate == null) {
						subscriptionStatusText.setText(R.string.sub_status_notice_period);
					}
					else if (DateUtils.isBeforeDay(DateUtils.now(), noticeDate, false)) {
						subscriptionStatusText.setFormattedText(R.string.sub_status_notice_period_until_date,
																DateFormatter.formatDateLong(noticeDate, tz));
					}
					else {
						subscriptionStatusText.setText(R.string.sub_status_notice_period);
					}
				}
				else {
					subscriptionStatusText.setText(R.string.sub_status_active);
				}
				subStatusTextColor = R.color.success;
			}

			subscriptionStatusText.setTextResColor(subStatusTextColor);
		}
		else {
			subscriptionStatusText.setVisibility(View.GONE);
		}

		final Date expirationDate = info.getExpirationDate(tz);
		boolean showExpiration = expirationDate != null;
		if (showExpiration) {
			// With no subscribed tier, the expiration row hides once the last access day is after
			// the expiration day.
			if (tierId == 0 && lastAccessDate != null) {
				showExpiration = !DateUtils.isAfterDay(lastAccessDate, expirationDate, false);
			}
		}
		if (showExpiration) {
			expirationDateText.setText(DateFormatter.formatIsoDate(expirationDate, tz));
			expirationLayout.setVisibility(View.VISIBLE);
		}
		else {
			expirationLayout.setVisibility(View.GONE);
		}

		final double credits = user.getCreditsAmount();
		if (credits > 0) {
			creditsText.setText(CurrencyFormatter.formatCurrency(credits, user.getCreditsCurrency()));
			creditsLayout.setVisibility(View.VISIBLE);
		}
		else {
			creditsLayout.setVisibility(View.GONE);
		}

		// Pause credits are formatted with the same currency as regular credits.
		double pauseCredits = user.getPauseCreditsAmount();
		if (pauseCredits > 0) {
			pauseCreditsText.setText(CurrencyFormatter.formatCurrency(pauseCredits, user.getCreditsCurrency()));
			pauseCreditsLayout.setVisibility(View.VISIBLE);
		}
		else {
			pauseCreditsLayout.setVisibility(View.GONE);
		}

		// This row is hidden whatever the data.
		unusedLayout.setVisibility(View.GONE);
	}

	/**
	 * Entry point for profile data from the presenter. Missing user or membership info closes the
	 * screen instead of binding.
	 */
	@Override
	public void showProfile(final User user, final UserMembershipInfo memInfo, final boolean hideProfile,
	                        final ArrayList<PaymentMethod> paymentMethods)
	{
		if (user == null || memInfo == null) {
			Logger.i("No user or membership info. Finishing.");
			finish();
			return;
		}

		this.paymentMethods = paymentMethods;

		final Subscription sub = user.getCurrentSubscription();
		// No subscription is reported as tier 0, length 0 and no city, which bindMembershipDetails
		// treats as no subscribed plan.
		final int subTierId = sub != null ? sub.getTierId() : 0;
		final int subLength = sub != null ? sub.getLength() : 0;
		final String subCityName = sub != null ? sub.getCityName() : null;

		final Admission admission = user.getCurrentAdmission();
		final int admTierId = admission != null ? admission.getTierId() : 0;
		final boolean isTrial = admission != null && admission.isTrial();

		bindMembershipDetails(user, memInfo, subTierId, subLength,
				subCityName == null && admission != null ? admission.getCityName() : subCityName, admTierId, isTrial);

		final boolean hasSubscription = subTierId != 0;
		final boolean canPause = hasSubscription && !isTrial;
		final boolean isCancelled = subTierId != 0 && memInfo.isMembershipCancelled();
		// True only when there is neither a subscribed tier nor a current admission; it switches
		// the memberships row to activation wording.
		final boolean hasPreviousMembership = !hasSubscription && admTierId == 0;

		checkoutOption.setVisibility(View.GONE);
		membershipsOption.setTitle(hasPreviousMembership ? R.string.activate_membership : R.string.purchase_credit);
		membershipsOption.setSubtitle(
			hasPreviousMembership ? R.string.purchase_credit_prompt : R.string.purchase_credit_description);

		pauseOption.setVisibility(canPause ? View.VISIBLE : View.GONE);
		// The cancel row needs hideProfile set and a membership that is not already cancelled.
		cancelOption.setVisibility(hideProfile && !isCancelled ? View.VISIBLE : View.GONE);

		// isCancelled implies subTierId != 0, so sub is non-null here.
		if (isCancelled) {
			final Date now = DateUtils.now();
			final Date cancelAt = sub.getCancelAt();
			// One is added so the cancel day itself counts. If daysBetween gives 3, the subtitle
			// says 4; a result of -1 or less makes daysLeft 0 or below and hides the reactivate
			// row.
			final int daysLeft = (int) DateUtils.daysBetween(now, cancelAt) + 1;
			final String daysLeftText = getString(R.string.membership_frozen_until,
												  getPluralString(R.plurals.membership_frozen_until_duration, daysLeft));
			reactivateOption.setSubtitle(daysLeftText);
			reactivateOption.setVisibility(daysLeft > 0 ? View.VISIBLE : View.GONE);
		}
		else {
			reactivateOption.setVisibility(View.GONE);
		}
	}

	@Override
	public void setAdmissionsEnabled(final boolean enabled)
	{
	}

	/**
	 * Sets the pause row's subtitle. With no current admission it shows the remaining pause days
	 * from the session, or the "none" text when the session has no pause periods or 0 days left.
	 */
	@Override
	public void showAdmission(final Admission admission)
	{
		if (admission == null) {
			final int amount = getUserSession().hasPausePeriods() ? getUserSession().getPauseDaysRemaining() : 0;
			if (amount == 0) {
				pauseOption.setSubtitle(R.string.membership_pause_days_none);
			}
			else {
				final String subText = getPluralStringArgs(R.plurals.membership_pause_days, amount, amount);
				pauseOption.setSubtitle(subText);
			}

			// Resets the subtitle color, because the branch below switches it to the success
			// color.
			pauseOption.setDefaultSubtitleColor();
		}
		else {
			// Admission dates here use the device's default time zone, not the user's zone used in
			// bindMembershipDetails.
			final String timeZoneId = TimeZone.getDefault().getID();
			final Date startDate = admission.getStartDate(timeZoneId);
			final Date endDate = admission.getEndDate(timeZoneId);
			pauseOption.setSubtitleColor(R.color.theme_success);
			pauseOption.setSubtitle(String.format("%s – %s",
												  DateFormatter.formatDateLong(startDate, timeZoneId),
												  DateFormatter.formatDateLong(endDate, timeZoneId)));
		}
	}

	/**
	 * Lists admissions that start today or later, one "start – end" line each, and hides the
	 * section if none qualify.
	 */
	@Override
	public void showAdmissionList(final List<Admission> admissions)
	{
		if (admissions.isEmpty()) {
			admissionsLayout.setVisibility(View.GONE);
		}
		else {
			boolean hasAdmissions = false;
			final StringBuilder admissionText = new StringBuilder();
			final String timeZoneId = TimeZone.getDefault().getID();
			final Date nowDate = DateUtils.startOfToday();

			for (final Admission adm :admissions) {
				final Date startDate = adm.getStartDate(timeZoneId);
				final Date endDate = adm.getEndDate(timeZoneId);

				// Admissions starting before the start of today are skipped, so a list of only
				// past entries hides the layout below.
				if (DateHelper.isBefore(startDate, nowDate, true)) {
					continue;
				}

				admissionText.append(String.format("%s – %s",
						DateFormatter.formatIsoDate(startDate, timeZoneId),
						DateFormatter.formatIsoDate(endDate, timeZoneId)));

				admissionText.append("\n");
				hasAdmissions = true;
			}

			// trim drops the newline added after the last entry.
			admissionsText.setText(admissionText.toString().trim());
			admissionsLayout.setVisibility(hasAdmissions ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Opens checkout for the session's subscription tier, carrying the payment methods from the
	 * last showProfile call. Uses request code 18, so RESULT_OK reloads this screen.
	 */
	public void openCheckout()
	{
		final int tierId = getUserSession().getSubscriptionTierId();
		final Intent intent = new Intent(this, CheckoutActivity.class);
		intent.putExtra("title", UiUtils.getOptionLabel(this, tierId));
		intent.putExtra("mode", 0);
		intent.putExtra("add_commit", true);
		intent.putExtra("tier_id", tierId);
		intent.putExtra("payment_methods", paymentMethods);
		startActivityForResult(intent, 18);
	}

	public void openMemberships()
	{
		final Intent intent = new Intent(this, MembershipsActivity.class);
		intent.putExtra("from_membership_activity", true);

		startActivityForResult(intent, 18);
	}

	/**
	 * While active the spinner starts after a delay and the content layout is made invisible;
	 * inactive reverses both.
	 */
	@Override
	public void setActive(final boolean active)
	{
		if (active) {
			loadingSpinner.startDelayed();
			loadingView.setVisibility(View.INVISIBLE);
		}
		else {
			loadingSpinner.stop();
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In restricted mode the presenter is built but not reset, so no load starts here; onCreate
	 * shows the restricted-mode dialog instead.
	 */
	@Override
	protected MembershipPresenter createPresenter()
	{
		membershipPresenter = new MembershipPresenter(this, getPrefs(), getUserSession());
		if (!BruceApplication.restrictedMode) {
			membershipPresenter.reset();
		}

		return membershipPresenter;
	}

	/**
	 * Request 18 makes a RESULT_OK from the pause screen reset the presenter.
	 */
	public void openPauseActivity()
	{
		startActivityForResult(new Intent(this, MembershipPauseActivity.class), 18);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every handled code reloads on RESULT_OK. Codes 18, 19, 31 and 36 also open the pause
		// screen when the child returns RESULT_FIRST_USER; other codes go to the superclass.
		switch (requestCode) {
			case 8:
				if (resultCode == RESULT_OK) {
					membershipPresenter.reset();
				}
				break;
			case 9:
				if (resultCode == RESULT_OK) {
					membershipPresenter.reset();
				}
				break;
			case 18:
			case 19:
			case 31:
			case 36:
				if (resultCode == RESULT_OK) {
					membershipPresenter.reset();
				}
				else if (resultCode == RESULT_FIRST_USER) {
					openPauseActivity();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Rows not listed here, including unknown ids, fall through to the superclass handler.
	 */
	@Override
	public void onClick(final View view)
	{
		int id = view.getId();
		switch (id) {
			case R.id.membership_option:
				openMemberships();
				break;
			case R.id.checkout_option:
				openCheckout();
				break;
			case R.id.pause_option:
				openPauseActivity();
				break;
			case R.id.membership_cancel_option:
				startActivityForResult(
						new Intent(this, CancelMembershipActivity.class), 31);
				break;
			case R.id.reactivate_option:
				openActivityForResult(ReactivateMembershipActivity.class, 36);
				break;
			case R.id.payment_methods_option:
				// Returns with request 8, so a successful change in payment methods reloads the
				// membership data.
				openActivityForResult(PaymentMethodsActivity.class, 8);
				break;
			default:
				super.onClick(view);
		}
	}

	/**
	 * Only the five option rows get this activity as click listener here; the payment methods id
	 * in onClick relies on the superclass or layout to route it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership);
		// Passes the title text, an icon resource, and 0 to the bar; reuse the same form when
		// changing it.
		actionBar.setBarContent(getString(R.string.account_managed_on_website), R.drawable.ic_pref_demographics_female, 0);

		loadingView = findViewById(R.id.membership_loading_layout);
		loadingSpinner = (Ticker) findViewById(R.id.loading_spinner);

		UiUtils.applyBottomPadding(findViewById(R.id.fragment_layout));

		membershipsOption = findViewById(R.id.membership_option);
		checkoutOption = findViewById(R.id.checkout_option);
		pauseOption = findViewById(R.id.pause_option);
		cancelOption = findViewById(R.id.membership_cancel_option);
		reactivateOption = findViewById(R.id.reactivate_option);

		footnoteView = findViewById(R.id.membership_footnote_layout);

		lastAccessLayout = findViewById(R.id.membership_last_access_layout);
		nextPaymentLayout = findViewById(R.id.membership_next_payment_layout);
		expirationLayout = findViewById(R.id.membership_expiration_layout);
		creditsLayout = findViewById(R.id.membership_credits_layout);
		pauseCreditsLayout = findViewById(R.id.membership_pause_credits_layout);
		unusedLayout = findViewById(R.id.membership_unused_layout);
		admissionsLayout = findViewById(R.id.membership_admissions_layout);

		footnoteText = findViewById(R.id.membership_footnote_text);
		planText = findViewById(R.id.sub_plan_text);
		cityText = findViewById(R.id.membership_city_text);
		nextPaymentAmountText = findViewById(R.id.membership_next_payment_text);
		nextPaymentNoteLayout = findViewById(R.id.membership_next_payment_note_text);
		subscriptionStatusText = findViewById(R.id.membership_status_text);
		lastAccessDateText = findViewById(R.id.membership_last_access_date_text);
		lastAccessLabel = findViewById(R.id.membership_last_access_label);
		lastPaymentLabel = findViewById(R.id.membership_next_payment_label);
		lastPaymentDateText = findViewById(R.id.membership_next_payment_date_text);
		expirationDateText = findViewById(R.id.membership_expiration_date_text);
		creditsText = findViewById(R.id.membership_credits_text);
		pauseCreditsText = findViewById(R.id.membership_pause_credits_text);
		unusedText = findViewById(R.id.membership_unused_text);
		admissionsText = findViewById(R.id.membership_admissions_list_text);

		membershipsOption.setOnClickListener(this);
		checkoutOption.setOnClickListener(this);
		pauseOption.setOnClickListener(this);
		cancelOption.setOnClickListener(this);
		reactivateOption.setOnClickListener(this);

		if (BruceApplication.restrictedMode) {
			AlertDialogBuilder.showRestrictedModeDialog(this);
		}
	}
}
