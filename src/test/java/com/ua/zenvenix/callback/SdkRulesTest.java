/*
 * Exercises several SDK pieces the platform sync uses. These are a user callback guard that posts
 * results to the main thread and can be cancelled, boolean and date database columns, a user store
 * that drops stale updates, a loader cache that replays the last load, and a url builder joining a
 * base to an href.
 */
package com.ua.zenvenix.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.content.ContentValues;
import android.os.Looper;

import com.ua.zenvenix.Callbacks;
import com.ua.zenvenix.LocalDate;
import com.ua.zenvenix.cache.database.ColumnValues;
import com.ua.zenvenix.database.column.BooleanColumn;
import com.ua.zenvenix.database.column.LocalDateColumn;
import com.ua.zenvenix.internal.LinkEntityRef;
import com.ua.zenvenix.internal.LoaderCache;
import com.ua.zenvenix.internal.net.impl.DefaultUrlBuilder;
import com.ua.zenvenix.user.User;
import com.ua.zenvenix.user.UserLoaderImpl;
import com.ua.zenvenix.user.UserStore;
import com.ua.zenvenix.net.json.GsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The delivery, caching, storing and url rules the platform sync rests on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /**
     * A minimal user body: only a self link with id 5 and its href.
     */
    private static final String USER_JSON = "{\"_links\":{\"self\":[{\"href\":\"/v7.0/user/5/\",\"id\":\"5\"}]}}";

    @Test
    public void resultFromAWorkerThreadArrivesOnTheMainThreadUnlessCancelled() throws Exception {
        final List<Thread> calls = new ArrayList<>();
        // The callback only records which thread ran it.
        Callbacks.UserCallback callback = (user, exception) -> calls.add(Thread.currentThread());
        final UserCallbackGuard delivered = new UserCallbackGuard(callback);
        final UserCallbackGuard cancelled = new UserCallbackGuard(callback);
        // Cancelled before anything is delivered.
        cancelled.cancel();

        Thread worker = new Thread(() -> {
            delivered.deliver(null, null);
            cancelled.deliver(null, null);
        });
        worker.start();
        worker.join();
        // Delivery from the worker thread is posted, not run there, so nothing has been called
        // once the worker ends.
        assertTrue(calls.isEmpty());

        // Running the main looper runs the one uncancelled delivery, on the main thread; the
        // cancelled guard never calls back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertSame(Looper.getMainLooper().getThread(), calls.get(0));
    }

    @Test
    public void columnsWriteAndReadBackNullsBooleansAndLocalDates() {
        BooleanColumn flag = new BooleanColumn(0, "flag");
        LocalDateColumn day = new LocalDateColumn(1, "day");
        ContentValues values = new ContentValues();
        flag.writeValue(true, values);
        day.writeValue(new LocalDate(2016, 2, 9), values);
        // The boolean is written as the integer 1 and the date as a yyyy-MM-dd string.
        assertEquals(1, values.getAsInteger("flag").intValue());
        assertEquals("2016-02-09", values.getAsString("day"));

        MatrixCursor cursor = new MatrixCursor(new String[] {"flag", "day"});
        // The first row reads back as false and the date; the all-null second row reads back as
        // null for both columns.
        cursor.addRow(new Object[] {0, "2016-02-09"});
        cursor.addRow(new Object[] {null, null});
        cursor.moveToFirst();
        assertFalse(flag.readValue(cursor));
        assertEquals(new LocalDate(2016, 2, 9), day.readValue(cursor));
        cursor.moveToNext();
        assertNull(flag.readValue(cursor));
        assertNull(ColumnValues.readLocalDate(1, cursor));
    }

    @Test
    public void storeDropsAnUpdateMadeFromAStaleVersion() throws Exception {
        UserLoaderImpl loader = new UserLoaderImpl(GsonFactory.createGson());
        User first = loader.load(null, new StringReader(USER_JSON));
        User second = loader.load(null, new StringReader(USER_JSON));
        User third = loader.load(null, new StringReader(USER_JSON));
        UserStore store = UserStore.create(RuntimeEnvironment.getApplication());

        // Each update names the version it was made from. The first update matches the inserted
        // version and replaces the user. The second reuses that now-stale version, so it is
        // dropped and second stays stored.
        long version = store.insert(first);
        store.update(version, second);
        store.update(version, third);

        assertSame(second, store.get(new LinkEntityRef<User>("5", "/v7.0/user/5/")));
        // A ref never stored has version -1.
        assertEquals(-1, store.getVersion(new LinkEntityRef<User>("6", "/v7.0/user/6/")));
    }

    @Test
    public void loaderCacheAnswersNotModifiedFromTheLastLoad() throws Exception {
        LoaderCache<User> cache = new LoaderCache<>(new UserLoaderImpl(GsonFactory.createGson()));
        LinkEntityRef<User> ref = new LinkEntityRef<>("5", "/v7.0/user/5/");

        User loaded = cache.load(ref, new StringReader(USER_JSON));

        // A null reader stands for a not-modified response: the cache returns the object from the
        // last load of that ref, and null for a ref it never loaded.
        assertSame(loaded, cache.load(ref, null));
        assertNull(cache.load(new LinkEntityRef<User>("6", "/v7.0/user/6/"), null));
    }

    @Test
    public void urlsResolveHrefsAgainstTheGivenBase() {
        // The base ends in a slash and the href starts with one; the result holds a single slash
        // between them.
        DefaultUrlBuilder urls = new DefaultUrlBuilder("http://localhost:8123/");
        assertEquals("http://localhost:8123/v7.0/user/5/",
                urls.getApiUrlFor(new LinkEntityRef<User>("5", "/v7.0/user/5/")).toString());
    }
}
