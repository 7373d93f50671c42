/*
 * Shows one video block at a time from a workout found through PlanManager by a key in the bundle,
 * starting at the block whose id the bundle names, and steps forward or back through the list.
 * showBlock copies a block's title, subtitle and description into fields and notifies bound views,
 * while index tracks the current block.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.os.Bundle;

import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Workout2;

import java.util.List;

public class WorkoutMediaViewModel extends BaseViewModel {

    private List<Workout2.VideoBlock> blocks;
    private String title;
    private String subtitle;
    private String description;
    /**
     * Zero, or absence from the bundle, means start at the first block.
     */
    private int blockId;
    private int index;

    public WorkoutMediaViewModel(Context context, Bundle bundle) {
        super(context);
        if (bundle.containsKey("MediaActivityWorkoutKey")) {
            String key = bundle.getString("MediaActivityWorkoutKey");
            Workout2 workout = PlanManager.getInstance().getWorkout(key);
            if (workout != null) {
                blocks = workout.getVideoBlocks();
                if (bundle.containsKey("MediaActivityWorkoutBlockKey")) {
                    blockId = bundle.getInt("MediaActivityWorkoutBlockKey");
                }
                int i = 0;
                // Finds the position of the matching id; for example, ids [5, 7, 9] with blockId 7
                // give i = 1. An id not in the list leaves i equal to the list size, and showBlock
                // then shows nothing.
                if (blockId > 0) {
                    for (Workout2.VideoBlock block: blocks) {
                        if (block.id == blockId) {
                            break;
                        }
                        i++;
                    }
                }
                index = i;
                showBlock(i);
            }
        }
    }

    /**
     * An out-of-range index or a null block keeps the previous texts, but the notifications still
     * fire.
     */
    private void showBlock(int i) {
        if (blocks != null && i < blocks.size()) {
            Workout2.VideoBlock block = blocks.get(i);
            if (block != null) {
                title = block.title;
                subtitle = block.subtitle;
                description = block.description;
            }
        }
        notifyPropertyChanged(80);
        notifyPropertyChanged(79);
        notifyPropertyChanged(78);
        notifyPropertyChanged(249);
        notifyPropertyChanged(266);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        if (blocks != null && index < blocks.size()) {
            return blocks.get(index).thumbnailUrl;
        }
        return null;
    }

    public boolean hasNextBlock() {
        return blocks != null && index < blocks.size();
    }

    public boolean hasPreviousBlock() {
        return index != 0;
    }

    public void showNextBlock() {
        // Advances only while a later block exists: with three blocks, index 2 stays put.
        if (blocks != null && index < blocks.size() - 1) {
            showBlock(++index);
        }
    }

    public void showPreviousBlock() {
        if (index > 0) {
            showBlock(--index);
        }
    }

}
