/*
 * Follows Home's search control to SearchActivity, picks one workout-type filter and runs the
 * search, then checks that SearchResultActivity lists Strength Basics but not Couch to 5K. A
 * result is then opened, and the Intent for its detail screen is checked for its target class and
 * the sku it carries before WorkoutReviewActivity is built from it. Each screen is built from the
 * Intent its predecessor started.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

/** From Home's search button through the filters to a result and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aStrengthSearchFindsStrengthBasicsAndOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // The search control is found by its content description rather than by its text.
        TestHost.shown(home.getWindow().getDecorView(), R.string.search, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The second type filter is strength (the search_workout_buttons array).
        search.findViewById(R.id.search_workout_button_2).performClick();
        // The filter's selected state is checked before searching, so a failure here points to the
        // filter and not to the results.
        assertTrue(search.findViewById(R.id.search_workout_button_2).isSelected());
        search.findViewById(R.id.search_button).performClick();
        // The Intent is kept so its target can be asserted before the results screen is built from
        // it.
        Intent request = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), request.getComponent().getClassName());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, request).setup().get();
        RecyclerView list = results.findViewById(R.id.searchResultListView);
        // the first page loads behind a loading row
        TestHost.idleUntil(() -> !TestHost.visibleTexts(list).isEmpty());
        List<String> texts = TestHost.visibleTexts(list);
        // The list of texts is the assertion message, so a failure shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Strength Basics"));
        // Couch to 5K being absent shows the strength filter was applied to the results.
        assertFalse(texts.toString(), texts.contains("Couch to 5K"));

        // The list's second laid-out child is clicked; the sku check below confirms it was the
        // Strength Basics result.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(WorkoutReviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the chosen item as a serializable Map under
        // WorkoutReviewPlanStoreKey, and its sku entry identifies which result was opened.
        assertEquals("strength-basics", ((Map<?, ?>) detail.getSerializableExtra("WorkoutReviewPlanStoreKey")).get("sku"));
        WorkoutReviewActivity review = Robolectric.buildActivity(WorkoutReviewActivity.class, detail).setup().get();
        assertTrue(TestHost.visibleTexts(review.getWindow().getDecorView()).contains("Strength Basics"));
    }
}
