// Stand-in for the partner web services the connectors sign in to and upload to (Strava, Fitbit,
// MyFitnessPal, MapMyFitness, Google Fit), which have no host here: one in-memory service for all
// of them. A sign-in grants an account a token for that partner (the same one when it signs in
// again), an upload is kept under its token, and a read answers from what the token holds.
package partnerweb;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PartnerWebService {

    /** Token by partner and account, and the partner each token was granted for. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> partners = new HashMap<>();
    /** What was uploaded under each token, oldest first. */
    private static final Map<String, List<JSONObject>> kept = new HashMap<>();

    public interface SignInCallback {
        /** The access token, or null when the partner refused. */
        void onResult(String accessToken);
    }

    /** Signs the account in to the partner; an account with no name is refused. */
    public static void signIn(Activity activity, String partner, String account, SignInCallback callback) {
        String token = null;
        if (account != null && !account.isEmpty()) {
            synchronized (PartnerWebService.class) {
                String key = partner + "\n" + account;
                token = tokens.get(key);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    tokens.put(key, token);
                    partners.put(token, partner);
                    kept.put(token, new ArrayList<JSONObject>());
                }
            }
        }
        callback.onResult(token);
    }

    /** Keeps one upload (a workout, or steps) under the token; false for a token the partner did not grant. */
    public static synchronized boolean upload(String partner, String accessToken, JSONObject activity) {
        if (accessToken == null || !partner.equals(partners.get(accessToken))) {
            return false;
        }
        try {
            kept.get(accessToken).add(new JSONObject(activity.toString()));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Reads what the token holds: "steps" sums the steps of its uploads (no "steps" when none has
     * any); any other read lists its uploads under that name. Null for a token the partner did not
     * grant.
     */
    public static synchronized JSONObject fetch(String partner, String accessToken, String what) {
        if (accessToken == null || !partner.equals(partners.get(accessToken))) {
            return null;
        }
        JSONObject answer = new JSONObject();
        try {
            if ("steps".equals(what)) {
                boolean any = false;
                int steps = 0;
                for (JSONObject upload : kept.get(accessToken)) {
                    if (upload.has("steps")) {
                        any = true;
                        steps += upload.optInt("steps");
                    }
                }
                if (any) {
                    answer.put("steps", steps);
                }
            } else {
                answer.put(what, new JSONArray(kept.get(accessToken)));
            }
        } catch (JSONException e) {
            return null;
        }
        return answer;
    }
}
