// Stand-in for the partner web services the connectors sign in to and upload to (Strava, Fitbit,
// MyFitnessPal, MapMyFitness, Google Fit): none has a host here, so every sign-in is refused and
// nothing is uploaded.
package partnerweb;

import android.app.Activity;

import org.json.JSONObject;

public class PartnerWebService {

    public interface SignInCallback {
        /** The access token, or null when the partner refused. */
        void onResult(String accessToken);
    }

    /** Asks the partner to sign the user in; there is no partner to ask. */
    public static void signIn(Activity activity, String partner, SignInCallback callback) {
        callback.onResult(null);
    }

    /** Hands the partner one workout; nothing takes it. */
    public static boolean upload(String partner, String accessToken, JSONObject activity) {
        return false;
    }

    /** Reads the user's step counts from the partner; there are none to read. */
    public static JSONObject fetch(String partner, String accessToken, String what) {
        return null;
    }
}
