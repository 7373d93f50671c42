package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import com.torrebex.android.auth.callback.AccountCreateCallback;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.auth.callback.SimpleTextWatcher;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.partners.samsung.SamsungConnectManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.social.facebook.FacebookConnector;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment;

import java.util.ArrayList;

/**
 * The onboarding flow's model: the sign-up fields of SignUpViewModel, the page the flow is on
 * (kept under "currentOnBoardingState", which LauncherActivity compares with ON_BOARDING_DONE),
 * and the sign-in, sign-up and save requests of the onboarding pages.
 */
public class AccountSetupViewModel extends SignUpViewModel {

    /** The onboarding pages in the order the flow shows them; ON_BOARDING_DONE ends it. */
    public enum OnBoardingPage {
        ON_BOARDING_PAGES_LANDING,
        ON_BOARDING_PAGES_SIGN_ON,
        ON_BOARDING_PAGES_SIGN_ON_EMAIL,
        ON_BOARDING_PAGES_SIGN_ON_EMAIL_SENT,
        ON_BOARDING_PAGES_SIGN_ON_EMAIL_DONE,
        ON_BOARDING_PAGES_SIGN_UP,
        ON_BOARDING_PAGES_EXTERNAL,
        ON_BOARDING_PAGES_BIOMETRICS,
        ON_BOARDING_PAGES_RACE_PACE,
        ON_BOARDING_PAGES_GOALS,
        ON_BOARDING_PAGES_LEVEL,
        ON_BOARDING_PAGES_PLAN_REVIEW,
        ON_BOARDING_DONE
    }

    public interface AccountCallback {
        void onSuccess();
        void onFailed();
    }

    private OnBoardingPage onBoardingState = OnBoardingPage.ON_BOARDING_PAGES_LANDING;

    private boolean accountLoaded;

    /** The name as typed in the full-name field, kept so its spaces are not trimmed away. */
    private String fullName;

    public AccountSetupViewModel(OnBoardingActivity activity) {
        super(activity);
    }

