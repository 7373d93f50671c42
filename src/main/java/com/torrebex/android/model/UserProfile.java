/*
 * Wraps the account attributes held by BaseModel in typed getters and writes them back to the
 * server as JSON. The nested "profile" and "vo2max" maps each get a wrapper on first use, and the
 * wrapper is cached in a field. toJson and toPartialJson take the profile part from UserProfile2
 * through getProfile, so calling either one also builds that wrapper. The date-of-birth getters
 * all cut their value from the one "dob" string by position.
 */
package com.torrebex.android.model;

import android.util.Patterns;

import com.torrebex.android.pear.util.DistanceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's account, as the server returns it. The nested "profile" (UserProfile2) and
 * "vo2max" (MetValue) objects are kept live in the attribute map, so changes made through them are
 * saved with the account.
 */
public class UserProfile extends BaseModel {
    /**
     * Null until the first getProfile call. After that it is the only wrapper this instance hands
     * out.
     */
    private UserProfile2 profile;
    private MetValue vo2max;

    public UserProfile() {
        super();
    }

    public UserProfile(Map<String, Object> values) {
        super(values);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Built on first call only. Its attribute map is then stored under "profile", so the wrapper
     * and the account's attributes refer to the same entry from then on.
     */
    public UserProfile2 getProfile() {
        if (profile == null) {
            profile = new UserProfile2((Map) getObject("profile"));
            setAttribute("profile", profile.getAttributes());
        }
        return profile;
    }

    /**
     * Same lazy pattern as getProfile, stored under "vo2max".
     */
    public MetValue getVo2Max() {
        if (vo2max == null) {
            vo2max = new MetValue((Map) getObject("vo2max"));
            setAttribute("vo2max", vo2max.getAttributes());
        }
        return vo2max;
    }

    /**
     * Every account attribute, with the profile written by UserProfile2.toJson. Returns null when
     * a value cannot be written.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The raw "profile" entry is skipped because the profile is written from
            // UserProfile2.toJson below. In Android's org.json, wrap returns null for a value it
            // cannot convert, and put with null leaves that key out.
            for (Map.Entry<String, Object> entry : getAttributes().entrySet()) {
                if (!"profile".equals(entry.getKey())) {
                    json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            JSONObject profileJson = getProfile().toJson();
            // The "profile" key is omitted when the profile writes nothing, so an empty profile is
            // not sent as {}.
            if (profileJson.length() > 0) {
                json.put("profile", profileJson);
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * Only the named keys: account keys at the top level, the others looked up in the profile and
     * sent under "profile".
     */
    public JSONObject toPartialJson(String... parts) {
        JSONObject json = new JSONObject();
        List<String> profileParts = new ArrayList<String>();
        try {
            for (String key : parts) {
                // Example: for parts ("email", "first_name"), "email" is an account attribute and
                // goes to the top level. "first_name" is not, so it is passed to the profile. The
                // key "profile" itself is always routed to the profile list.
                if (!"profile".equals(key) && hasAttribute(key)) {
                    json.put(key, JSONObject.wrap(getObject(key)));
                } else {
                    profileParts.add(key);
                }
            }
            JSONObject profileJson = getProfile().toPartialJson(profileParts.toArray(new String[0]));
            if (profileJson.length() > 0) {
                json.put("profile", profileJson);
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public String getUuid() {
        return getString("uuid");
    }

    public String getEmail() {
        return getString("email");
    }

    /**
     * Example: first "Ana" and last "Lee" give "Ana Lee". Only "Ana" gives "Ana", and only "Lee"
     * gives "Lee". Neither gives "".
     */
    public String getName() {
        String first = getProfile().getString("first_name");
        String last = getProfile().getString("last_name");
        String name = first != null ? first : "";
        if (last != null && last.length() > 0) {
            name = name.length() > 0 ? name + " " + last : last;
        }
        return name;
    }

    public String getUserType() {
        return getString("user_type");
    }

    public boolean isTrainer() {
        // equalsIgnoreCase returns false for null, so an account with no user_type is not a
        // trainer.
        return "trainer".equalsIgnoreCase(getUserType());
    }

    public boolean isTrainerEnabled() {
        return getBoolean("trainer_enabled");
    }

    public boolean isMetric() {
        return getBoolean("metric");
    }

    public DistanceUnit getDistanceUnit() {
        // Whenever isMetric is false, the unit is MILES.
        return isMetric() ? DistanceUnit.KM : DistanceUnit.MILES;
    }

    public boolean isMale() {
        // A missing gender or any value other than "male" counts as not male, and getGender passes
        // that on as false.
        return "male".equalsIgnoreCase(getString("gender"));
    }

    /**
     * The gender flag that FitnessLevels takes: true for male.
     */
    public boolean getGender() {
        return isMale();
    }

    public double getWeight() {
        return getDouble("weight");
    }

    public Object getPlan() {
        return getObject("plan");
    }

    public double getCaloriesPercent() {
        return getDouble("calories_percent");
    }

    public boolean isCaloriesEnabled() {
        return getBoolean("calories_enabled");
    }

    public double getIntensityBalance() {
        return getDouble("intensity_balance");
    }

    /**
     * "dob" is "yyyy-MM-dd", optionally followed by a time.
     */
    public boolean hasDateOfBirth() {
        // Any failure in dateOfBirthPart yields year 0, so a malformed or missing "dob" reads as
        // no birth date.
        return dateOfBirthPart(0) > 0;
    }

    public int getBirthYear() {
        return dateOfBirthPart(0);
    }

    /**
     * Zero-based, as in Calendar.
     */
    public int getBirthMonth() {
        // Example: "1990-07-15" gives 7 - 1 = 6. When the part cannot be read it gives 0 - 1 = -1.
        return dateOfBirthPart(1) - 1;
    }

    public int getBirthDay() {
        return dateOfBirthPart(2);
    }

    private int dateOfBirthPart(int index) {
        String dob = getString("dob");
        // Fewer than 10 characters cannot hold "yyyy-MM-dd", so every part is 0.
        if (dob == null || dob.length() < 10) {
            return 0;
        }
        try {
            // Example: "1990-07-15T08:00:00" is cut to "1990-07-15" and split into ["1990", "07",
            // "15"]. Index 0, 1 and 2 give year, month and day.
            return Integer.parseInt(dob.substring(0, 10).split("-")[index]);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
