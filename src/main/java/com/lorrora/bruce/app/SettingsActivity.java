/*
 * Settings screen that combines local preferences stored through AppPrefs with marketing-consent
 * switches handled by SettingsPresenter. refreshSettings reads every stored value back into the
 * rows and switches; it runs on resume, after dialog choices and after presenter results. It sets
 * ignoreChanges around its work so that onCheckedChanged does not treat its own setChecked calls
 * as user input. A user toggle either writes AppPrefs directly or disables the switch and calls
 * presenter2, which answers through the SettingsView methods that enable the switch again. Turning
 * on calendar sync may have to wait for a permission request; pendingCalendarPermission tracks
 * that wait and the next refresh completes it.
 */
package com.lorrora.bruce.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import app.base.PresenterActivity;
import app.booking.sync.AppPrefs;
import app.presenter.SettingsPresenter;
import app.util.UiUtils;
import app.view.SettingsView;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.calendar.CalendarSyncService;
import com.lorrora.bruce.calendar.CalendarUtils;
import com.lorrora.bruce.push.PushHelper;
import com.lorrora.bruce.widget.AccountOptionView;
import com.lorrora.bruce.widget.AttentionIndicatorView;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.MainTabLayout;

import app.tier.TierConstants;

public class SettingsActivity extends PresenterActivity<SettingsPresenter> implements SettingsView, CompoundButton.OnCheckedChangeListener {

	/**
	 * Only the tap that brings debugTapCount to exactly 5 opens DebugActivity; the 6th and later
	 * taps do nothing until onResume resets the counter.
	 */
	private static final int DEBUG_TRIGGER_COUNT = 5;

	private ScrollView scrollView;
	private AccountOptionView cityRow;
	private AccountOptionView themeRow;
	private AccountOptionView tabsRow;
	private AccountOptionView notificationsRow;
	private AccountOptionView pushRow;
	private SwitchCompat notificationsSwitch;
	private SwitchCompat emailSwitch;
	private SwitchCompat locationSwitch;
	private SwitchCompat calendarSyncSwitch;
	private SwitchCompat contactsSwitch;
	private SwitchCompat soundSwitch;
	private SwitchCompat emailPromoSwitch;
	private SwitchCompat smsPromoSwitch;
	private SwitchCompat pushPromoSwitch;
	private View calendarSyncRow;
	/**
	 * While true, onCheckedChanged ignores events, so switch states set from code are not saved
	 * again or sent to the presenter.
	 */
	private boolean ignoreChanges;
	private int debugTapCount;
	private SettingsPresenter presenter2;
	/**
	 * Set when enabling calendar sync triggers a permission request; the next refreshSettings
	 * starts the sync if the switch ended up checked, then clears the flag.
	 */
	private boolean pendingCalendarPermission;

	/**
	 * which is the row index in the theme dialog built in onClick: 0 gives MODE_NIGHT_NO, 1 gives
	 * MODE_NIGHT_YES and 2 gives MODE_NIGHT_FOLLOW_SYSTEM, so the order must match that array. The
	 * mode is saved first and then applied app-wide.
	 */
	private void onThemeSelected(DialogInterface dialog, int which) {
		int newMode;
		switch (which) {
			case 1:
				newMode = AppCompatDelegate.MODE_NIGHT_YES;
				break;
			case 2:
				newMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
				break;
			default:
				newMode = AppCompatDelegate.MODE_NIGHT_NO;
				break;
		}
		AppPrefs.setTheme(this, newMode);
		AppCompatDelegate.setDefaultNightMode(newMode);
		refreshSettings();
	}

	/**
	 * The tabs dialog lists tabs 0, 1, 3 and 4, so a row position maps to a tab index: 0 to 0, 1
	 * to 1, 2 to 3 and 3 to 4. Tab 2 is never offered.
	 */
	private void onTabSelected(DialogInterface dialog, int which) {
		int index;
		switch (which) {
			case 1:
				index = 1;
				break;
			case 2:
				index = 3;
				break;
			case 3:
				index = 4;
				break;
			default:
				index = 0;
		}
		AppPrefs.setStartTabIndex(this, index);
		refreshSettings();
	}

