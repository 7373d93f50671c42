/*
 * Parses one block map into its ordered steps, pre- and post-rest durations in milliseconds, audio
 * prompt URLs and text prompts. Entries of the wrong shape are skipped rather than rejected. Each
 * list getter returns the block's own list, so edits by callers change the block.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkoutBlock {
    private final String blockId;
    private List<WorkoutStep> steps = new ArrayList<WorkoutStep>();
    private double postRestMs = 0.0;
    private double preRestMs = 0.0;
    private List<String> audioUrls = new ArrayList<String>();
    private List<String> textPrompts = new ArrayList<String>();

    /**
     * The constructor is package-private, and the block id is the prefix for every step id.
     */
    WorkoutBlock(Map b, String blockId){
        this.blockId = blockId;

        Object subsets = b.get("subsets");
        if(subsets instanceof List<?>){
            List<?> steps = (List<?>)subsets;
            // The index counts only map entries, so block id "b3" gives steps "b3_0" and "b3_1"
            // even when a non-map item sits between them.
            int subsetInc = 0;
            for(Object step : steps){
                if(step instanceof Map){
                    this.steps.add(new WorkoutStep((Map)step, this.blockId + "_" + subsetInc));
                    subsetInc++;
                }
            }
        }

        // rest values are given in seconds
        Object rests = b.get("rest");
        if(rests instanceof Map){
            Map<String, Object> r = (Map<String, Object>)rests;
            // Present values are cast to Double and absent ones leave 0; pre 2.5 becomes 2500.0
            // ms.
            if(r.containsKey("pre")){
                preRestMs = 1000.0 * (Double)r.get("pre");
            }
            if(r.containsKey("post")){
                postRestMs = 1000.0 * (Double)r.get("post");
            }
        }

        // Only map prompts whose audioFileURL is a String are kept, in list order; the text
        // prompts below follow the same rule with the "text" field.
        Object audioPrompts = b.get("audioPrompts");
        if(audioPrompts instanceof List<?>){
            List<?> prompts = (List<?>)audioPrompts;
            for(Object prompt : prompts){
                if(prompt instanceof Map){
                    Object url = ((Map<String, Object>)prompt).get("audioFileURL");
                    if(url instanceof String){
                        audioUrls.add((String)url);
                    }
                }
            }
        }

        Object textPrompts = b.get("textPrompts");
        if(textPrompts instanceof List<?>){
            List<?> prompts = (List<?>)textPrompts;
            for(Object prompt : prompts){
                if(prompt instanceof Map){
                    Object text = ((Map<String, Object>)prompt).get("text");
                    if(text instanceof String){
                        this.textPrompts.add((String)text);
                    }
                }
            }
        }
    }

    public String getBlockId(){
        return blockId;
    }

    public List<WorkoutStep> getSteps(){
        return steps;
    }

    public List<String> getAudioUrls() {
        return audioUrls;
    }

    public List<String> getTextPrompts() {
        return textPrompts;
    }

    public double getPostRestMs() {
        return postRestMs;
    }

    public double getPreRestMs() {
        return preRestMs;
    }
}
