package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserMembershipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * User profile view.
 */
public interface UserProfileView extends ToggleView {

    /**
     * Show profile and related views.
     *
     * @param profile the user profile
     * @param membershipInfo the user membership information
     * @param hasAdmissionsTab sets Admissions tab
     * @param paymentMethods the user payment method
     */
    void showProfile(User profile, UserMembershipInfo membershipInfo, boolean hasAdmissionsTab,
                     ArrayList<PaymentMethod> paymentMethods);

    /**
     * Set Admission Tab visibility.
     *
     * @param hasAdmissionsTab sets Admissions tab
     */
    void setAdmissionsEnabled(boolean hasAdmissionsTab);

    /**
     * Show user admissions.
     *
     * @param admissions A list of class admissions achieved by the user
     */
    void showAdmissionList(List<Admission> admissions);

    /**
     * Updates the item with changed details.
     *
     * @param admission the changed admission item
     */
    void showAdmission(Admission admission);
}
