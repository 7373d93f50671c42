package com.torrebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.FacebookSdk;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the Android host does at start and Robolectric does not. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * The manifest's WorkManagerInitializer provider runs on a device; Robolectric starts no
     * providers. A new WorkManager for each test's application, as each app start has its own.
     */
    public static void startWorkManager(Context context) {
        WorkManagerImpl.setDelegate(null);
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
