package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.MembershipInfo;

import java.util.Date;
import java.util.List;

/**
 * Membership view.
 */
public interface MembershipView extends ToggleView {

    /**
     * Shows the date range.
     *
     * @param to the to date
     * @param from the from date
     */
    void showDateRange(Date to, Date from);

    /**
     * Hides loading spinner.
     */
    void hideLoading();

    /**
     * Shows a cancel error.
     *
     * @param error the error
     */
    void showCancelError(ApiError error);

    /**
     * Shows the membership discounts.
     *
     * @param discounts the membership discounts
     * @param freeDays free days with membership
     * @param discountDays discount days
     */
    void showDiscounts(List<? extends MembershipInfo.Discount> discounts, int freeDays, int discountDays);

    /**
     * Shows no discounts.
     */
    void showNoDiscounts();

    /**
     * Shows update error.
     *
     * @param error the update error
     */
    void showUpdateError(ApiError error);
}
