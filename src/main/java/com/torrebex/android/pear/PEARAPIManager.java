/*
 * Keeps one shared instance, replaced by each create. Every asynchronous endpoint is a thin
 * wrapper that names a path under "v1/" and a body, then goes through send. send builds a Volley
 * JsonObjectRequest, and add gives it the 15 second timeout and no retries. headersFor attaches
 * the stored token only to addresses on this server. Any successful answer that carries
 * "access_token" stores it, so later calls, both queued and blocking, authenticate with it. The
 * blocking helpers use HttpURLConnection with the same headers and timeout.
 */
package com.torrebex.android.pear;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.SyncPayload;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.FileUpload;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.storage.StreamProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Client of the PEAR backend API. Calls run on Volley's network threads and answer on the main
 * thread; downloadTo, fetchJsonMap and fetchText block and are for worker threads. The server
 * address is the "TestAPIServer" setting, else the production server; the access token given at
 * sign-in is kept in the "user_access_token" setting and sent with every call to the server.
 */
public class PEARAPIManager {

    /**
     * Default server address when the "TestAPIServer" setting is empty or missing.
     */
    private static final String PRODUCTION_SERVER = "https://prod.services.example/";
    private static final String TOKEN_KEY = "user_access_token";
    /**
     * Used as the Volley request timeout and as the connect and read timeouts of blocking
     * downloads.
     */
    private static final int TIMEOUT_MS = 15000;

    private static PEARAPIManager instance;

    /**
     * Built once in the constructor and started there; every asynchronous request goes through it.
     */
    private final RequestQueue queue;
    /**
     * Always ends with '/', which headersFor relies on when it checks whether a URL belongs to
     * this server.
     */
    private final String baseUrl;

    /**
     * Some callers name the answer's type (SuccessCallback&lt;JSONObject&gt;); it is always a JSONObject.
     */
    public interface SuccessCallback<T> {
        /**
         * T is not used; the answer always arrives as a JSONObject.
         */
        void onSuccess(JSONObject json);
    }

    public interface ErrorCallback {
        void onError(VolleyError error);
    }

    public interface StreamCallback {
        void onStream(InputStream in, String mimeType);
    }

    public interface JsonObjectListener {
        void onResponse(JSONObject response);
    }

    public interface ErrorListener {
        void onError(VolleyError error);
    }