	/**
	 * The granted value is not used; refreshSettings reads the notification state again.
	 */
	private void onPermissionResult(Boolean granted) {
		refreshSettings();
	}

	private void restoreScroll(int y) {
		scrollView.setScrollY(y);
	}

	/**
	 * Schedules the sync when a main calendar exists; otherwise shows the calendar prompt with
	 * refreshSettings as its callback.
	 */
	private void syncCalendar() {
		if (CalendarUtils.hasMainCalendar(this)) {
			CalendarSyncService.schedule(this);
		} else {
			CalendarUtils.showCalendarPrompt(this, this::refreshSettings);
		}
	}

	private void refreshSettings() {
		ignoreChanges = true;

		// Location
		final String city = getUserSession().getCityName();
		// A null city name falls back to a fixed string.
		cityRow.setSubtitle(city != null ? city : getString(2131953900));

		// Theme
		int themeRes;
		// Any mode other than NO or YES, such as follow-system, gets the third label.
		switch (AppCompatDelegate.getDefaultNightMode()) {
			case AppCompatDelegate.MODE_NIGHT_NO:
				themeRes = 2131954214;
				break;
			case AppCompatDelegate.MODE_NIGHT_YES:
				themeRes = 2131954213;
				break;
			default:
				themeRes = 2131954215;
				break;
		}
		themeRow.setSubtitle(getString(themeRes));

		// Start Tab
		final int startTabIndex = AppPrefs.getStartTabIndex(this);
		tabsRow.setSubtitle(getString(MainTabLayout.getTabTitle(startTabIndex)));

		// Sync Calendar
		final boolean isSyncCalendar = AppPrefs.isSyncCalendar(this) && UiUtils.isCalendarPermissionGranted(this);
		calendarSyncSwitch.setChecked(isSyncCalendar);
		// The calendar warning row appears when sync is on but no main calendar exists. Once it
		// was visible and that no longer holds, the row is hidden and a sync is scheduled.
		if (isSyncCalendar && !CalendarUtils.hasMainCalendar(this)) {
			calendarSyncRow.setVisibility(View.VISIBLE);
		} else if (calendarSyncRow.getVisibility() == View.VISIBLE) {
			calendarSyncRow.setVisibility(View.GONE);
			CalendarSyncService.schedule(this);
		}

		// Notifications
		notificationsSwitch.setChecked(getUserSession().getSocialOrFalse());
		notificationsRow.setSubtitle(notificationsSwitch.isChecked() ? 2131953933 : 2131953932);
		locationSwitch.setChecked(AppPrefs.isRememberFilter(this));
		contactsSwitch.setChecked(AppPrefs.isUserLocation(this) && UiUtils.hasLocationPermission(this));
		soundSwitch.setChecked(AppPrefs.useLegacyCodeReader2(this));
		emailSwitch.setChecked(AppPrefs.isHidePreviewStudios(this));
		final boolean notifications = PushHelper.areNotificationsEnabled2(this);
		final boolean dismissedInfo = AppPrefs.isDismissedPushNotificationsInfo(this);
		// There are three states: notifications enabled; disabled with the info dismissed;
		// disabled and not dismissed. Only the last one raises the HIGH attention level.
		pushRow.setSubtitle(notifications ? 2131954017
				: dismissedInfo ? 2131954016
				: 2131954019);
		pushRow.setAttentionLevel(!notifications && !dismissedInfo
				? AttentionIndicatorView.Level.HIGH
				: AttentionIndicatorView.Level.NONE);

		// Start the sync that waited for the calendar permission request
		if (pendingCalendarPermission && calendarSyncSwitch.isChecked()) {
			syncCalendar();
		}
		// The flag is cleared even when no sync starts, so one permission request leads to at most
		// one sync.
		pendingCalendarPermission = false;

		ignoreChanges = false;
	}

