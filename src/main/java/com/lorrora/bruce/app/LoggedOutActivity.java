/*
 * Runs the signed-out entry screen: an intro animation reveals create-account, log-in and explore
 * buttons, and each button starts a child activity for a result. onActivityResult routes those
 * results by request code (10 create account, 11 city picker, 27 log in, 29 Apple, 30 Google) into
 * SignInPresenter calls. The chosen credential is kept in one of three fields so that retryLogin
 * can replay it. The presenter answers through the CityPickerView callbacks; after hideCityLoading
 * the location permission is settled, and the screen then waits for the class store to sync, or
 * for 4 seconds, before opening MainActivity. At creation it also reads the Play install referrer,
 * which every sign-in call to the presenter receives.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.SignInPresenter;

import app.view.CityPickerView;

import app.booking.sync.StudioRepository;
import app.booking.sync.AppPrefs;

import app.country.EventParams;

import app.util.UiUtils;
import app.util.IntercomManager;
import app.util.BrazeSetup;

import app.config.ThemeInfo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.app.sso.apple.AppleSignInActivity;
import com.lorrora.bruce.app.sso.apple.AppleSignInResult;
import carousel.AlertDialogBuilder;
import com.lorrora.bruce.push.PushHelper;
import com.lorrora.bruce.widget.SplashView;
import com.lorrora.bruce.widget.Ticker;
import logging.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for SignInPresenter and as the studio-sync listener, so onStudioReady can end
 * the wait that startMainAfterSplash begins.
 */
