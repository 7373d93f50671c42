/*
 * Finds one trainer entry of the selected club by id when built and exposes its fields for a
 * profile screen. Name and club name come from the entry, email and avatar from its trainer, and
 * level, social handles, specializations and credentials from the trainer's profile. Each getter
 * that goes through the trainer or profile returns null when either one is missing, and the two
 * list fields are joined with newlines.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.ClubModel;

import java.util.List;

public class UserProfileViewModel extends BaseViewModel {

    /**
     * Every getter reads this directly, so they need the constructor to have found a matching id;
     * without a match it stays null.
     */
    private ClubModel.TrainerEntry user = null;

    public UserProfileViewModel(Context context, String userId) {
        super(context);

        List<ClubModel.TrainerEntry> trainers = AppDataManager.getInstance().getSelectedClub().getTrainers();
        // The loop keeps going after a match, so with duplicate ids the last matching entry wins,
        // and ids are compared without regard to case.
        for (ClubModel.TrainerEntry entry : trainers) {
            if (entry.getString("id").equalsIgnoreCase(userId)) {
                user = entry;
            }

        }
    }

    public String getSpecializations() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                List specs = (List) profile.getObject("specializations");
                if (specs != null) {
                    String result = "";
                    // Puts a newline only between entries, so ["Yoga", "HIIT"] gives "Yoga\nHIIT"
                    // and an empty list gives an empty string, not null.
                    for (String spec : (List<String>) specs) {
                        if (!result.isEmpty()) {
                            result = result + "\n";
                        }
                        result = result + spec;
                    }
                    return result;
                }
            }
        }
        return null;
    }

    public String getFacebookId() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                // The cast means the stored value has to be a String or null.
                return (String) profile.getObject("facebook_id");
            }
        }
        return null;
    }

    public String getEmail() {
        // Email is read from the trainer itself, not its profile, so only a missing trainer gives
        // null.
        BaseModel trainer = user.getTrainer();
        if (trainer != null) {
            return trainer.getString("email");
        }
        return null;
    }

    public String getLevel() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                return (String) profile.getObject("subtitle");
            }
        }
        return null;

    }

    public String getLocation() {
        // Club name comes from the entry, not the trainer, so no trainer check is needed here.
        return user.getString("club_name");

    }

    public String getName() {
        // First and last name are always joined by one space.
        return user.getString("first_name") + " " + user.getString("last_name");

    }

    public String getAvatarUrl() {
        BaseModel trainer = user.getTrainer();
        if (trainer != null) {
            return trainer.getString("avatar_url");
        }
        return null;
    }

    public String getCredentials() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                // Uses the same newline joining as getSpecializations, applied to the credentials
                // list.
                List creds = (List) profile.getObject("credentials");
                if (creds != null) {
                    String result = "";
                    for (String cred : (List<String>) creds) {
                        if (!result.isEmpty()) {
                            result = result + "\n";
                        }
                        result = result + cred;
                    }
                    return result;
                }
            }
        }
        return null;
    }


    public String getInstagramHandle() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                return (String) profile.getObject("instagram_handle");
            }
        }
        return null;
    }

    public String getTwitterHandle() {
        ClubModel.TrainerEntry.Trainer trainer = user.getTrainer();
        if (trainer != null) {
            BaseModel profile = trainer.getProfile();
            if (profile != null) {
                return (String) profile.getObject("twitter_handle");
            }
        }
        return null;
    }

}
