/*
 * Runs PEARAPIManager against a BackendServer started on a free port for the whole class, so each
 * call goes through the real Volley request path. setUp points LocalSettingsManager at that server
 * before creating the manager. Each test signs up a fresh random address, so accounts left on the
 * shared server by earlier tests never collide. The nested Answer class serves as both callbacks
 * of a call and blocks the test until one of them fires. The tests cover sign-up, sign-in, account
 * updates, the taken-email error, catalogue search, result history, purchases under a subscription
 * and file upload.
 */
package com.torrebex.android.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.pear.util.FileUpload;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import server.BackendServer;

/** PEARAPIManager against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PEARAPIManagerTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static BackendServer server;
    private PEARAPIManager api;
    private String email;

    /** One call's answer; await idles the main looper, where Volley delivers, until it comes. */
    private static class Answer implements PEARAPIManager.SuccessCallback, PEARAPIManager.ErrorCallback {
        /**
         * A call sets one of json and error; both stay null until its answer arrives.
         */
        JSONObject json;
        VolleyError error;

        @Override
        public void onSuccess(JSONObject json) {
            this.json = json;
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }

        Answer await() throws InterruptedException {
            // A ten-second limit, so a request that never answers fails with "no answer" instead
            // of hanging the run.
            long end = System.currentTimeMillis() + 10000;
            while (json == null && error == null && System.currentTimeMillis() < end) {
                // Volley posts its callbacks to the main looper, which Robolectric does not run by
                // itself. Idling it delivers any pending answer, and the short sleep gives the
                // network thread time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", json != null || error != null);
            return this;
        }

        JSONObject ok() throws InterruptedException {
            await();
            assertNotNull("refused: " + error, json);
            return json;
        }

        int refusedWith() throws InterruptedException {
            await();
            assertNotNull("accepted: " + json, error);
            // Reads the HTTP status, so the refusal must have come with a response from the
            // server.
            return error.networkResponse.statusCode;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl then reports the one chosen.
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSettingsManager settings = new LocalSettingsManager(app);
        // setInstance is looked up with getDeclaredMethod and made accessible, because it cannot
        // be called directly from here.
        Method setInstance = LocalSettingsManager.class.getDeclaredMethod("setInstance", LocalSettingsManager.class);
        setInstance.setAccessible(true);
        setInstance.invoke(settings, settings);
        settings.setString("TestAPIServer", server.getBaseUrl());
        api = PEARAPIManager.create(app);
        // A random address per test, because the server outlives each test and would refuse a
        // second sign-up with the same email (see aTakenEmailIsRefusedAndNamed).
        email = "runner-" + UUID.randomUUID() + "@example.com";
    }

    private JSONObject signUp() throws Exception {
        Answer answer = new Answer();
        // One Answer serves as both callbacks; ok fails the test if the server refused.
        api.join(new JSONObject().put("email", email).put("password", "secret1").put("first_name", "Ann"), answer, answer);
        return answer.ok();
    }

    @Test
    public void signsUpSignsInAndRefusesAWrongPassword() throws Exception {
        assertEquals(email, signUp().getString("email"));
        assertTrue(api.isSignedIn());

        // After signing out, a refused sign-in must leave the manager signed out.
        api.signOut();
        assertFalse(api.isSignedIn());
        Answer wrong = new Answer();
        api.signIn(email, "guess", wrong, wrong);
        assertEquals(401, wrong.refusedWith());
        assertFalse(api.isSignedIn());

        Answer right = new Answer();
        api.signIn(email, "secret1", right, right);
        assertEquals("Ann", right.ok().getJSONObject("profile").getString("first_name"));
        assertTrue(api.isSignedIn());
        Answer account = new Answer();
        // Only weight is sent; the reply is the updated account.
        api.updateAccount(new JSONObject().put("weight", 70), account, account);
        assertEquals(70, account.ok().getInt("weight"));
    }

    @Test
    public void aTakenEmailIsRefusedAndNamed() throws Exception {
        signUp();
        Answer again = new Answer();
        api.join(new JSONObject().put("email", email).put("password", "other1"), again, again);
        assertEquals(422, again.refusedWith());
        assertTrue(new String(again.error.networkResponse.data).contains("is already taken"));
        // getErrorKeys names the fields that a 422 body complains about, here only email.
        assertEquals("[email]", PEARAPIManager.getErrorKeys(again.error).toString());
    }

    @Test
    public void searchFiltersTheCatalogue() throws Exception {
        signUp();
        Map<String, String> params = new HashMap<>();
        params.put("type", "workouts");
        // A comma-separated activity list; the total of 1 shows that only one catalogue workout
        // matches, and count 200 is a page size large enough to hold every hit.
        params.put("activity", "stretching,yoga");
        params.put("count", "200");
        Answer answer = new Answer();
        api.search(params, answer, answer);
        JSONObject found = answer.ok();
        assertEquals(1, found.getInt("total"));
        assertEquals("yoga-flow", found.getJSONArray("hits").getJSONObject(0).getJSONObject("fields").getString("sku"));

        params.clear();
        params.put("type", "plans");
        params.put("event", "5k");
        // A range written as low..high.
        params.put("duration", "0..1800");
        Answer plans = new Answer();
        api.search(params, plans, plans);
        assertEquals("run-5k-starter", plans.ok().getJSONArray("hits").getJSONObject(0).getJSONObject("fields").getString("sku"));
        // plans.json can be read directly because ok above already waited for the answer.
        assertEquals(1, plans.json.getInt("total"));
    }

    @Test
    public void aPostedResultComesBackInHistoryUntilDeleted() throws Exception {
        signUp();
        Answer posted = new Answer();
        api.postResult(new JSONObject().put("session", "1001").put("title", "Easy 20")
                .put("result_at", "2024-05-01T10:00:00.000Z").put("duration", 1200).put("distance", 3000), posted, posted);
        String id = posted.ok().getString("id");

        Map<String, String> page = new HashMap<>();
        page.put("offset", "0");
        page.put("count", "10");
        page.put("desc", "YES");
        page.put("summary", "true");
        Answer history = new Answer();
        // A null id with paging parameters lists results; below, an id with null parameters
        // fetches a single result.
        api.searchResults(null, page, history, history);
        JSONObject results = history.ok().getJSONObject("results");
        assertEquals(1, results.getInt("count"));
        assertEquals(id, results.getJSONArray("data").getJSONObject(0).getString("id"));

        Answer one = new Answer();
        api.searchResults(id, null, one, one);
        assertEquals("Easy 20", one.ok().getString("title"));

        Answer deleted = new Answer();
        api.deleteResult(id, deleted, deleted);
        deleted.ok();
        Answer after = new Answer();
        api.searchResults(id, null, after, after);
        // After deletion, the same id is refused with 404.
        assertEquals(404, after.refusedWith());
    }

    @Test
    public void aSubscriptionPlanNeedsASubscription() throws Exception {
        signUp();
        Answer refused = new Answer();
        api.purchase("hiit-blast", refused, refused);
        // 402 before any subscription, both for a plan purchase and for the trial subscribe
        // attempt below.
        assertEquals(402, refused.refusedWith());
        Answer subscribe = new Answer();
        api.subscribe("trial_1m-basic-v1", new java.util.Date(System.currentTimeMillis() + 86400000L), subscribe, subscribe);
        assertEquals(402, subscribe.refusedWith());

        // The subscription is granted directly on the server, after which the same purchase
        // succeeds.
        server.grantSubscription(email, "monthly", "2999-01-01T00:00:00Z");
        Answer added = new Answer();
        api.purchase("hiit-blast", added, added);
        assertEquals("hiit-blast", added.ok().getJSONArray("data").getJSONObject(0).getString("sku"));
        Answer library = new Answer();
        api.getLibrary(library, library);
        // The library entry carries the expiry that was granted.
        assertEquals("2999-01-01T00:00:00Z", library.ok().getJSONArray("data").getJSONObject(0).getString("expires_on"));
    }

    @Test
    public void anUploadedFileReadsBack() throws Exception {
        signUp();
        Answer uploaded = new Answer();
        api.uploadFile(new FileUpload("1001_timeline.json", "application/json",
                "{\"timeline\":{\"groups\":[]}}".getBytes(), new TreeMap<String, String>()), uploaded, uploaded);
        // The fileURL from the upload answer is fetched directly, and the body comes back as a map
        // with the timeline object nested inside.
        Map<String, Object> read = api.fetchJsonMap(uploaded.ok().getString("fileURL"));
        assertTrue(read.get("timeline") instanceof Map);
        // A file that does not exist yields null rather than an exception; the base URL ends in a
        // slash, since the path is appended without one.
        assertEquals(null, api.fetchJsonMap(server.getBaseUrl() + "v1/files/none"));
    }
}
