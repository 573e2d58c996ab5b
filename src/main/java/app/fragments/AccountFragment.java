/*
 * Shows the signed-in user's account summary and sends taps on its rows to the screens that edit
 * them. onViewCreated binds the view references once. refreshViews copies the name, id, avatar,
 * verification, payment and strike state from the UserSession. onBecomeVisible recomputes
 * membership status and booking credits on every call, but calls refreshViews only when
 * needsRefresh is set. Click handlers set needsRefresh before opening a screen that can change
 * session data, and onActivityResult rebinds directly for the request codes it handles.
 */
package app.fragments;

import app.booking.sync.UserSession;

import app.util.ImageLoader;
import app.util.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.EditProfileActivity;
import com.lorrora.bruce.app.MembershipActivity;
import com.lorrora.bruce.app.PaymentMethodsActivity;
import com.lorrora.bruce.app.ReceiptsActivity;
import com.lorrora.bruce.app.StatsActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.widget.AccountOptionView;
import com.lorrora.bruce.widget.AttentionIndicatorView;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.StrikeCountView;
import com.lorrora.bruce.widget.TierBadge;

import app.base.AppFragment;

public class AccountFragment extends AppFragment {
  private BetterTextView nameText;
  private BetterTextView creditsText;
  private ImageView editButton;
  private AttentionIndicatorView profileAttention;
  private AccountOptionView membershipOption;
  private TierBadge tierBadge;
  private AccountOptionView creditsOption;
  private AccountOptionView strikesOption;
  private AccountOptionView paymentOption;
  private StrikeCountView strikeCount;

  /**
   * onViewCreated and the click handlers that open editing screens set this flag, and refreshViews
   * clears it, so onBecomeVisible rebinds the full summary only after such a trip.
   */
  private boolean needsRefresh;

  private void openEditProfile() {
    openActivityForResult(EditProfileActivity.class, 3);
  }

  public static AccountFragment newInstance() {
    return new AccountFragment();
  }

  /**
   * Must run after onViewCreated, since it writes to every bound view; it reads the session once
   * and looks it up again only for the blocked check.
   */
  private void refreshViews() {
    UserSession userSettings = getUserSession();

    nameText.setText(userSettings.getFullName());
    creditsText.setFormattedText(R.string.bruce_id, userSettings.getUserId());

    ImageLoader.loadAvatar(editButton, userSettings.getPhotoId());

    if (userSettings.needsVerification()) {
      profileAttention.setLevel(AttentionIndicatorView.Level.HIGH);
    } else {
      profileAttention.setLevel(AttentionIndicatorView.Level.NONE);
    }

    PaymentMethod paymentMethod = userSettings.getDefaultPaymentMethod();

    // With no default method the row shows the add prompt, and any method gives the generic title;
    // only an expired method raises attention to HIGH, which replaces the MEDIUM level set in
    // onViewCreated.
    paymentOption.setSubtitle(getString(paymentMethod == null ? R.string.add_payment_method : R.string.payment_method_title));

    paymentOption.setAttentionLevel(
        (paymentMethod != null && paymentMethod.hasExpired()) ? AttentionIndicatorView.Level.HIGH : AttentionIndicatorView.Level.NONE
    );

    needsRefresh = false;

    strikeCount.setStrikeCount(userSettings.getStrikeCount());
    strikesOption.setAttentionLevel(getUserSession().isBlocked() ? AttentionIndicatorView.Level.HIGH : AttentionIndicatorView.Level.NONE);
  }

