/*
 * Writes a prompt manifest into a temporary folder, builds an EowPromptSelector on that folder,
 * and checks which file name it picks for a coach, a heart-rate-monitor flag and a value. A
 * matching non-empty list yields its file; otherwise the fixed default name comes back.
 */
package com.torrebex.android.prompt;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The end-of-workout prompt a coach's manifest gives, or the default one. */
@RunWith(RobolectricTestRunner.class)
public class EowPromptSelectorTest {

    /**
     * Gives each run its own empty folder, so the manifest written here is the only one the
     * selector can read.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCoachWithoutTheNeededListGetsTheDefaultPrompt() throws Exception {
        File dir = folder.getRoot();
        // In the manifest, coach-ben has an empty no_hrm list and a with_hrm map holding only an
        // "average" list, and coach-ann has nothing.
        Files.write(new File(dir, "eow_prompts.json").toPath(),
                "{\"coach-ben\":{\"no_hrm\":[],\"with_hrm\":{\"average\":[\"ok.mp3\"]}},\"coach-ann\":{}}"
                        .getBytes(StandardCharsets.UTF_8));
        // The selector is given the folder, and finds eow_prompts.json inside it.
        EowPromptSelector selector = new EowPromptSelector(dir);
        // The default prompt file name that each missing case below expects.
        String fallback = "4d00786dc38b6dbabe9fe69185fc91b6.mp3";

        // With the flag true and 40, the selector reaches with_hrm's "average" list, and so picks
        // its only entry.
        assertEquals("ok.mp3", selector.pickEowPrompt("coach-ben", true, 40));
        // an empty list, a missing list, a band the coach has no list for
        assertEquals(fallback, selector.pickEowPrompt("coach-ben", false, 40));
        assertEquals(fallback, selector.pickEowPrompt("coach-ann", false, 40));
        // At 90 the flag still selects with_hrm, but 90 falls outside the band that "average"
        // covers, so the default comes back.
        assertEquals(fallback, selector.pickEowPrompt("coach-ben", true, 90));
    }
}
