package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.MembershipInfo;

import java.util.Date;
import java.util.List;

/**
 * Package view.
 */
public interface PackageView extends ToggleView {

    /**
     * Shows the purchase error.
     *
     * @param error the error
     */
    void showPurchaseError(ApiError error);

    /**
     * Shows the packages.
     *
     * @param discountPercentage the discount percentage
     * @param membershipFrom the membership start date
     * @param membershipTo the membership end date
     * @param availableTo the package available to date
     * @param discounts list discount
     */
    void showPackages(int discountPercentage, Date membershipFrom, Date membershipTo, Date availableTo, List<? extends MembershipInfo.Discount> discounts);

    /**
     * Shows loading spinner.
     */
    void showLoading();

    /**
     * Hide loading spinner.
     */
    void hideLoading();
}