    private PEARAPIManager() {
        String server = LocalSettingsManager.getInstance().getString("TestAPIServer");
        if (server == null || server.isEmpty()) {
            server = PRODUCTION_SERVER;
        }
        // A server set without a trailing slash gets one appended, so the "v1/" paths join
        // correctly.
        baseUrl = server.endsWith("/") ? server : server + "/";
        // answers are never cached: each call asks the server
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    /**
     * @return the new manager, or null when it can't be made (settings not loaded yet)
     */
    public static PEARAPIManager create(Context context) {
        try {
            // context is not used. Each call replaces the shared instance, and a failure leaves it
            // null, so getInstance returns null as well.
            instance = new PEARAPIManager();
        } catch (RuntimeException e) {
            Logger.error("PEARAPIManager", "create failed: " + e.getMessage());
            instance = null;
        }
        return instance;
    }

    public static PEARAPIManager getInstance() {
        // Null before create or after a failed create.
        return instance;
    }

    /**
     * @return the names of the fields the server refused, e.g. "email", from its
     * {"errors": {field: [messages]}} answer; empty when there is none
     */
    public static ArrayList<String> getErrorKeys(VolleyError error) {
        ArrayList<String> keys = new ArrayList<>();
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The body is decoded as UTF-8. Example: {"errors":{"email":["taken"]}} gives
                // ["email"]. A body that is not JSON, or has no "errors" object, gives an empty
                // list.
                JSONObject errors = new JSONObject(new String(error.networkResponse.data, "UTF-8")).optJSONObject("errors");
                if (errors != null) {
                    Iterator<String> it = errors.keys();
                    while (it.hasNext()) {
                        keys.add(it.next());
                    }
                }
            } catch (Exception e) {
                Logger.warn("PEARAPIManager", "Unreadable error body");
            }
        }
        return keys;
    }

    // region Session

    private String getToken() {
        return LocalSettingsManager.getInstance().getString(TOKEN_KEY);
    }

    public boolean isSignedIn() {
        // True whenever a token is stored locally; the token is not checked with the server.
        return getToken() != null;
    }

    public boolean isAuthenticated() {
        return isSignedIn();
    }

    public void signOut() {
        // Removes only the local token; no request is sent.
        LocalSettingsManager.getInstance().remove(TOKEN_KEY);
    }

    // endregion

    // region Requests

    private Map<String, String> headersFor(String url) {
        Map<String, String> headers = new HashMap<>();
        String token = getToken();
        // the token goes to this server only, never to an outside address
        if (token != null && url.startsWith(baseUrl)) {
            // The header has the form "Token " followed by the stored token. Downloads from other
            // hosts through downloadFile or downloadTo therefore go without it.
            headers.put("Authorization", "Token " + token);
        }
        return headers;
    }

    private String url(String path, Map<String, String> params) {
        // Example: path "library/abc" becomes the base address plus "v1/library/abc". Query
        // parameters are appended encoded by Uri.Builder.
        Uri.Builder builder = Uri.parse(baseUrl + "v1/" + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    private static JSONObject json(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Arguments must come in key/value pairs. A null value leaves the key out of the
            // object, so json("sku", null) gives {}.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A refused key or value is rethrown unchecked, so callers need no catch.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private void add(Request<?> request) {
        // Zero retries means one attempt per request; the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        queue.add(request);
    }

    private void send(int method, final String url, JSONObject body, final SuccessCallback success, final ErrorCallback failure) {
        add(new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // a sign-in answer carries the token for the calls that follow
                        Object token = response.remove("access_token");
                        if (token != null) {
                            LocalSettingsManager.getInstance().setString(TOKEN_KEY, token.toString());
                        }
                        if (success != null) {
                            success.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.warn("PEARAPIManager", url + " failed: " + error);
                        if (failure != null) {
                            failure.onError(error);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are computed when Volley sends the request, so a token stored after
                // queuing is still used.
                return headersFor(url);
            }
        });
    }

    private void get(String path, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.GET, url(path, null), null, success, failure);
    }

    private void post(String path, JSONObject body, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.POST, url(path, null), body, success, failure);
    }

    // endregion

    // region Account

    public void join(JSONObject details, SuccessCallback success, ErrorCallback failure) {
        post("users", details, success, failure);
    }

    public void signIn(String email, String password, SuccessCallback success, ErrorCallback failure) {
        post("sessions", json("email", email, "password", password), success, failure);
    }

    public void connectFacebook(String appId, String accessToken, SuccessCallback success, ErrorCallback failure) {
        post("sessions/facebook", json("login_id", appId, "token", accessToken), success, failure);
    }

    public void connectSamsung(String packageName, String accessToken, String apiUrl, SuccessCallback success, ErrorCallback failure) {
        post("sessions/samsung", json("login_id", packageName, "token", accessToken, "api_url", apiUrl), success, failure);
    }

    public void requestMagicLink(String email, SuccessCallback success, ErrorCallback failure) {
        post("magic_links", json("email", email), success, failure);
    }

    public void magicLogin(String token, SuccessCallback success, ErrorCallback failure) {
        post("sessions/magic", json("token", token), success, failure);
    }

    /**
     * @param uidToken a legacy identity, "uid:token"
     */
    public void postExternalAuth(String uidToken, SuccessCallback success, ErrorCallback failure) {
        post("sessions/external", json("token", uidToken), success, failure);
    }

    public void updateAccount(JSONObject changes, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.PUT, url("account", null), changes, success, failure);
    }

    /**
     * Stores the bytes on the server; the answer's "fileURL" is where they can be read back.
     */
    public void uploadFile(final FileUpload upload, SuccessCallback success, ErrorCallback failure) {
        Map<String, String> params = new HashMap<>();
        // The file name travels as the "key" query parameter; the body is the raw bytes with the
        // upload's own content type.
        params.put("key", upload.getFileName());
        final String url = url("files", params);
        // The null body is replaced by the getBody override. Unlike send, this path never reads an
        // access_token from the answer and does not log failures.
        add(new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (success != null) {
                            success.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (failure != null) {
                            failure.onError(error);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return headersFor(url);
            }

            @Override
            public String getBodyContentType() {
                return upload.getContentType();
            }

            @Override
            public byte[] getBody() {
                return upload.getData();
            }
        });
    }

    public void downloadFile(final String url, final StreamCallback callback, final ErrorCallback failure) {
        // An empty or null address fails at once through the failure callback, and no request is
        // queued.
        if (url == null || url.isEmpty()) {
            if (failure != null) {
                failure.onError(new VolleyError("No file address"));
            }
            return;
        }
        add(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (failure != null) {
                    failure.onError(error);
                }
            }
        }) {
            private String mimeType;

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headersFor(url);
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // The type is captured on the network thread and read in deliverResponse. The
                // whole body is held in memory and then wrapped as a stream.
                mimeType = response.headers != null ? response.headers.get("Content-Type") : null;
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                // callback is called without a null check, so it must not be null.
                callback.onStream(new ByteArrayInputStream(data), mimeType);
            }
        });
    }

    // endregion

    // region Boot and app data

    public void getBoot(SuccessCallback success, ErrorCallback failure) {
        get("boot", success, failure);
    }

    public void requestCoaches(SuccessCallback success, ErrorCallback failure) {
        get("coaches", success, failure);
    }

    public void requestDashboard(SuccessCallback success, ErrorCallback failure) {
        get("dashboard", success, failure);
    }

    public void requestChannels(SuccessCallback success, ErrorCallback failure) {
        get("channels", success, failure);
    }

    public void requestHardware(SuccessCallback success, ErrorCallback failure) {
        get("hardware", success, failure);
    }

    public void requestClubs(SuccessCallback success, ErrorCallback failure) {
        get("clubs", success, failure);
    }

    public void getInAppMessages(SuccessCallback success, ErrorCallback failure) {
        get("messages", success, failure);
    }

    /**
     * @param message a message whose summary holds its id
     * @param action  the chosen action's value, or "cancel"
     */
    public void markInAppMessageRead(SyncPayload message, String action, SuccessCallback success, ErrorCallback failure) {
        // The message id is taken from the payload's summary and URL-encoded into the path.
        post("messages/" + Uri.encode(message.getSummary()) + "/read", json("action", action), success, failure);
    }

    // endregion

    // region Catalogue and library

    public void search(Map<String, String> params, SuccessCallback success, ErrorCallback failure) {
        // params become the query string; a null map adds none.
        send(Request.Method.GET, url("search", params), null, success, failure);
    }

    public void getSuggestHistory(int count, SuccessCallback success, ErrorCallback failure) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        send(Request.Method.GET, url("suggestions", params), null, success, failure);
    }

    public void getPlan(String sku, SuccessCallback success, ErrorCallback failure) {
        get("catalog/" + Uri.encode(sku), success, failure);
    }

    public void fetchProductDetails(String sku, final JsonObjectListener listener, final ErrorListener errorListener) {
        getPlan(sku, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // listener must not be null; errorListener may be null.
                listener.onResponse(json);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }

    public void getLibrary(SuccessCallback success, ErrorCallback failure) {
        get("library", success, failure);
    }

    /**
     * @param sku the plan to add, or null for a new account's starter plans
     */
    public void fulfillLibrary(String sku, SuccessCallback success, ErrorCallback failure) {
        // With a null sku the "sku" key is left out, so the body is an empty object.
        post("library", json("sku", sku), success, failure);
    }

    public void getLibraryItem(String sku, SuccessCallback success, ErrorCallback failure) {
        get("library/" + Uri.encode(sku), success, failure);
    }

    public void purchase(String sku, SuccessCallback success, ErrorCallback failure) {
        post("purchases", json("sku", sku), success, failure);
    }

    public void updateLibraryPlan(String sku, JSONObject changes, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.PUT, url("library/" + Uri.encode(sku), null), changes, success, failure);
    }

    public void deleteLibraryPlan(String sku, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.DELETE, url("library/" + Uri.encode(sku), null), null, success, failure);
    }

    public void getWorkout(String workoutId, SuccessCallback success, ErrorCallback failure) {
        get("workouts/" + Uri.encode(workoutId), success, failure);
    }

    // endregion

    // region Results

    public void postResult(JSONObject result, SuccessCallback success, ErrorCallback failure) {
        post("results", result, success, failure);
    }

    /**
     * @param resultId one result, or null for a page of them chosen by params
     */
    public void searchResults(String resultId, Map<String, String> params, SuccessCallback success, ErrorCallback failure) {
        // A given resultId takes precedence and params are then ignored.
        if (resultId != null) {
            get("results/" + Uri.encode(resultId), success, failure);
        } else {
            send(Request.Method.GET, url("results", params), null, success, failure);
        }
    }

    public void deleteResult(String resultId, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.DELETE, url("results/" + Uri.encode(resultId), null), null, success, failure);
    }

    // endregion

    // region Subscriptions, connections, zones

    public void getSubscriptions(SuccessCallback success, ErrorCallback failure) {
        get("subscriptions", success, failure);
    }

    public void subscribe(String code, Date expiresOn, SuccessCallback success, ErrorCallback failure) {
        // A null expiresOn leaves "expires_on" out of the body.
        post("subscriptions", json("code", code, "expires_on", expiresOn != null ? DateUtil.formatDate(expiresOn) : null), success, failure);
    }

    public void getConnections(SuccessCallback success, ErrorCallback failure) {
        get("connections", success, failure);
    }

    public void toggleConnection(String connectionId, SuccessCallback success, ErrorCallback failure) {
        // The request is posted without a body.
        post("connections/" + Uri.encode(connectionId) + "/toggle", null, success, failure);
    }

    public void getInvitedClients(String inviteToken, SuccessCallback success, ErrorCallback failure) {
        Map<String, String> params = new HashMap<>();
        // Without a token the map stays empty and no query string is added.
        if (inviteToken != null) {
            params.put("invite_token", inviteToken);
        }
        send(Request.Method.GET, url("clients", params), null, success, failure);
    }

    public void acceptClient(String inviteToken, SuccessCallback success, ErrorCallback failure) {
        post("clients/" + Uri.encode(inviteToken) + "/accept", null, success, failure);
    }

    public void deleteClient(String id, SuccessCallback success, ErrorCallback failure) {
        send(Request.Method.DELETE, url("clients/" + Uri.encode(id), null), null, success, failure);
    }

    public void getPhysmodo(SuccessCallback success, ErrorCallback failure) {
        get("physmodo", success, failure);
    }

    public void getZoneProfiles(SuccessCallback success, ErrorCallback failure) {
        get("zones", success, failure);
    }

    public void postZoneProfile(JSONObject request, SuccessCallback success, ErrorCallback failure) {
        post("zones", request, success, failure);
    }

    // endregion

    // region Blocking downloads, for worker threads

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // The same headers as the queued requests, so only addresses on this server get the token.
        for (Map.Entry<String, String> header : headersFor(url).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    /**
     * Hands the body to the processor with its length and file name.
     *
     * @return false when the download or the processor fails
     */
    public boolean downloadTo(String url, StreamProcessor processor) {
        if (url == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            // Any status other than 200 counts as a failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // The length is the Content-Length header, -1 when it is unknown; the name is the
                // URL's last path segment. The processor's own result is returned.
                return processor.process(in, connection.getContentLength(), Uri.parse(url).getLastPathSegment());
            }
        } catch (IOException e) {
            Logger.warn("PEARAPIManager", "Download failed: " + url);
            return false;
        } finally {
            // The connection is always closed, including after the processor returns or throws an
            // IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @return the body as text, or null when it can't be read
     */
    public String fetchText(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The text is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.warn("PEARAPIManager", "Fetch failed: " + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @return the JSON object at the address as a map, or null when it can't be read
     */
    public Map<String, Object> fetchJsonMap(String url) {
        String text = fetchText(url);
        // Null when fetchText fails or the address is null.
        return text != null ? JsonFileHelper.parseJsonMap(text) : null;
    }

    // endregion
}
