/*
 * Keeps the signed-in user's profile, activity stats, trainer list, connections, gym images and a
 * result set in memory, and also as JSON files in one private app directory, and keeps them in
 * step with the server through PEARAPIManager. Getters read a file lazily the first time they run.
 * Save methods merge or replace the server's JSON, rewrite the matching file and then dispatch an
 * AccountEvent so listeners can refresh. Every login, sign-up and profile-update method sends a
 * successful reply through saveAccount. The PearManager lifecycle hooks refresh data on launch and
 * resume and clear the account on logout.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.torrebex.android.auth.callback.AccountCreateCallback;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.model.Connections;
import com.torrebex.android.model.ResultSet;
import com.torrebex.android.model.ScoreCalculator;
import com.torrebex.android.model.StatsSummary;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.model.UserCodeImages;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.UserProfile2;
import com.torrebex.android.model.WorkoutHistory;
import com.torrebex.android.partner.PartnerInfo;
import com.torrebex.android.social.facebook.FacebookConnector;
import com.torrebex.android.partners.samsung.SamsungConnectManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.FileUpload;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.StreamUtils;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.services.ActionDataStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends PearManager<AccountManager> {
    /**
     * Shared static instance. setInstance stores it and onDestroy clears it, and getInstance
     * throws while it is null; volatile makes a newly stored instance visible to other threads.
     */
    protected static volatile AccountManager instance;
    /**
     * The highest step count seen so far for each period. It lives only in memory and is never
     * written to disk, so a new manager starts with every period at zero.
     */
    private HashMap<StepPeriod, Integer> stepCounts;

    /**
     * Events passed to dispatchEvent after the matching cached data has changed, so listeners read
     * fresh values from the getters.
     */
    public enum AccountEvent {
        ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE,
        ACCOUNT_LISTENER_ACTIVITY_HISTORY_UPDATE,
        ACCOUNT_LISTENER_AVATAR_UPDATE,
        ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION,
        ACCOUNT_LISTENER_TRAINER_UPDATE,
        ACCOUNT_LISTENER_CONNECTIONS_UPDATE,
        ACCOUNT_LISTENER_GYM_UPDATE,
        ACCOUNT_LISTENER_PROFILE_UPDATE,
        ACCOUNT_LISTENER_PHYSMODO_UPDATE,
        ACCOUNT_LISTENER_STEPS_UPDATE,
        ACCOUNT_LISTENER_RACE_UPDATE
    }

    /**
     * Cached copies of the persisted data. getAccount and getActivity fall back to empty objects
     * when no file exists, but trainer, connections and gymData stay null in that case, so callers
     * of those getters must handle null.
     */
    private UserProfile account;
    private StatsSummary activity;
    private WorkoutHistory subscription;
    private TrainerList trainer;
    private Connections connections;
    private UserCodeImages gymData;
    private ResultSet physmodo;

    /**
     * All account files share this directory, which Context.getDir opens in private mode and
     * creates if it is missing.
     */
    private static final String ACCOUNT_PERSIST_DIR = "account_info";
    private static final String ACCOUNT_FILE_NAME = "account.json";
    private static final String ACTIVITY_FILE_NAME = "activity.json";
    private static final String TRAINER_FILE_NAME = "trainer.json";
    private static final String CONNECTIONS_FILE_NAME = "connections.json";
    private static final String GYM_FILE_NAME = "gym_data.json";
    private static final String PHYSMODO_FILE_NAME = "physmodo.json";

    private static final String AVATAR_KEY = "avatar_url";

    public enum StepPeriod {
        Day,
        Week,
        Month,
        Year
    }

    public enum StepSource {
        Health,
        Wearable
    }

    /**
     * onError receives the error keys that PEARAPIManager.getErrorKeys pulls out of the failed
     * request.
     */
    public interface SaveCallback {
        void onSuccess();
        void onError(ArrayList<String> errorKeys);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Receives the cached result set, which is null if nothing has ever been loaded or saved.
     */
    public interface PhysmodoCallback {
        void onResult(ResultSet result);
    }

    /**
     * Reports whether an account refresh succeeded, together with the account as it stands.
     */
    public interface AccountRefreshListener {
        void accountRefreshed(boolean success, UserProfile account);
    }

    /**
     * Loading happens eagerly here, so the first calls to the account, activity, trainer and
     * connection getters do not touch the disk. The result set is read only in this constructor;
     * after that, only savePhysmodo changes it in memory.
     */
    public AccountManager(Context context) {
        super(context);

        // pre-cache the persistent dir
        getAccount();
        getActivity();
        getTrainer();
        getConnections();
        getSubscription();

        // Created after the getters run; none of them read step counts.
        stepCounts = new HashMap<>();

        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, PHYSMODO_FILE_NAME);

        // With no saved file, physmodo stays null until refreshPhysmodo gets a server reply.
        if(file.exists()) {
            physmodo = new ResultSet(JsonFileHelper.readJsonMap(file), dir.getAbsolutePath());
        }
    }

    /**
     * The avatar file is named after the current user key, so each account has its own file. If
     * the key is null, string concatenation produces the name "null_avatar.jpg".
     */
    private File getAvatarFile() {
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File avatarFileName = new File(dir, getUserKey() + "_avatar.jpg");
        return avatarFileName;
    }

    public static AccountManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    /**
     * An invite token held in ActionDataStore wins over anything in the trainer list. Otherwise
     * the method returns the first non-empty invite_token of a pending trainer relation. If no
     * pending relation has a non-empty token, it returns the last value it read from a pending
     * relation, which may be null or empty, or null when there is no trainer list.
     */
    private String getTrainerInviteToken() {
        ActionDataStore store = ActionDataStore.getInstance();
        Map<String, Object> data = store.getValues();
        String token = null;
        if (data.containsKey("trainer_invite_token")) {
            token = (String)data.get("trainer_invite_token");
        } else if (trainer != null) {
            List<TrainerList.TrainerRelation> trainers = trainer.getTrainers();

            for (TrainerList.TrainerRelation rel : trainers) {
                if (rel.getStatus() == TrainerList.TrainerStatus.TRAINER_STATUS_PENDING) {
                    token = rel.getString("invite_token");
                    if (token != null && token.length() > 0) {
                        return token;
                    }
                }
            }
        }

        return token;
    }

    /**
     * Reads the whole avatar file into memory and uploads it under the user-key file name. On
     * success it stores the returned fileURL in the in-memory account, then sends that URL to the
     * server with updateAccount and saves the reply. Both server calls pass no error callback. An
     * exception while reading only closes the stream, so a failed upload leaves the local file and
     * the account untouched.
     */
    private void uploadAvatar() {
        File file = getAvatarFile();
        FileInputStream is = null;
        try {
            int size = (int) file.length();
            byte[] data = new byte[size];
            is = new FileInputStream(file);
            is.read(data, 0, size);
            is.close();

            String key = getUserKey() + "_avatar.jpg";
            TreeMap<String, String> headers = new TreeMap<String, String>();
            headers.put("", "bucket-owner-full-control");
            headers.put("key", key);
            FileUpload upload = new FileUpload(key, "image/jpeg", data, headers);
            PEARAPIManager.getInstance().uploadFile(upload, new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    String avatarUrl = json.optString("fileURL");
                    Logger.info("AccountManager", "Uploaded avatar successfully : " + avatarUrl);

                    // The URL is set in memory before the server confirms it. saveAccount later
                    // merges the server's reply over it.
                    account.setString(AVATAR_KEY, avatarUrl);

                    try {
                        JSONObject data = new JSONObject();
                        data.put(AVATAR_KEY, avatarUrl);
                        PEARAPIManager.getInstance().updateAccount(data, new PEARAPIManager.SuccessCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                saveAccount(json);
                            }
                        }, null);
                    } catch (Exception e) {
                        // data.put, ignore
                    }
                }
            }, null);
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * With a reply, the trainer list is replaced by the parsed JSON and persisted. With null, the
     * list already in memory is written back. removeTrainer and acceptTrainerInvite use the null
     * form after editing the list in place. Both paths dispatch TRAINER_UPDATE.
     */
    private void saveTrainer(JSONObject json) {
        Map<String, Object> trainMap;
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, TRAINER_FILE_NAME);

        if(json != null) {
            TrainerList newTrainer = new TrainerList(JsonFileHelper.parseJsonMap(json.toString()));
            trainMap = newTrainer.getAttributes();
            JsonFileHelper.writeJson(file, trainMap);
            trainer = newTrainer;
        }
        else {
            trainMap = trainer.getAttributes();
            JsonFileHelper.writeJson(file, trainMap);
        }

        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);
    }

    // remove the local storage of this account
    private void deleteAccountFile() {
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, ACCOUNT_FILE_NAME);
        // Only the account file goes. Activity, trainer, connections, gym and result-set files
        // stay on disk, and File.delete simply returns false when the file is absent.
        file.delete();
    }

    /**
     * Runs only when the account has a non-empty avatar URL. It streams the download into the
     * avatar file, and a failure of any kind is only logged.
     */
    private void downloadAvatar() {
        String avatarUrl = account.getString(AVATAR_KEY);
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            try {
                PEARAPIManager.getInstance().downloadFile(avatarUrl, new PEARAPIManager.StreamCallback() {
                    @Override
                    public void onStream(InputStream in, String mimeType) {
                        File file = getAvatarFile();
                        try {
                            // When the file already exists, FileOutputStream truncates it, so a
                            // download always replaces the previous avatar.
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            }

                            FileOutputStream out = new FileOutputStream(file);
                            StreamUtils.copy(in, out);
                            out.close();
                            in.close();
                            // Dispatched only after the copy completes and both streams close;
                            // getAvatarUrl then returns the file URI.
                            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_AVATAR_UPDATE);
                        } catch (Exception e) {
                            Logger.error("AccountManager", "Could not save avatar");
                        }
                    }
                }, new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        Logger.info("AccountManager", "Could not download avatar");
                    }
                });
            } catch (Exception ex) {
                Logger.info("AccountManager", "Could not download avatar");
            }
        }
    }

    /**
     * Refreshes happen only when PEARAPIManager reports a signed-in user. Both calls are
     * asynchronous, so their saves and events arrive later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //refresh the trainer, and  connections
        if (PEARAPIManager.getInstance().isSignedIn()) {
            refreshTrainer();
            buildActionFilter();
            setRefreshListener(null);
        }
    }

    /**
     * Fetches the account's connections and stores them through saveConnections. No error callback
     * is passed, so a failed request leaves the cached connections as they were.
     */
    public void buildActionFilter() {
        PEARAPIManager.getInstance().getConnections(
            new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    saveConnections(json);
                }
            },
            null
        );
    }

    public void setRefreshListener(final AccountRefreshListener listener) {
    }

    /**
     * Loads from disk only when the field is null, which happens on first use or after onLogout. A
     * missing file gives an empty UserProfile, so this never returns null.
     */
    public UserProfile getAccount() {
        if(account == null) {
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, ACCOUNT_FILE_NAME);
            if(file.exists()) {
                Map<String, Object> savedAccount = JsonFileHelper.readJsonMap(file);
                account = new UserProfile(savedAccount);
            } else {
                this.account = new UserProfile();
            }
        }
        return this.account;
    }

    /**
     * Like getAccount: reads the file once, or creates an empty StatsSummary, so the result is
     * never null.
     */
    public StatsSummary getActivity() {
        if(activity == null) {
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, ACTIVITY_FILE_NAME);
            if (file.exists()) {
                Map<String, Object> att = JsonFileHelper.readJsonMap(file);
                activity = new StatsSummary(att);
            } else {
                activity = new StatsSummary();
            }
        }
        return this.activity;
    }

    public String getAvatarUrl() {
        File file = getAvatarFile();
        if (file.exists() && file.length() > 0) {
            return "file://" + file.getAbsolutePath();
        } else {
            downloadAvatar();
        }
        return null;
    }

    /**
     * Returns null until a connections file exists or saveConnections has run.
     */
    public Connections getConnections() {
        if (connections == null) {
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, CONNECTIONS_FILE_NAME);
            Map<String, Object> conJSON;
            if (file.exists()) {
                conJSON = JsonFileHelper.readJsonMap(file);
                connections = new Connections(conJSON);
            }
        }

        return connections;
    }

    /**
     * Unlike the other getters, this one is not preloaded by the constructor. It reads the gym
     * file on first call and passes the directory to UserCodeImages, and it returns null when no
     * file exists.
     */
    public UserCodeImages getGymData() {
        if (gymData == null) {
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, GYM_FILE_NAME);
            Map<String, Object> gymJSON;
            if (file.exists()) {
                gymJSON = JsonFileHelper.readJsonMap(file);
                gymData = new UserCodeImages(gymJSON, dir);
            }
        }

        return gymData;
    }

    /**
     * Set only by the constructor and savePhysmodo; refreshPhysmodo is the way to update it.
     */
    public ResultSet getPhysmodo() {
        return physmodo;
    }

    /**
     * Returns the field as it stands, with no disk fallback.
     */
    public WorkoutHistory getSubscription() {
        return subscription;
    }

    /**
     * Reads the trainer file once; stays null when no file exists.
     */
    public TrainerList getTrainer() {
        if (trainer == null) {
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, TRAINER_FILE_NAME);
            Map<String, Object> trainerJSON;
            if (file.exists()) {
                trainerJSON = JsonFileHelper.readJsonMap(file);
                trainer = new TrainerList(trainerJSON);
            }
        }

        return trainer;
    }

    /**
     * Null after onLogout, until getAccount or saveAccount recreates the account.
     */
    public String getAccountUuid() {
        if(account != null)
            return account.getUuid();
        return null;
    }

    public String getUserKey() {
        if(account != null)
            return account.getString("");
        return null;
    }

    /**
     * True whenever getTrainerInviteToken finds any token string, including an invite from
     * ActionDataStore that has not been accepted yet.
     */
    public boolean hasTrainer() {
        return getTrainerInviteToken() != null;
    }

    /**
     * The token may be null. The reply replaces the cached trainer list through saveTrainer, and
     * no error callback is passed.
     */
    public void refreshTrainer() {
        PEARAPIManager.getInstance().getInvitedClients(getTrainerInviteToken(),
                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        saveTrainer(json);
                    }
                }, null);
    }

    /**
     * Partner sessions are logged out first. Then the account file is deleted and the account and
     * activity caches are cleared, so the next getAccount or getActivity rereads from disk.
     * Trainer, connections, gym data and the result set stay cached.
     */
    @Override
    protected void onLogout() {
        super.onLogout();

        FacebookConnector.getInstance().logout();
        SamsungConnectManager.getInstance().logout();

        deleteAccountFile();

        this.account = null;
        this.activity = null;
    }

    /**
     * After logout the account is null and nothing is synced. Otherwise it reconciles the avatar,
     * refreshes trainer and connections, and fetches the result set from the server.
     */
    @Override
    protected void onLaunch() {
        super.onLaunch();

        if(this.account == null) {
            Logger.error("AccountManager", "cachedAccount null in onLaunch");
            return;
        }

        String avatarUrl = account.getString(AVATAR_KEY);

        // See if we have a local avatar file
        if(avatarUrl == null) {
            File file = getAvatarFile();
            if(file.exists() && file.length() > 0) {
                uploadAvatar();
            }
        }
        else {
            downloadAvatar();
        }

        refreshTrainer();
        buildActionFilter();
        setRefreshListener(null);

        // cache physmodo stream
        refreshPhysmodo(true, null);
    }

    /**
     * A second call logs an error and sets a diagnostic flag, then overwrites the stored instance
     * anyway.
     */
    @Override
    protected void setInstance(AccountManager instance) {
        if(this.instance != null) {
            //multiple instances!
            Logger.error("AccountManager", "instance was already created?!?!");
            com.torrebex.android.system.Logger.setCustomBoolean("AccountManager.doubleInstance", true);
        }
        this.instance = instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * A null reply is ignored: no file write and no GYM_UPDATE event.
     */
    void saveGymData(JSONObject json) {
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, GYM_FILE_NAME);
        UserCodeImages newImages;
        if (json != null) {
            newImages = new UserCodeImages(JsonFileHelper.parseJsonMap(json.toString()), dir);

            Map<String,Object> toPersist = newImages.getAttributes();
            JsonFileHelper.writeJson(file, toPersist);

            this.gymData = newImages;

            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_GYM_UPDATE);
        }
    }

    /**
     * Server values are merged into the existing attributes, and new values win for shared keys.
     * For example, stored {a:1, b:2} merged with a reply {b:5, c:3} gives {a:1, b:5, c:3}, which
     * is persisted and wrapped in a new StatsSummary. A null reply does nothing.
     */
    void saveActivity(JSONObject json) {
        Map<String,Object> activities;
        Map<String,Object> oldAct;

        if(json != null) {
            oldAct = getActivity().getAttributes();
            activities = JsonFileHelper.parseJsonMap(json.toString());

            oldAct.putAll(activities);
            activities = oldAct;

            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, ACTIVITY_FILE_NAME);
            JsonFileHelper.writeJson(file, activities);

            this.activity = new StatsSummary(activities);

            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_ACTIVITY_HISTORY_UPDATE);
        }
    }

    /**
     * The file and cache change only for a non-null reply, but PHYSMODO_UPDATE is dispatched in
     * either case.
     */
    private void savePhysmodo(JSONObject json) {
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, PHYSMODO_FILE_NAME);
        ResultSet newphysmodo;

        if(json != null) {
            newphysmodo = new ResultSet(JsonFileHelper.parseJsonMap(json.toString()), dir.getAbsolutePath());

            JsonFileHelper.writeJson(file, newphysmodo.getAttributes());
            this.physmodo = newphysmodo;
        }

        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_PHYSMODO_UPDATE);
    }

    /**
     * Without a server check, the callback gets the cached value straight away. With one, the
     * callback runs after the reply is saved, or on error with the unchanged cache, so in every
     * case it is called at most once and may receive null.
     */
    public void refreshPhysmodo(boolean checkServer, final PhysmodoCallback callback) {
        if(checkServer) {
            PEARAPIManager.getInstance().getPhysmodo(new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    savePhysmodo(json);
                    if(callback != null) callback.onResult(AccountManager.this.physmodo);
                }
            }, new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    if(callback != null) callback.onResult(AccountManager.this.physmodo);
                }
            });
        }
        else if(callback != null) callback.onResult(this.physmodo);
    }

    /**
     * Same two modes as saveTrainer: a non-null reply replaces the cached connections, and null
     * rewrites the current ones. CONNECTIONS_UPDATE follows either way.
     */
    private void saveConnections(JSONObject json) {
        Map<String, Object> conMap;
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, CONNECTIONS_FILE_NAME);
        Connections newConnections;

        if (json != null) {
            newConnections = new Connections(JsonFileHelper.parseJsonMap(json.toString()));
            conMap = newConnections.getAttributes();
            JsonFileHelper.writeJson(file, conMap);
            this.connections = newConnections;
        } else {
            conMap = connections.getAttributes();
            JsonFileHelper.writeJson(file, conMap);
        }

        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_CONNECTIONS_UPDATE);
    }

    /**
     * Sends only the named fields. It returns without calling the callback when fields is null or
     * the partial JSON is null or empty. On success the reply is merged through saveAccount before
     * the callback runs, and on failure the callback gets the server's error keys.
     */
    public void saveProfileFields(final UserProfile profileUpdate, final SaveCallback callback, String... fields ) {
        if(fields == null) {
            return;
        }

        final JSONObject data = profileUpdate.toPartialJson(fields);
        if(data == null || data.length() == 0) {
            return;
        }

        // make the request
        PEARAPIManager.getInstance().updateAccount(data, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                saveAccount(json);
                if(callback != null) callback.onSuccess();
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                if(callback != null) callback.onError(PEARAPIManager.getErrorKeys(error));
            }
        });

        // Runs right after the request is queued, so it logs the account as it was before the
        // server replied.
        if(account != null) {
            Analytics.logEvent("Profile Activities 2.0", account.getProfile().getActivities());
            Analytics.logEvent("Profile Workout Duration 2.0", (Object) UserProfile2.PreferredDuration.descriptionForValue(account.getProfile().getInt("preferred_duration")));
            Analytics.logEvent("Profile Shape 2.0", (Object) account.getProfile().getString("fitness_level"));
        }
    }

    /**
     * Samsung is checked before Facebook, so Samsung wins when both are active. The result has the
     * shape {"auth_token": {description: {"token", "login_id"}}}. It also overwrites password and
     * email with the partner token and package name, replacing whatever the profile supplied. When
     * no partner is active, params are left untouched.
     */
    private void addAuthToken(JSONObject params) throws JSONException {
        PartnerInfo partner = null;

        if (SamsungConnectManager.getInstance().isLoggedIn()) {
            partner = SamsungConnectManager.getInstance();
        } else if (FacebookConnector.getInstance().isConnected()) {
            partner = FacebookConnector.getInstance();
        }

        if (partner != null) {
            String description = partner.getDescription();
            String accessToken = partner.getName();
            String appID = partner.getPackageName();

            JSONObject authJSON = new JSONObject();
            authJSON.put("token", accessToken);
            authJSON.put("login_id", appID);

            JSONObject protocolJSON = new JSONObject();
            protocolJSON.put(description, authJSON);

            params.put("auth_token", protocolJSON);
            params.put("password", accessToken);
            params.put("email", appID);
        }
    }

    /**
     * Sends the Samsung package name, token and API URL. A successful reply becomes the stored
     * account before the callback reports success. Any failure is reported as an invalid Samsung
     * token, whatever the cause.
     */
    public void loginWithSamsung(final ExternalLoginCallback callback) {
        PEARAPIManager manager = PEARAPIManager.getInstance();
        String accessToken = SamsungConnectManager.getInstance().getName();
        manager.connectSamsung(
                SamsungConnectManager.getInstance().getPackageName(),
                accessToken,
                SamsungConnectManager.getInstance().getApiUrl(),

                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        saveAccount(json);
                        callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
                    }
                },
                new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        callback.report(false, ExternalLoginCallback.ExternalLoginResult.InvalidSamsungToken);
                    }
                }
        );
    }

    /**
     * The reply is saved as the account, and then analytics is tagged with the account UUID read
     * from that saved reply.
     */
    public void requestMagicLink(final String email, final ExternalLoginCallback callback) {
        PEARAPIManager.getInstance().requestMagicLink(
                email,
                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        saveAccount(json);
                        callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
                        Analytics.setUserId(getAccountUuid());
                    }
                },
                new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        callback.report(false, ExternalLoginCallback.ExternalLoginResult.Failed);
                    }
                }
        );
    }

    /**
     * Like loginWithSamsung but without an API URL; every failure maps to InvalidFacebookToken.
     */
    public void loginWithFacebook(final ExternalLoginCallback callback) {
        PEARAPIManager manager = PEARAPIManager.getInstance();
        String accessToken = FacebookConnector.getInstance().getName();
        manager.connectFacebook(
                FacebookConnector.getInstance().getPackageName(),
                accessToken,

                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        saveAccount(json);
                        callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
                    }
                },
                new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        callback.report(false, ExternalLoginCallback.ExternalLoginResult.InvalidFacebookToken);
                    }
                }
        );
    }

    /**
     * Sends the whole profile as JSON and returns silently when toJson yields null. After a
     * success, content is refreshed only when a callback was given, so calls with a null callback,
     * such as those from saveStepCount, skip that refresh.
     */
    public void saveProfile(final UserProfile profileUpdate, final SaveCallback callback) {
        final JSONObject data = profileUpdate.toJson();
        if(data == null) {
            return;
        }

        PEARAPIManager.getInstance().updateAccount(data, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                saveAccount(json);
                if(callback != null) {
                    callback.onSuccess();
                    ContentManager.getInstance().refresh((ContentManager.SuccessListener) null, (ContentManager.FailureListener) null);
                }
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                if(callback != null) callback.onError(PEARAPIManager.getErrorKeys(error));
            }
        });

        if(account != null) {
            Analytics.logEvent("Profile Activities 2.0", account.getProfile().getActivities());
            Analytics.logEvent("Profile Workout Duration 2.0", (Object) UserProfile2.PreferredDuration.descriptionForValue(account.getProfile().getInt("preferred_duration")));
            Analytics.logEvent("Profile Shape 2.0", (Object) account.getProfile().getString("fitness_level"));
        }
    }

    /**
     * Fails straight away when no trainer list is cached. After the server deletes the client, the
     * relation is removed from the local list, the list is persisted, and connections are rebuilt,
     * so the trainer's connections can drop out.
     */
    public void removeTrainer(final String id, final BooleanCallback callback) {
        if (trainer != null) {
            PEARAPIManager.getInstance().deleteClient(id, new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // the list as it is now: a refresh may have replaced it while the call ran
                    trainer.remove(trainer.findById(id));
                    saveTrainer(null);
                    buildActionFilter();
                    if (callback != null) callback.onResult(true);
                }
            }, new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    if (callback != null) callback.onResult(false);
                }
            });
        } else {
            if (callback != null) callback.onResult(false);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 50 into the avatar file and starts an upload. It
     * returns the file URI, or null when the bitmap is null, compression fails, or an exception is
     * thrown. The finally block closes the stream again, which is harmless after an earlier close.
     */
    public String saveAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            File file;
            FileOutputStream fos = null;

            try {
                file = getAvatarFile();

                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);

                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    fos.close();
                    return null;
                }
                uploadAvatar();
                fos.close();
                return "file://" + file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {

                    }
                }
            }
        }

        return null;
    }

    /**
     * Changes a profile attribute, writes the full account map to disk and dispatches
     * PROFILE_UPDATE. It does not contact the server, and it needs a non-null account.
     */
    void setUserKey(String newKey) {
        UserProfile2 profile = account.getProfile();
        profile.setString("", newKey);

        Map<String,Object> accountMap = account.getAttributes();
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, ACCOUNT_FILE_NAME);

        JsonFileHelper.writeJson(file, accountMap);

        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_PROFILE_UPDATE);
    }

    /** What the user owns changed; screens showing owned content refresh. */
    public void onSkuFulfilled(String sku) {
        Logger.debug(logTag, "Fulfilled " + sku);
        // No data is reloaded here; listeners of UPDATE_SUBSCRIPTION fetch what they need.
        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
    }

    /**
     * A null reply is ignored. Otherwise the reply's keys are merged over the current attributes,
     * with reply values winning, and the result is persisted and rebuilt into a new UserProfile.
     * UPDATE_ACCOUNT_UPDATE is always sent, and PROFILE_UPDATE follows only when the nested
     * profile differs from the one held before the merge.
     */
    void saveAccount(JSONObject json) {
        Map<String,Object> accountMap;
        Map<String,Object> map;
        UserProfile2 old;

        if(json != null) {
            // after a logout the account is null until it is read again
            accountMap = getAccount().getAttributes();
            old = account.getProfile();

            // persist to disk
            map = JsonFileHelper.parseJsonMap(json.toString());
            accountMap.putAll(map);
            File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            File file = new File(dir, ACCOUNT_FILE_NAME);
            JsonFileHelper.writeJson(file, accountMap);

            // notify listeners
            account = new UserProfile(accountMap);
            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);

            if(!account.getProfile().equals(old)) {
                dispatchEvent(AccountEvent.ACCOUNT_LISTENER_PROFILE_UPDATE);
            }
        }
    }

    /**
     * Adds the workout to the cached stats, persists them and notifies. Incoming zone times are
     * then added position by position to the account's time_in_zones, which starts as six zeros.
     * For example, stored [10,0,0,0,0,0] plus incoming [5,3] gives [15,3,0,0,0,0]. A seventh
     * incoming value is appended, and intValue drops fractions. synchronized keeps concurrent
     * calls from interleaving these read-modify-write steps.
     */
    synchronized void recordWorkout(double distance, double duration, int startTime, List<Number> timeInZones) {
        activity.addWorkout(distance, duration, startTime);

        Map<String, Object> attributes = activity.getAttributes();
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, ACTIVITY_FILE_NAME);
        JsonFileHelper.writeJson(file, attributes);
        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_ACTIVITY_HISTORY_UPDATE);

        if (timeInZones != null) {
            List<Number> timesInZones = (List<Number>) account.getObject("time_in_zones");

            if (timesInZones == null) {
                timesInZones = new ArrayList<Number>();
                timesInZones.add (0);
                timesInZones.add (0);
                timesInZones.add (0);
                timesInZones.add (0);
                timesInZones.add (0);
                timesInZones.add (0);
                account.setAttribute("time_in_zones", timesInZones);
            }

            int index = 0;

            for (Number timeInZone : timeInZones) {
                if (index < timesInZones.size()) {
                    Number existingTime = timesInZones.get(index);
                    timesInZones.set(index, timeInZone.intValue() + existingTime.intValue());
                } else {
                    timesInZones.add(timeInZone.intValue());
                }
                ++index;
            }

            attributes = account.getAttributes();
            dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
            file = new File(dir, ACCOUNT_FILE_NAME);
            JsonFileHelper.writeJson(file, attributes);
            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_UPDATE_ACCOUNT_UPDATE);
        }
    }

    /**
     * Reverses a recorded workout in the cached stats and persists them. Unlike recordWorkout, it
     * leaves time_in_zones unchanged.
     */
    public synchronized void removeWorkout (long sessionId, double distance, double duration, int startTime) {
        activity.removeWorkout (sessionId, distance, duration, startTime);

        Map<String, Object> attributes = activity.getAttributes();
        File dir = getContext().getDir(ACCOUNT_PERSIST_DIR, Context.MODE_PRIVATE);
        File file = new File(dir, ACTIVITY_FILE_NAME);
        JsonFileHelper.writeJson(file, attributes);
        dispatchEvent(AccountEvent.ACCOUNT_LISTENER_ACTIVITY_HISTORY_UPDATE);
    }

    /**
     * Builds the sign-up body in a fixed order: profile fields, two fixed flags, then every
     * ActionDataStore string param, and finally partner credentials. Each later put replaces
     * earlier values for the same key, so an active partner login replaces the typed email and
     * password. A JSONException while building is reported as InvalidData without any request.
     */
    public void createAccount(final UserProfile profile, final AccountCreateCallback callback, final String dataEmail) {
        JSONObject details;

        try {
            details = profile.toPartialJson("email", "password", "first_name", "last_name");
            details.put("confirm_required", false);
            details.put("email_reminders", false);

            Map<String, String> v = ActionDataStore.getInstance().getStringParams();
            for(String key : v.keySet()) {
                details.put(key, v.get(key));
            }

            addAuthToken(details);

            PEARAPIManager.getInstance().join(details, new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    saveAccount(json);
                    callback.report(true, AccountCreateCallback.AccountCreateResult.Success);

                    Analytics.logEvent(profile.getString("email"), dataEmail, getContext());
                }
            }, new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    // The response body is preferred over the exception message. Only text
                    // containing "is already taken" counts as an existing account; every other
                    // failure, including server errors, is reported as NetworkError.
                    String errorString = null;
                    if (error.networkResponse != null) {
                        errorString = new String(error.networkResponse.data);
                    } else {
                        errorString = error.getMessage();
                    }

                    int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                    boolean exists = errorString != null && errorString.contains("is already taken");
                    AccountCreateCallback.AccountCreateResult errType = exists ? AccountCreateCallback.AccountCreateResult.AccountAlreadyExists : AccountCreateCallback.AccountCreateResult.NetworkError;
                    callback.report(false, errType);
                }
            });

        } catch (JSONException e) {
            callback.report(false, AccountCreateCallback.AccountCreateResult.InvalidData);
        }
    }

    /**
     * Analytics is tagged with the email that was entered, not the account UUID.
     */
    public void signIn(final String email, final String password, final ExternalLoginCallback callback) {
        PEARAPIManager.getInstance().signIn(email, password,
            new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    saveAccount(json);
                    callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
                    Analytics.setUserId(email);
                }
            },
            new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    callback.report(false, ExternalLoginCallback.ExternalLoginResult.Failed);
                }
            }
        );
    }

    /**
     * Exchanges a magic-link token for an account and stores the reply; every failure maps to
     * Failed.
     */
    public void magicLogin(String token, final ExternalLoginCallback callback) {
        PEARAPIManager.getInstance().magicLogin(token,
            new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    saveAccount(json);
                    callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
                }
            },
            new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    callback.report(false, ExternalLoginCallback.ExternalLoginResult.Failed);
                }
            }
        );
    }

    /**
     * Uses the migration token held in local settings, which may be null, and maps every failure
     * to InvalidExternalToken.
     */
    public void loginWithTrxToken(final ExternalLoginCallback callback) {
        LocalSettingsManager settings = LocalSettingsManager.getInstance();
        String trxToken = settings.getString("trx_migration_token");

        PEARAPIManager.getInstance().postExternalAuth(trxToken, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                saveAccount(json);
                callback.report(true, ExternalLoginCallback.ExternalLoginResult.Success);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.report(false, ExternalLoginCallback.ExternalLoginResult.InvalidExternalToken);
            }
        });
    }

    /**
     * Returns 0 for a period that has never been saved.
     */
    public int getStepCount(StepPeriod period) {
        int steps = 0;

        if (stepCounts.containsKey(period)) {
            steps = stepCounts.get(period);
        }

        return steps;
    }

    /**
     * The cached count only ever rises: a lower value is ignored and sends no event. For Week, the
     * given count, whether kept or not, is turned into a daily average by integer division, for
     * example 14000 → 2000 and 6999 → 999. That average is scored and placed in the health or
     * wearable field of a new profile, which is sent to the server only when shouldSaveOnServer is
     * set.
     */
    public void saveStepCount(int stepCount, StepPeriod period, StepSource source, boolean shouldSaveOnServer) {
        Logger.debug("AccountManager", stepCount + " steps recorded for period " + period);

        if (!stepCounts.containsKey(period)) {
            stepCounts.put(period, 0);
        }

        if (stepCounts.get(period) < stepCount) {
            stepCounts.put(period, stepCount);
            dispatchEvent(AccountEvent.ACCOUNT_LISTENER_STEPS_UPDATE);
        }

        // Only the total weekly step count updates the profile
        if (period != StepPeriod.Week) return;

        int averageDailySteps = stepCount/7;
        double activityClass = 0;
        UserProfile profileUpdate = new UserProfile();
        UserProfile2 profile = profileUpdate.getProfile();

        activityClass = ScoreCalculator.toScore(averageDailySteps);

        switch (source) {
            case Health:
                profile.healthActivityClass = activityClass;
                break;
            case Wearable:
                profile.wearableActivityClass = activityClass;
                break;
        }

        Logger.debug("AccountManager", "Saving activity class " + activityClass + " for average daily step count " + averageDailySteps + " for type: " + source.name());

        if (shouldSaveOnServer) {
            saveProfile(profileUpdate, null);
        }
    }

    /**
     * Fails at once when no invite token is found. On success the reply is merged into the trainer
     * list, which is created empty if needed, then persisted, and connections are refreshed.
     */
    public void acceptTrainerInvite(final BooleanCallback callback) {
        String token = getTrainerInviteToken();
        if (token != null) {
            PEARAPIManager.getInstance().acceptClient(token, new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (trainer == null) trainer = new TrainerList(null);
                    trainer.upsert(JsonFileHelper.parseJsonMap(json.toString()));
                    saveTrainer(null);
                    // the trainer's gym and campaigns join the account's connections
                    buildActionFilter();
                    if (callback != null) callback.onResult(true);
                }
            }, new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    if (callback != null) callback.onResult(false);
                }
            });
        } else {
            if (callback != null) callback.onResult(false);
        }
    }

    /**
     * The server reply replaces the cached connections. On failure the cache stays as it was and
     * the callback gets false.
     */
    public void toggleConnection(String connectionId, final BooleanCallback callback){
        PEARAPIManager.getInstance().toggleConnection(connectionId, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                saveConnections(json);
                if (callback != null) callback.onResult(true);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) callback.onResult(false);
            }
        });
    }

}