public class LoggedOutActivity extends PresenterActivity<SignInPresenter>
        implements CityPickerView, StudioRepository.StudioListener {
    /**
     * Shared by every button fade-in and built once in the static block at the end of the class.
     */
    private static final Interpolator introInterpolator;
    private Ticker loadingView;
    private ImageView logoImage;
    private View buttonGroup;
    private View createAccountButton;
    private View logInButton;
    private View exploreButton;
    /**
     * Extras of the latest child-activity result that carried any, reused to prefill
     * CreateAccountActivity and read by showNoCities; a result without extras leaves it as it was,
     * so it may still hold an earlier screen's data.
     */
    private Bundle pendingResult;

    /**
     * Set when showNoCities rejects an email, sent once as "change_email" to the next
     * create-account screen, then cleared.
     */
    private boolean changeEmail;
    /**
     * Stays null until the asynchronous referrer connection started in onCreate succeeds, so a
     * sign-in made before that sends null.
     */
    private String referrer;
    /**
     * onClick, hideDetectingLocation and clearPendingCredentials null all three credential fields
     * together; retryLogin checks them in email, Google, Apple order.
     */
    private Pair<String, String> emailCredentials;
    private GoogleSignInAccount googleAccount;
    private AppleSignInResult appleSignInResult;
    private SignInPresenter presenter;

    /**
     * Saves the picked environment, rebuilds application state and restarts from StartActivity;
     * finish() takes this screen off the back stack.
     */
    private void finishLogin(ThemeInfo info) {
        AppPrefs.setEnvironment(this, info);
        BruceApplication app = (BruceApplication) getApplication();
        app.reinitialize(true);
        openActivity(StartActivity.class);
        finish();
    }

    /**
     * Returns true only when fine location is already granted; otherwise it shows a non-cancelable
     * dialog whose two buttons each lead to startMainAfterSplash later, so a caller that gets
     * false must not go on by itself.
     */
    private boolean ensureLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        exitFullscreen();
        new AlertDialogBuilder(this)
                .setTitle(R.string.allow_location_title)
                .setMessage(R.string.allow_location_message)
                .setPositiveButton(R.string.dialog_allow, this::requestLocationPermission)
                .setNegativeButton(R.string.dialog_skip, this::skipLocationPermission)
                .setCancelable(false)
                .show();
        return false;
    }

    /**
     * goToMain can be reached twice, from onStudioReady and from the 4-second fallback; the
     * isFinishing check keeps the second call from starting MainActivity again.
     */
    private void goToMain() {
        if (isFinishing()) {
            return;
        }

        loadingView.stop();
        // Stops listening so a later sync callback cannot come back here.
        getClassStore().removeCallback(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from_login", true);
        // Tells MainActivity whether the logo was still on screen at handoff.
        intent.putExtra("from_login_show_logo", logoImage.getVisibility() == View.VISIBLE);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.hold);
    }

    /**
     * While sync is incomplete it registers as callback and posts a 4000 ms fallback; whichever
     * fires first opens main, and goToMain's guard absorbs the other.
     */
    private void startMainAfterSplash() {
        if (!getClassStore().isFullySynced()) {
            getClassStore().setCallback(this);
            loadingView.startDelayed();
            loadingView.postDelayed(this::goToMain, 4000);
        } else {
            goToMain();
        }
    }

    /**
     * The flag is passed unchanged to the presenter: first attempts pass false, retryLogin passes
     * true.
     */
    private void loginWithApple(boolean b) {
        // Without a result there is nothing to send, so a generic error is shown and the buttons
        // hidden when sign-in began are restored.
        if (appleSignInResult == null) {
            AlertDialogBuilder.showError(this);
            setButtonsVisible(true);
            return;
        }

        // The campaign link is read from prefs again on each attempt, not cached.
        String campaignLink = AppPrefs.getCampaignLink(this);
        presenter.signUp(appleSignInResult.getIdToken(),
                appleSignInResult.getFirstName(),
                appleSignInResult.getLastName(),
                campaignLink,
                referrer,
                b);
    }

    private void loginWithEmail(boolean b) {
        if (emailCredentials == null) {
            AlertDialogBuilder.showError(this);
            setButtonsVisible(true);
            return;
        }

        String campaignLink = AppPrefs.getCampaignLink(this);
        presenter.logIn(emailCredentials.first, emailCredentials.second, campaignLink, referrer, b);
    }

    /**
     * Hands the Google ID token and names to the presenter, with the same guard and flag as the
     * other two login methods.
     */
    private void loginWithGoogle(boolean b) {
        if (googleAccount == null) {
            AlertDialogBuilder.showError(this);
            setButtonsVisible(true);
            return;
        }

        String campaignLink = AppPrefs.getCampaignLink(this);
        presenter.signUpWithEmail(googleAccount.getIdToken(), googleAccount.getGivenName(), googleAccount.getFamilyName(), campaignLink, referrer, b);
    }

    private void requestLocationPermission(DialogInterface dialog, int button) {
        // Request code 2 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
    }

    private void skipLocationPermission(DialogInterface dialog, int button) {
        // Skipping records location as off, then continues exactly as a finished permission
        // request would.
        AppPrefs.setUserLocation(this, false);
        startMainAfterSplash();
    }

    private void launchSignInIntent(Intent intent) {
        // Request code 30 routes the result to the Google branch of onActivityResult.
        startActivityForResult(intent, 30);
    }

    /**
     * Wrapper so the Google login can be posted as a Runnable.
     */
    private void loginWithGoogleAccount() {
        loginWithGoogle(false);
    }

    private void onItemSelected(String[] items, DialogInterface dialog, int which) {
        finishLogin(ThemeInfo.fromName(items[which]));
    }

    /**
     * Attached only outside production; returning true consumes the long click so no ordinary
     * click follows.
     */
    private boolean showEnvironmentPicker(View v) {
        String[] items = ThemeInfo.names();
        new AlertDialogBuilder(this)
                .setItems(items, (__, which) -> onItemSelected(items, __, which))
                .show();
        return true;
    }

    private void openLogInWithEmail(String str, DialogInterface dialog, int button) {
        openLogInActivity(str);
    }

    private void openCreateAccount(DialogInterface dialog, int button) {
        openCreateAccountActivity();
    }

    @Override
    public void showCityLoading() {
        // Only an analytics event is logged; no loading UI is shown here.
        getDataStore().logEvent(new EventParams(EventParams.EventType.ACCOUNT_CREATED));
    }

    @Override
    protected SignInPresenter createPresenter() {
        // Kept in the field as well, so the activity can call the presenter directly.
        presenter = new SignInPresenter(this, getPrefs(), getUserSession(), getClassStore());
        return presenter;
    }

    @Override
    public void hideCityLoading() {
        loadingView.stop();
        SplashView.slideView(logoImage, false);
        IntercomManager.registerUser(this);
        BrazeSetup.changeUserIfNeeded(this);
        PushHelper.fetchFirebaseToken(getApplication());

        // On false the permission dialog takes over and calls startMainAfterSplash itself.
        if (ensureLocationPermission()) {
            startMainAfterSplash();
        }
    }

    @Override
    public void showCityError() {
        // Retry replays whichever credential is still stored; Cancel drops them all, so a later
        // retry does nothing.
        new AlertDialogBuilder(this)
                .setTitle(R.string.dialog_city_failed_title)
                .setMessage(R.string.dialog_city_failed_message).
                setPositiveButton(R.string.dialog_retry, this::retryLogin)
                .setNegativeButton(R.string.dialog_cancel, this::clearPendingCredentials)
                .show();
    }

    @Override
    public void showNoCities() {
        // The rejected email is read before it is removed from pendingResult, so a create-account
        // screen opened from the neutral button does not prefill it, while change_email is set.
        String email = pendingResult.getString("email");
        changeEmail = true;
        pendingResult.remove("email");
        new AlertDialogBuilder(this)
                .setTitle(R.string.error_signup_no_cities_title)
                .setMessageText(getString(R.string.error_signup_no_cities_detail, email))
                .setPositiveButton(R.string.dialog_try_again, (__, which) -> openLogInWithEmail(email, __, which))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setNeutralButton(R.string.action_create_account, this::openCreateAccount)
                .show();
    }

    @Override
    public void onStudioError() {
        // Ignored
    }

    @Override
    public void showSelectedCity(String cityId) {
        // Try again reopens the log-in screen, passing cityId as its prefilled value.
        new AlertDialogBuilder(this)
                .setTitle(R.string.dialog_city_required_title)
                .setMessage(R.string.dialog_city_required_message)
                .setPositiveButton(R.string.dialog_try_again, (__, which) -> openLogInPrefilled(cityId, __, which))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    protected void startAppleSignIn() {
        // Request code 29 routes the result to the Apple branch.
        openActivityForResult(AppleSignInActivity.class, 29);
    }

    protected void startGoogleSignIn() {
        // Buttons stay hidden while the account picker runs; the failure paths in onActivityResult
        // and the login methods show them again.
        setButtonsVisible(false);

        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        GoogleSignInClient client = GoogleSignIn.getClient(this, options);
        // Signs out any cached account; the picker intent is then launched 150 ms later through a
        // posted runnable.
        client.signOut();
        Intent signInIntent = client.getSignInIntent();
        logInButton.postDelayed(() -> launchSignInIntent(signInIntent), 150);
    }

    @Override
    public void onStudioReady() {
        // Sync completed; goToMain's guard covers the case where the fallback already ran.
        goToMain();
    }

    @Override
    public void clearSelection() {
        new AlertDialogBuilder(this)
                .setTitle(R.string.cannot_change_city_title)
                .setMessage(R.string.cannot_change_city_message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    @Override
    public void showCities(List<City> cities) {
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("simple", true);

        if (cities != null) {
            // An ArrayList is passed as is and any other list is copied, because the extra needs
            // an ArrayList; a null list, as sent by the explore button, adds no extra.
            intent.putParcelableArrayListExtra("cities", cities instanceof ArrayList ? (ArrayList<? extends Parcelable>) cities : new ArrayList<>(cities));
        }

        // Request code 11 routes the result to the city branch.
        startActivityForResult(intent, 11);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showDetectingLocation() {
        SplashView.slideView(logoImage, false);
    }

    @Override
    public void setLoadingState(boolean value) {
        // Always passes showLogo true, so ending the loading state brings back the logo and
        // buttons.
        setSplashState(value, true);
    }

    @Override
    public void setActive(boolean active) {
        setLoadingState(active);
    }

    @Override
    public void hideDetectingLocation() {
        emailCredentials = null;
        googleAccount = null;
        appleSignInResult = null;
        new AlertDialogBuilder(this)
                .setTitle(R.string.cannot_get_current_location_title)
                .setMessage(R.string.cannot_get_current_location)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNeutralButton(R.string.dialog_help, this::showHelpDialog)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pendingResult is replaced only when extras exist, so a result without extras does not
        // erase earlier data.
        Bundle extras = data == null ? null : data.getExtras();

        if (extras != null) {
            pendingResult = extras;
        }

        // Create account: "google" or "apple" hands off to that provider; anything else, including
        // a missing result (default ""), registers with the form fields.
        if (requestCode == 10) {
            if (extras == null) {
                return;
            }

            String result = extras.getString("result", "");
            switch (result) {
                case "google":
                    startGoogleSignIn();
                    break;
                case "apple":
                    startAppleSignIn();
                    break;
                default:
                    String firstName = extras.getString("first_name");
                    String lastName = extras.getString("last_name");
                    String email = extras.getString("email");
                    String password = extras.getString("password");
                    String campaignLink = AppPrefs.getCampaignLink(this);
                    presenter.registerAndLogIn(firstName, lastName, email, password, null, campaignLink, referrer);
                    break;
            }
        } else if (requestCode == 11) {
            // In guest mode a non-OK picker result leaves guest mode without proceeding; in every
            // other case, including a non-guest cancel, presenter.proceed runs.
            if (BruceApplication.guestMode && resultCode != RESULT_OK) {
                BruceApplication.guestMode = false;
            } else {
                presenter.proceed();
            }
        } else if (requestCode == 27) {
            if (extras != null) {
                String result = extras.getString("result", "");
                switch (result) {
                    case "apple":
                        startAppleSignIn();
                        break;
                    case "google":
                        startGoogleSignIn();
                        break;
                    default:
                        emailCredentials = new Pair<>(extras.getString("email"), extras.getString("password"));
                        loginWithEmail(false);
                        break;
                }
            }
        } else if (requestCode == 29) {
            Logger.log("Apple sign in result");
            // Only an OK result whose payload has an ID token starts sign-in; an OK result without
            // a token does nothing further.
            if (resultCode == RESULT_OK && extras != null) {
                appleSignInResult = extras.getParcelable("apple_sign_in_result");
                if (appleSignInResult != null && appleSignInResult.hasIdToken()) {
                    loginWithApple(false);
                }
            } else {
                Logger.log("Failed to log in with Apple");
            }
        } else if (requestCode == 30) {
            Logger.log("Google sign in result");
            try {
                // getResult throws ApiException when sign-in fails and the buttons come back; on
                // success the login is posted so it runs after this callback returns.
                googleAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                logInButton.post(this::loginWithGoogleAccount);
            } catch (ApiException e) {
                Logger.log("Failed to log in with Google, status code=%d", e.getStatusCode());
                setButtonsVisible(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each click first clears guest mode and all credentials so a new flow inherits nothing;
        // explore then turns guest mode back on.
        BruceApplication.guestMode = false;
        emailCredentials = null;
        googleAccount = null;
        appleSignInResult = null;

        int id = view.getId();
        if (id == R.id.btn_explore) {
            BruceApplication.guestMode = true;
            showCities(null);
        } else if (id == R.id.btn_create_account) {
            openCreateAccountActivity();
        } else if (id == R.id.btn_log_in) {
            openLogInActivity(null);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loggedout);

        loadingView = findViewById(R.id.loggedout_ticker);
        ImageView logo = logoImage = findViewById(R.id.loggedout_logo);
        // Uses the app-wide logo drawable when one is set, otherwise the layout's own image.
        if (BruceApplication.logoDrawable != null) {
            logo.setImageDrawable(BruceApplication.logoDrawable);
        }

        exploreButton = findViewById(R.id.btn_explore);
        buttonGroup = findViewById(R.id.logged_out_button_region);
        createAccountButton = buttonGroup.findViewById(R.id.btn_create_account);
        logInButton = buttonGroup.findViewById(R.id.btn_log_in);

        exploreButton.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
        logInButton.setOnClickListener(this);

        UiUtils.applyBottomPadding(buttonGroup);
        UiUtils.applyBottomPadding(findViewById(R.id.loggedout_footer));
        // Hides the buttons until the first layout pass, when the intro can measure them.
        animateIntroOnLayout();
        BruceApplication.guestMode = false;

        // The setup callback arrives asynchronously; only a non-empty referrer URL is stored, and
        // the connection is ended after setup whether or not it succeeded.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    Logger.info("InstallReferrerResponse.OK");
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        if (response != null) {
                            String referrerUrl = response.getInstallReferrer();
                            if (!TextUtils.isEmpty(referrerUrl)) {
                                referrer = referrerUrl;
                            }
                        }
                    } catch (RemoteException e) {
                        Logger.error(e, "Failed to connect with Play Store");
                    }
                } else {
                    Logger.info("Failed to connect with Play Store");
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.warn("onInstallReferrerServiceDisconnected");
            }
        });

        // The long-press environment picker exists only in non-production environments.
        if (!AppPrefs.getEnvironment(this).isProduction()) {
            logoImage.setOnLongClickListener(this::showEnvironmentPicker);
        }
    }

    private void showHelpDialog(DialogInterface dialog, int button) {
        AlertDialogBuilder.with(this)
                .setSubject(getString(R.string.logged_out_email_logo))
                .setBody(getString(R.string.cannot_get_current_location_title))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults, as from an interrupted request, counts as denied; main is opened
        // either way.
        if (requestCode == 2) {
            AppPrefs.setUserLocation(this, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            startMainAfterSplash();
        }
    }

    /**
     * If no credential remains, nothing happens and the dialog just closes.
     */
    private void retryLogin(DialogInterface dialog, int button) {
        if (emailCredentials != null) {
            loginWithEmail(true);
        } else if (googleAccount != null) {
            loginWithGoogle(true);
        } else if (appleSignInResult != null) {
            loginWithApple(true);
        }
    }

    @Override
    public void reset() {
        // Ends loading and brings back the logo and buttons.
        setLoadingState(false);
    }

    private void clearPendingCredentials(DialogInterface dialog, int button) {
        emailCredentials = null;
        googleAccount = null;
        appleSignInResult = null;
    }

    /**
     * Forwards all pending extras plus change_email, then clears the flag so only this next screen
     * sees it; without pendingResult neither is sent and the flag is left as it was.
     */
    private void openCreateAccountActivity() {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        if (pendingResult != null) {
            intent.putExtras(pendingResult);
            intent.putExtra("change_email", changeEmail);
            changeEmail = false;
        }
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setButtonsVisible(boolean visible) {
        // INVISIBLE keeps the views' layout space; the explore button copies the group's
        // visibility.
        buttonGroup.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        exploreButton.setVisibility(buttonGroup.getVisibility());
    }

    /**
     * The heights are known only after layout, so the offsets are set in a one-time listener that
     * removes itself. For example, a 120 px button puts create account 120 px and log in 144 px
     * below rest, and both slide up 500 ms later.
     */
    private void animateIntroOnLayout() {
        exploreButton.setVisibility(View.INVISIBLE);
        buttonGroup.setVisibility(View.INVISIBLE);

        createAccountButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                createAccountButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Push the buttons below their final position so the intro slides them up
                int height = createAccountButton.getHeight();
                createAccountButton.setTranslationY(height);
                logInButton.setTranslationY(1.2f * height);
                createAccountButton.postDelayed(this::startIntro, 500);
            }

            private void startIntro() {
                showIntroAnimation();
            }
        });
    }

    private void openLogInActivity(String email) {
        Intent intent = new Intent(this, LogInActivity.class);
        if (email != null) {
            intent.putExtra("email", email);
            changeEmail = false;
        }
        startActivityForResult(intent, 27);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openLogInPrefilled(String email, DialogInterface dialog, int button) {
        openLogInActivity(email);
    }

    /**
     * Starts fully transparent and animates alpha to 1 and translation to 0 over 900 ms, using a
     * hardware layer during the animation.
     */
    private void fadeInView(View v) {
        v.setAlpha(0);
        v.animate()
                .withLayer()
                .alpha(1)
                .translationY(0)
                .setDuration(900)
                .setInterpolator(introInterpolator)
                .start();
    }

    /**
     * The logo slides in and the two buttons fade and rise, while explore only fades in with a
     * decelerate curve at the default duration.
     */
    private void showIntroAnimation() {
        SplashView.slideView(this.logoImage, true);
        this.buttonGroup.setVisibility(View.VISIBLE);
        fadeInView(this.createAccountButton);
        fadeInView(this.logInButton);
        this.exploreButton.setVisibility(View.VISIBLE);
        this.exploreButton.setAlpha(0);
        this.exploreButton.animate()
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Loading starts the delayed ticker and hides the buttons; otherwise the ticker stops, and the
     * logo and buttons return only when showLogo is true.
     */
    public void setSplashState(boolean loading, boolean showLogo) {
        if (loading) {
            loadingView.startDelayed();
            setButtonsVisible(false);
        } else {
            loadingView.stop();

            if (showLogo) {
                SplashView.slideView(logoImage, true);
                setButtonsVisible(true);
            }
        }
    }

    static {
        // Accelerate-decelerate shapes the timing, then an overshoot with tension 1.25 goes
        // slightly past 1 before settling, so the buttons bounce a little past rest; at v=1 both
        // stages return 1, so each animation ends exactly at its target.
        introInterpolator = new Interpolator() {
            private final AccelerateDecelerateInterpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
            private final OvershootInterpolator overshoot = new OvershootInterpolator(1.25f);

            @Override
            public float getInterpolation(float v) {
                return this.overshoot.getInterpolation(this.accelerateDecelerate.getInterpolation(v));
            }
        };
    }
}
