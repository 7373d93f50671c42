/*
 * Picks a prompt file name from a JSON manifest in a given directory and turns it into a full path
 * under that directory. The constructor loads the manifest once. pickEowPrompt then goes by coach
 * id and whether a heart-rate monitor is present; with a monitor it also uses a score band. It
 * draws a random entry from the list it lands on. Each missing step (manifest, coach entry, list
 * or list entry) logs an error and gives the same fixed default name, so callers get a name rather
 * than null in these cases.
 */
package com.torrebex.android.prompt;

import com.torrebex.android.pear.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class EowPromptSelector
{
    /**
     * Absolute form of the constructor's directory; every returned path is basePath, a slash, then
     * the chosen name.
     */
    private String basePath;
    /**
     * Parsed manifest. It stays null when the file was missing or not parseable, and pickEowPrompt
     * checks this before anything else.
     */
    private JSONObject manifest;

    public EowPromptSelector(File dirPath)
    {
        basePath = dirPath.getAbsolutePath();
        loadManifest(new File(dirPath, "eow_prompts.json"));
    }

    /**
     * The fallback name is joined the same way, e.g. base /data/p and name a.mp3 give
     * /data/p/a.mp3.
     */
    public String getEowPromptPath(String coachId, boolean hrmPresent, int hrScore)
    {
        String name = pickEowPrompt(coachId, hrmPresent, hrScore);
        return String.format("%s/%s", basePath, name);
    }

    public String pickEowPrompt(String coachId, boolean hrmPresent, int hrScore)
    {
        // Returned unchanged by every failure path below.
        String result = "4d00786dc38b6dbabe9fe69185fc91b6.mp3";

        if(manifest == null)
        {
            Logger.e("PEAREOWPromptSelector", "getEOWPrompt() ERROR manifest not read");
            return result;
        }

        if(coachId == null)
        {
            Logger.e("PEAREOWPromptSelector","getEOWPrompt() ERROR coachId is nil");
            return result;
        }

        // Top-level manifest keys are coach ids; each value holds a no_hrm list and a with_hrm
        // object of lists keyed by band.
        JSONObject coachEowPromptDict = manifest.optJSONObject(coachId);

        if(coachEowPromptDict == null)
        {
            Logger.e("PEAREOWPromptSelector", "getEOWPrompt() Missing prompts for coach: " + coachId);
            return result;
        }

        JSONArray promptArray;

        // Without a monitor the score is ignored and the flat no_hrm list is used.
        if(!hrmPresent)
        {
            promptArray = coachEowPromptDict.optJSONArray("no_hrm");

            try
            {
                // A missing list (null) or an empty one (nextInt throws) falls back to the default.
                int index = new Random().nextInt(promptArray.length());
                result = promptArray.getString(index);
            }
            catch(Exception e)
            {
                Logger.e("PEAREOWPromptSelector", "getEOWPrompt() ERROR getting NO-HR prompt");
                return result;
            }
        }
        else
        {
            JSONObject hrmPrompts = coachEowPromptDict.optJSONObject("with_hrm");

            if(hrmPrompts == null)
            {
                Logger.e("PEAREOWPromptSelector","getEOWPrompt() ERROR reading HR-prompt JSON");
                return result;
            }

            // The score chooses which with_hrm list to draw from, e.g. 42 maps to average.
            String band = heartRateBand(hrScore);

            promptArray = hrmPrompts.optJSONArray(band);

            try
            {
                int index = new Random().nextInt(promptArray.length());
                result = promptArray.getString(index);
            }
            catch(Exception e)
            {
                Logger.e("PEAREOWPromptSelector", "getEOWPrompt() ERROR getting HR-prompt");
                return result;
            }
        }

        return result;
    }

    /**
     * A missing file or bad JSON leaves manifest null, which later makes every pick return the
     * default.
     */
    private void loadManifest(File manifestPath)
    {
        if(!manifestPath.exists())
        {
            Logger.e("PEAREOWPromptSelector", "getEOWPrompt() ERROR manifest not found");
            return;
        }

        try{
            String jsonData = readFileText(manifestPath);
            manifest = new JSONObject(jsonData);
        }
        catch(Exception e)
        {
            Logger.e("PEAREOWPromptSelector", "getEOWPrompt() ERROR reading JSON");
            return;
        }
    }

    /**
     * Joins the lines with the line breaks dropped.
     */
    private static String readFileText(File file) throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        StringBuilder builder = new StringBuilder();
        String line;
        while((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * Maps a score onto a with_hrm key: below 0 is no_score, 0 to 29 below_average, 30 to 49
     * average, 50 to 74 above_average, 75 to 100 outstanding. A score above 100 matches no branch
     * and keeps no_score, so 120 reads the no_score list.
     */
    private static String heartRateBand(int hrScore)
    {
        String band = "no_score";

        if(hrScore < 0)
        {
            band = "no_score";
        }
        else if(hrScore >= 0 && hrScore < 30)
        {
            band = "below_average";
        }
        else if(hrScore >= 30 && hrScore < 50)
        {
            band = "average";
        }
        else if(hrScore >= 50 && hrScore < 75)
        {
            band = "above_average";
        }
        else if(hrScore >= 75 && hrScore <= 100)
        {
            band = "outstanding";
        }
        return band;
    }
}