  @Override
  protected void onBecomeVisible() {
    super.onBecomeVisible();

    // Membership and credits below are recomputed on every call, whereas the rest of the summary
    // waits for needsRefresh.
    if (needsRefresh) {
      refreshViews();
    }

    UserSession.AttentionStatus statusLevel = getUserSession().getAttentionStatus();

    membershipOption.setSubtitle(statusLevel.text);
    membershipOption.setAttentionLevel(statusLevel.indicator);
    tierBadge.bindTier(statusLevel.level, true);
    // The row's arrow is hidden whenever the tier badge shows, so the two never appear together.
    membershipOption.setArrowVisible(!tierBadge.getVisible());

    int credits = getUserSession().getBookingCredits();

    // credits is passed twice: once to pick the plural form and once as the format argument, so 1
    // picks the singular string and 3 the plural one, each showing its number.
    creditsOption.setSubtitle(getResources().getQuantityString(R.plurals.credit_remaining, credits, credits));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Requests 3 and 16 only refresh when the started activity reports success
      case 3:
      case 16: {
        if (resultCode == Activity.RESULT_OK) {
          refreshViews();
        }

        break;
      }

      // Rebinds whatever the result code is, unlike requests 3 and 16.
      case 18: {
        refreshViews();
        break;
      }

      default: {
        super.onActivityResult(requestCode, resultCode, data);
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.account_payment_option: {
        needsRefresh = true;
        openActivity(PaymentMethodsActivity.class);
        break;
      }

      case R.id.account_membership_option: {
        needsRefresh = true;
        openActivityForResult(MembershipActivity.class, 18);
        break;
      }

      // Both the create button and the avatar open profile editing under request code 3, whose OK
      // result triggers refreshViews.
      case R.id.profile_create_btn:
      case R.id.account_avatar: {
        needsRefresh = true;
        openEditProfile();
        break;
      }

      case R.id.account_credits_option: {
        BookingMethod bookingMethod = getBookingStore().getCreditBookingMethod();

        // Without a credit booking method there is nothing to open, so a fetch starts and a toast
        // is shown; needsRefresh is left unchanged, and a later tap repeats the lookup.
        if (bookingMethod == null) {
          getBookingStore().fetchBookingMethods();
          showUnavailableToast();
          break;
        }

        needsRefresh = true;

        Intent intent = new Intent(getContext(), BookingCreditsInfoActivity.class);
        intent.putExtra("booking_method_id", bookingMethod.getId());
        startActivity(intent);
        break;
      }

      case R.id.account_strikes_option: {
        needsRefresh = true;
        openActivity(StrikesActivity.class);
        break;
      }

      // Stats and receipts leave needsRefresh alone, so returning from them does not rebind the
      // summary.
      case R.id.account_stats_btn: {
        openActivity(StatsActivity.class);
        break;
      }

      case R.id.account_receipts_btn: {
        openActivity(ReceiptsActivity.class);
        break;
      }

      default: {
        super.onClick(v);
        break;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_account, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    UiUtils.applyBottomPadding(view.findViewById(R.id.account_container));

    editButton = view.findViewById(R.id.account_avatar);
    editButton.setOnClickListener(this);

    nameText = view.findViewById(R.id.account_name_text);
    creditsText = view.findViewById(R.id.account_bruce_id);

    tierBadge = view.findViewById(R.id.account_tier_badge);

    profileAttention = view.findViewById(R.id.account_profile_indicator);

    membershipOption = view.findViewById(R.id.account_membership_option);
    creditsOption = view.findViewById(R.id.account_credits_option);
    strikesOption = view.findViewById(R.id.account_strikes_option);
    paymentOption = view.findViewById(R.id.account_payment_option);

    paymentOption.setAttentionLevel(AttentionIndicatorView.Level.MEDIUM);

    strikeCount = view.findViewById(R.id.account_strike_count);

    view.findViewById(R.id.profile_create_btn).setOnClickListener(this);

    membershipOption.setOnClickListener(this);
    creditsOption.setOnClickListener(this);
    strikesOption.setOnClickListener(this);
    paymentOption.setOnClickListener(this);

    view.findViewById(R.id.account_receipts_btn).setOnClickListener(this);
    view.findViewById(R.id.account_stats_btn).setOnClickListener(this);

    // Setting the flag before calling onBecomeVisible makes that call run refreshViews, which
    // gives the newly bound views their first full bind.
    needsRefresh = true;

    onBecomeVisible();
  }

  /**
   * Scrolls the account screen back to its top, for a second tap on its tab.
   */
  public void scrollToTop() {
    View view = getView();
    if (view != null) {
      view.scrollTo(0, 0);
    }
  }
}
