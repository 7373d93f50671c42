/*
 * Holds trainer relations built from the "data" array of a json map; each relation wraps a status
 * string and a nested trainer details map. The in-memory list is the working state: upsert
 * replaces or appends by trainer id, and remove drops a relation. getAttributes writes the current
 * list back under "data", so serialized attributes follow these changes.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TrainerList extends BaseModel {

    public enum TrainerStatus {
        TRAINER_STATUS_NONE,
        TRAINER_STATUS_PENDING,
        TRAINER_STATUS_ACCEPTED,
        TRAINER_STATUS_TERMINATED;

        /**
         * Matching is case-insensitive; null or unrecognised statuses become TRAINER_STATUS_NONE.
         */
        private static TrainerStatus fromString(String status) {
            if ("pending".equalsIgnoreCase(status)) {
                return TRAINER_STATUS_PENDING;
            } else if ("accepted".equalsIgnoreCase(status)) {
                return TRAINER_STATUS_ACCEPTED;
            } else if ("terminated".equalsIgnoreCase(status)) {
                return TRAINER_STATUS_TERMINATED;
            } else {
                return TRAINER_STATUS_NONE;
            }
        }
    }

    public TrainerList(Map json) {
        super(json);

        // Created before json is read, so a null json still leaves an empty, usable list.
        trainers = new ArrayList<TrainerRelation>();

        if (json != null) {
            List<Map> data = (List<Map>) json.get("data");
            for (Map m : data) {
                TrainerRelation relation = new TrainerRelation(m);
                trainers.add(relation);
            }
        }
    }

    /**
     * Rebuilds "data" from each relation's own attributes on every call, replacing whatever the
     * base map held under that key.
     */
    @Override
    public TreeMap getAttributes() {
        TreeMap attributes = super.getAttributes();

        if (trainers != null) {
            ArrayList list = new ArrayList();
            for (TrainerRelation relation : trainers) {
                list.add(relation.getAttributes());
            }

            attributes.put("data", list);
        }

        return attributes;
    }

    /**
     * An inner, non-static class with a private constructor, so relations are created only by
     * TrainerList code.
     */
    public class TrainerRelation extends BaseModel {
        public class TrainerDetails extends BaseModel {
            private TrainerDetails(Map data) {
                super(data);
            }
        }

        private TrainerRelation(Map json) {
            super(json);

            // The nested trainer map becomes TrainerDetails; findById and upsert match on its id
            // attribute.
            this.trainer = new TrainerDetails((Map) json.get("trainer"));
        }

        public TrainerStatus getStatus() {
            return TrainerStatus.fromString(getString("status"));
        }

        public TrainerDetails getTrainer() {
            return trainer;
        }

        private TrainerDetails trainer;
    }

    public List<TrainerRelation> getTrainers() {
        return trainers;
    }

    /**
     * Pending relations count as active alongside accepted ones; terminated and unknown ones do
     * not.
     */
    public boolean hasActiveTrainer() {
        for(TrainerRelation relation : trainers) {
            TrainerStatus status = relation.getStatus();
            if (status == TrainerStatus.TRAINER_STATUS_ACCEPTED || status == TrainerStatus.TRAINER_STATUS_PENDING) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches ids case-insensitively and returns the first relation found, or null.
     */
    public TrainerRelation findById(String id) {
        if (id == null) {
            return null;
        }

        for(TrainerRelation relation : trainers) {
            if (id.equalsIgnoreCase(relation.getTrainer().getString("id"))) {
                return relation;
            }
        }

        return null;
    }

    /**
     * A relation with a matching id is removed first and the new one is appended, so an update
     * moves that trainer to the end of the list; only the first match is removed.
     */
    public void upsert(Map t) {
        TrainerRelation relation = new TrainerRelation(t);

        // first find matching relation in array and remove
        TrainerRelation existing = findById(relation.getTrainer().getString("id"));
        if (existing != null) {
            trainers.remove(existing);
        }

        trainers.add(relation);
    }

    public void remove(TrainerRelation trainer) {
        trainers.remove(trainer);
    }

    private ArrayList<TrainerRelation> trainers;}
