/*
 * An expandable card that presents one membership offer picked from a list of subscription
 * changes. set chooses the entry to show, fills the tier badge, info text, city line, price and
 * discount, and stores the whole list as a tag. Until set has received a non-empty list, the card
 * stays GONE whatever visibility is requested. Selecting the card expands its details and flips
 * the chevron; disabling it dims the card and hides the chevron.
 */
package com.lorrora.bruce.widget;

import app.booking.sync.StudioRepository;
import app.format.CurrencyFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.SubscriptionChange;
import com.lorrora.bruce.api.model.Tier;

import java.util.List;

public class MembershipOptionView extends ConstraintLayout {
  /**
   * Shared by every card and passed as both interpolators of the expandable layout.
   */
  private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
  private BetterTextView priceView;
  private BetterTextView discountView;
  private ExpandableLayout expandableLayout;
  private MarkdownTextView infoView;
  private ImageView chevronView;
  private boolean hasData;
  private TierBadge tierBadge;
  private BetterTextView cityView;

  public MembershipOptionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void setInfo(String textRes) {
    infoView.setMarkdown(textRes);
  }

  private void setPriceString(String priceRes) {
    priceView.setFormattedText(R.string.btn_from_price, priceRes);
  }

  private void setTier(SubscriptionChange subscription) {
    int tierId = subscription.getTierId();
    int tierRes;
    // Tier ids 2, 3 and 4 each select their own name string, and any other id selects a default
    // one. The resolved name is kept as a tag on the chevron.
    switch (tierId) {
      case 2:
        tierRes = 2131951775;
        break;
      case 3:
        tierRes = 2131953536;
        break;
      case 4:
        tierRes = 2131952835;
        break;
      default:
        tierRes = 2131951757;
        break;
    }

    chevronView.setTag(R.id.tag_tier_name, getContext().getString(tierRes));
    tierBadge.bindSubscription(subscription);
  }

  private void updateCity(City city, int tier) {
    if (city == null) {
      cityView.setText("-");
    } else {
      // With no studios for the tier only the city name is shown; otherwise the studio count is
      // formatted in alongside it.
      long studioCount = StudioRepository.getInstance(getContext()).countByTier(Tier.levelForId(tier));
      if (studioCount == 0) {
        cityView.setText(city.getName());
      } else {
        cityView.setFormattedText(R.string.info_studios_in_city, studioCount, city.getName());
      }
    }
  }

  private void updateDiscount(String priceDifferenceString, int months) {
    if (priceDifferenceString == null) {
      discountView.setVisibility(GONE);
    } else {
      discountView.setFormattedText(R.string.discount_template, priceDifferenceString);
      discountView.setVisibility(VISIBLE);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    tierBadge = findViewById(R.id.tier_badge);
    cityView = findViewById(R.id.city);
    infoView = findViewById(R.id.info);
    priceView = findViewById(R.id.price);
    discountView = findViewById(R.id.discount);
    infoView = findViewById(R.id.info);
    expandableLayout = findViewById(R.id.expandable_layout);
    expandableLayout.setInterpolators(INTERPOLATOR, INTERPOLATOR);
    expandableLayout.setAnimationDuration(200);
    // Removes the link movement method that MarkdownTextView's constructor set, so the info text
    // no longer handles link taps itself.
    infoView.setMovementMethod(null);
    chevronView = findViewById(R.id.selected_icon);
  }

  /**
   * @param subscriptions may be null or empty, which hides the item
   */
  public void set(List<SubscriptionChange> subscriptions) {
    if (subscriptions == null || subscriptions.isEmpty()) {
      setVisibility(GONE);
      hasData = false;
      return;
    }

    SubscriptionChange firstPaidSubscription = null;
    SubscriptionChange highestSubscription = null;
    // An entry with length 0 becomes firstPaidSubscription, and the last one wins if there are
    // several. Among the other entries, highestSubscription keeps the one with the smallest
    // original price.
    for (SubscriptionChange s : subscriptions) {
      if (s.getLength() == 0) {
        firstPaidSubscription = s;
      } else if (highestSubscription == null || s.getOriginalPrice() < highestSubscription.getOriginalPrice()) {
        highestSubscription = s;
      }
    }

    // The length-0 entry is preferred; otherwise the cheapest other entry is shown. The list is
    // non-empty here, so one of the two is set.
    final SubscriptionChange subscription = firstPaidSubscription == null ? highestSubscription : firstPaidSubscription;

    // The full list, not only the shown entry, is kept for whoever reads this tag.
    setTag(R.id.tag_offers, subscriptions);

    hasData = true;
    setTier(subscription);
    String info = subscription.getInformation();
    setInfo(info);
    updateCity(subscription.getCity(), subscription.getTierId());
    setPriceString(CurrencyFormatter.formatCurrency(subscription.getTierPriceOriginal(), subscription.getCurrency()));

    // 12, unless the shown entry is the length-0 one and another entry exists, in which case that
    // other entry's length is used.
    int months = firstPaidSubscription == null || firstPaidSubscription != subscription || highestSubscription == null ? 12 :
        highestSubscription.getLength();
    String priceDiffString = null;
    // A discount line appears only when both kinds of entry exist and the length-0 entry's tier
    // price is higher. The text is then the other entry's tier price in the shown entry's
    // currency, so prices of 50 against 40 show 40.
    if (firstPaidSubscription == subscription && highestSubscription != null) {
      double priceDifference = firstPaidSubscription.getTierPriceOriginal() - highestSubscription.getTierPriceOriginal();
      priceDiffString = priceDifference > 0 ? CurrencyFormatter.formatCurrency(highestSubscription.getTierPriceOriginal(),
          subscription.getCurrency()) : null;
    }

    updateDiscount(priceDiffString, months);
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setAlpha(enabled ? 1 : 0.5f);
    chevronView.setVisibility(enabled ? VISIBLE : GONE);
  }

  @Override public void setSelected(boolean selected) {
    setExpanded(selected, true);
  }

  @Override public void setVisibility(int visibility) {
    // While no data is bound, any requested visibility becomes GONE.
    super.setVisibility(!hasData ? GONE : visibility);
  }

  public void setExpanded(boolean expanded, boolean animated) {
    // Calls the superclass directly, since this class's setSelected would route back here.
    super.setSelected(expanded);
    if (expanded) {
      expandableLayout.expand(animated);
      chevronView.setImageResource(R.drawable.chevron_up_segoe);
    } else {
      expandableLayout.collapse(animated);
      chevronView.setImageResource(R.drawable.chevron_down_segoe);
    }
  }
}
