/*
 * Backs a gym screen with an admin gym's name and address, a list of trainer rows and a list of
 * member rows, all read from the AccountManager singleton. The constructor either asks the manager
 * to fetch missing trainer and connection data or, when some is already cached, builds the rows at
 * once through refreshData. While the screen is resumed, accountListener reruns refreshData on
 * trainer and connection updates. refreshData rebuilds the lists in place and then calls
 * GymListener.refresh. Trainer rows turn accept, cancel and message clicks into GymListener calls,
 * so a listener must be set for those clicks to do more than log.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Connections;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GymViewModel extends BaseViewModel {

    /**
     * Callbacks the screen supplies through setListener: refresh after each data rebuild, plus the
     * three trainer actions, which receive the trainer's id or email.
     */
    public interface GymListener {
        void refresh();
        void onCancelTrainer(String id);
        void onAcceptTrainer(String id);
        void onMessageTrainer(String email);
    }
    private GymListener listener;

    /**
     * Both row lists stay the same instances for the model's lifetime and are only cleared and
     * refilled, so lists returned by getTrainers and getMembers see each rebuild.
     */
    private ArrayList<TrainerItem> trainers = new ArrayList<>();
    private ArrayList<GymMemberItem> members = new ArrayList<>();
    /**
     * The first connected gym flagged as admin. It stays null until refreshData finds one, and
     * keeps its old value when a later rebuild finds none.
     */
    private Connections.Gym gym;

    public GymViewModel(Context context) {
        super(context);
        // Set when either cached source already holds data, so the rows can be built now instead
        // of waiting for an update event.
        boolean getExtras = false;
        TrainerList trainerList = AccountManager.getInstance().getTrainer();
        if (trainerList != null) {
            List<TrainerList.TrainerRelation> items = trainerList.getTrainers();
            // A cached list with no trainers is treated like missing data and a refresh is
            // requested; a null trainerList requests nothing at all.
            if (items == null || items.isEmpty()) {
                AccountManager.getInstance().refreshTrainer();
            } else {
                getExtras = true;
            }
        }
        Connections connections = AccountManager.getInstance().getConnections();
        if (connections != null) {
            // A rebuild of the action filter is requested only when both gyms and campaigns are
            // empty; either one being non-empty is enough to build rows now.
            if (connections.getGyms().isEmpty() && connections.getCampaigns().isEmpty()) {
                AccountManager.getInstance().buildActionFilter();
            } else {
                getExtras = true;
            }
        }
        // listener is still null here, since setListener can only run after construction, so this
        // first rebuild fires no refresh callback.
        if (getExtras) {
            refreshData();
        }
    }

    /**
     * Prefers the club's name when the gym has a club record; otherwise uses the gym's own name
     * field, defaulting to an empty string.
     */
    public String getGymName(){
        if (gym != null) {
            BaseModel club = gym.getClub();
            if (club != null) {
                return club.getString("name");
            } else {
                return gym.getStringOr("name", "");
            }
        }
        return "";
    }

    public boolean hasMembers() {
        return members != null && !members.isEmpty();
    }

    public boolean isAdmin() {
        return gym != null && gym.isAdmin();
    }

    /**
     * Builds a two-line address from the club record when it has an address1, else from the gym's
     * own fields, else returns an empty string. With address1 "A", address2 "B", state "S", zip
     * "Z" and city "C" the result is "A, B\nS Z, C"; an empty address2 drops the ", B" part.
     */
    public String getGymAddress() {
        if (gym != null) {
            BaseModel club = gym.getClub();
            if (club != null) {
                String address1 = club.getString("address1");
                if (address1 != null) {
                    String address2 = club.getStringOr("address2", "");
                    String state = club.getStringOr("state", "");
                    String zip = club.getStringOr("zip", "");
                    String city = club.getStringOr("city", "");
                    return String.format(Locale.ENGLISH, "%s%s\n%s %s, %s",
                            address1,
                            (address2 != null && !address2.isEmpty() ? ", " + address2 : ""),
                            state,
                            zip,
                            city);
                }
            }
            // Fall back to the address fields on the gym itself
            String address1 = gym.getString("address1");
            if (address1 != null) {
                String address2 = gym.getStringOr("address2", "");
                String state = gym.getStringOr("state", "");
                String zip = gym.getStringOr("zip", "");
                String city = gym.getStringOr("city", "");
                return String.format(Locale.ENGLISH, "%s%s\n%s %s, %s",
                        address1,
                        (address2 != null && !address2.isEmpty() ? ", " + address2 : ""),
                        state,
                        zip,
                        city);
            }
        }
        return "";
    }

    /**
     * Row for one campaign in the account's connections, observable so the row can redraw after
     * refreshStatus.
     */
    public class GymMemberItem extends BaseObservable {
        Connections.Campaign member;

        GymMemberItem(Connections.Campaign gymMember) {
            member = gymMember;
        }

        public String getId() { return member.getString("id"); }

        public boolean isActive() { return member.isActive(); }

        public String getName() { return member.getString("name"); }

        /**
         * Re-reads this campaign from the account's current connections, which a toggle replaces,
         * and redraws the row.
         */
        public void refreshStatus() {
            Connections connections = AccountManager.getInstance().getConnections();
            if (connections != null) {
                for (Connections.Campaign item : connections.getCampaigns()) {
                    // Matches by id rather than by object, since the current connections may hold
                    // a different instance of the same campaign. A null id or no match keeps the
                    // old campaign, but the row still redraws.
                    if (getId() != null && getId().equals(item.getString("id"))) {
                        member = item;
                        break;
                    }
                }
            }
            notifyChange();
        }
    }
    /**
     * Row for one trainer relation. Getters fall back to empty strings, or null for the avatar,
     * when no relation is bound, and they assume a bound relation has a trainer record.
     */
    public class TrainerItem extends BaseObservable {
        TrainerList.TrainerRelation trainer;

        TrainerItem(TrainerList.TrainerRelation item) {
            bind(item);
        }

        /**
         * Swaps in a relation and notifies bound views of three property changes, so an existing
         * row can show new data.
         */
        void bind(TrainerList.TrainerRelation item) {
            trainer = item;
            notifyPropertyChanged(244);
            notifyPropertyChanged(187);
            notifyPropertyChanged(25);
        }

        public String getId() {
            if (trainer != null) {
                return trainer.getTrainer().getString("id");
            }
            return "";
        }

        public boolean isAccepted() {
            // Only TRAINER_STATUS_ACCEPTED counts as accepted; every other status, or no relation,
            // reads as not accepted.
            return trainer != null && trainer.getStatus() == TrainerList.TrainerStatus.TRAINER_STATUS_ACCEPTED;
        }

        public String getName(){
            if (trainer != null) {
                return trainer.getTrainer().getStringOr("first_name", "") + " " +
                        trainer.getTrainer().getStringOr("last_name", "");
            }
            return "";
        }

        public String getAvatarUrl() {
            if (trainer != null) {
                return trainer.getTrainer().getString("avatar_url");
            }
            return null;
        }

        public String getEmail(){
            if (trainer != null) {
                return trainer.getTrainer().getStringOr("email", "");
            }
            return "";
        }

        /**
         * Joins phone and email with a line break only when a phone exists: phone "1" and email
         * "e" give "1\ne", while an empty phone gives just "e".
         */
        public String getContactText(){
            if (trainer != null) {
                String phone = trainer.getTrainer().getStringOr("phone", "");
                String email = trainer.getTrainer().getStringOr("email", "");
                return phone + (phone.length() > 0 ? "\n" : "") + email;
            }
            return "";
        }

        /**
         * Click handlers log the tap and forward this row's id, or its email for messaging, to the
         * screen's GymListener; with no listener set they only log.
         */
        public void onAcceptClick(View view) {
            Logger.log("GymViewModel", "onClickAcceptTrainer");
            if (listener != null) {
                listener.onAcceptTrainer(getId());
            }
        }

        public void onCancelClick(View view) {
            Logger.log("GymViewModel", "onClickCancelTrainer");
            if (listener != null) {
                listener.onCancelTrainer(getId());
            }
        }

        public void onMessageClick(View view) {
            Logger.log("GymViewModel", "onClickMessageTrainer");
            if (listener != null) {
                listener.onMessageTrainer(getEmail());
            }
        }
    }

    public List<TrainerItem> getTrainers() {
        return trainers;
    }

    /**
     * Returns null instead of throwing for an index at or past the end of the list.
     */
    public TrainerItem getTrainer(int i) {
        if (trainers.size() > i) {
            return trainers.get(i);
        }
        return null;
    }

    /**
     * Returns the admin gym's admin logo URL, or null before any admin gym has been found.
     */
    public String getGymId() {
        if (gym != null) {
            return gym.getAdminLogoUrl();
        }
        return null;
    }

    /**
     * Reruns refreshData for every registered account event and ignores the bundle contents.
     */
    private ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            refreshData();
        }
    };

    /**
     * Rebuilds rows from whatever AccountManager holds now. Trainers are always cleared, so a null
     * trainer list leaves no trainer rows, while members and gym are only touched when connections
     * exist. Each row wraps the manager's objects rather than copying them.
     */
    private void refreshData() {
        trainers.clear();
        TrainerList trainerList = AccountManager.getInstance().getTrainer();
        if (trainerList != null && trainerList.getTrainers() != null) {
            for(TrainerList.TrainerRelation item:trainerList.getTrainers()) {
                trainers.add(new TrainerItem(item));
            }
        }
        Connections connections = AccountManager.getInstance().getConnections();
        if (connections != null) {
            // Picks the first admin gym and stops; non-admin gyms never replace the current value.
            for (Connections.Gym clubItem : connections.getGyms()) {
                if (clubItem.isAdmin()) {
                    gym = clubItem;
                    break;
                }
            }
            members.clear();
            for(Connections.Campaign item: connections.getCampaigns()) {
                members.add(new GymMemberItem(item));
            }
        }
        // The listener is told only after both lists and the gym are updated, so it reads a
        // consistent state.
        if (listener != null) {
            listener.refresh();
        }
    }

    public List<GymMemberItem> getMembers() {
        return members;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trainer and connection updates trigger refreshData while the screen is resumed.
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_CONNECTIONS_UPDATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops refreshData calls while paused; the listener registered for two events in onResume
        // is unregistered here by reference.
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    /**
     * Setting a listener does not trigger a refresh; the next rebuild is the first to call it.
     */
    public void setListener(GymListener l) {
        listener = l;
    }
}
