/*
 * Chooses a prompt file name from manifest.json in a given directory, based on monitor and route
 * availability and a numeric prompt type, and resolves it to a path under that directory. Types
 * above 2 read the short section and pick at random. Types up to 2 read the full section and pick
 * by position: type 1 takes the first entry and type 2 the second. Every failure returns null, and
 * hasManifest lets callers check beforehand whether loading worked.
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

public class FreeFormatPromptSelector
{
    private String basePath;
    private JSONObject manifest;

    public FreeFormatPromptSelector(File dirPath)
    {
        basePath = dirPath.getAbsolutePath();
        loadManifest(new File(dirPath, "manifest.json"));
    }

    /**
     * Passes a null name straight through instead of building a path from it.
     */
    public String getFreeFormatPromptPath(boolean hrmPresent, boolean hasRoute, int promptType)
    {
        String name = pickFreeFormatPrompt(hrmPresent, hasRoute, promptType);

        if (name == null)
        {
            return null;
        }

        return String.format("%s/%s", basePath, name);
    }

    public boolean hasManifest()
    {
        return manifest != null;
    }

    public String pickFreeFormatPrompt(boolean hrmPresent, boolean hasRoute, int promptType)
    {
        if(manifest == null)
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() ERROR manifest not read");
            return null;
        }

        // Boundary between the two modes: promptType 3 and up counts as short, everything else as
        // full.
        final int SHORT_RUN_TYPE = 2;
        JSONObject freeFormatPromptDict;

        if (SHORT_RUN_TYPE < promptType)
        {
            freeFormatPromptDict = manifest.optJSONObject("short");
        }
        else
        {
            freeFormatPromptDict = manifest.optJSONObject("full");
        }

        if (freeFormatPromptDict == null)
        {
            return null;
        }

        String tag;

        // Tag keys: both sources give hrm_gps, only a monitor gives hrm, only a route gives gps,
        // neither gives none.
        if(hrmPresent && hasRoute)
        {
            tag = "hrm_gps";
        }

        else if(hrmPresent)
        {
            tag = "hrm";
        }

        else if(hasRoute)
        {
            tag = "gps";
        }

        else
        {
            tag = "none";
        }

        JSONArray promptArray = freeFormatPromptDict.optJSONArray(tag);

        // Empty lists are rejected here, so the pickers below never call nextInt with zero or read
        // an empty array.
        if(promptArray == null || promptArray.length() == 0)
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() Missing prompts for tag: " + tag);
            return null;
        }

        if (SHORT_RUN_TYPE < promptType)
        {
            return pickRandomPrompt(promptArray);
        }
        else
        {
            // Types are one-based, so type 1 reads index 0. Type 0 or below gives a negative
            // index, which getString rejects, so the result is null.
            return pickPromptByIndex(promptType - 1, promptArray);
        }
    }

    /**
     * A missing file or bad JSON leaves manifest null, which hasManifest then reports as false.
     */
    private void loadManifest(File manifestPath)
    {
        if(!manifestPath.exists())
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() ERROR manifest not found");
            return;
        }

        try{
            String jsonData = readFileText(manifestPath);
            manifest = new JSONObject(jsonData);
        }
        catch(Exception e)
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() ERROR reading JSON");
            return;
        }
    }

    /**
     * Uniform random entry; the caller has already ensured the array is not empty. If the read
     * fails it logs and returns null.
     */
    private static String pickRandomPrompt(JSONArray promptArray)
    {
        String result = null;

        int index = new Random().nextInt(promptArray.length());
        try
        {
            result = promptArray.getString(index);
        }
        catch(Exception e)
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() ERROR getting FF-prompt");
        }

        return result;
    }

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
     * An index past the end falls back to the first entry, e.g. type 2 on a one-entry list reads
     * index 0.
     */
    private static String pickPromptByIndex(int index, JSONArray promptArray)
    {
        String result = null;

        if (promptArray.length() <= index)
        {
            index = 0;
        }

        try
        {
            result = promptArray.getString(index);
        }
        catch(Exception e)
        {
            Logger.e("PEARFreeFormatPromptSelector", "getFreeFormatPrompt() ERROR getting FF-prompt");
        }

        return result;
    }

}
