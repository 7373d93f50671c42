/*
 * Holds the editable state of a user's account and profile: name, email, password, body data, unit
 * system, activity interests, preferred duration, fitness level and target pace. The constructor
 * seeds this state from the current account in AccountManager. Setters and text watchers update
 * the fields, and most setters also raise notifyChanged for bound views and set a shared changed
 * flag. save() turns that state into a fresh UserProfile and hands it to AccountManager only when
 * the flag is set, while signUp() sends the password alone. Validation getters report the first
 * missing or invalid input as a string resource id.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.torrebex.android.auth.callback.SimpleTextWatcher;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.UserProfile2;
import com.torrebex.android.model.WorkoutHistory;
import com.torrebex.android.pear.util.ConnectionUtil;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.LengthUnit;
import com.torrebex.android.pear.util.UnitSystem;
import com.torrebex.android.pear.util.WeightUnit;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import member.android.trxshop.R;

public class SignUpViewModel extends BaseViewModel {

    private String firstName;

    private String lastName;

    /**
     * Starts as UNDEFINED, which isMetric() treats as not metric; the constructor always replaces
     * it with the metric or English system.
     */
    private UnitSystem unitSystem = UnitSystem.UNDEFINED;

    private String password;

    private String confirmPassword;

    private String avatarUrl;

    private Calendar dateOfBirth;

    private Boolean male = false;

    /**
     * Set by markChanged(), cleared at the end of the constructor and when save() hands off a
     * request; save() sends nothing while it is false.
     */
    protected boolean changed = false;

    /**
     * Defaults used until extrasListener replaces them; getRoundedDistance scales the
     * per-kilometre-style pace by distanceInMeters / 1000 to get a total.
     */
    private int distanceInMeters = 5000;
    private String distanceLabel = "5 Km";
    /**
     * Stored form of the pace; getDisplayTargetPace converts it for non-metric display, and the
     * constructor keeps this default unless the profile holds a positive pace.
     */
    private double targetPace = 360.0;

    /**
     * onError receives a string resource id chosen by save(), not raw server data.
     */
    public interface SaveCallback {
        void onError(int errorMessageId);
        void onSuccess();
    }

    /**
     * Registered in onResume and removed in onPause, so avatar updates reach this model only while
     * it is resumed; it rereads the URL from AccountManager rather than from the bundle.
     */
    private ExtrasListener avatarListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            setAvatarUrl(AccountManager.getInstance().getAvatarUrl());
        }
    };

    /**
     * Takes the first daily entry of the subscription, if there is one, and overwrites distance
     * and label from it; an empty or missing entry list leaves the 5000 m defaults in place.
     */
    private ExtrasListener extrasListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            WorkoutHistory subscription = AccountManager.getInstance().getSubscription();
            if(subscription != null) {
                List<WorkoutHistory.DailyEntry> entries = subscription.getEntries();
                if(entries != null && entries.size() > 0) {
                    WorkoutHistory.DailyEntry entry = entries.get(0);
                    distanceInMeters = entry.getInt("distance_in_meters");
                    distanceLabel = entry.getString("distance");
                    notifyChanged(271);
                }
            }
        }
    };

    public SignUpViewModel(Context context) {
        super(context);

        UserProfile account = AccountManager.getInstance().getAccount();

        // These fields are written directly, so no notification or markChanged happens for them
        // here.
        male = account.isMale();
        unitSystem = account.isMetric() ? UnitSystem.METRIC_SYSTEM : UnitSystem.ENGLISH_SYSTEM;
        email = account.getEmail();
        weight = account.getDouble("weight");
        height = account.getDouble("height");

        // Without a stored birth date, dateOfBirth stays null, which makes hasCompleteBodyData()
        // false and getFormattedDateOfBirth() return an empty string.
        if(account.hasDateOfBirth()) {
            setDateOfBirth(account.getBirthYear(), account.getBirthMonth(), account.getBirthDay());
        }

        UserProfile2 profile = account.getProfile();

        // With no nested profile, names, avatar, interests, duration and fitness level keep their
        // defaults.
        if(profile != null) {
            setFirstName(profile.getString("first_name"));
            setLastName(profile.getString("last_name"));
            setAvatarUrl(AccountManager.getInstance().getAvatarUrl());

            walking = profile.hasActivity("walking");
            running = profile.hasActivity("running");
            cycling = profile.hasActivity("cycling");
            flexibility = profile.hasActivity("flexibility");
            strength = profile.hasActivity("strength");
            toning = profile.hasActivity("toning");
            suspension = profile.hasActivity("suspension");
            functional = profile.hasActivity("functional");
            hiit = profile.hasActivity("hiit");

            preferredDuration = UserProfile2.PreferredDuration.fromValue(profile.getInt("preferred_duration"));
            fitnessLevel = profile.getString("fitness_level");
            double pace = profile.getDouble("target_pace");
            // A stored pace of 0 or less keeps the default, e.g. 0 leaves targetPace at 360.0.
            targetPace = (pace > 0) ? pace : targetPace;
        }

        // The setters called above each ran markChanged(), so the flag is reset to mean edits made
        // after loading only.
        changed = false;
    }

    private boolean hasDateOfBirth() {
        return dateOfBirth != null;
    }

    public String getFormattedDateOfBirth() {
        // Calendar months are zero-based, so a date set as (1990, 0, 5) formats as 1990-01-05.
        return dateOfBirth != null ? String.format(Locale.ENGLISH, "%d-%02d-%02d", dateOfBirth.get(Calendar.YEAR), dateOfBirth.get(Calendar.MONTH) + 1,
                dateOfBirth.get(Calendar.DAY_OF_MONTH)) : "";
    }

    public String getDisplayName() {
        String name = "";
        if(getFirstName() != null && getFirstName().length() > 0) {
            name += getFirstName();
        }
        if(getLastName() != null && getLastName().length() > 0) {
            name = name + ((name.length() > 0) ? (" " + getLastName()) : getLastName());
        }
        return name.length() == 0 ? (getEmail() != null ? getEmail().split("[@]")[0] : name) : name;
    }

    public String getLastName() {
        return lastName;
    }

    public UnitSystem getUnitSystem() {
        return unitSystem;
    }

    public String getPassword() {
        return password;
    }

    public String getFormattedHeight() {
        // Empty for a height of 0 or less; otherwise the unit system picks the LengthUnit that
        // formats the stored value.
        return (height > 0) ? ((isMetric() ? LengthUnit.METRIC : LengthUnit.ENGLISH).formatLength(height)) : "";
    }

    public String getDistanceLabel() {
        return distanceLabel;
    }

    public Calendar getDateOfBirth() {
        return dateOfBirth;
    }

    protected List<String> getInterests() {
        List<String> interests = new ArrayList<String>();

        if(running)
            interests.add("running");

        if(cycling)
            interests.add("cycling");

        if(flexibility)
            interests.add("flexibility");

        if(strength)
            interests.add("strength");

        if(toning)
            interests.add("toning");

        if(walking)
            interests.add("walking");

        if(suspension)
            interests.add("suspension");

        if(functional)
            interests.add("functional");

        if(hiit)
            interests.add("hiit");

        return interests;
    }

    /**
     * A weight of 0 or less returns a fixed default instead, so callers always get a value;
     * buildAccount and the validators read the raw field, not this getter.
     */
    public Double getWeight() {
        return weight > 0 ? weight : 65000.0;
    }

    public String getFitnessLevel() {
        return fitnessLevel;
    }

    public String getFormattedTargetPace() {
        // The cast truncates any fractional part of the display pace before DateUtil formats it.
        return String.format(Locale.getDefault(), "%s", DateUtil.formatInt((int)getDisplayTargetPace()));
    }

    public Boolean isMetric() {
        return (unitSystem == UnitSystem.METRIC_SYSTEM);
    }

    public double getDisplayTargetPace() {
        double pace = targetPace;
        // The stored pace is passed through MILES.toKilometers only for non-metric display; metric
        // returns it unchanged.
        if(!isMetric()) pace = DistanceUnit.MILES.toKilometers(pace);
        return pace;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public String getFormattedPace() {
        DistanceUnit unit = isMetric() ? DistanceUnit.KM : DistanceUnit.MILES;
        // The plural flag passed to getShortName is just whether distanceInMeters exceeds 1.
        String unitString = unit.getShortName(distanceInMeters > 1);
        return String.format(Locale.getDefault(), "%s %s", DateUtil.formatInt((int)getDisplayTargetPace()), "min/" + unitString);
    }

    public boolean isMale() {
        return male;
    }

    public String getPaceUnitLabel() {
        // Reads the distance unit of the stored account, not this model's unitSystem, so the label
        // follows the unit last saved on the account.
        DistanceUnit unit = AccountManager.getInstance().getAccount().getDistanceUnit();
        return getContext().getString(unit == DistanceUnit.KM ? R.string.units_pace_metric_short : R.string.units_pace_imperial_short);
    }

    public int getRoundedDistance() {
        // Adds 0.5 before truncating to round to the nearest whole; with the defaults 360.0 * 5000
        // / 1000.0 = 1800.0, giving 1800.
        return ( int )( getTargetPace() * distanceInMeters / 1000.0 + 0.5 );
    }

    public String getFormattedDistance() {
        return DateUtil.formatInt(getRoundedDistance());
    }

    public String getPaceValueLabel() {
        return getFormattedTargetPace();
    }

    /** The pace labels and the race time follow the target pace. */
    private void updatePace() {
        notifyChanged(310);
        notifyChanged(340);
        notifyChanged(342);
    }

    /**
     * Builds a new profile holding only fields that have values, so empty names, password,
     * non-positive height or weight and a missing birth date are left out rather than sent as
     * blanks.
     */
    UserProfile buildAccount() {
        UserProfile profile = new UserProfile();

        if(getEmail() != null && getEmail().length() > 0)
            profile.setString("email", getEmail());

        // Gender and the metric flag are always written, as they have no unset state here.
        profile.setString("gender", male ? "male" : "female");

        if(getPassword() != null && getPassword().length() > 0)
            profile.setString("password", getPassword());

        if(height > 0)
            profile.setAttribute("height", height);

        if(weight > 0)
            profile.setAttribute("weight", weight);

        // getFormattedDateOfBirth returns "" rather than null when no date is set, so the length
        // check is what skips dob.
        if(getFormattedDateOfBirth() != null && getFormattedDateOfBirth().length() > 0)
            profile.setString("dob", getFormattedDateOfBirth());

        profile.setAttribute("metric", isMetric());

        UserProfile2 userProfile = profile.getProfile();

        if(getLastName() != null && getLastName().length() > 0)
            userProfile.setString("last_name", getLastName());

        if(getFirstName() != null && getFirstName().length() > 0)
            userProfile.setString("first_name", getFirstName());

        if(fitnessLevel != null)
            userProfile.setString("fitness_level", fitnessLevel);

        List<String> interests = getInterests();
        // With no interest selected, no activity list is set at all.
        if(interests.size() > 0) {
            userProfile.setActivities(interests);
        }

        if(preferredDuration != null) {
            userProfile.setAttribute("preferred_duration", preferredDuration.minutes());
        }

        return profile;
    }

    public String getFormattedWeight() {
        return weight > 0 ? String.format(Locale.ENGLISH,"%.1f %s", (isMetric() ? WeightUnit.METRIC : WeightUnit.ENGLISH).convert(weight), ((isMetric() ? WeightUnit.METRIC : WeightUnit.ENGLISH).getLabel(true))) : "";
    }

    public UserProfile2.PreferredDuration getPreferredDuration() {
        return preferredDuration;
    }

    /**
     * Checks run in order and the first failure wins; when every check passes it returns the
     * generic sign-up error, so it is meant to be called after a sign-up has failed.
     */
    public int getSignUpErrorMessage() {
        if(getFirstName() == null || getFirstName().length() == 0 || (getLastName() == null || getLastName().length() == 0)) {
            return R.string.signup_name_missing;
        } else if(getEmail() == null || !UserProfile.isValidEmail(getEmail())) {
            return R.string.sign_up_email_incorrect;
        } else if(password == null || password.length() == 0) {
            return R.string.signup_password_missing;
        } else if(password.length() < 8) {
            return R.string.password_not_long_enough;
        } else if(!ConnectionUtil.isOnline(getContext())) {
            return R.string.signup_not_internet_available;
        } else {
            return R.string.sign_up_error_other;
        }
    }

    public void setStrength(boolean strength) {
        this.strength = strength;
        notifyChanged(390);
        markChanged();
    }

    public int getProfileErrorMessage() {
        boolean hasDateOfBirthData = hasDateOfBirth();

        // Height and weight are compared with exactly 0; when height, weight and birth date are
        // all present it reports the gender message.
        if(height == 0)
            return R.string.sign_up_no_height;
        else if(weight == 0)
            return R.string.sign_up_no_weight;
        else if(!hasDateOfBirthData)
            return R.string.sign_up_no_birthday;
        else
            return R.string.sign_up_no_gender;
    }

    public String getEmail() {
        return email;
    }

    public Double getHeight() {
        // Same pattern as getWeight: a fixed default stands in for a non-positive height.
        return height > 0 ? height : 1.65;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyChanged(126);
        markChanged();
    }

    public boolean hasValidBasicInfo() {
        // The email must be non-empty and pass UserProfile.isValidEmail, and both names must be
        // non-empty; the password is not checked here.
        return (getEmail() != null && getEmail().length() > 0 && UserProfile.isValidEmail(getEmail())) &&
                (getFirstName() != null && getFirstName().length() > 0) &&
                (getLastName() != null && getLastName().length() > 0);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyChanged(227);
        markChanged();
    }

    public boolean canSubmit() {
        // Adds the password length rule and a live connectivity check to hasValidBasicInfo, so the
        // result can change with the network alone.
        return hasValidBasicInfo() && isPasswordLongEnough() && ConnectionUtil.isOnline(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        AccountManager.getInstance().registerListener(avatarListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_AVATAR_UPDATE);
    }

    public boolean isPasswordConfirmed() {
        // Both fields must be non-empty and equal; an empty password with an empty confirmation
        // returns false.
        return (password != null && password.length() > 0 && confirmPassword != null && confirmPassword.length() > 0 && password.equals(confirmPassword));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume so the listener does not stay attached after the
        // model is paused.
        AccountManager.getInstance().unregisterListener(avatarListener);
    }

    public boolean hasCompleteBodyData() {
        boolean hasDateOfBirth = hasDateOfBirth();
        return weight > 0 && height > 0 && hasDateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean isEmailValid() {
        String email = getEmail();
        if (email != null && !email.isEmpty()) {
            return UserProfile.isValidEmail(email);
        } else {
            return false;
        }
    }

    public boolean isChanged() {
        return changed;
    }

    private boolean walking;

    private boolean running;

    public boolean isCycling() {
        return cycling;
    }

    public boolean isFlexibility() {
        return flexibility;
    }

    public boolean isFunctional() {
        return functional;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isHiit() {
        return hiit;
    }

    public String getFormattedDateLong() {
        if (dateOfBirth != null) {
            // Month names come from DateFormatSymbols for the default locale, while the numbers
            // use Locale.ENGLISH.
            String month = new DateFormatSymbols().getMonths()[dateOfBirth.get(Calendar.MONTH)];
            return String.format(Locale.ENGLISH, "%s %d, %d ", month, dateOfBirth.get(Calendar.DAY_OF_MONTH), dateOfBirth.get(Calendar.YEAR));
        } else {
            return "";
        }
    }

    public boolean isRunning() {
        return running;
    }

    private boolean cycling;

    public boolean isStrength() {
        return strength;
    }

    private boolean flexibility;

    public boolean isSuspension() {
        return suspension;
    }

    public boolean isToning() {
        return toning;
    }

    private boolean strength;
    private boolean toning;

    public boolean isWalking() {
        return walking;
    }

    private boolean suspension;

    public boolean isPasswordLongEnough() {
        // Same eight-character minimum that getSignUpErrorMessage checks.
        return (password != null && password.length() >= 8);
    }

    public void clearPassword() {
        // Notifies views but does not mark the model changed, since the password is not part of
        // the unsaved-edit tracking.
        this.password = null;
        this.confirmPassword = null;
        notifyChanged(255);
    }

    private boolean functional;
    private boolean hiit;
    private UserProfile2.PreferredDuration preferredDuration;

    private String fitnessLevel;

    private String email;

    private double weight;

    private double height;

    public void markChanged() {
        changed = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
        notifyChanged(387);
        markChanged();
    }

    public void setCycling(boolean cycling) {
        this.cycling = cycling;
        notifyChanged(380);
        markChanged();
    }

    public void setFlexibility(boolean flexibility) {
        this.flexibility = flexibility;
        notifyChanged(382);
        markChanged();
    }

    public void setWeight(double weight) {
        this.weight = weight;
        notifyChanged(379);
        markChanged();
    }

    public void setEmail(String email) {
        this.email = email;
        notifyChanged(112);
        markChanged();
    }

    public void setWalking(boolean walking) {
        this.walking = walking;
        notifyChanged(394);
        markChanged();
    }

    public void setAvatar(Bitmap bitmap) {
        setAvatarUrl(AccountManager.getInstance().saveAvatar(bitmap));
    }

    public void setSuspension(boolean suspension) {
        this.suspension = suspension;
        notifyChanged(391);
        markChanged();
    }

    public void setToning(boolean toning) {
        this.toning = toning;
        notifyChanged(393);
        markChanged();
    }

    public void setMale(boolean male) {
        this.male = male;
        notifyChanged(217);
        markChanged();
    }

    public void setTargetPace(double pace) {
        this.targetPace = pace;
        updatePace();
        markChanged();
    }

    public void setDisplayTargetPace(double pace) {
        // The value is taken in display units; for non-metric it is stored through
        // MILES.fromKilometers, the counterpart of the conversion getDisplayTargetPace applies.
        this.targetPace = pace;
        if(!isMetric())
            this.targetPace = DistanceUnit.MILES.fromKilometers(pace);
        updatePace();
        markChanged();
    }

    public void setFunctional(boolean functional) {
        this.functional = functional;
        notifyChanged(383);
        markChanged();
    }

    public void setHiit(boolean hiit) {
        this.hiit = hiit;
        notifyChanged(384);
        markChanged();
    }

    public void setFitnessLevel(String fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
        notifyChanged(307);
        markChanged();
    }

    public void setUnitSystem(UnitSystem unitSystem) {
        // Only the unit system changes; stored weight, height and pace keep their values, and the
        // formatting getters read isMetric() to show them in the new units.
        this.unitSystem = unitSystem;
        markChanged();
        notifyChanged(207);
        notifyChanged(379);
        notifyChanged(169);
    }

    public void setPaceForDistance(int roundedDistance) {
        // The division is done in int before the cast, so the result is truncated; with the
        // default 5000 m, 1800 gives 1800 * 1000 / 5000 = 360.0, and 1801 also gives 360.0.
        setTargetPace((double) (roundedDistance * 1000 / distanceInMeters));
    }

    public void setAvatarUrl(String previewUrl) {
        // Goes through markChanged like the other setters, so an avatar update arriving from the
        // listener also makes save() send the profile.
        this.avatarUrl = previewUrl;
        markChanged();
        notifyChanged(25);
    }

    public TextWatcher emailWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Compares first so a callback that leaves the text unchanged does not mark the model
            // changed; the stored email is lowercased.
            if(!Objects.equals(email, s.toString())) {
                email = s.toString().toLowerCase();
                markChanged();
            }
        }
    };

    public TextWatcher firstNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!Objects.equals(firstName, s.toString())) {
                firstName = s.toString();
                markChanged();
            }
        }
    };

    public TextWatcher lastNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!Objects.equals(lastName, s.toString())) {
                lastName = s.toString();
                markChanged();
            }
        }
    };

    public TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Password edits notify views but never call markChanged, so typing a password alone
            // does not make save() send anything.
            if(!Objects.equals(password, s.toString())) {
                password = s.toString();
                notifyChanged(255);
            }
        }
    };

    public TextWatcher confirmPasswordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!Objects.equals(confirmPassword, s.toString())) {
                confirmPassword = s.toString();
                notifyChanged(255);
            }
        }
    };

    /** The password and confirmation fields of the change-password form. */
    public TextWatcher firstTextWatcher = passwordWatcher;
    public TextWatcher secondTextWatcher = confirmPasswordWatcher;

    public boolean isValid() {
        return isPasswordLongEnough() && isPasswordConfirmed();
    }

    public void setDateOfBirth(int year, int month, int day) {
        // Calendar.getInstance() starts from the current time, so only year, month and day are
        // replaced; month is zero-based as in Calendar.set.
        dateOfBirth = Calendar.getInstance();
        dateOfBirth.set(year, month, day);
        notifyChanged(32);
        markChanged();
    }

    public void setHeight(double height) {
        this.height = height;
        notifyChanged(169);
        markChanged();
    }

    public void setPreferredDuration(UserProfile2.PreferredDuration preferredDuration) {
        this.preferredDuration = preferredDuration;
        notifyChanged(381);
        markChanged();
    }

    public void save(SaveCallback callback) {
        if(changed) {
            // The cached account's metric flag is updated before the request, independent of
            // whether the save later succeeds.
            AccountManager.getInstance().getAccount().setAttribute("metric", unitSystem == UnitSystem.METRIC_SYSTEM);
            UserProfile profile = buildAccount();

            // The flag is cleared as soon as the request is handed off and set again if the save
            // fails, so the edits are sent by the next save().
            changed = false;

            AccountManager.getInstance().saveProfile(profile, new AccountManager.SaveCallback() {
                @Override
                public void onError(ArrayList<String> nonEditableAttrs) {
                    // An email among the non-editable attributes means the account is in use;
                    // otherwise being offline or not picks between the connectivity and generic
                    // save messages.
                    int error = (nonEditableAttrs.contains("email")) ? R.string.sign_up_error_account_in_use :
                                                (!ConnectionUtil.isOnline(getContext()) ? R.string.signup_not_internet_available : R.string.user_info_save_error);
                    changed = true;
                    if(callback != null) callback.onError(error);
                }

                @Override
                public void onSuccess() {
                    if(callback != null)
                        callback.onSuccess();
                }
            });
        } else {
            // With nothing changed the callback reports success at once and no request is made.
            if(callback != null)
                callback.onSuccess();
        }
    }

    public void signUp(Activity activity) {
        // Sends only the password field through saveProfileFields, not the profile built by
        // buildAccount.
        UserProfile profile = new UserProfile();
        profile.setString("password", password);

        AccountManager.getInstance().saveProfileFields(profile, new AccountManager.SaveCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(ArrayList<String> nonEditableAttrs) {
                // On failure the dialog blames the connection when offline and otherwise shows the
                // password-missing message; success does nothing here.
                int reason = (!ConnectionUtil.isOnline(getContext()) ? R.string.signup_not_internet_available : R.string.signup_password_missing);
                new InfoDialog(activity, R.string.sign_on_error_title, reason).show();
            }
        }, "password");
    }
}
