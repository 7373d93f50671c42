package com.torrebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.FacebookSdk;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.system.PEARApplication;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.LauncherActivity;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.activities.TrainerActivity;
import com.torrebex.android.ui.fragments.LoginFragment;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import member.android.trxshop.R;
import server.BackendServer;

/** What the Android host does at start and Robolectric does not. */
public final class TestHost {

    private static BackendServer server;

    private TestHost() {
    }

    /** The backend stand-in on a free loopback port, one for the whole run. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        return server;
    }

    /** The app of the last process started, whose background timeout ends with its process. */
    private static PEARApplication lastApp;

    /**
     * A new start of the app's process: the launch manager's singleton is dropped (it keeps the
     * first context it is given), the last process's background timeout is cancelled, the host's
     * providers run and the app is pointed at the stand-in.
     */
    public static void newProcess(Application app) throws Exception {
        if (lastApp != null) {
            lastApp.cancelTimeout();
        }
        lastApp = (PEARApplication) app;
        Field launchManager = LaunchManager.class.getDeclaredField("instance");
        launchManager.setAccessible(true);
        launchManager.set(null, null);
        startProviders(app);
        new LocalSettingsManager(app).setString("TestAPIServer", server().getBaseUrl());
    }

    /** The launcher icon's start; the launcher activity after its first second. */
    public static LauncherActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return launcher;
    }

    /** Makes an account on the stand-in (as sign-up would) and returns its e-mail; password "secret1". */
    public static String newAccount(Application app) throws Exception {
        String email = "runner-" + UUID.randomUUID() + "@example.com";
        PearManager.createManagers(app);
        PEARAPIManager api = PEARAPIManager.create(app);
        JSONObject[] answer = new JSONObject[1];
        api.join(new JSONObject().put("email", email).put("password", "secret1").put("first_name", "Ann"),
                json -> answer[0] = json, null);
        idleUntil(() -> answer[0] != null);
        answer[0] = null;
        api.updateAccount(new JSONObject().put("weight", 65000), json -> answer[0] = json, null);
        idleUntil(() -> answer[0] != null);
        api.signOut();
        return email;
    }

    /**
     * A new process started from the launcher; the user signs in with e-mail and password on the
     * login screen, allows location and calendar when asked, and reaches Home, which is returned.
     */
    public static HomeActivity signInToHome(Application app, String email) throws Exception {
        newProcess(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        bindService(app, GPSService.class);
        LauncherActivity launcher = launch();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        onboarding.onShowInitialLoginScreen(null);
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
        EditText[] fields = editTexts(login.getView());
        fields[0].setText(email);
        fields[1].setText("secret1");
        login.onSignInClick(null);
        idleUntil(onboarding::isFinishing);
        shadowOf(launcher).receiveResult(request, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("not at Home: " + next);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return home;
    }

    /**
     * The user opens the trainer's invite link and taps Accept on the trainer screen the app opens
     * for it, once that screen's own calls are answered, as a user reads it first: Volley answers
     * them in any order, and one answered after the acceptance would put back the invite as it
     * was before it.
     */
    public static TrainerActivity acceptTrainerInvite(Application app) throws Exception {
        Set<Request<?>> open = openCalls();
        Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sportsapp://app?trainer_invite_token=invite-cara-7f3k"))).setup();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && TrainerActivity.class.getName().equals(next[0].getComponent().getClassName()));
        TrainerActivity screen = Robolectric.buildActivity(TrainerActivity.class, next[0]).setup().get();
        View decor = screen.getWindow().getDecorView();
        idleUntil(() -> find(decor, "Accept") != null && open.isEmpty());
        shown(decor, R.string.trainer_request_acceptButton, View.FIND_VIEWS_WITH_TEXT).performClick();
        idleUntil(() -> find(decor, "Accept") == null);
        return screen;
    }

    /** The app's calls to the backend queued from now on and not yet answered. */
    public static Set<Request<?>> openCalls() throws Exception {
        Field field = PEARAPIManager.class.getDeclaredField("queue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(PEARAPIManager.getInstance());
        Set<Request<?>> open = Collections.synchronizedSet(new HashSet<>());
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        });
        return open;
    }

    /** Runs the main looper, where Volley answers, until the condition holds (15 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * The manifest's WorkManagerInitializer provider runs on a device; Robolectric starts no
     * providers. A new WorkManager for each test's application, as each app start has its own.
     * Robolectric's active network is not marked validated, as a device's with a network is, and
     * WorkManager's CONNECTED constraint waits for that.
     */
    public static void startWorkManager(Context context) {
        try {
            Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            first.setAccessible(true);
            first.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WorkManagerImpl.setDelegate(null);
        // the constraint trackers are kept across instances too, with the first test's network
        Trackers.setInstance(null);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        WorkManager.initialize(context, new Configuration.Builder().build());
    }

    /**
     * The Facebook SDK starts from its own provider on a device. Here it gets a placeholder app id
     * (no key), and sends no app events.
     */
    private static void startFacebookSdk(Context context) {
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(context);
    }

    /** Picasso takes its context from its own provider on a device. */
    private static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the start-up providers of the libraries the app's screens use, as a device does. */
    public static void startProviders(Context context) {
        startWorkManager(context);
        startFacebookSdk(context);
        startPicasso();
    }

    /** The system binds the app's own services on a device; Robolectric binds the ones it is given. */
    public static void bindService(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                Robolectric.setupService(type).onBind(intent));
    }

    /** The one shown view whose text (or, for image buttons, description) is the string. */
    public static View shown(View root, int string, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, root.getResources().getString(string), flags);
        found.removeIf(v -> !v.isShown());
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " shown views say " + root.getResources().getString(string));
        }
        return found.get(0);
    }

    /** The first view under the given one whose text is the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A drawer slides in as the screen draws frames, which Robolectric's window does not. */
    public static void drawFrames(View screen) {
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens Home's drawer with its menu button and taps the entry. */
    public static void tapDrawerEntry(HomeActivity home, int entry) {
        View screen = home.getWindow().getDecorView();
        shown(screen, R.string.home_menu, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        drawFrames(screen);
        shown(home.findViewById(R.id.left_drawer), entry, View.FIND_VIEWS_WITH_TEXT).performClick();
    }

    /** The texts a user sees on screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : shownTextViews(view, new ArrayList<>())) {
            if (text.length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The text fields of a screen, in layout order. */
    public static EditText[] editTexts(View view) {
        List<EditText> fields = new ArrayList<>();
        for (TextView text : shownTextViews(view, new ArrayList<>())) {
            if (text instanceof EditText) {
                fields.add((EditText) text);
            }
        }
        return fields.toArray(new EditText[0]);
    }

    private static List<TextView> shownTextViews(View view, List<TextView> found) {
        if (view.isShown()) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shownTextViews(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }
        return found;
    }
}
