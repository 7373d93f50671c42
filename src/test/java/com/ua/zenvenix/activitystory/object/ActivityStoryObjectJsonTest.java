/*
 * Checks how activity story objects read and write JSON through the Gson built by GsonFactory, so
 * the adapters registered there apply. Each test parses a JSON string, then either checks the
 * fields directly or serializes the object back to a JsonObject to see what the adapters write.
 * Together they cover dates, enum casing, an interface-typed list, absent fields and the rejection
 * of bad sort and period values.
 */
package com.ua.zenvenix.activitystory.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.friendship.FriendshipStatus;
import com.ua.zenvenix.location.LocationImpl;
import com.ua.zenvenix.net.json.GsonFactory;
import com.ua.zenvenix.user.Gender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity story objects read from the platform's JSON through the SDK's gson adapters. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStoryObjectJsonTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own Gson.
     */
    private final Gson gson = GsonFactory.createGson();

    @Test
    public void userObjectParsesLocationFriendshipAndLinks() {
        String json = "{\"id\":\"42\",\"first_name\":\"Ana\",\"gender\":\"F\","
                + "\"location\":{\"country\":\"US\",\"region\":\"CO\",\"locality\":\"Denver\"},"
                + "\"friendship\":{\"from_user\":\"7\",\"status\":\"active\"},"
                + "\"date_joined\":\"2014-04-09T14:21:00+00:00\","
                + "\"_links\":{\"self\":[{\"href\":\"/v7.0/user/42/\",\"id\":\"42\"}]}}";

        ActivityStoryUserObjectImpl user = gson.fromJson(json, ActivityStoryUserObjectImpl.class);

        assertEquals(ActivityStoryObject.ActivityStoryObjectType.USER, user.getType());
        assertEquals("Ana", user.firstName);
        assertEquals(Gender.FEMALE, user.gender);
        // The JSON gives no fourth location field, so the expected value passes null for it.
        assertEquals(new LocationImpl("US", "CO", "Denver", null), user.location);
        assertEquals(FriendshipStatus.ACTIVE, user.friendship.status);
        // 2014-04-09T14:21:00+00:00 is 1397053260 seconds after the epoch, or 1397053260000 ms.
        assertEquals(1397053260000L, user.dateJoined.getTime());
        assertEquals("/v7.0/user/42/", user.getLink("self").getHref());
    }

    @Test
    public void groupObjectKeepsCriteriaAndPeriodThroughARoundTrip() {
        String json = "{\"name\":\"Steps\",\"period\":\"P1W\","
                + "\"criteria\":{\"activity_type_id\":11,\"sort\":\"DESC\",\"unit\":\"km\"}}";

        ActivityStoryGroupObjectImpl group = gson.fromJson(json, ActivityStoryGroupObjectImpl.class);
        JsonObject back = gson.toJsonTree(group).getAsJsonObject();

        assertEquals("P1W", back.get("period").getAsString());
        JsonObject criteria = back.getAsJsonObject("criteria");
        assertEquals(11, criteria.get("activity_type_id").getAsInt());
        // Sort is read from "DESC" but written back as "desc".
        assertEquals("desc", criteria.get("sort").getAsString());
        assertEquals("km", criteria.get("unit").getAsString());
    }

    @Test
    public void routeHighlightsParseAsTheirImplementation() {
        // a highlight is an interface: without its mapping gson cannot build the list
        String json = "{\"title\":\"Loop\",\"highlights\":[{\"key\":\"distance\",\"percentile\":0.9}]}";

        ActivityStoryRouteObjectImpl route = gson.fromJson(json, ActivityStoryRouteObjectImpl.class);
        JsonObject back = gson.toJsonTree(route).getAsJsonObject();

        assertEquals("Loop", back.get("title").getAsString());
        assertEquals(1, back.getAsJsonArray("highlights").size());
        // JsonObject.get returns null only for a missing key, so an unset location is omitted
        // rather than written as JSON null.
        assertNull(back.get("location"));
    }

    @Test
    public void badSortOrderAndBadPeriodAreRejected() {
        try {
            gson.fromJson("{\"criteria\":{\"sort\":\"sideways\"}}", ActivityStoryGroupObjectImpl.class);
            fail("sort must be asc or desc");
        } catch (EnumConstantNotPresentException expected) {
            assertTrue(expected.getMessage().contains("sideways"));
        }
        try {
            gson.fromJson("{\"period\":\"one week\"}", ActivityStoryGroupObjectImpl.class);
            fail("period must be ISO 8601");
        } catch (JsonParseException expected) {
            assertTrue(expected.getMessage().contains("one week"));
        }
    }
}