	/**
	 * Positions 0 to 2 map to the push, email and SMS marketing switches, the presenter's types.
	 * Any other value gives null, which callers skip.
	 */
	private SwitchCompat switchAt(int position) {
		switch (position) {
			case 0:
				return pushPromoSwitch;
			case 1:
				return emailPromoSwitch;
			case 2:
				return smsPromoSwitch;
			default:
				return null;
		}
	}

	// SettingsView

	@Override
	public void setLoadingState(boolean show) {
	}

	/**
	 * Forwards to setLoadingState.
	 */
	@Override
	public void setActive(boolean active) {
		setLoadingState(active);
	}

	@Override
	public void showSettingSaved(int position) {
		// Only positions 0 to 2 re-enable a switch.
		final SwitchCompat view = switchAt(position);
		if (view != null) view.setEnabled(true);
	}

	@Override
	public void setItemChecked(int which, boolean checked) {
		// The default toast is shown on every call, before the presenter's value is applied under
		// the ignoreChanges guard.
		showDefaultToast();

		final SwitchCompat view = switchAt(which);
		if (view != null) {
			ignoreChanges = true;
			view.setChecked(checked);
			view.setEnabled(true);
			ignoreChanges = false;
		}
	}

	@Override
	public void setToggles(boolean marketingPush, boolean marketingEmail, boolean marketingSms) {
		// The three marketing switches start disabled in onCreate, and this method enables them
		// once the presenter supplies their values.
		ignoreChanges = true;
		emailPromoSwitch.setChecked(marketingEmail);
		smsPromoSwitch.setChecked(marketingSms);
		pushPromoSwitch.setChecked(marketingPush);
		emailPromoSwitch.setEnabled(true);
		smsPromoSwitch.setEnabled(true);
		pushPromoSwitch.setEnabled(true);
		ignoreChanges = false;
	}

	@Override
	public void showSaved() {
		// Re-enables the opt-in switch that onCheckedChanged disabled while the presenter was
		// saving.
		refreshSettings();
		notificationsSwitch.setEnabled(true);
	}

	@Override
	public void showFailure() {
		// On failure refreshSettings reads the stored opt-in value again, so the switch drops the
		// change the user made.
		refreshSettings();
		notificationsSwitch.setEnabled(true);
		showDefaultToast();
	}

