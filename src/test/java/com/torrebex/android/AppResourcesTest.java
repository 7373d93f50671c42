/*
 * Checks two resource paths the screens rely on: a four-argument summary format string read
 * through LocalizedContextWrapper, and a program tile image reached from an android.resource URL
 * whose last segment is parsed as the resource id and decoded with BitmapFactory.
 */
package com.torrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torrebex.android.model.Program;
import com.torrebex.android.system.LocalizedContextWrapper;

import java.util.HashMap;
import java.util.Map;

import member.android.trxshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources as its screens read them: format strings and bundled tile images. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historySummaryFormatsTheFourValuesHistoryViewModelPasses() {
        // the activities' resources come through LocalizedContextWrapper
        Resources resources = new LocalizedContextWrapper(context).getResources();

        // Arguments are time, distance, unit and calories in that order; the expected text puts a
        // middle dot between each part.
        String summary = resources.getString(R.string.history_cell_summary, "45:00", "5.20", "km", 320);

        assertEquals("45:00 \u00b7 5.20 km \u00b7 320 cal", summary);
    }

    @Test
    public void bundledTileImagesDecodeFromTheUrlsTheModelsGive() {
        Map<String, Object> json = new HashMap<>();
        // Only the sku is set, which is enough for getImageUrl to build a resource URL.
        json.put("sku", Program.workoutSku);
        // Picasso decodes an android.resource://<package>/<id> URL with BitmapFactory
        Uri url = Uri.parse(new Program(json).getImageUrl(context));
        // The last segment must be the numeric id; if the URL used a resource name instead,
        // parseInt would throw.
        int id = Integer.parseInt(url.getLastPathSegment());

        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), id);

        assertEquals(context.getPackageName(), url.getAuthority());
        assertNotNull(tile);
        // Fixes the decoded bitmap's width, not just that some bitmap decoded.
        assertEquals(160, tile.getWidth());
        // WorkoutItemViewModel2.getTileImageUrl writes these two ids as numbers
        assertEquals("build_activity", context.getResources().getResourceEntryName(2131230842));
        assertEquals("build_bundle", context.getResources().getResourceEntryName(2131230846));
    }
}
