/*
 * Shows the user's affiliate status and their invites in a sectioned list and lets them share
 * their affiliate code. The presenter is built with the session, prefs and last-sync data and told
 * to load invites at once; it then drives the screen through setActive and showInvites.
 * showInvites stores the header title, info URL and share code, which shareAffiliateLink and
 * onPrimaryAction read later, so both only have data after a successful load. Taps on invite rows
 * open that invite's user profile.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;
import app.presenter.InvitePresenter;
import app.view.InvitesView;

import app.booking.sync.UserSession;

import app.util.UiUtils;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;

import com.mikepenz.fastadapter.adapters.ItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.User;
import app.adapter.SuperSlimWrapperAdapter;
import app.adapters.AffiliateStatusItem;
import app.adapters.BaseItem;
import app.adapters.HeaderItem;
import app.adapters.InviteItem;
import app.adapters.WidgetItem;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AffiliateActivity extends PresenterActivity<InvitePresenter> implements InvitesView {

    private Ticker loadingIndicator;
    private View loadingView;
    private ItemAdapter<BaseItem<?>> inviteAdapter;
    private String shareCode;
    private String affiliateInfoUrl;
    private String headerTitle;

    /**
     * Click handler for every row: only invite rows react, opening the invite's user profile with
     * the row's circular icon drawable, or null when the row has no such view. It returns true for
     * all rows, so every click counts as handled.
     */
    private Boolean openUserProfile(View view, IAdapter adapter, BaseItem item, Integer position) {
        if (item instanceof InviteItem) {
            final InviteItem inviteItem = (InviteItem) item;
            User user = inviteItem.getInvite().getUser();
            ImageView imageView = view.findViewById(R.id.circular_icon);
            SocialUserActivity.start(this, user, (imageView == null) ? null : imageView.getDrawable());
        }

        return true;
    }

    private void shareAffiliateLink() {
        // The share text fills the format string with the header title, info URL and share code
        // saved by showInvites, in that order.
        UiUtils.shareText(this, shareCode, getString(R.string.affiliate_share, headerTitle, affiliateInfoUrl, shareCode));
    }

    @Override
    protected InvitePresenter createPresenter() {
        // Loading starts as soon as the presenter exists, so view callbacks may arrive right after
        // creation.
        InvitePresenter presenter = new InvitePresenter(this, getUserSession(), getPrefs(), getUserLastSync());
        presenter.loadInvites();

        return presenter;
    }

    @Override
    public void setActive(boolean loading) {
        // While loading, the content is hidden but keeps its space and the indicator starts after
        // its delay; when loading ends the indicator stops and the content returns.
        if (loading) {
            loadingIndicator.startDelayed();
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingIndicator.stop();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the share button is handled here; every other id, such as toolbar buttons, goes to
        // the base class.
        switch (view.getId()) {
            case R.id.share_button:
                shareAffiliateLink();
                break;

            default:
                super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);

        toolbar.setup(getString(R.string.affiliate_message), R.drawable.ic_close, R.drawable.ic_info);

        loadingView = findViewById(R.id.loading_view);
        loadingIndicator = findViewById(R.id.loading_indicator);

        RecyclerView rvParams = findViewById(R.id.recycler_view);
        UiUtils.applyBottomPadding(rvParams);
        UiUtils.applyBottomPadding(findViewById(R.id.bottom_container));

        rvParams.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvParams.setItemAnimator(null);

        inviteAdapter = new ItemAdapter<>();
        final FastAdapter<BaseItem<?>> fastAdapter = FastAdapter.with(inviteAdapter);
        fastAdapter.setHasStableIds(true);
        // The lambda casts the library's generic arguments back to the types openUserProfile
        // takes.
        fastAdapter.setOnClickListener((v, adapter, item, position) -> openUserProfile(v, (IAdapter) adapter, (BaseItem) item, position));

        rvParams.setHasFixedSize(true);
        rvParams.setItemAnimator(null);
        rvParams.setLayoutManager(new SuperSlimLayoutManager(AffiliateActivity.this));

        // The RecyclerView receives the SuperSlim wrapper, which delegates to fastAdapter, which
        // reads from inviteAdapter; showInvites only has to replace inviteAdapter's items.
        SuperSlimWrapperAdapter<BaseItem<?>> consumersRecyclerAdapter = new SuperSlimWrapperAdapter<BaseItem<?>>()
                .setDelegate(fastAdapter);

        rvParams.setAdapter(consumersRecyclerAdapter);

        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void showInvites(String headerTitle,
                            String shareCode,
                            boolean showPercent,
                            String percentInfoUrl,
                            String affiliateSecondLogoUrl,
                            String affiliateSecondReferralMessage,
                            String firstSentText,
                            UserSession.AffiliateStatus affiliateStatus,
                            List<Invite> sentInvites,
                            List<Invite> pendingInvites) {
        // A null or empty title means nothing to show: a default toast appears and the screen
        // closes before any field is stored.
        if (TextUtils.isEmpty(headerTitle)) {
            showDefaultToast();
            finish();
            return;
        }

        this.headerTitle = headerTitle;
        this.affiliateInfoUrl = percentInfoUrl;
        this.shareCode = shareCode;


        // Only an initial capacity: sent invites plus the status item and one header, so 3 sent
        // invites gives 5; the list grows when pending invites and their header are added.
        final int size = (sentInvites == null ? 0 : sentInvites.size()) + 2;
        List<BaseItem<?>> items = new ArrayList<BaseItem<?>>(size);

        // The tier label and next payment amount come from the session and are shown inside the
        // status item.
        final String tier = UiUtils.getOptionLabel(this, getUserSession().getSubscriptionTierId());
        final String subscriptionAmount = getUserSession().getNextPaymentAmount();

        // The status item is always first and is the only one built with 0 as its last argument;
        // every later item gets 1.
        items.add(new AffiliateStatusItem(
                headerTitle,
                affiliateStatus,
                showPercent,
                percentInfoUrl,
                affiliateSecondLogoUrl,
                affiliateSecondReferralMessage,
                firstSentText,
                tier,
                subscriptionAmount,
                0
        ));

        // A null sent list yields a single widget item after the status item; pending invites are
        // then not read at all.
        if (sentInvites == null) {
            items.add(new WidgetItem(1));
        } else {
            if (!sentInvites.isEmpty()) {
                items.add(new HeaderItem(getString(R.string.affiliate_invites_header), 1, R.layout.item_header));

                for (Invite invite : sentInvites) {
                    items.add(new InviteItem(invite, 1));
                }
            }

            // Pending invites are only read when sentInvites is non-null.
            if (!pendingInvites.isEmpty()) {
                items.add(new HeaderItem(getString(R.string.affiliate_pending_header), 1, R.layout.item_header));

                for (Invite invite : pendingInvites) {
                    items.add(new InviteItem(invite, 1));
                }
            }

            // Hides the divider under the final row: status, header and two invites hide it on the
            // second invite, while a list holding only the status item is left unchanged.
            if (items.size() > 1) {
                items.get(items.size() - 1).setDividerVisible(false);
            }
        }

        inviteAdapter.set(items);
    }

    @Override
    protected void onPrimaryAction() {
        // Does nothing until showInvites has stored an info URL; the document screen is then
        // opened by type, not by that URL.
        if (affiliateInfoUrl == null) return;
        Intent intent = new Intent(this, DocumentActivity.class);
        intent.putExtra("type", "document_text_affiliate_info");
        startActivity(intent);
    }
}
