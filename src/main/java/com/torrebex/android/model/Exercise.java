/*
 * Builds an immutable view of one exercise from a map. It reads title, description, the first
 * video URL, two thumbnail URLs and the first equipment name from the nested "move" map. It also
 * reads the type from "type", the move id from "move_id", and the sets from "sets". Each set
 * becomes a WorkoutBlock whose id extends this exercise's prefix, so ids are nested by position.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Exercise {
    public enum ExerciseType {
        EXERCISE_TYPE_UNKNOWN(0, "unknown"),
        EXERCISE_TYPE_REST(1, "timeRest");

        private int code;
        private String key;

        ExerciseType(int code, String key) {
            this.code = code;
            this.key = key;
        }

        public String getKey() { return key; }
        public int getType() { return code; }

        /**
         * equalsIgnoreCase is false for null, so a null key gives UNKNOWN, and so does any key
         * other than "timeRest".
         */
        public static ExerciseType getTypeFromKey(String key) {
            if (EXERCISE_TYPE_REST.key.equalsIgnoreCase(key)) {
                return EXERCISE_TYPE_REST;
            }

            return EXERCISE_TYPE_UNKNOWN;
        }
    }

    private String description;
    private String equipment;
    private ExerciseType type;
    private String moveId;
    private List<WorkoutBlock> sets;
    private String thumbnailUrl;
    private String squareThumbnailUrl;
    private String title;
    private String videoUrl;
    private final String idPrefix;

    Exercise(Map values, String idPrefix) {
        sets = new ArrayList<>();
        this.idPrefix = idPrefix;

        Object obj = values.get("move");
        if (obj instanceof Map) {
            Map move = (Map)obj;

            if (move.containsKey("title")) {
                this.title = (String) move.get("title");
            }

            if (move.containsKey("description")) {
                this.description = (String) move.get("description");
            }

            if (move.containsKey("videos")) {
                // The value must be an ArrayList, or the cast throws; only the first video's URL
                // is used.
                ArrayList vids = (ArrayList) move.get("videos");

                if (vids != null && !vids.isEmpty()) {
                    Map video = (Map)vids.get(0);

                    if (video.containsKey("url")) {
                        this.videoUrl = (String) video.get("url");
                    }
                }
            }

            if (move.containsKey("thumbnail_640x360")) {
                // Each thumbnail key, when present, must map to a Map; a null value throws at
                // containsKey.
                Map thumb = (Map) move.get("thumbnail_640x360");

                if (thumb.containsKey("url")) {
                    this.thumbnailUrl = (String) thumb.get("url");
                }
            }

            if (move.containsKey("thumbnail_640x640")) {
                Map thumb = (Map) move.get("thumbnail_640x640");

                if (thumb.containsKey("url")) {
                    this.squareThumbnailUrl = (String) thumb.get("url");
                }
            }

            // Only the first equipment entry is read; an empty list leaves equipment null, and
            // getEquipment then reports "none".
            if (move.containsKey("equipments")) {
                ArrayList vids = (ArrayList) move.get("equipments");

                if (vids != null && vids.size() > 0) {
                    Map equip = (Map)vids.get(0);

                    if (equip.containsKey("equipment")) {
                        this.equipment = (String)equip.get("equipment");
                    }
                }
            }
        }

        obj = values.get("type");
        // type stays null when "type" is missing or not a String, so getExerciseType can return
        // null.
        if (obj instanceof String) {
            type = ExerciseType.getTypeFromKey((String) obj);
        }

        obj = values.get("sets");
        if (obj instanceof List) {
            int index = 0;
            for (Object block : (List) obj) {
                if (block instanceof Map) {
                    sets.add(new WorkoutBlock((Map) block, idPrefix + "_" + index));
                    // The index advances only for map blocks, so ids stay contiguous: prefix "3"
                    // with blocks [map, "x", map] gives "3_0" and "3_1".
                    index++;
                }
            }
        }

        obj = values.get("move_id");
        if (obj instanceof String) {
            moveId = (String)obj;
        }
    }

    public String getDescription() { return description; }
    /**
     * Null or empty equipment is reported as "none".
     */
    public String getEquipment() { return equipment != null && !equipment.isEmpty()? equipment : "none"; }
    public ExerciseType getExerciseType() { return type; }
    public String getMoveId() { return moveId; }
    public List<WorkoutBlock> getSets() { return sets; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getSquareThumbnailUrl() { return squareThumbnailUrl; }
    public String getTitle() { return title; }
    public String getVideoUrl() { return videoUrl; }

}