    public TextWatcher nameInputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            emailWatcher.afterTextChanged(s);
        }
    };

    public TextWatcher pinInputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            passwordWatcher.afterTextChanged(s);
        }
    };

    /** The full name typed in one field: the first word is the first name, the rest the last. */
    public TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Text equal to the current subtitle changes nothing, so the name is not split again.
            if (!text.equals(getSubtitle())) {
                String name = text.trim();
                // "  Ana de la Cruz " trims to "Ana de la Cruz": first name "Ana", last "de la
                // Cruz". A single word leaves the last name "".
                int space = name.indexOf(' ');
                // The super setters skip this class's overrides, which would clear fullName and
                // notify; the typed text is kept below instead.
                AccountSetupViewModel.super.setFirstName(space < 0 ? name : name.substring(0, space));
                AccountSetupViewModel.super.setLastName(space < 0 ? "" : name.substring(space + 1).trim());
                // The raw text, spaces included, is what getSubtitle returns until a name setter
                // clears it.
                fullName = text;
            }
        }
    };

    public OnBoardingPage getOnBoardingState() {
        return onBoardingState;
    }

    /** Records the page now shown, so that a later start resumes from it. */
    public void save(OnBoardingPage page) {
        onBoardingState = page;
        // Stored as the ordinal, so inserting or reordering OnBoardingPage constants changes which
        // page a saved number resumes to.
        LocalSettingsManager.getInstance().setInt("currentOnBoardingState", page.ordinal());
    }

    public boolean isRacePaceSkipped() {
        // A missing setting reads as 0, so race pace is skipped unless the stored value is
        // positive.
        return LocalSettingsManager.getInstance().getInt("race_onboarding_needed", 0) <= 0;
    }

    public Boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public Boolean isExternalLoginAllowed() {
        return !LocalSettingsManager.getInstance().isTrxMigrationPending();
    }

    public Boolean isSignedInAndLoaded() {
        return PEARAPIManager.getInstance().isSignedIn() && accountLoaded;
    }

    public Boolean isPendingSignUp() {
        return !PEARAPIManager.getInstance().isSignedIn();
    }

    public Boolean isEmailEditable() {
        // Email stays editable only until the account is loaded; the name stays editable until the
        // user is also signed in.
        return !accountLoaded;
    }

    public Boolean isNameEditable() {
        return !isSignedInAndLoaded();
    }

    public void setAccountLoaded(boolean accountLoaded) {
        this.accountLoaded = accountLoaded;
        notifyChanged(205);
    }

    public boolean hasDateOfBirth() {
        return getDateOfBirth() != null;
    }

    public String getSubtitle() {
        // The typed text wins over the parts as long as only nameWatcher has set them.
        if (fullName != null) {
            return fullName;
        }
        // Null parts count as empty: first "Ana" with no last name gives "Ana" after trimming.
        String first = getFirstName() != null ? getFirstName() : "";
        String last = getLastName() != null ? getLastName() : "";
        return (first + " " + last).trim();
    }

    public String getBirthDateTextFormat() {
        return getFormattedDateLong();
    }

    public String getHeightTextFormat() {
        return getFormattedHeight();
    }

    public String getWeightString() {
        return getFormattedWeight();
    }

    public String getDistanceUnitsLabel() {
        return (isMetric() ? DistanceUnit.KM : DistanceUnit.MILES).getShortName(true);
    }

    @Override
    public void setWeight(double weight) {
        super.setWeight(weight);
        notifyChanged(169);
    }

    @Override
    public void setHeight(double height) {
        super.setHeight(height);
        notifyChanged(379);
    }

    @Override
    public void setFirstName(String firstName) {
        // Clearing fullName makes getSubtitle rebuild the name from the parts.
        fullName = null;
        super.setFirstName(firstName);
        notifyChanged(141);
    }

    @Override
    public void setLastName(String lastName) {
        fullName = null;
        super.setLastName(lastName);
        notifyChanged(141);
    }

    /** The race time, in seconds, that the target pace gives over the goal distance. */
    public int getTargetTime() {
        return getRoundedDistance();
    }

    public void setTargetTime(int seconds) {
        setPaceForDistance(seconds);
    }

    /** Writes the chosen unit system into the stored account. */
    public void applyUnitSystem() {
        AccountManager.getInstance().getAccount().setAttribute("metric", isMetric());
    }

    public void createAccount(AccountCreateCallback callback, Activity activity, String signUpMethod) {
        AccountManager.getInstance().createAccount(buildAccount(), callback, signUpMethod);
    }

    public void saveAccount(final AccountCallback callback) {
        // This is the inherited save that takes a callback, not save(OnBoardingPage).
        save(new SaveCallback() {
            @Override
            public void onError(int errorMessageId) {
                // The message id is dropped; the caller only learns that saving failed.
                callback.onFailed();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** Saves the goals of the plan pages (pace and fitness level) and reloads the account. */
    public void loadAccount(final AccountCallback callback) {
        UserProfile profile = new UserProfile();
        profile.getProfile().setAttribute("target_pace", getTargetPace());
        // Without a chosen level the profile is saved with no fitness_level.
        if (getFitnessLevel() != null) {
            profile.getProfile().setString("fitness_level", getFitnessLevel());
        }
        profile.setAttribute("metric", isMetric());
        AccountManager.getInstance().saveProfile(profile, new AccountManager.SaveCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ArrayList<String> errorKeys) {
                callback.onFailed();
            }
        });
    }

    /**
     * Signs in with the linked Samsung or Facebook account when there is one, else with the email
     * and password, else sends a sign-on link to the email.
     */
    public void signInWithLinkedService(ExternalLoginCallback callback, Activity activity) {
        AccountManager accounts = AccountManager.getInstance();
        // Samsung is tried first, then Facebook, even when a password was typed.
        if (SamsungConnectManager.getInstance().isLoggedIn()) {
            accounts.loginWithSamsung(callback);
        } else if (FacebookConnector.getInstance().isConnected()) {
            accounts.loginWithFacebook(callback);
        } else if (getPassword() != null && getPassword().length() > 0) {
            accounts.signIn(getEmail(), getPassword(), callback);
        } else {
            accounts.requestMagicLink(getEmail(), callback);
        }
    }

    public void sendSignOnEmail() {
        AccountManager.getInstance().requestMagicLink(getEmail(), new ExternalLoginCallback() {
            @Override
            public void report(boolean success, ExternalLoginResult result) {
            }
        });
    }

    /** Signs in with the token that the sign-on email's link carried. */
    public void requestPasswordReset(String token, ExternalLoginCallback callback) {
        AccountManager.getInstance().magicLogin(token, callback);
    }
}
