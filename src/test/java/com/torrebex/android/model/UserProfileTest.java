/*
 * Checks UserProfile as built from a parsed JSON map. A full account is edited through its nested
 * profile and VO2max models, serialised with toJson and parsed again, and every field must come
 * back, edits included. A sparse profile then checks that toPartialJson sends only named keys that
 * are set, with profile keys nested under "profile". A last case checks that ClubModel keeps a
 * trainer entry whose trainer is null.
 */
package com.torrebex.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.prompt.JsonFileHelper;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account JSON as AccountManager reads it from the server and sends it back. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private static UserProfile parse(String json) {
        // Every model here is built the same way: JsonFileHelper turns the text into a map, and
        // the model wraps that map.
        return new UserProfile(JsonFileHelper.parseJsonMap(json));
    }

    @Test
    public void accountSurvivesToJsonWithProfileEdits() {
        UserProfile account = parse("{\"uuid\":\"u-1\",\"email\":\"ann@example.com\",\"gender\":\"female\","
                + "\"metric\":true,\"weight\":61.5,\"dob\":\"1990-01-05\",\"vo2max\":{\"current\":42},"
                + "\"profile\":{\"first_name\":\"Ann\",\"activities\":[\"running\"],\"preferred_duration\":60}}");
        // edits made through the nested models, as BootManager and FirstBeatManager make them
        account.getProfile().setString("fitness_level", "athletic");
        account.getVo2Max().setAttribute("current", 45.0);

        // Serialising and parsing again means the checks below pass only if the nested edits
        // reached the account's own JSON, not just the nested objects.
        UserProfile copy = parse(account.toJson().toString());

        assertEquals("u-1", copy.getUuid());
        assertEquals("ann@example.com", copy.getEmail());
        assertFalse(copy.isMale());
        // The stored metric flag true comes back as kilometres.
        assertEquals(DistanceUnit.KM, copy.getDistanceUnit());
        assertEquals(61.5, copy.getWeight(), 0);
        // The month is zero-based: the stored month 01 reads as 0, while the day 05 reads as 5.
        assertEquals(0, copy.getBirthMonth());
        assertEquals(5, copy.getBirthDay());
        assertEquals(45.0, copy.getVo2Max().getDouble("current"), 0);
        assertEquals("Ann", copy.getName());
        assertEquals(Arrays.asList("running"), copy.getProfile().getActivities());
        assertEquals("athletic", copy.getProfile().getString("fitness_level"));
        // a stored 60 is normalised to a long workout of 45
        assertEquals(45, copy.getProfile().getInt("preferred_duration"));
        // the edited profile is what AccountManager writes to disk
        assertEquals("athletic", ((Map) account.getAttributes().get("profile")).get("fitness_level"));
    }

    @Test
    public void partialJsonSendsOnlyTheNamedKeysWithProfileKeysNested() throws Exception {
        UserProfile update = new UserProfile();
        update.setString("email", "bo@example.com");
        update.setString("password", "secret");
        update.getProfile().setString("first_name", "Bo");
        update.getProfile().setString("last_name", "Lee");

        // "weight" is named but was never set, so it is left out rather than sent as null or zero;
        // "password" and "last_name" were set but are not named, so they are left out too.
        JSONObject json = update.toPartialJson("email", "first_name", "weight");

        assertEquals("bo@example.com", json.getString("email"));
        assertEquals("Bo", json.getJSONObject("profile").getString("first_name"));
        assertFalse(json.has("password"));
        assertFalse(json.has("weight"));
        assertFalse(json.getJSONObject("profile").has("last_name"));
        // Naming no keys yields an empty object.
        assertEquals(0, update.toPartialJson().length());
        assertTrue(UserProfile.isValidEmail("bo@example.com"));
        assertFalse(UserProfile.isValidEmail("bo@"));
    }

    @Test
    public void aClubTrainerEntryWithANullTrainerStillParses() {
        // the club list as AppDataManager reads each entry of its "data"
        ClubModel club = new ClubModel(JsonFileHelper.parseJsonMap("{\"id\":\"club-harbor\",\"trainers\":{\"data\":["
                + "{\"id\":\"t-1\",\"trainer\":{\"first_name\":\"Cara\"}},{\"id\":\"t-2\",\"trainer\":null}]}}"));

        assertEquals(2, club.getTrainers().size());
        assertEquals("Cara", club.getTrainers().get(0).getTrainer().getString("first_name"));
        // The null trainer gives a null model instead of failing the whole club, so the list still
        // holds both entries.
        assertNull(club.getTrainers().get(1).getTrainer());
    }
}
