/*
 * Shows the user's affiliate referral code, its reward terms and the friends who used it.
 * loadInvites first draws any terms cached in the session, then fetches the invites and replaces
 * the view with the result. It writes the fresh terms back to the session so the next load can
 * draw them at once. The response is a pair of the user's own invites and the invites of referred
 * friends. Each load and detachView cancel the held subscription, so only one fetch runs at a
 * time.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.format.DateFormatter;
import app.view.InvitesView;

import androidx.core.util.Pair;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import v4.ApiClient;

import rx.Subscription;

public class InvitePresenter extends RxPresenter<InvitesView>
{
    private final UserSession session;

    private final long userId;

    private Subscription subscription;

    public InvitePresenter(InvitesView view, UserSession session,
                           ApiClient api, long userId)
    {
        super(api);
        attachView(view);
        this.session = session;
        this.userId = userId;
    }

    /**
     * Appends the referral code to a fixed base address.
     */
    static private String buildInviteUrl(String affiliateCode)
    {
        return "https://app.example/invite/" + affiliateCode;
    }

    private void renderInvites(
        String affiliateCode,
        String affiliateUrl,
        boolean eligibleForDiscount,
        String affiliateAmount,
        String originalAffiliateAmount,
        String affiliateCurrency,
        String affiliateCampaignExpiration,
        UserSession.AffiliateStatus status,
        List<Invite> invites,
        List<Invite> oldInvites)
    {
        getView().setLoadingState(false);
        getView().showInvites(
            affiliateCode,
            affiliateUrl,
            eligibleForDiscount,
            affiliateAmount,
            originalAffiliateAmount,
            affiliateCurrency,
            affiliateCampaignExpiration,
            status,
            invites,
            oldInvites
        );
    }

    private void renderEmptyInvites()
    {
        // Clears every field and passes empty lists. It is used when the API rejects the fetch.
        renderInvites(null, null, false, null, null, null, null, null, new ArrayList<Invite>(), new ArrayList<Invite>());
    }

    @Override
    public void detachView()
    {
        super.detachView();

        unsubscribe(subscription);
    }

    public void loadInvites()
    {
        unsubscribe(subscription);

        String affiliateCode = session.getAffiliateReferralCode();
        boolean eligibleForDiscount = session.isAffiliateEligibleForDiscount();
        String affiliateAmount = session.getAffiliateAmount();
        String originalAffiliateAmount = session.getAffiliateOriginalAmount();
        String affiliateCurrency = session.getAffiliateCurrency();
        String affiliateCampaignExpiration = session.getAffiliateCampaignExpiration();

        // Cached terms are drawn only when the code, amount and currency are all present;
        // otherwise a loading state shows until the fetch returns. The cached draw passes null
        // invite lists, because no invites are cached.
        if (affiliateCode == null || affiliateAmount == null || affiliateCurrency == null)
        {
            getView().setLoadingState(true);
        }
        else
        {
            String affiliateUrl = buildInviteUrl(affiliateCode);

            renderInvites(affiliateCode,
                          affiliateUrl,
                          eligibleForDiscount,
                          affiliateAmount,
                          originalAffiliateAmount,
                          affiliateCurrency,
                          affiliateCampaignExpiration,
                          session.getAffiliateStatus(),
                          null,
                          null);

            getView().setLoadingState(false);
        }

        // The fetch runs in both cases, so cached terms are always refreshed.
        subscription = rxBus.getInvites(userId)
            .compose(RxPresenter.<Pair<List<Invite>, List<Invite>>>ioTransformer())
            .subscribe(new ErrorAwareSubscriber<Pair<List<Invite>, List<Invite>>>()
            {


                @Override
                public void onApiError(ApiError error)
                {
                    // An API error replaces whatever was drawn with an empty invite screen.
                    renderEmptyInvites();
                }

                @Override
                public void onNext(Pair<List<Invite>, List<Invite>> response)
                {
                    String affiliateCode = null;
                    String affiliateUrl = null;
                    String affiliateAmount = null;
                    String originalAffiliateAmount = null;
                    String affliliateCurrency = null;
                    String affiliateCampaignExpiration = null;
                    boolean eligibleForDiscount = false;
                    List<Invite> oldInvites = new ArrayList<>();
                    List<Invite> formattedInvites = new ArrayList<>();

                    List<Invite> invites = response.first;
                    // The reversal happens in place, so it changes the response's own list.
                    Collections.reverse(invites);

                    for (Invite invite : invites) {

                        // The code comes from the first referral entry met after the reversal,
                        // while amount, currency and eligibility end up from the last one met. The
                        // expiration is overwritten only by a non-null date. With entries A then B
                        // in the response, the loop sees B first, so the code is B's and the
                        // amounts are A's.
                        if (invite.isReferralCode()) {
                            if (affiliateCode == null) {
                                affiliateCode = invite.getCode();
                            }

                            affiliateAmount = invite.getAffiliateAmount();
                            originalAffiliateAmount = invite.getOriginalAffiliateAmount();
                            affliliateCurrency = invite.getAffiliateCurrency();
                            eligibleForDiscount = invite.isEligibleForDiscount();
                            Date affiliateCampaignExpirationDate = invite.getAffiliateCampaignExpirationDate();
                            if (affiliateCampaignExpirationDate != null) {
                                affiliateCampaignExpiration = DateFormatter.formatIsoDate(affiliateCampaignExpirationDate, session.getTimeZone());
                            }

                            if (affiliateUrl == null) {
                                affiliateUrl = buildInviteUrl(affiliateCode);
                            }

                            continue;
                        }
                        else if (invite.isUsed() && invite.isAffiliateInvite()) {
                            if (invite.isOld()) {
                                oldInvites.add(invite);
                            }
                            else {
                                formattedInvites.add(invite);
                            }
                        }
                    }

                    List<Invite> refferedFriends = response.second;
                    if (!refferedFriends.isEmpty()) {

                        for (Invite referredInvite : refferedFriends) {

                            // A referred friend is shown only as a current entry, and only when it
                            // has the used-affiliate type and its owner has a full name.
                            if ("used-affiliate".equals(referredInvite.getType()) && !referredInvite.isOld()) {

                                User owner = referredInvite.getOwner();
                                if (owner == null || owner.getFullName() == null) {
                                    continue;
                                }

                                formattedInvites.add(referredInvite);
                            }
                        }
                    }

                    // The session is updated even when these values are null, which replaces any
                    // cached terms.
                    session.updateAffiliate(affiliateCode, eligibleForDiscount, affiliateAmount, originalAffiliateAmount,
                                            affliliateCurrency, affiliateCampaignExpiration);

                    renderInvites(affiliateCode,
                                  affiliateUrl,
                                  eligibleForDiscount,
                                  affiliateAmount,
                                  originalAffiliateAmount,
                                  affliliateCurrency,
                                  affiliateCampaignExpiration,
                                  session.getAffiliateStatus(),
                                  formattedInvites,
                                  oldInvites);
                }
            });
    }
}
