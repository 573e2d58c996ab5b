/*
 * Shows the user's booking voucher codes and invite vouchers in a sectioned list, and lets them
 * share an unused code or send a friend request to the user tied to an invite voucher. The
 * presenter loads vouchers on creation and answers through showVouchers, setActive, showExpiry and
 * showVoucherError. A friend request keeps its voucher in pendingVoucher behind a progress dialog;
 * showExpiry, which logs a friend-invited event, marks that voucher as requested, while
 * showVoucherError shows an error and drops it. Both dismiss the dialog and redraw the rows.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;
import app.presenter.VoucherPresenter;
import app.view.VouchersView;

import app.booking.sync.AppPrefs;
import app.booking.sync.FriendsRepository;

import app.util.UiUtils;

import app.country.EventParams;

import app.dialog.ProgressDialogFragment;

import carousel.AlertDialogBuilder;

import com.mikepenz.fastadapter.FastAdapter;

import com.mikepenz.fastadapter.adapters.ItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Friend;
import app.adapter.SuperSlimWrapperAdapter;
import app.adapters.BaseItem;
import app.adapters.BookingVoucherCodeItem;
import app.adapters.BookingVoucherItem;
import app.adapters.HeaderItem;
import app.adapters.PlaceholderItem;
import app.adapters.SpacerItem;
import app.adapters.WidgetItem;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingVoucherActivity extends PresenterActivity<VoucherPresenter> implements VouchersView {

    private Ticker loadingIndicator;
    private View loadingView;
    private ItemAdapter<BaseItem<?>> voucherAdapter;
    private FastAdapter<BaseItem<?>> friendAdapter;
    /**
     * Voucher whose friend request is in flight; set in inviteFriend and cleared by either
     * presenter callback.
     */
    private BookingVoucher pendingVoucher = null;
    private VoucherPresenter voucherPresenter;
    private ProgressDialogFragment progressDialog;

    private void inviteFriend(BookingVoucher voucher) {
        long friendId = voucher.getUserId();
        // A user id of 0 means the voucher has no user to befriend, so no request is sent.
        if (friendId == 0) {
            return;
        }

        pendingVoucher = voucher;

        // The dialog is shown before the request so whichever callback answers can dismiss it.
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.friends_request_sending));
        progressDialog.show(getSupportFragmentManager(), null);

        voucherPresenter.sendFriendRequest(friendId);
    }

    private void shareVoucher(BookingVoucher voucher) {
        // Consumed codes cannot be shared, so the tap is ignored.
        if (voucher.isConsumed()) {
            return;
        }

        // Sharing needs a tier or a subscription tier; the shared text carries a signup link with
        // the voucher code as invite code, and each share logs an invite-sent event. Users without
        // either get a message instead.
        if (getUserSession().hasTier(false, false) || getUserSession().hasSubscriptionTier()) {
            String url = "https://www.fitness-pass.example/signup?inviteCode=" + voucher.getCode();
            UiUtils.shareText(this, url, getString(R.string.voucher_share, voucher.getCode()));

            EventParams eventParams = new EventParams(EventParams.EventType.INVITE_SENT);
            getDataStore().logEvent(eventParams);
        } else {
            AlertDialogBuilder.showMessage(this, null, R.string.booking_voucher_no_tier);
        }
    }

    @Override
    public void showVoucherError(String error) {
        // dismissAllowingStateLoss lets the dialog close even if the activity state was already
        // saved.
        progressDialog.dismissAllowingStateLoss();
        AlertDialogBuilder.showError(this);

        pendingVoucher = null;
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected VoucherPresenter createPresenter() {
        // Kept in a field so inviteFriend can send requests through it.
        voucherPresenter = new VoucherPresenter(this, getUserSession(), getMembershipStore(), getPrefs(), getUserLastSync());
        voucherPresenter.loadVouchers();
        return voucherPresenter;
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            loadingIndicator.startDelayed();
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingIndicator.stop();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showExpiry(long userId) {
        progressDialog.dismissAllowingStateLoss();

        if (pendingVoucher != null) {
            pendingVoucher.setFriendStatus(Friend.Status.REQUESTED);
            pendingVoucher = null;
        }

        friendAdapter.notifyDataSetChanged();

        EventParams eventParams = new EventParams(EventParams.EventType.FRIEND_INVITED)
                .setChannel("bruce")
                .setRecipientUserId(userId);
        getDataStore().logEvent(eventParams);
    }

    @Override
    public void onClick(View view) {
        // Both buttons carry their BookingVoucher in the view tag, and the items are built with
        // this activity as their listener.
        switch (view.getId()) {
            case R.id.action_button:
                inviteFriend((BookingVoucher) view.getTag());
                break;

            case R.id.voucher_action:
                shareVoucher((BookingVoucher) view.getTag());
                break;

            default:
                super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_voucher);

        toolbar.setup(getString(R.string.booking_voucher_message), R.drawable.ic_close, R.drawable.ic_info);

        loadingView = findViewById(R.id.loading_view);
        loadingIndicator = findViewById(R.id.loading_indicator);

        RecyclerView rvParams = findViewById(R.id.recycler_view);
        UiUtils.applyBottomPadding(rvParams);

        rvParams.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvParams.setItemAnimator(null);

        voucherAdapter = new ItemAdapter<>();
        // The RecyclerView gets the SuperSlim wrapper around friendAdapter, which reads
        // voucherAdapter; notifyDataSetChanged on friendAdapter redraws rows after a friend status
        // changes.
        friendAdapter = FastAdapter.with(voucherAdapter);
        friendAdapter.setHasStableIds(true);

        rvParams.setHasFixedSize(true);
        rvParams.setItemAnimator(null);
        rvParams.setLayoutManager(new SuperSlimLayoutManager(BookingVoucherActivity.this));

        SuperSlimWrapperAdapter<BaseItem<?>> consumersRecyclerAdapter = new SuperSlimWrapperAdapter<BaseItem<?>>()
                .setDelegate(friendAdapter);

        rvParams.setAdapter(consumersRecyclerAdapter);
    }

    @Override
    public void showVouchers(List<BookingVoucher> bookingVouchers, List<BookingVoucher> inviteVouchers) {
        FriendsRepository friendStore = FriendsRepository.Companion.getInstance(this);

        List<BaseItem<?>> items = new ArrayList<BaseItem<?>>();
        // A placeholder item always leads the list.
        items.add(new PlaceholderItem(0));

        // Three layouts: a null booking list shows only a widget; no vouchers of either kind shows
        // the intro header and intro spacer; otherwise the code section comes first, then the
        // invite section.
        if (bookingVouchers == null) {
            items.add(new WidgetItem(1));
        } else if (bookingVouchers.isEmpty() && (inviteVouchers == null || inviteVouchers.isEmpty())) {
            items.add(new HeaderItem(getString(R.string.booking_vouchers_intro), 1, R.layout.item_header));
            items.add(new SpacerItem(1, R.layout.item_booking_vouchers_intro));
        } else {
            items.add(new HeaderItem(getString(R.string.booking_vouchers_code_header), 1, R.layout.item_header));

            // With no codes of its own, the code section shows a spacer when invite vouchers
            // follow.
            if (bookingVouchers.isEmpty()) {
                if (inviteVouchers != null && !inviteVouchers.isEmpty()) {
                    items.add(new SpacerItem(1, R.layout.item_booking_vouchers_spacer));
                }
            } else {
                for (BookingVoucher voucher : bookingVouchers) {
                    items.add(new BookingVoucherCodeItem(voucher, this, 1));
                }
            }

            if (inviteVouchers != null && !inviteVouchers.isEmpty()) {
                items.add(new HeaderItem(getString(R.string.booking_vouchers_invite_header), 1, R.layout.item_header));

                for (BookingVoucher voucher : inviteVouchers) {
                    final Long userId = voucher.getUserId();
                    // Friend status is recomputed from the friends store on every call: an
                    // existing friend wins over an outgoing request, and anything else becomes
                    // NONE.
                    if (friendStore.containsFriend(userId)) {
                        voucher.setFriendStatus(Friend.Status.FRIEND);
                    } else if (friendStore.containsOutgoingRequest(userId)) {
                        voucher.setFriendStatus(Friend.Status.REQUESTED);
                    } else {
                        voucher.setFriendStatus(Friend.Status.NONE);
                    }

                    items.add(new BookingVoucherItem(voucher, this, 1));
                }
            }

            // In this branch the placeholder and the code header already give at least two items,
            // so the last row's divider is hidden.
            if (items.size() > 1) {
                items.get(items.size() - 1).setDividerVisible(false);
            } else {
                items.add(new HeaderItem(getString(R.string.booking_vouchers_intro), 1, R.layout.item_header));
                items.add(new SpacerItem(1, R.layout.item_booking_vouchers_intro));
            }
        }

        voucherAdapter.set(items);

        // Every display stamps the last-seen date with the current time; the intro flag is set
        // once and later calls leave it as it is.
        AppPrefs.setBookingVouchersLastSeenDate(this, new Date());
        if (!AppPrefs.isDismissedBookingVouchersIntro(this)) {
            AppPrefs.setDismissedBookingVouchersIntro(this);
        }
    }

    @Override
    protected void onPrimaryAction() {
        // Opens the voucher info document under a gift-credit title.
        Intent intent = new Intent(this, DocumentActivity.class);
        intent.putExtra("title", getString(R.string.gift_credit));
        intent.putExtra("type", "document_text_booking_vouchers_info");
        startActivity(intent);
    }

}
