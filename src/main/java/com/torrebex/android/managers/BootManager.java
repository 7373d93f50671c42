/*
 * Handles app start-up for the Android client: it moves stored settings forward between app
 * versions and seeds bundled assets into internal storage. It also fetches the server boot payload
 * and hands each part of it to the other managers. onInit starts a MigrationTask on a background
 * thread and loads cached dashboard messages. buildActionFilter either requests boot at once or
 * sets bootPending so that MigrationTask.onPostExecute requests it after seeding. Migration steps
 * that need the account are queued in pendingTasks and started only when onLaunch runs.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.torrebex.android.model.DashboardMessages;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.ResultSet;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.UserProfile2;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.storage.PromptProvider;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootManager extends PearManager<BootManager> {

	/**
	 * Set only through setInstance and cleared again in onDestroy; it is volatile so a value
	 * written on one thread is seen on the others.
	 */
	private static volatile BootManager instance = null;

	/**
	 * Throws IllegalStateException until setInstance has stored an instance, and again after
	 * onDestroy.
	 */
	public static BootManager getInstance() {
		if (null == instance) {
			throw new IllegalStateException("Must "
					+ "Initialize Manager before using getInstance()");
		}

		return instance;
	}

	/**
	 * Set by buildActionFilter when assets are not yet seeded and read by
	 * MigrationTask.onPostExecute, so boot runs after seeding has been tried rather than before
	 * it.
	 */
	private boolean bootPending = false;

	public enum BootManagerEvent {
		BOOT_MANAGER_LISTENER_UPDATE
	}

	public BootManager(Context context) {
		super(context);
	}

	/**
	 * Acts only when "object" equals "Boot" (case ignored); any other payload changes nothing and
	 * dispatches no event. Each key that is present is routed to its manager; absent keys are
	 * skipped.
	 */
	private void handleBootResponse(JSONObject response) {
		Logger.debug("BootManager", "Handle boot response");

		try {
			if (response.has("object")) {
				String value = response.getString("object");
				if (value.equalsIgnoreCase("Boot")) {
					if (response.has("dashboard_md5")) {
						value = response.getString("dashboard_md5");
						AppDataManager.getInstance().refreshDashboard(value);
					}
					if (response.has("channels_md5")) {
						value = response.getString("channels_md5");
						AppDataManager.getInstance().refreshChannels(value);
					}
					if (response.has("coaches_md5")) {
						value = response.getString("coaches_md5");
						AppDataManager.getInstance().updateCoaches(value);
					}
					if (response.has("hardware_md5")) {
						value = response.getString("hardware_md5");
						AppDataManager.getInstance().refreshHardware(value);
					}
					if (response.has("clubs_md5")) {
						value = response.getString("clubs_md5");
						AppDataManager.getInstance().refreshClubs(value);
					}
					if (response.has("account")) {
						JSONObject obj = response.optJSONObject("account");
						AccountManager.getInstance().saveAccount(obj);
					}
					if (response.has("zones")) {
						JSONObject obj = response.optJSONObject("zones");
						ZoneProfileManager.getInstance().parseZoneProfiles(obj);
					}
					if (response.has("activity")) {
						JSONObject obj = response.optJSONObject("activity");
						AccountManager.getInstance().saveActivity(obj);
					}
					// Each entry in library.data becomes a Program and is passed to
					// PlanManager.updatePlan one at a time; a library object without a "data"
					// array throws, which ends the whole handler.
					if (response.has("library")) {
						JSONObject obj = response.optJSONObject("library");
						JSONArray dataArray = obj.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject planObj = dataArray.getJSONObject(i);
							Map<String, Object> planJson = JsonFileHelper
									.parseJsonMap(planObj.toString());
							Program newPlan = new Program(planJson);
							PlanManager.getInstance().updatePlan(newPlan);

						}
					}
					if (response.has("dashboard_messages")) {
						JSONObject obj = response
								.optJSONObject("dashboard_messages");
						storeDashboardMessages(obj);
					}
					if (response.has("gym_data")) {
						JSONObject obj = response.optJSONObject("gym_data");
						AccountManager.getInstance().saveGymData(obj);
					}

					// Runs only if every earlier section succeeded; sections applied before an
					// exception stay applied, but in that case no sync and no listener event
					// happen.
					PlanManager.getInstance().syncLibrary(null, null);
					dispatchEvent(BootManagerEvent.BOOT_MANAGER_LISTENER_UPDATE);
				}
			}
		} catch (Exception exc) {
			// Any exception lands here, including JSONException from a missing or wrongly typed
			// field and NullPointerException when optJSONObject returns null.
			Logger.error("BootManager", "Could not read BOOT response");
			exc.printStackTrace();

			// The dialog is shown only when a context is available.
			if (getContext() != null) {
				InfoDialog d = new InfoDialog(getContext(), "Error",
						"Error contacting server. Please try again later.");
				d.show();
			}
		}
	}

	// -------------
	// DASHBOARD MESSAGES
	// -------------

	private DashboardMessages dashboardMessages = null;

	/**
	 * getDir creates the private "dashboard_messages" directory if needed; the JSON file inside it
	 * may not exist yet.
	 */
	private File getDashboardMessagesFile() {
		File itemDir = getContext().getDir("dashboard_messages", Context.MODE_PRIVATE);
		return new File(itemDir, "dashboard_messages.json");

	}

	/**
	 * Leaves dashboardMessages null when no file has been stored yet; an unreadable file is logged
	 * and likewise leaves it unchanged.
	 */
	private void loadDashboardMessages() {
		File file = getDashboardMessagesFile();
		if (file.exists()) {
			Map<String, Object> json = JsonFileHelper.readJsonMap(file);
			if (json != null) {
				synchronized (this) {
					this.dashboardMessages = new DashboardMessages(json);
				}
			} else {
				Logger.error("BootManager",
						"Error reading/parsing dashboard messages file");
			}
		}
	}

	/**
	 * Replaces the in-memory messages first and then persists their attributes, so the next
	 * loadDashboardMessages at init restores the same data.
	 */
	private void storeDashboardMessages(JSONObject json) {
		Map<String, Object> messagesJson = JsonFileHelper
				.parseJsonMap(json.toString());
		this.dashboardMessages = new DashboardMessages(messagesJson);

		// write the file
		Map<String, Object> attrs = this.dashboardMessages.getAttributes();
		File file = getDashboardMessagesFile();
		JsonFileHelper.writeJson(file, attrs);
	}

	// --------------
	// MIGRATIONS
	// --------------

	private void runMigrations() {
		// AsyncTask runs doInBackground off the main thread and onPostExecute back on it, so
		// runMigrations returns before any migration has run.
		final MigrationTask task = new MigrationTask();
		task.execute();
	}

	private String getPreviousAppVersion() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());

		// A missing key yields "9.2.5". Every migration version checked below is 9.2.5 or lower,
		// so with no stored key none of the migration branches run.
		String previousVersion = sharedPreferences.getString(
				"previous_app_version_key", "9.2.5");

		return previousVersion;
	}

	/**
	 * Stores the same literal that getPreviousAppVersion uses as its default.
	 */
	private void markAppVersion() {
		// save the app version
		SharedPreferences SP = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = SP.edit();
		editor.putString("previous_app_version_key", "9.2.5");
		editor.apply();
	}

	/**
	 * Several migrations reset this flag to false so that copyAssetsIfNeeded copies the bundled
	 * assets again.
	 */
	private boolean isWorkoutFilesSeeded() {
		SharedPreferences SP = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		return SP.getBoolean("workout_files_seeded_key5", false);

	}

	private void setWorkoutFilesSeeded(final boolean seeded) {
		SharedPreferences SP = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = SP.edit();
		editor.putBoolean("workout_files_seeded_key5", seeded);
		editor.apply();
	}

	private int[] parseAppVersion(final String version) {
		// Needs three dot-separated numbers; any trailing text is matched by the last group and
		// ignored, so "8.10.2-rc" gives [8, 10, 2] while "9.2" fails to match.
		final Pattern p = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(.*)");
		final Matcher m = p.matcher(version);
		if (m.matches()) {
			return new int[] { Integer.parseInt(m.group(1)),
					Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)) };
		} else {
			Logger.error("BootManager", "Could not parse app version: " + version);
			return null;
		}
	}

	/**
	 * Compares major, minor and patch in that order and returns at the first part that differs.
	 * For example "8.10.2" against "8.9.0": 8 equals 8, then 10 > 9 gives true. Equal versions,
	 * and any version that cannot be parsed, give false.
	 */
	private boolean isVersionNewer(final String version,
			final String previousVersion) {
		final int[] currentVersionParts = parseAppVersion(version);
		final int[] previousVersionParts = parseAppVersion(previousVersion);
		if (currentVersionParts != null && previousVersionParts != null) {
			for (int i = 0; i < currentVersionParts.length; i++) {
				if (currentVersionParts[i] != previousVersionParts[i])
					return currentVersionParts[i] > previousVersionParts[i];
			}
		}
		return false;
	}

	// ---------------------------
	// DEFERRED BOOT REQUEST
	// ---------------------------

	public void buildActionFilter() {
		// When assets are not seeded yet, boot waits for MigrationTask, which seeds them and then
		// calls requestBoot from onPostExecute.
		if (!this.isWorkoutFilesSeeded()) {
			this.bootPending = true;
		} else {
			requestBoot();
		}

	}

	private void requestBoot() {
		// Without authentication nothing is requested and bootPending stays as it was.
		if (!PEARAPIManager.getInstance().isAuthenticated()) {
			return;
		}

		Logger.info("BootManager", "Get boot API");
		PEARAPIManager.getInstance().getBoot(new PEARAPIManager.SuccessCallback() {

			@Override
			public void onSuccess(JSONObject response) {
				Logger.info("BootManager", "BootAPI response received");
				handleBootResponse(response);
			}

		}, new PEARAPIManager.ErrorCallback() {

			@Override
			public void onError(VolleyError error) {
				// Failures are only logged; no retry is scheduled here.
				Logger.error("BootManager", "Error getting boot API");
			}
		});
	}

	// -------------------------------
	// MIGRATION TASK
	// -------------------------------

	private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	/**
	 * The two providers exist only while doInBackground runs; copyAssetFile relies on them being
	 * set.
	 */
	private class MigrationTask extends AsyncTask<Void, Void, Integer> {

		private LibraryProvider fileWriter;
		private PromptProvider jsonWriter;

		// -------- MIGRATION ---------------

		/**
		 * Check the stored previous version and handle potential upgrades to
		 * the current update.
		 */
		private void migrateToCurrentVersion() {

			final String previousVersion = getPreviousAppVersion();

			// perform each migration
			isVersionNewer("2.0.2", previousVersion);
			// Each block below checks the stored previous version against the version that
			// introduced a change. An install whose stored version is older than several of them
			// runs every matching block, from top to bottom.
			if (isVersionNewer("2.0.3", previousVersion)) {
				setWorkoutFilesSeeded(false);
			}
			if (isVersionNewer("2.1.1", previousVersion)) {
				// doInBackground runs off the main thread, so this call is posted to the main
				// looper and runs there.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						WorkoutHistoryManager.getInstance().buildActionFilter();
					}
				});
			}

			if (isVersionNewer("2.5.0", previousVersion)) {
				try {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The empty default means a missing token skips the move. Putting null through
					// the editor removes the key, so the token ends up only in
					// LocalSettingsManager.
					String token = sharedPreferences.getString("user_token_key", "");
					if (token != null && !token.isEmpty()) {
						editor.putString("user_token_key", null);
						editor.apply();
						LocalSettingsManager.getInstance().setString("user_access_token", token);
					}
					// -1 marks "never stored". The key is then removed with putString(null) and
					// its int value is copied into LocalSettingsManager.
					int onBoardingState = sharedPreferences.getInt("onBoardingState", -1);
					if (onBoardingState != -1) {
						editor.putString("onBoardingState", null);
						editor.apply();
						LocalSettingsManager.getInstance().setInt("currentOnBoardingState", onBoardingState);
					}

					// Queued rather than run here: it starts on its own thread when onLaunch runs
					// and rewrites "average" to "about_average".
					pendingTasks.add(new Runnable() {
						@Override
						public void run() {
							UserProfile account = AccountManager.getInstance().getAccount();
							UserProfile2 profile = account.getProfile();
							String fitness_level = profile.getString("fitness_level");
							if ("average".equalsIgnoreCase(fitness_level)) {
								UserProfile updates = new UserProfile();
								updates.getProfile().setString("fitness_level", "about_average");
								AccountManager.getInstance().saveProfileFields(updates, null, new String[]{"fitness_level"});
							}
						}
					});

				} catch (Exception exc) {
					Logger.error("BootManager", "Failed to migrate");
				}

				// Runs even when the block above failed and logged, so assets are re-seeded later
				// in this same task.
				setWorkoutFilesSeeded(false);
			}

			if (isVersionNewer("2.7.0", previousVersion)) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("appFirstInstallKey", false);
				editor.apply();
			}

			if (isVersionNewer("2.7.6", previousVersion)) {
				LocalSettingsManager.getInstance().setString("show_release_notes", "YES");
			}

			if (isVersionNewer("2.7.8", previousVersion)) {
				// delete the stored discovery list
				File itemDir = getContext().getDir(null, Context.MODE_PRIVATE);
				File file = new File(itemDir, "discovery_list.json");
				if (file.exists()) {
					file.delete();
				}
			}

			if (isVersionNewer("8.0.0", previousVersion)) {
				// migrate the saved identity of an old user
				setWorkoutFilesSeeded(false);
				File itemDir = getContext().getFilesDir();
				File file = new File(itemDir, "settings.json");
				if (file.exists()) {
					Map<String, Object> json = JsonFileHelper.readJsonMap(file);
					// Expects a "SavedIdentity" object with string fields "token" and "uid", and
					// stores them as "uid:token".
					Map<String, String> trxJson = json != null ? (Map)json.get("SavedIdentity") : null;
					if (trxJson != null) {
						String trxToken = trxJson.get("token");
						String trxUid = trxJson.get("uid");
						Logger.error("BootManager", "Migrating Old TRX user: " + trxUid);
						LocalSettingsManager.getInstance().setString("trx_migration_token", trxUid + ":" + trxToken);
					}
				}
			}

			isVersionNewer("8.1.0", previousVersion);

			if (isVersionNewer("8.2.0", previousVersion)) {
				// migrate user activities
				pendingTasks.add(new Runnable() {
					@Override
					public void run() {
						UserProfile userProfile = AccountManager.getInstance().getAccount();
						UserProfile2 profile = userProfile.getProfile();
						boolean update = false;

						List<String> activities = profile.getActivities();
						if (activities != null) {
							// remove walking, toning and strength
							if (activities.contains("walking")) {
								activities.remove("walking");
								update = true;
							}
							if (activities.contains("toning")) {
								activities.remove("toning");
								update = true;
							}
							if (activities.contains("strength")) {
								activities.remove("strength");
								update = true;
							}
						}

						// update fitness level
						String fitnessLevel = profile.getString("fitness_level");
						if ("quite_fit".equalsIgnoreCase(fitnessLevel)) {
							profile.setString("fitness_level", "athletic");
							update = true;
						}

						if (update) {
							AccountManager.getInstance().saveProfileFields(userProfile, null, new String[]{"activities", "fitness_level"});
						}
					}
				});

				// delete the stored results
				pendingTasks.add(new Runnable() {
					@Override
					public void run() {
						// The stored result set is deleted only when the account returns one.
						ResultSet results = AccountManager.getInstance().getPhysmodo();
						if (results != null) {
							results.deleteFile();
						}
					}
				});
			}

			if (isVersionNewer("8.5.0", previousVersion)) {
				setWorkoutFilesSeeded(false);
			}

			if (isVersionNewer("8.9.0", previousVersion)) {
				setWorkoutFilesSeeded(false);
			}

			// Versions are compared by number, so 8.10.2 counts as newer than 8.9.0 here.
			if (isVersionNewer("8.10.2", previousVersion)) {
				// remove the on boarding finished flag
				LocalSettingsManager.getInstance().remove("on_boarding_finished");
			}

			if (isVersionNewer("9.2.5", previousVersion)) {
				Logger.info("BootManager", "MIGRATING - App is newer than " + previousVersion);
			}

			// Remember that we are now on the current version
			markAppVersion();
		}

		// ----------- SEEDING -------------------

		private void copyAssetsIfNeeded() {
			// Seeded becomes true only after every asset copied, so a failed copy is retried on
			// the next MigrationTask run.
			if (!isWorkoutFilesSeeded()) {
				try {
					Logger.info("BootManager", "Copying local assets to storage");
					copyAssets();
					setWorkoutFilesSeeded(true);
				} catch (IOException e) {
					Logger.error(
							"BootManager",
							"I/O Exception copying asset file to internal storage "
									+ e);
				}
			}
		}

		/**
		 * Migrations run before seeding, so a migration that clears the seeded flag makes the copy
		 * happen in this same run. The writers are released once all the work is done.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			this.fileWriter = new LibraryProvider(getContext());
			this.jsonWriter = new PromptProvider(getContext());

			migrateToCurrentVersion();
			this.copyAssetsIfNeeded();
			this.jsonWriter.initEowProvider();

			this.fileWriter = null;
			this.jsonWriter = null;
			return 0;
		}

		/**
		 * Runs on the main thread after doInBackground; it requests boot if buildActionFilter had
		 * deferred it. This happens even if seeding failed.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			if (bootPending) {
				requestBoot();
			}
		}

		/**
		 * Reads the stream to its end, one entry per line, and closes the reader afterwards.
		 */
		private String[] readLines(final InputStream stream) throws IOException {
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(stream));
			final List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
			return lines.toArray(new String[lines.size()]);
		}

		/**
		 * A path whose listing is empty is treated as a file, for example
		 * "object_library/a/b.json". Any IOException returns false, and the caller then copies
		 * nothing at all.
		 */
		private boolean collectAssetPaths(final AssetManager assetManager,
				final String path, final ArrayList<String> paths) {
			try {
				final String[] assetList = assetManager.list(path);

				if (assetList.length > 0) {
					for (final String asset : assetList) {
						if (!collectAssetPaths(assetManager, path + "/" + asset,
								paths))
							return false;
					}
				} else {
					paths.add(path);
				}
			} catch (final IOException e) {
				return false;
			}
			return true;
		}

		private void copyAssets() throws IOException {
			final AssetManager assetManager = getContext().getAssets();

			// If "assets.index" is absent, open throws IOException and the directory walk below is
			// not reached; only an empty index falls back to it.
			final String[] paths = readLines(assetManager.open("assets.index"));
			if (paths.length > 0) {
				for (final String path : paths) {
					copyAssetFile(assetManager, path);
				}
			} else {
				Logger.warn("BootManager",
						"Index file missing or empty, iterate all files (SLOW!");

				final ArrayList<String> allPaths = new ArrayList<String>();
				if (collectAssetPaths(assetManager, "object_library", allPaths)) {
					for (final String path : allPaths) {
						copyAssetFile(assetManager, path);
					}
				}
			}
		}

		/**
		 * .mp3 and .json files whose path contains "workouts" go to the workout prompts, other
		 * .mp3 and .json files go to the system prompts, and every other file goes to the library
		 * provider.
		 */
		private void copyAssetFile(final AssetManager assetManager,
				final String path) throws IOException {
			try {
				InputStream in = assetManager.open(path);
				if (path.endsWith(".mp3") || path.endsWith(".json")) {
					if (path.contains("workouts")) {
						jsonWriter.saveWorkoutPrompt(in, path);
					} else {
						// System
						jsonWriter.saveSystemPrompt(in, path);
					}
				} else {
					fileWriter.saveData(null, in, path);
				}
			} catch (final IOException e) {
				Logger.error(
						"BootManager",
						String.format(
								"I/O Exception copying asset file %s to internal storage ",
								path) + e);
				// Rethrown so that the first failing file stops the whole copy and the seeded flag
				// stays false.
				throw e;
			}
		}
	}

	@Override
	protected void onInit() {
		super.onInit();

		// Starts the asynchronous migrations first; dashboard messages are then loaded on the
		// calling thread without waiting for them.
		this.runMigrations();
		loadDashboardMessages();
	}

	@Override
	protected void setInstance(BootManager aInstance) {
		instance = aInstance;
	}

	@Override
	protected void onLaunch() {
		super.onLaunch();

		// Each queued migration runs on its own new thread. Tasks that MigrationTask has not
		// queued yet when this runs are not started by this call.
		for (Runnable task : this.pendingTasks) {
			new Thread(task).start();
		}
		// Clearing the list keeps a later onLaunch from starting the same migrations a second
		// time.
		pendingTasks.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, getInstance throws until a new instance is set.
		instance = null;
	}
}