	@Override
	protected SettingsPresenter createPresenter() {
		// presenter2 holds the same instance returned to PresenterActivity so that
		// onCheckedChanged can call it; loading starts before it is returned.
		presenter2 = new SettingsPresenter(this, getPrefs(), getUserSession());
		presenter2.loadSettings();
		return presenter2;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skips the changes that code makes; see ignoreChanges.
		if (ignoreChanges) return;

		switch (buttonView.getId()) {
			case R.id.switch_notification_opt_in:
				// The switch stays disabled until showSaved or showFailure runs.
				notificationsSwitch.setEnabled(false);
				presenter2.setMarketingOptIn(isChecked);
				break;
			case R.id.switch_remember_filter:
				AppPrefs.setRememberFilter(SettingsActivity.this, isChecked);
				break;
			case R.id.switch_sync_calendar:
				// Example: turning sync on with the permission already granted starts the sync at
				// once; without it, the permission request is made, the preference is still saved
				// right away, and the sync waits for refreshSettings.
				if (isChecked && !UiUtils.isCalendarPermissionGranted(this)) {
					pendingCalendarPermission = true;
					UiUtils.requestCalendarPermission(this);
				}
				AppPrefs.setSyncCalendar(this, isChecked);
				if (isChecked && !pendingCalendarPermission) {
					syncCalendar();
				}
				break;
			case R.id.switch_user_location:
				// The preference is saved even while the permission request is pending;
				// refreshSettings shows the switch on only once the permission exists.
				if (isChecked && !UiUtils.hasLocationPermission(this)) {
					UiUtils.requestLocationPermission(this);
				}
				AppPrefs.setUserLocation(this, isChecked);
				break;
			case R.id.switch_use_legacy_code_reader:
				AppPrefs.setUseLegacyCodeReader2(this, isChecked);
				break;
			case R.id.switch_marketing_email:
				// Each marketing switch is disabled until the presenter calls back through
				// showSettingSaved, setItemChecked or setToggles.
				emailPromoSwitch.setEnabled(false);
				presenter2.setMarketingEmail(isChecked);
				break;
			case R.id.switch_marketing_sms:
				smsPromoSwitch.setEnabled(false);
				presenter2.setMarketingSms(isChecked);
				break;
			case R.id.switch_marketing_push:
				pushPromoSwitch.setEnabled(false);
				presenter2.setMarketingPush(isChecked);
				break;
			// Events arrive here only when onCreate attached the listener to emailSwitch.
			case R.id.switch_hide_preview_studios:
				AppPrefs.setHidePreviewStudios(this, isChecked);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_select_city:
				startActivity(new Intent(SettingsActivity.this, SelectCityActivity.class));
				break;
			case R.id.button_theme:
				AlertDialogBuilder themeBuilder = new AlertDialogBuilder(this);
				// Offers the follow-system option only when TierConstants.SUPPORTS_SYSTEM_THEME is
				// set, which limits the which values onThemeSelected can receive.
				String[] themes = TierConstants.SUPPORTS_SYSTEM_THEME
						? new String[]{getString(2131954214), getString(2131954213), getString(2131954215)}
						: new String[]{getString(2131954214), getString(2131954213)};
				themeBuilder.setItems(themes, this::onThemeSelected)
						.show();
				break;
			case R.id.button_tabs:
				AlertDialogBuilder tabsBuilder = new AlertDialogBuilder(this);
				tabsBuilder.setItems(
						new String[] {
								getString(MainTabLayout.getTabTitle(0)),
								getString(MainTabLayout.getTabTitle(1)),
								getString(MainTabLayout.getTabTitle(3)),
								getString(MainTabLayout.getTabTitle(4))
						},
						this::onTabSelected)
						.show();
				break;
			case R.id.view_version:
				final int count = ++debugTapCount;
				if (count == DEBUG_TRIGGER_COUNT) {
					openActivity(DebugActivity.class);
				}
				break;
			case R.id.button_is_info_notifications:
				AlertDialogBuilder.showInfoDialog(SettingsActivity.this, 2131953930, 2131952582);
				break;
			case R.id.button_licenses:
				startActivity(new Intent(SettingsActivity.this, LicensesActivity.class));
				break;
			case R.id.button_add_shortcut:
				UiUtils.addCheckInShortcut(SettingsActivity.this);
				AppPrefs.setAddedCheckinShortcut(SettingsActivity.this);
				break;
			case R.id.button_open_tos:
				// Terms and privacy share DocumentActivity; only the privacy intent carries the
				// "type" extra.
				startActivity(new Intent(SettingsActivity.this, DocumentActivity.class));
				break;
			case R.id.button_open_pp:
				Intent privacyIntent = new Intent(SettingsActivity.this, DocumentActivity.class);
				privacyIntent.putExtra("type", "privacy");
				startActivity(privacyIntent);
				break;
			case R.id.button_push_notifications:
				// With notifications enabled the row opens PushSettingsActivity. Otherwise it
				// marks the info as dismissed, which removes the HIGH attention level on the next
				// refresh, and requests the permission.
				if (PushHelper.areNotificationsEnabled2(this)) {
					openActivity(PushSettingsActivity.class);
				} else {
					AppPrefs.setDismissedPushNotificationsInfo(this);
					UiUtils.requestNotificationPermission(this, this::onPermissionResult);
				}
				break;
			case R.id.button_discount_code:
				openActivity(DiscountCodeInputActivity.class);
				break;
			case R.id.button_sync_calendar:
				CalendarUtils.showCalendarPrompt(this, this::refreshSettings);
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131624020);
		actionBar.setBarContent(getString(2131951984), 2131231080, 0);
		UiUtils.applyBottomPadding(findViewById(R.id.content_root));
		scrollView = findViewById(R.id.scroll_view);

		cityRow = findViewById(R.id.button_select_city);
		cityRow.setOnClickListener(this);

		themeRow = findViewById(R.id.button_theme);
		themeRow.setOnClickListener(this);

		tabsRow = findViewById(R.id.button_tabs);
		tabsRow.setOnClickListener(this);

		notificationsRow = findViewById(R.id.button_is_notifications);
		notificationsSwitch = notificationsRow.findViewById(R.id.switch_notification_opt_in);
		pushRow = findViewById(R.id.button_push_notifications);
		emailSwitch = findViewById(R.id.switch_hide_preview_studios);
		locationSwitch = findViewById(R.id.switch_remember_filter);
		calendarSyncSwitch = findViewById(R.id.switch_sync_calendar);
		contactsSwitch = findViewById(R.id.switch_user_location);
		soundSwitch = findViewById(R.id.switch_use_legacy_code_reader);
		emailPromoSwitch = findViewById(R.id.switch_marketing_email);
		smsPromoSwitch = findViewById(R.id.switch_marketing_sms);
		pushPromoSwitch = findViewById(R.id.switch_marketing_push);

		notificationsSwitch.setOnCheckedChangeListener(this);
		locationSwitch.setOnCheckedChangeListener(this);
		calendarSyncSwitch.setOnCheckedChangeListener(this);
		contactsSwitch.setOnCheckedChangeListener(this);
		soundSwitch.setOnCheckedChangeListener(this);
		emailPromoSwitch.setOnCheckedChangeListener(this);
		smsPromoSwitch.setOnCheckedChangeListener(this);
		pushPromoSwitch.setOnCheckedChangeListener(this);

		// They stay disabled until setToggles delivers the presenter's values.
		emailPromoSwitch.setEnabled(false);
		smsPromoSwitch.setEnabled(false);
		pushPromoSwitch.setEnabled(false);

		// The hide-preview row is shown and wired only outside production or for a user with a
		// subscription tier; otherwise emailSwitch has no listener.
		if (!AppPrefs.getEnvironment(this).isProduction() || getUserSession().hasSubscriptionTier()) {
			findViewById(R.id.row_hide_preview_studios).setVisibility(View.VISIBLE);
			emailSwitch.setOnCheckedChangeListener(this);
		}
		findViewById(R.id.button_is_info_notifications).setOnClickListener(this);
		pushRow.setOnClickListener(this);
		findViewById(R.id.button_add_shortcut).setOnClickListener(this);
		findViewById(R.id.button_open_tos).setOnClickListener(this);
		findViewById(R.id.button_open_pp).setOnClickListener(this);
		findViewById(R.id.button_licenses).setOnClickListener(this);

		calendarSyncRow = findViewById(R.id.button_sync_calendar);
		calendarSyncRow.setOnClickListener(this);

		BetterTextView versionView = findViewById(R.id.view_version);
		versionView.setText(String.format("%s %s", getString(2131953898), "13.1.1"));
		versionView.setOnClickListener(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring view state re-applies switch states, which would otherwise fire
		// onCheckedChanged as if the user had toggled them.
		ignoreChanges = true;
		super.onRestoreInstanceState(savedInstanceState);
		ignoreChanges = false;
		final int scrollPosition = savedInstanceState.getInt("scrollPosition");
		// The saved scroll offset is applied in a posted runnable, not during the restore call
		// itself.
		scrollView.post(() -> restoreScroll(scrollPosition));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up changes made on other screens or in system permission
		// settings, and it restarts the debug tap count.
		refreshSettings();
		debugTapCount = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onRestoreInstanceState.
		outState.putInt("scrollPosition", scrollView.getScrollY());
	}
}
