/*
 * Backs the home screen: it reads the configured cards from an XML resource together with a
 * bundled JSON list, then builds a list of visible cards by filling each card from its source,
 * such as search results, suggestions, dashboard sections, the selected club, upcoming workouts,
 * plans, reward points, history or static items. Manager events registered in onResume go into a
 * debounced UpdateScheduler, which calls updateCardData in one of two modes: a static-only pass
 * that uses cached and local data, or a full pass that also starts network searches. Data fetched
 * over the network is kept in an in-memory map and mirrored to JSON files keyed by card index plus
 * source, so a later static-only pass can show it again. Views read cards by position through
 * getCard and getCardType and report clicks through the onCard methods. They learn of changes
 * through CardUpdateListener, and navigation goes through a HomeNavigator set with setNavigator.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.ClubModel;
import com.torrebex.android.model.Connections;
import com.torrebex.android.model.DashboardItem;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.UserCodeImages;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.WorkoutHistory;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.intents.IntentLauncher;
import com.torrebex.android.system.services.ActionDataStore;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.activities.SubscriptionActivity;
import com.torrebex.android.ui.activities.TrainerActivity;
import com.torrebex.android.ui.activities.TrainerProfileActivity;
import com.torrebex.android.ui.activities.UserProfileSettingsActivity;
import com.torrebex.android.ui.viewmodels.cards.CardInformation;
import com.torrebex.android.ui.viewmodels.cards.CardType;
import com.torrebex.android.ui.widgets.dialogs.ImageCarouselDialog;
import com.torrebex.android.ui.widgets.dialogs.SelectItemDialog;
import com.torrebex.android.ui.widgets.dialogs.WelcomeVideoDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

public class HomeViewModel extends BaseViewModel {

    private final Activity activity;
    private HomeNavigator navigator;
    private ArrayList<CardInformation> cards;   // all cards configured for the home screen
    /**
     * Rebuilt from scratch on every updateCardData pass; getCard, getCardType and
     * onCardActionClicked index into this list, while onCardFilterSelected and onCardItemClicked
     * index into cards.
     */
    private ArrayList<CardInformation> visibleCards = new ArrayList<>();
    /**
     * Runs the catalog searches and suggestion loads whose callbacks fill cards asynchronously,
     * after updateCardData has already returned.
     */
    private SearchViewModel cardLoader;
    /**
     * Keyed by the card index concatenated with its source, e.g. card 3 with source "search" uses
     * "3search"; the same string names the card's cache file.
     */
    private final Map<String, List<? extends BaseModel>> cardDataCache = new HashMap<>();
    /**
     * Created in a field initializer, so it exists before the constructor body runs and before any
     * listener can call requestUpdate.
     */
    private UpdateScheduler updateScheduler = new UpdateScheduler(this);
    /**
     * Optional; every place that notifies it checks for null first.
     */
    private CardUpdateListener cardUpdateListener;


    /**
     * Implemented by the hosting screen and supplied after construction through setNavigator; the
     * view model decides where to go and the navigator performs it.
     */
    public interface HomeNavigator {
        void navigateTo(Class<?> activityClass, Bundle extras);
        void openChannel(String sku);
        void openList(Map<String, String> params, String title, String heroImageUrl, String description);
        void openItem(String sku, String planWorkoutId, BaseModel initialShowData, boolean launchToProgram);
        void onCheckInRequested();
    }

    public HomeViewModel(Activity activity)
    {
        super(activity);

        new ExtrasListener() {

            @Override
            public void onExtrasReceived(Bundle extras) {
                updateScheduler.requestUpdate(true);
                if(LocalSettingsManager.getInstance().getInt("race_onboarding_needed", 0) > 0) {
                    navigator.navigateTo(OnBoardingActivity.class, null);
                } else {
                    onSkuSelected(null);
                }
            }
        };

        new ExtrasListener() {

            @Override
            public void onExtrasReceived(Bundle extras) {
                updateScheduler.requestUpdate(true);
                String planSku = extras.getString(PlanManager.ListenerExtra.LISTENER_EXTRA_SKU.toString());
                onSkuSelected(planSku);
            }
        };

        this.activity = activity;
        this.cardLoader = new SearchViewModel(activity);

        // The card layout needs both the homescreen_cards XML and the pear_homescreen raw JSON; if
        // either fails to load or parse, cards stays null and every later updateCardData call
        // returns early, leaving the screen with no cards.
        try {
            XmlResourceParser parser = activity.getResources().getXml(R.xml.homescreen_cards);
            List<Map<String,Object>> data = JsonFileHelper.readJsonList(activity.getResources().openRawResource(R.raw.pear_homescreen));
            cards = CardInformation.parseCards(activity, parser, data);
            parser.close();
        } catch (Exception ex) {
            Logger.debug("HomeViewModel", "No custom card information for home screen");
        }
        // The first pass is static-only: it fills cards from cache files and local manager data
        // without starting any search, so network loads wait for a full request.
        updateCardData(false);
    }

    /**
     * Consume-once flag: a non-empty show_release_notes setting makes this return true and removes
     * it, so later calls return false until the setting is written again.
     */
    public Boolean shouldShowReleaseNotes() {
        LocalSettingsManager settings = LocalSettingsManager.getInstance();
        String releaseNotes = settings.getString("show_release_notes");
        if(releaseNotes != null && !releaseNotes.isEmpty()) {
            settings.remove("show_release_notes");
            return true;
        }
        return false;
    }

    public int getVisibleCardCount() {
        return visibleCards.size();
    }

    /**
     * dashboardListener is shared by dashboard, club data, calendar, subscription and connections
     * events, and each of them leads to a static-only refresh; profile updates request a full
     * refresh, and trainer updates launch the trainer screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppDataManager.getInstance().registerListener(dashboardListener, AppDataManager.AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
        AppDataManager.getInstance().registerListener(dashboardListener, AppDataManager.AppDataEvent.APP_DATA_LISTENER_CLUBDATA_UPDATE);
        ScheduleManager.getInstance().registerListener(dashboardListener, ScheduleManager.CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
        AccountManager.getInstance().registerListener(profileListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_PROFILE_UPDATE);
        AccountManager.getInstance().registerListener(dashboardListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
        // the check-in card shows with a gym or trainer connection
        AccountManager.getInstance().registerListener(dashboardListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_CONNECTIONS_UPDATE);
        AccountManager.getInstance().registerListener(trainerListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);
        // Sync broadcasts received through ActionDataStore make the account manager refresh the
        // trainer.
        ActionDataStore.getInstance().registerReceiver(syncListener, getContext());
    }


    /**
     * Unregisters the receiver with the same getContext() value that onResume used to register it.
     */
    @Override
    public void onPause() {
        super.onPause();

        AppDataManager.getInstance().unregisterListener(dashboardListener);
        AccountManager.getInstance().unregisterListener(profileListener);
        AccountManager.getInstance().unregisterListener(trainerListener);
        ActionDataStore.getInstance().unregisterReceiver(syncListener, getContext());
    }

    public String getAccountId() {
        return AccountManager.getInstance().getAvatarUrl();
    }

    public String getAccountName() {
        return AccountManager.getInstance().getAccount().getName();
    }


    /**
     * Reads and clears on_boarding_finished in one step, so only the first call after the flag is
     * set returns true; a missing value reads as 0 and yields false.
     */
    public boolean consumeOnBoardingFinished() {
        LocalSettingsManager persistenceHelper = LocalSettingsManager.getInstance();
        int onBoardingFinished = persistenceHelper.getInt("on_boarding_finished", 0);
        persistenceHelper.remove("on_boarding_finished");
        return onBoardingFinished > 0;
    }

    public void showWelcomeVideo(Activity activity) {
        String videoUrl = "asset://" + getContext().getPackageName() + "/welcome_video.mp4";
        WelcomeVideoDialog dialog = new WelcomeVideoDialog(activity, videoUrl);
        dialog.show();
    }

    /**
     * Called from trainerListener; locking this instance serializes launches made through this
     * method with any other code that synchronizes on the view model.
     */
    private void launchTrainerScreen() {
        synchronized(this) {
            TrainerActivity.launchIfAvailable(getContext());
        }
    }

    /**
     * Returns null when the index is at or past the end of visibleCards; callers must pass a
     * non-negative index, since ArrayList.get throws on a negative one.
     */
    public CardInformation getCard(int index) {
        if(index < visibleCards.size()) {
            return visibleCards.get(index);
        }

        return null;
    }

    /**
     * Falls back to CARD_TYPE_NONE when the index is out of range or the card has no type, so
     * callers never receive null.
     */
    public CardType getCardType(int index) {
        CardType result = CardType.CARD_TYPE_NONE;
        CardInformation information = getCard(index);
        if(information != null) {
            if(information.getCardType() != null) {
                result = information.getCardType();
            }
        }

        return result;
    }

    /**
     * The branches are tested in order: a recommended source opens profile settings scrolled to
     * the profile selection, a promo card opens the subscription screen, and a club action opens a
     * gym picker. Cards matching none of these do nothing apart from the log line.
     */
    public void onCardActionClicked(int index) {
        Logger.info("HomeViewModel", "Clicked card: " + index + " Action Button");

        CardInformation card = getCard(index);
        if(card != null) {
            if("recommended".equalsIgnoreCase(card.getSource())) {
                if(navigator != null) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("scroll_to_profile_selection", true);
                    navigator.navigateTo(UserProfileSettingsActivity.class, extras);
                    Analytics.trackEvent(card.getTitle(), "Edit profile");
                }
            } else if(CardType.CARD_TYPE_PROMO == card.getCardType()) {
                if(navigator != null) {
                    navigator.navigateTo(SubscriptionActivity.class, null);
                    Analytics.trackEvent(card.getTitle(), "Join Now");
                }
            } else if("club".equalsIgnoreCase(card.getAction())) {
                // show gym selection dialog
                List<ClubModel> clubs = AppDataManager.getInstance().getClubs();
                ArrayList<String> clubNames = new ArrayList<>();
                String currentClubId = AppDataManager.getInstance().getClubId();
                // Preselects the current club by matching ids case-insensitively; with no match or
                // no current club the first entry stays selected. For example, current id "B"
                // among clubs A, B, C gives selectedClub 1.
                int selectedClub = 0;
                int idx = 0;
                for(ClubModel model : clubs) {
                    clubNames.add(model.getString("name"));
                    if(currentClubId != null && currentClubId.equalsIgnoreCase(model.getString("id"))) {
                        selectedClub = idx;
                    }
                    ++idx;
                }

                // With no clubs, no dialog is shown and no analytics event is tracked.
                if(clubNames.size() > 0) {
                    SelectItemDialog dialog = new SelectItemDialog(getContext(), clubNames, selectedClub);
                    dialog.setListener(new SelectItemDialog.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Dialog dialog, int selection) {
                            // Rereads the club list at the moment of selection and checks the
                            // chosen position against it before using it.
                            List<ClubModel> models = AppDataManager.getInstance().getClubs();
                            if(selection < models.size()) {
                                ClubModel selectedModel = models.get(selection);
                                AppDataManager.getInstance().setClubId(selectedModel.getString("id"));
                                // Rebuilds the cards static-only right away, bypassing the
                                // scheduler's one-second delay and not rerunning any search.
                                updateCardData(true);
                            }
                        }
                    });
                    dialog.show();
                    Analytics.trackEvent(card.getTitle(), "Select Gym Location");
                }
            }
        }
    }

    public void setNavigator(HomeNavigator listener) {
        this.navigator = listener;
    }

    /**
     * Stores the chosen filter position in sortOrder, which onCardItemClicked reads later for
     * analytics. If that filter has parameters, it runs the filter's search; on results it
     * replaces the card's items, notifies the listener and caches the results under the card's
     * key.
     */
    public void onCardFilterSelected(final int index, int filterIndex) {
        Logger.info("HomeViewModel", "Clicked card: " + index + " Filter: " + filterIndex);
        CardInformation card = cards.get(index);
        if(card != null) {
            String key = card.getSource();
            List<CardInformation.FilterItem> filters = card.getFilters();
            Map<String, String> params = null;
            if(filters != null) {
                CardInformation.FilterItem filterItem = filters.get(filterIndex);
                if(filterItem != null) {
                    params = filterItem.getParams();
                }
                card.sortOrder = filterIndex;
                Analytics.trackEvent(card.getTitle(), filterItem.getTitle());
            }

            // An empty or missing parameter map skips the search, so the card keeps its current
            // items.
            if(params != null && params.size() > 0) {
                cardLoader.executeSearch(params, new SearchViewModel.SearchCallback() {
                    @Override
                    public void onResults(List<PlanCatalog> programs) {
                        cards.get(index).setItemsFromCatalog(programs);
                        if(cardUpdateListener != null) {
                            cardUpdateListener.onCardsUpdated();
                        }
                        // Uses the same index+source key that updateCardData reads, so these
                        // filtered results are what the next static-only pass shows for the card.
                        saveCardData(index, key, programs);
                    }

                    @Override
                    public void onEndReached() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    public void setCardUpdateListener(CardUpdateListener cardUpdateListener) {
        this.cardUpdateListener = cardUpdateListener;
    }

    /**
     * Runs any pending deferred action against the given activity. Then, if the store holds an
     * fcm_token value, it copies the value into the profile's fcm-token field, asks AccountManager
     * to save the profile and removes the value from the store right after the save is requested.
     */
    public void handleDeferredAction(Activity activity) {
        if(ActionDataStore.getInstance().hasPendingAction()) {
            Logger.debug("HomeViewModel", "deferred action found!");
            ActionDataStore.getInstance().handlePendingAction(activity);
        }

        // do if token is available
        Map<String,Object> values = ActionDataStore.getInstance().getValues();
        if (values.containsKey("fcm_token")) {
            UserProfile profile = AccountManager.getInstance().getAccount();
            BaseModel data = profile.getProfile();
            data.setString("fcm-token", (String)values.get("fcm_token"));
            String[] errors = new String[]{"fcm-token"};
            AccountManager.getInstance().saveProfileFields(profile, null, errors);
            ActionDataStore.getInstance().removeValue("fcm_token");
        }
    }

    /**
     * Debounces refresh requests: each request cancels the pending run and schedules a new one a
     * second later, so a burst of events produces a single updateCardData call.
     */
    private class UpdateScheduler {

        private WeakReference<HomeViewModel> viewModelRef;

        UpdateScheduler(HomeViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
        }

        /**
         * Made with the no-argument Handler constructor, so it binds to the looper of the thread
         * that constructs the view model, and refreshes run on that thread.
         */
        final android.os.Handler handler = new Handler();
        /**
         * Reset to true after each run, so a full refresh needs some request since the last run to
         * have asked for it. For example, requests true, false, true within one second give one
         * run with staticOnly false.
         */
        private boolean staticOnly = true;

        void requestUpdate(boolean staticOnlyRequest) {
            // a single request that is not static-only makes the next refresh reload all cards,
            // otherwise only the static ones (result from request held in memory) are reloaded
            if(!staticOnlyRequest)
                staticOnly = false;

            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }

        private Runnable refreshRunnable = new Runnable() {

            @Override
            public void run() {
                // If the view model has been garbage collected, the run does nothing and
                // staticOnly keeps its value.
                HomeViewModel viewModel = viewModelRef.get();
                if(viewModel != null) {
                    Logger.debug("HomeViewModel", "UPDATE CARDS: staticOnly - " + staticOnly);
                    viewModel.updateCardData(staticOnly);
                    staticOnly = true;
                }
            }
        };
    }

    /**
     * Each event only triggers a static-only refresh, which reuses cached search and suggestion
     * data and rereads local manager data.
     */
    ExtrasListener dashboardListener = new ExtrasListener() {

        @Override
        public void onExtrasReceived(Bundle extras) {
            updateScheduler.requestUpdate(true);
        }
    };

    /**
     * The only listener that requests a full refresh, which reruns searches and suggestions; the
     * recommended card's content depends on whether the profile is complete.
     */
    ExtrasListener profileListener = new ExtrasListener() {

        @Override
        public void onExtrasReceived(Bundle extras) {
            updateScheduler.requestUpdate(false);
        }
    };

    /**
     * Launches the trainer screen if one is available, then schedules a static-only refresh.
     */
    ExtrasListener trainerListener = new ExtrasListener() {

        @Override
        public void onExtrasReceived(Bundle extras) {
            launchTrainerScreen();
            updateScheduler.requestUpdate(true);
        }
    };

    private void onSkuSelected(String planSku) {

    }

    ExtrasListener syncListener = new ExtrasListener() {

        @Override
        public void onExtrasReceived(Bundle extras) {
            AccountManager.getInstance().refreshTrainer();
        }
    };

    /**
     * Walks cards in order, fills each one from its source and decides whether it is visible;
     * cards whose source matches no branch are added unchanged and visible. On a full pass it also
     * starts network loads for search and recommended cards, whose callbacks later update the
     * card, notify the listener and write the cache. The listener is also notified after every
     * card, so the UI may redraw several times in one pass.
     */
    private void updateCardData(boolean staticOnly) {

        if(cards == null) {
            Logger.debug("HomeViewModel", "No cards for home screen");
            return;
        }

        Logger.info("HomeViewModel", "updateCardData()");

        visibleCards.clear();

        for(CardInformation card : cards) {
            // card.index serves as the cache key and as the position in cards that the async
            // callbacks use, so it is expected to match the card's position in that list.
            int index = card.index;
            String key = card.getSource();
            CardType cardType = card.getCardType();
            boolean cardVisible = true;
            // Cached data is read for every card, but only the search and recommended branches use
            // it.
            List<? extends BaseModel> cachedCards = loadCachedCards(index, key);
            // Cached entries are rewrapped as PlanCatalog, so the card shows the last saved
            // results before a new search returns, or in place of one on static-only passes.
            if("search".equalsIgnoreCase(key)) {
                if(cachedCards != null && cachedCards.size() > 0) {
                    List<PlanCatalog> catalogItems = new ArrayList<>();
                    for(BaseModel model : cachedCards) {
                        catalogItems.add(new PlanCatalog(model.getAttributes()));
                    }
                    cards.get(index).setItemsFromCatalog(catalogItems);
                }

                Map<String, String> params = null;

                // Filtered cards take the first filter's parameters; all other search cards use
                // the card's own parameters.
                if(cardType == CardType.CARD_TYPE_FILTERED) {
                    List<CardInformation.FilterItem> filters = card.getFilters();
                    if(filters != null) {
                        CardInformation.FilterItem filterItem = filters.get(0);
                        if(filterItem != null) {
                            params = filterItem.getParams();
                        }
                    }
                } else {
                    params = card.getParams();
                }

                // Static-only passes never search; a full pass searches only when there are
                // parameters to send.
                if(staticOnly == false && params != null && params.size() > 0) {
                    cardLoader.executeSearch(params, new SearchViewModel.SearchCallback() {
                        @Override
                        public void onResults(List<PlanCatalog> programs) {
                            cards.get(index).setItemsFromCatalog(programs);
                            if(cardUpdateListener != null) {
                                cardUpdateListener.onCardsUpdated();
                            }
                            saveCardData(index, key, programs);
                        }

                        @Override
                        public void onEndReached() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            } else if("recommended".equalsIgnoreCase(key)) {
                UserProfile profile = AccountManager.getInstance().getAccount();

                // if profile is incomplete, show 'Enter profile' in card
                if(profile.getProfile().isComplete() == false) {
                    // The prompt text goes into the selected-id slot, and no items are loaded
                    // while the profile is incomplete.
                    card.setSelectedId(getContext().getString(R.string.enter_profile));
                } else {
                    card.setSelectedId(null);
                    if(cachedCards != null && cachedCards.size() > 0) {
                        List<Program> programs = new ArrayList<>();
                        for(BaseModel model : cachedCards) {
                            programs.add(new Program(model.getAttributes()));
                        }
                        card.setItemsFromWorkouts(programs, getContext());
                    }

                    // Suggestions load only on full passes; until they arrive, the card shows the
                    // cached programs set just above.
                    if(staticOnly == false)
                    cardLoader.loadSuggestions(new SearchViewModel.SuggestionsCallback() {
                        @Override
                        public void onLoaded(List<Program> programs) {
                            cards.get(index).setItemsFromWorkouts(programs, getContext());
                            if(cardUpdateListener != null) {
                                cardUpdateListener.onCardsUpdated();
                            }
                            saveCardData(index, key, programs);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            } else if("channel".equalsIgnoreCase(key)) {
                // Filled from the dashboard section named by the card's source key; the section
                // may be null.
                DashboardItem section = AppDataManager.getInstance().getDashboardItem(card.getSourceKey());

                // for the free subscription bundle channel, we will use generic text
                if("new_user_call_to_action".equalsIgnoreCase(card.getAction())) {

                    String freeSubsSku = AccountManager.getInstance().getAccount().getProfile().getString("free_sku");
                    // Eligible only when the profile has no free_sku, a dashboard section exists
                    // and the store is not in the three-month trial. For example, an empty
                    // free_sku with a section present and isTrialThreeMonth false qualifies.
                    boolean eligibleForFreeSubscription = ((freeSubsSku == null || freeSubsSku.isEmpty()) && (section != null) && StoreManager.getInstance().isTrialThreeMonth() == false);

                    if (eligibleForFreeSubscription)
                    {
                        // Overwrites the section's title and subtitle in place with the free
                        // bundle texts.
                        section.setString("title", getContext().getString((R.string.free_bundle_title)));
                        section.setString("subtitle", getContext().getString((R.string.free_bundle_text)));

                        boolean isSubscribed = StoreManager.getInstance().hasSubscription();
                        // Unsubscribed users see the free-trial label in the selected-id slot; for
                        // subscribed users the slot is cleared.
                        if(isSubscribed == false) {
                            card.setSelectedId(getContext().getString(R.string.subscription_free_trial));
                        } else {
                            card.setSelectedId(null);
                        }
                    }
                    else
                        cardVisible = false;
                }

                // setFromSection runs even when the card has just been hidden.
                card.setFromSection(section);
                // Passing null removes the in-memory entry and deletes the card's cache file; the
                // other non-network branches below do the same.
                saveCardData(index, key, null);
            } else if("trainer".equalsIgnoreCase(key)) {
                // With a club action the selected club's name is shown as the selected id. With no
                // selected club the card stays visible with its previous content, and its cache
                // entry is left untouched.
                ClubModel trainer = AppDataManager.getInstance().getSelectedClub();
                if("club".equalsIgnoreCase(card.getAction()) && trainer != null)
                    card.setSelectedId(trainer.getString("name"));

                if(trainer != null) {
                    card.setFromTrainers(trainer);
                    saveCardData(index, key, null);
                }
            } else if("today".equalsIgnoreCase(key)) {
                // Filled from the schedule manager's upcoming workouts.
                List<Workout2> workouts = ScheduleManager.getInstance().getUpcomingWorkouts();
                if (workouts != null && workouts.size() > 0) {
                    card.setItemsFromSchedule(workouts, getContext());
                } else {
                    // hide the card if nothing to show
                    cardVisible = false;
                }

                saveCardData(index, key, null);
            } else if("workout_library".equalsIgnoreCase(key)) {

                // Items are ordered as the bundle plan, then the workout plan, then the à la carte
                // plans; missing plans are skipped, so the list can be empty while the card stays
                // visible.
                List<Program> programs = new ArrayList<>();

                Program program = PlanManager.getInstance().getPlan(Program.bundleSku);
                if(program != null) {
                    programs.add(program);
                }

                program = PlanManager.getInstance().getPlan(Program.workoutSku);
                if(program != null) {
                    programs.add(program);
                }


                List plans = PlanManager.getInstance().getAlaCartePlans();

                if (plans != null && plans.size() > 0) {
                    programs.addAll(plans);
                }

                card.setItemsFromWorkouts(programs, getContext());

                saveCardData(index, key, null);
            } else if("rewards".equalsIgnoreCase(key)) {

                // The badge shows the profile's reward_points; with no profile or no profile data
                // the badge keeps its previous value.
                UserProfile profile = AccountManager.getInstance().getAccount();

                if(profile != null) {
                    BaseModel params = profile.getProfile();
                    if(params != null) {
                        card.setBadge(params.getInt("reward_points"));
                    }
                }

                saveCardData(index, key, null);

            } else if("race".equalsIgnoreCase(key)) {

                // Shows the first daily entry of the history returned by getSubscription; no
                // history or no entries hides the card.
                WorkoutHistory workoutHistory = AccountManager.getInstance().getSubscription();

                List<WorkoutHistory.DailyEntry> entries = workoutHistory != null ? workoutHistory.getEntries() : null;

                if (entries != null && entries.size() > 0)
                {
                    card.setFromHistory(entries.get(0));
                } else {
                    cardVisible = false;
                }

                saveCardData(index, key, null);

            } else if("static".equalsIgnoreCase(key)) {

                // filter out check-in item if we're not part of a gym
                for(CardInformation.CardItem item : card.getItems()) {
                    // The card is hidden when there is no QR code image, or when a connections
                    // object exists but lists neither gyms nor trainers; a null connections object
                    // alone does not hide it. The loop breaks at the first check_in item that
                    // hides the card.
                    if ("check_in".equalsIgnoreCase(item.getType())) {
                        UserCodeImages userCodeImages = AccountManager.getInstance().getGymData();
                        Connections connections = AccountManager.getInstance().getConnections();
                        if(userCodeImages == null || userCodeImages.getQrCodeUri() == null || (connections != null && connections.getGyms().size() == 0 && connections.getTrainers().size() == 0)) {
                            cardVisible = false;
                            break;
                        }
                    }
                }
            }

            if(cardVisible) {
                visibleCards.add(card);
            }

            if(cardUpdateListener != null) {
                cardUpdateListener.onCardsUpdated();
            }
        }
    }

    /**
     * Checks the in-memory map first and then the JSON file; a parsed file is wrapped as plain
     * BaseModel items and stored in the map, so later calls skip the disk. Returns null when
     * neither holds data for the key.
     */
    private List<? extends BaseModel> loadCachedCards(int index, final String key) {
        List<? extends BaseModel> cachedCards = cardDataCache.get(index + key);

        // if item not in cache, try to load from cache file
        if(cachedCards == null) {
            File cacheFile = getCacheFile(index + key);

            if(cacheFile.exists()) {
                List<Map<String,Object>> data = JsonFileHelper.readJsonList(cacheFile);
                if(data != null) {
                    List<BaseModel> tempItems = new ArrayList<>();
                    for(Map<String,Object> item : data) {
                        tempItems.add(new BaseModel(item));
                    }
                    cardDataCache.put(index + key, tempItems);
                    cachedCards = tempItems;
                }
            }
        }
        return cachedCards;
    }

    /**
     * index selects from the full cards list and position from that card's items; a position past
     * the end only records the analytics position. The item's type picks the action, and one event
     * with the card title and the selected item is tracked at the end.
     */
    public void onCardItemClicked(int index, int position) {
        Logger.info("HomeViewModel", "Clicked card: " + index + " item: " + position);
        String selectedItem = "";
        CardInformation card = cards.get(index);
        // Recorded 1-based, e.g. position 0 is sent as "1".
        Analytics.setAttribute("Section Position", String.valueOf(position+1));

        if(card != null && card.getItems().size() > position) {
            CardInformation.CardItem item = card.getItems().get(position);
            if(item != null) {
                BaseModel initialData = null;

                if("channel".equalsIgnoreCase(item.getType())) {
                    String channelSku = item.getSku();
                    if(channelSku != null) {
                        if(navigator != null) {
                            navigator.openChannel(channelSku);
                        }
                        selectedItem = channelSku;
                    }
                    Analytics.setAttribute("Section", "partners");
                    Analytics.setAttribute("SubSection", channelSku);
                } else if("item".equalsIgnoreCase(item.getType())) {
                    if(navigator != null) {
                        // Passes the cached model at the same position, when the cache holds that
                        // many entries, as the initial data for openItem.
                        List<? extends BaseModel> cachedCards = loadCachedCards(index, card.getSource());
                        if(cachedCards != null && cachedCards.size() > position) {
                            initialData = cachedCards.get(position);
                        }

                        // A non-empty data link is first tried through IntentLauncher; openItem
                        // runs only when the link did not launch, with launchToProgram true for
                        // promo cards.
                        String data = item.getDataLink();
                        boolean isDeepLink = false;
                        if(TextUtils.isEmpty(data) == false) {
                            IntentLauncher launcher = new IntentLauncher(activity, true);
                            isDeepLink = launcher.launch(data);
                        }

                        if(isDeepLink == false) {
                            navigator.openItem(item.getSku(), item.getPlanWorkoutId(), initialData, card.getCardType() == CardType.CARD_TYPE_PROMO);
                        }
                        selectedItem = item.getSku();
                        // The analytics section comes from the first rule that matches in this
                        // order; a card that matches none sets no section attribute here.
                        if("banners".equals(card.getSourceKey())) {
                            Analytics.setAttribute("Section","banners");
                            Analytics.setAttribute("SubSection",item.getTitle());
                        } else if(card.getCardType() == CardType.CARD_TYPE_PROMO) {
                            Analytics.setAttribute("Section","samsung");
                            Analytics.setAttribute("SubSection",item.getTitle());
                        } else if ("today".equals(card.getSource())) {
                            Analytics.setAttribute("Section","today");
                            Analytics.setAttribute("SubSection",item.getTitle());
                        } else if (card.getCardType() == CardType.CARD_TYPE_FILTERED) {
                            Analytics.setAttribute("Section","duration");
                            // The subsection is the title of the filter at sortOrder, which
                            // onCardFilterSelected sets.
                            Analytics.setAttribute("SubSection",card.getFilters().get(card.sortOrder).getTitle());
                        } else if("popular".equals(card.getSourceKey())) {
                            Analytics.setAttribute("Section","popular");
                            Analytics.setAttribute("SubSection",item.getTitle());
                        } else if("recommended".equals(card.getSource())) {
                            Analytics.setAttribute("Section","recommended");
                            Analytics.setAttribute("SubSection",item.getTitle());
                        }
                    }
                } else if("list".equalsIgnoreCase(item.getType())) {
                    if(navigator != null) {
                        navigator.openList(item.getParams(), item.getTitle(), item.getBannerImage(), item.getSubtitle());
                    }
                    selectedItem = item.getTitle();
                    if("static".equals(card.getSource())) {
                        Analytics.setAttribute("Section","activity");
                        Analytics.setAttribute("SubSection",selectedItem);
                    } else if ("coaches".equals(card.getSourceKey())) {
                        Analytics.setAttribute("Section","coaches");
                        Analytics.setAttribute("SubSection",selectedItem);
                    }
                } else if("screen".equalsIgnoreCase(item.getType())) {
                    // The item's sku names an activity class in the ui.activities package that is
                    // loaded by reflection; a name that does not resolve is printed, and nothing
                    // opens.
                    String targetActivity = "com.torrebex.android.ui.activities." + item.getSku();
                    try {
                        Class cls = Class.forName(targetActivity);
                        if(navigator != null) {
                            navigator.navigateTo(cls, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    selectedItem = item.getTitle();
                } else if("trainer".equalsIgnoreCase(item.getType())) {
                    // Passes the item's coach id to the trainer profile screen under trainer_id.
                    Bundle extras = new Bundle();
                    extras.putString("trainer_id", item.getCoachId());
                    if(navigator != null) {
                        navigator.navigateTo(TrainerProfileActivity.class, extras);
                    }
                } else if("check_in".equalsIgnoreCase(item.getType())) {
                    if(navigator != null) {
                        navigator.onCheckInRequested();
                    }
                } else if("image".equalsIgnoreCase(item.getType())) {
                    // Shows the item's single banner image in a one-element carousel dialog.
                    String[] images = new String[1];
                    images[0] = item.getBannerImage();

                    ImageCarouselDialog dialog = new ImageCarouselDialog(activity, images);
                    dialog.show();
                }
            }

            // selectedItem stays empty for trainer, check_in and image items and for channel items
            // without a sku.
            Analytics.trackEvent(card.getTitle(), selectedItem);
        }
    }

    /**
     * Files live in the app-private home_data directory and are named by the key plus
     * _home_cache.json, e.g. key "2search" gives 2search_home_cache.json.
     */
    private File getCacheFile(String key) {
        File cacheDir = getContext().getDir("home_data", Context.MODE_PRIVATE);
        if(cacheDir.exists() == false) {
            cacheDir.mkdir();
        }

        return new File(cacheDir,key + "_home_cache.json");
    }

    /**
     * Non-null data is stored in memory and written to the file; null clears both, so the next
     * loadCachedCards call for that card returns null.
     */
    private void saveCardData(int index, String key, List<? extends BaseModel> data) {
        String cacheKey = index + key;
        File cacheFile = getCacheFile(cacheKey);
        if(data != null) {
            cardDataCache.put(cacheKey, data);
            JsonFileHelper.writeJson(cacheFile, data);
        } else {
            cardDataCache.remove(cacheKey);
            cacheFile.delete();
        }
    }

    /**
     * Called after each card during updateCardData and again whenever an async search or
     * suggestion load fills a card.
     */
    public interface CardUpdateListener {
        void onCardsUpdated();
    }
}
