/*
 * Lets the user view, add, edit and delete membership pause periods within a remaining allowance
 * of periods and days. createPresenter builds the AdmissionsPresenter and refreshes it, which
 * calls back showAdmissions. That callback rebuilds the period list and stores pauseDaysLeft and
 * startDate for later use by editPeriod. The save button and a row's edit item both go through
 * editPeriod into a DateRangeDialog. The chosen range arrives in onRangeSelected, which adds a new
 * pause or changes the stored selectedAdmission. Launched with the "from_cancel_membership" extra,
 * the screen also shows a cancel option that finishes with result 2.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.dialog.DateRangeDialog;

import app.presenter.AdmissionsPresenter;

import app.view.AdmissionsView;

import app.util.DateHelper;
import app.util.UiUtils;

import app.country.EventParams;

import app.format.DateFormatter;

import carousel.AlertDialogBuilder;

import logging.Logger;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.PausePeriodView;
import com.lorrora.bruce.widget.Ticker;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MembershipPauseActivity extends PresenterActivity<AdmissionsPresenter>
		implements AdmissionsView, DateRangeDialog.DateRangeListener
{
	private View loadingView;
	private Ticker loadingSpinner;
	private View periodContainerView;
	private BetterTextView periodCountText;
	private BetterTextView startText;
	private BetterTextView endText;
	private BetterTextView saveButton;
	private LinearLayout periodListLayout;

	/**
	 * Days of pausing still allowed, copied from the latest showAdmissions call; caps the default
	 * range of a new pause in editPeriod.
	 */
	private int pauseDaysLeft;
	private boolean hasStartDate;
	private Date startDate;
	/**
	 * Admission being edited, or null for a new pause; editPeriod sets it before each dialog so
	 * onRangeSelected can choose between pauseAdmission and pauseMembership.
	 */
	private Admission selectedAdmission;
	private AdmissionsPresenter admissionsPresenter;

	/**
	 * Inflates a row without attaching it, binds it with this activity as listener, then appends
	 * it, so rows appear in the list's order.
	 */
	private PausePeriodView addPeriodView(final Admission admission)
	{
		final PausePeriodView view =
				(PausePeriodView) getLayoutInflater().inflate(R.layout.view_pause_period_row, periodListLayout, false);
		view.bind(admission, this);
		periodListLayout.addView(view);
		return view;
	}

	private void deletePeriod(final Admission admission, final DialogInterface dialog, final int id)
	{
		admissionsPresenter.cancelAdmission(admission);
	}

	/**
	 * Edit reopens the range dialog for the row; delete asks for confirmation, and only a
	 * confirmed dialog calls cancelAdmission. Always returns true to mark the item as handled.
	 */
	private boolean onPeriodMenuSelected(final Admission admission, final MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.menu_edit:
				editPeriod(admission);
				break;
			case R.id.menu_delete:
				final String timeZoneId = TimeZone.getDefault().getID();
				final Date startDate = admission.getStartDate(timeZoneId);
				final Date endDate = admission.getEndDate(timeZoneId);
				String message = getString(R.string.dialog_pause_cancel_period,
						String.format("%s – %s",
								DateFormatter.formatDateLongYear(startDate, timeZoneId),
								DateFormatter.formatDateLongYear(endDate, timeZoneId)));

				// A pause already under way gets an extra penalty paragraph in the confirmation
				// text.
				if (admission.hasStarted(timeZoneId)) {
					message = message + "\n\n" + getString(R.string.dialog_pause_penalty);
				}

				AlertDialogBuilder.showConfirmation(this, R.string.are_you_sure, message,
						(dialog, id) -> deletePeriod(admission, dialog, id));
				break;
		}

		return true;
	}

	private void onStrikesConfirmed(final DialogInterface dialog, final int which)
	{
		openActivity(StrikesActivity.class);
	}

	/**
	 * Prepares and shows the range dialog. A null admission means a new pause, which starts at the
	 * presenter's start date, or now if it gave none.
	 */
	private void editPeriod(final Admission admission)
	{
		selectedAdmission = admission;

		// The last dialog argument is true when the presenter supplied a start date, or when the
		// edited admission has already started.
		boolean isFloating = hasStartDate;
		final String tZoneId = getUserSession().getTimeZone();

		Date startDate;
		Date endDate;
		if (admission == null) {
			startDate = this.startDate != null ? this.startDate : DateHelper.now();

			if (pauseDaysLeft > 0) {
				// The default length is capped at 6 days: 10 days left gives start + 6, 3 days
				// left gives start + 3, and 0 leaves the end empty.
				final int maxDays = Math.min(this.pauseDaysLeft, 6);
				endDate = DateHelper.addDays(startDate, maxDays);
			}
			else {
				endDate = null;
			}
		}
		else {
			if (!isFloating) {
				isFloating = admission.hasStarted(TimeZone.getDefault().getID());
			}

			startDate = admission.getStartDate(tZoneId);
			endDate = admission.getEndDate(tZoneId);
		}

		final DateRangeDialog dialog = new DateRangeDialog(this, this, startDate, endDate, isFloating);
		dialog.show();
	}

	private void showUserBlockedDialog()
	{
		new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_blocked_title)
				.setMessage(R.string.dialog_blocked_description)
				.setPositiveButton(R.string.view_strikes_button, (dialog, which) -> onStrikesConfirmed(dialog, which))
				.setNegativeButton(R.string.cancel_, null)
				.show();
	}

	/**
	 * Maps server filter codes to messages; "user_blocked" offers the strikes screen, and any
	 * unknown code shows the generic error.
	 */
	@Override
	public void showFilter(final String filterCode)
	{
		switch (filterCode) {
			case "too_long":
				AlertDialogBuilder.showMessage(this, R.string.pause_not_available, R.string.pause_error_too_long);
				break;
			case "too_short":
				AlertDialogBuilder.showMessage(this, R.string.pause_not_available, R.string.pause_error_too_short);
				break;
			case "overlapping":
				AlertDialogBuilder.showMessage(this, R.string.pause_not_available, R.string.pause_error_overlap);
				break;
			case "user_blocked":
				showUserBlockedDialog();
				break;
			default:
				AlertDialogBuilder.showGenericError(this);
				break;
		}
	}

	@Override
	public void showEmptyAdmissions()
	{
		// RESULT_OK makes MembershipActivity reset its presenter when this screen closes.
		setResult(RESULT_OK);
	}

	/**
	 * The dialog's range goes to the admission stored by the last editPeriod call; null creates a
	 * new pause.
	 */
	@Override
	public void onRangeSelected(final Date startDate, final Date endDate)
	{
		Logger.debug("%s, to %s", DateFormatter.formatUtcTimestamp(startDate),
				DateFormatter.formatUtcTimestamp(endDate));

		final Admission admission = selectedAdmission;
		if (admission == null) {
			admissionsPresenter.pauseMembership(startDate, endDate);
		}
		else {
			admissionsPresenter.pauseAdmission(admission, startDate, endDate);
		}
	}

	@Override
	public void hideAdmissions()
	{
		getDataStore().logEvent(new EventParams(EventParams.EventType.SUBSCRIPTION_PAUSE_DELETED));
	}

	@Override
	public void setLoading(final boolean loading)
	{
		// loadingView is the fragment layout here, so the whole content is invisible while
		// loading.
		if (loading) {
			loadingSpinner.startDelayed();
			loadingView.setVisibility(View.INVISIBLE);
		}
		else {
			loadingSpinner.stop();
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showFilterDates(final Date startDate, final Date endDate)
	{
		// Reverses the extra-only setup from onCreate: hides the helper texts, strikes help and
		// cancel option, and shows the period count again.
		periodCountText.setVisibility(View.VISIBLE);
		findViewById(R.id.start_field_helper).setVisibility(View.GONE);
		findViewById(R.id.end_field_helper).setVisibility(View.GONE);
		findViewById(R.id.strikes_help).setVisibility(View.GONE);
		findViewById(R.id.membership_cancel_option).setVisibility(View.GONE);
		getDataStore().logEvent(new EventParams(EventParams.EventType.SUBSCRIPTION_PAUSED)
				.setStartDate(startDate).setEndDate(endDate));
	}

	@Override
	protected AdmissionsPresenter createPresenter()
	{
		admissionsPresenter = new AdmissionsPresenter(this, getPrefs(), getUserSession());
		// The refresh starts at once, so showAdmissions may arrive before the user taps anything.
		admissionsPresenter.refresh();
		return admissionsPresenter;
	}

	@Override
	public void onClick(final View view)
	{
		boolean handled = false;
		switch (view.getId()) {
			// Blocked users get the strikes dialog first; a session with no pause periods gets the
			// payment-method alert instead of the dialog.
			case R.id.action_save:
				handled = true;
				if (getUserSession().isBlocked()) {
					showUserBlockedDialog();
				}
				else if (getUserSession().hasPausePeriods()) {
					editPeriod(null);
				}
				else {
					AlertDialogBuilder.showAlert(this, null, R.string.pause_not_possible,
							R.string.dialog_pause_missing_valid_payment_method);
				}
				break;
			case R.id.membership_cancel_option:
				handled = true;
				// Result 2 tells the caller the user chose cancellation here; the screen closes at
				// once.
				setResult(2);
				finish();
				break;
			case R.id.actionView:
				handled = true;
				// The tapped row's tag must hold its Admission; delete is taken off the menu once
				// the pause has started in the user's time zone.
				final Admission admission = (Admission) view.getTag();
				final PopupMenu popup = wrapActionBar(view);
				popup.getMenuInflater().inflate(R.menu.context_membership_admission_menu, popup.getMenu());
				UiUtils.tintMenuItems(this, popup);

				final String timeZoneId = getUserSession().getTimeZone();
				if (admission.hasStarted(timeZoneId)) {
					popup.getMenu().removeItem(R.id.menu_delete);
				}

				popup.setOnMenuItemClickListener(item -> onPeriodMenuSelected(admission, item));

				popup.show();
				break;
		}

		if (!handled) {
			super.onClick(view);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership_pause);
		actionBar.setBarContent(getString(R.string.pause_membership),
				R.drawable.ic_pref_demographics_female, R.drawable.ic_pref_help_dark);

		loadingView = findViewById(R.id.fragment_layout);
		loadingSpinner = (Ticker) findViewById(R.id.loading_spinner);

		UiUtils.applyBottomPadding(loadingView);

		periodCountText = findViewById(R.id.pause_period_count_text);
		periodContainerView = findViewById(R.id.pause_container);
		startText = findViewById(R.id.start_text);
		endText = findViewById(R.id.end_text);
		periodListLayout = findViewById(R.id.period_list);
		saveButton = findViewById(R.id.action_save);

		saveButton.setOnClickListener(this);

		final Bundle intentExtras = getIntentExtras();
		// Set by a cancel-membership flow: the title is cleared and the helper texts, strikes help
		// and cancel button are shown.
		final boolean fromSettings = intentExtras.getBoolean("from_cancel_membership");
		if (fromSettings) {
			actionBar.setBarContent("", R.drawable.ic_pref_demographics_female, R.drawable.ic_pref_help_dark);
			findViewById(R.id.strikes_help).setVisibility(View.VISIBLE);

			final View cancelButton = findViewById(R.id.membership_cancel_option);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(this);

			periodCountText.setVisibility(View.GONE);

			findViewById(R.id.start_field_helper).setVisibility(View.VISIBLE);
			findViewById(R.id.end_field_helper).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the whole screen from presenter data. Each call replaces the stored start date and
	 * days left and recreates every list row.
	 */
	@SuppressLint({"StringFormatMatches", "SetTextI18n"})
	@Override
	public void showAdmissions(final List<Admission> admissionList, final int pausePeriodsTotal, final int pausePeriodsLeft,
			final int pauseDaysTotal, final int pauseDaysLeft, final String pauseUntil, final Date startDate)
	{
		periodCountText.setText(getString(R.string.pause_period_count, pauseDaysTotal, pausePeriodsTotal));

		hasStartDate = startDate != null;
		this.startDate = startDate;

		// endText shows periods left and startText shows days left.
		endText.setText(Integer.toString(pausePeriodsLeft));
		startText.setText(Integer.toString(pauseDaysLeft));
		this.pauseDaysLeft = pauseDaysLeft;

		// Either allowance at 0 greys the section and the save button; the other, still positive,
		// value is struck through. Example: 2 periods left and 0 days left strikes through the
		// "2".
		if (pausePeriodsLeft == 0 || pauseDaysLeft == 0) {
			periodContainerView.setAlpha(0.35f);
			if (pausePeriodsLeft > 0) {
				endText.setStrikethrough();
			}
			if (pauseDaysLeft > 0) {
				startText.setStrikethrough();
			}

			saveButton.setBackgroundResource(R.drawable.selectable_background_greyed);
			saveButton.setTextResColor(R.color.theme_grey_dark);
		}
		else {
			periodContainerView.setAlpha(1.0f);
			saveButton.setTextResColor(R.color.blue_dark);
			saveButton.setBackgroundResource(R.drawable.selectable_background_white_yellow);
		}

		periodListLayout.removeAllViews();
		if (!admissionList.isEmpty()) {
			// With attachToRoot true, inflate returns periodListLayout itself, so the header
			// lookup searches the whole list, which holds only the header at this point.
			final View headerView =
					getLayoutInflater().inflate(R.layout.view_membership_list_header, periodListLayout, true);
			final BetterTextView textView = headerView.findViewById(R.id.header_text);
			textView.setText(R.string.active_membership_pauses);

			PausePeriodView lastView = null;
			for (final Admission admission :admissionList) {
				lastView = addPeriodView(admission);
			}

			// Hides the divider under the final row only.
			if (lastView != null) {
				lastView.hideDivider();
			}
		}
	}

	@Override
	protected void onPrimaryAction()
	{
		// Opens the help document for pausing, selected by the "type" extra.
		final Intent intent = new Intent(this, DocumentActivity.class);
		intent.putExtra("title", getString(R.string.pause_membership));
		intent.putExtra("type", "document_text_pause_info");
		startActivity(intent);
	}

	/**
	 * Only records an analytics event for a changed pause with its new dates; the view is not
	 * changed here.
	 */
	@Override
	public void showScheduleDates(final Date startDate, final Date endDate)
	{
		getDataStore().logEvent(new EventParams(EventParams.EventType.SUBSCRIPTION_PAUSE_CHANGED)
				.setStartDate(startDate).setEndDate(endDate));
	}
}
