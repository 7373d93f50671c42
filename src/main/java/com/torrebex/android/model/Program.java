/*
 * Catalog program that wraps its attribute map plus a list of Workout2 objects built from
 * "workouts", each stamped with the program's sku. needsPurchase combines the "expires_on" date
 * with subscription and purchase lookups on StoreManager. Sku and type strings classify the
 * program as custom, bundle, workout product, a la carte or workout builder, and that
 * classification picks the image and whether a schedule applies. Tag fields come from the nested
 * "tags" map. The schedule is kept as end_date and weekdays attributes.
 */
package com.torrebex.android.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import member.android.trxshop.R;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.pear.util.DateUtil;

public class Program extends CatalogItem {

    /**
     * Compared case-insensitively by the static is*Sku helpers; isCustom, isBundle and
     * isWorkoutProduct apply those helpers to this program's own sku.
     */
    public static String workoutSku = "CFN010001-00";
    public static String bundleSku = "CFN000001-00";
    private static String customSku = "CFN1f38068a0ee74befb7f007afbf10ee65";
    private static String manualType = "MANUAL";

    /**
     * Never null after construction, because the constructor falls back to an empty list.
     */
    public ArrayList<Workout2> workouts;

    public Program(Map json) {
        super(json);

        // turn any workouts that exist into Workout2 objects
        ArrayList workoutData = (ArrayList) json.get("workouts");

        // Each entry is cast to Map, and the program's sku overwrites the workout's so later
        // checks on a workout use the parent sku; if the program has no sku, the workout keeps its
        // own.
        if (workoutData != null) {
            ArrayList workouts = new ArrayList();
            for (Object w : workoutData) {
                Map workoutObj = (Map) w;
                BaseModel workout = new Workout2(workoutObj);

                // set the sku to the parent workout sku
                String sku = getSku();

                if (sku != null) {
                    workout.setString("sku", sku);
                }

                workouts.add(workout);
            }

            this.workouts = workouts;
        } else {
            // An absent key gives an empty list, so hasSingleWorkout and getPlanWorkoutId work on
            // a non-null list.
            this.workouts = new ArrayList<Workout2>();
        }
    }

    /**
     * Only a program with an expires_on string can need purchase. It returns true when that date
     * fails to parse or is not after now, and the store reports neither a subscription nor a
     * purchase of this sku. Example: expiry yesterday, no subscription, sku not bought gives true;
     * expiry tomorrow gives false whatever the store holds.
     */
    public boolean needsPurchase() {
        if (hasAttribute("expires_on")) {
            String expiresOnStr = getString("expires_on");
            if (expiresOnStr != null) {
                Date expiresOn = DateUtil.parseDate(expiresOnStr);
                Date now = Calendar.getInstance().getTime();

                // A null parse result counts as expired, so a malformed date falls through to the
                // store checks.
                if (! (expiresOn != null && now != null && expiresOn.after(now)) ) {
                    if (StoreManager.getInstance().hasSubscription()) {
                        // do nothing - you have a subscription, you've purchased it
                    } else if (StoreManager.getInstance().hasPurchase(getString("sku"))) {
                        // do nothing - it's already been purchased
                    } else {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isWorkoutSku(String sku) {
        return workoutSku.equalsIgnoreCase(sku);
    }

    public static boolean isCustomSku(String sku) {
        return customSku.equalsIgnoreCase(sku);
    }

    public static boolean isBundleSku(String sku) {
        return bundleSku.equalsIgnoreCase(sku);
    }

    public static boolean isManualType(String type) {
        return manualType.equalsIgnoreCase(type);
    }

    private String getSku() {
        return getString("sku");
    }

    /**
     * Every tag lookup below goes through this map; a missing or non-map "tags" value makes them
     * return null or 0.0.
     */
    private Map getTags() {
        Object t = getObject("tags");
        if (t instanceof Map) {
            return (Map) t;
        } else {
            return null;
        }
    }

    public ArrayList<String> getActivities() {
        Map tags = getTags();
        if (tags == null) {
            return null;
        }

        Object a = tags.get("activity");
        // Only an ArrayList is accepted; any other list type or value yields null.
        if (a instanceof ArrayList) {
            return (ArrayList<String>) a;
        } else {
            return null;
        }
    }

    public String getDifficulty() {
        Map tags = getTags();
        return tags != null ? (String) tags.get("difficulty") : null;
    }

    public String getPlanWorkoutId() {
        if (workouts == null || workouts.size() == 0 ) {
            return null;
        }
        // The plan workout id comes from the first workout only.
        Workout2 workout = workouts.get(0);
        return workout.getString("plan_workout_id");
    }

    /**
     * The price may arrive as a number or a numeric string, for example "9.99" gives 9.99; a
     * non-numeric string makes parseDouble throw NumberFormatException.
     */
    public double getPrice() {
        Map tags = getTags();
        if (tags == null) {
            return 0.0;
        }

        Object p = tags.get("price");
        if (p instanceof Number) {
            return ((Number) p).doubleValue();
        } else if (p instanceof String) {
            return Double.parseDouble((String) p);
        } else {
            return 0.0;
        }
    }

    public String getResultType() {
        Map tags = getTags();
        return tags != null ? (String) tags.get("result_type") : null;
    }

    public boolean hasSchedule() {
        // ala carte workouts are never scheduled
        if (isAlaCarte()) {
            return false;
        }

        // Either date on its own is enough to count as scheduled.
        return getString("start_date") != null || getString("end_date") != null;
    }

    /**
     * start_date is always cleared, so afterwards only end_date and weekdays describe the
     * schedule; null arguments remove their attributes instead of storing null.
     */
    public void setSchedule(Date endDate, ArrayList<Integer> weekdays) {
        removeAttribute("start_date");

        if (endDate == null) {
            removeAttribute("end_date");
        } else {
            setString("end_date", DateUtil.formatDate(endDate));
        }

        if (weekdays != null) {
            setAttribute("weekdays", weekdays);
        } else {
            removeAttribute("weekdays");
        }
    }

    /**
     * Non-number entries are dropped and numbers are truncated to int; a missing or non-ArrayList
     * value gives an empty list, never null.
     */
    public ArrayList<Integer> getWeekdays() {
        ArrayList<Integer> weekdays = new ArrayList<Integer>();

        Object o = getObject("weekdays");
        if (! (o instanceof ArrayList)) {
            return weekdays;
        }

        ArrayList<Object> days = (ArrayList<Object>) o;
        for (Object obj : days) {
            if (obj instanceof Number) {
                weekdays.add(((Number)obj).intValue());
            }
        }

        return weekdays;
    }

    public Date getEndDate() {
        String endDate = getString("end_date");

        return endDate != null ? DateUtil.parseDate(endDate) : null;
    }

    /**
     * TreeMap.clone is shallow, so this program's own attributes keep their workouts while nested
     * values are shared with the copy.
     */
    public TreeMap copyWithoutWorkouts() {
        TreeMap attributes = (TreeMap) super.getAttributes().clone();

        attributes.remove("workouts");

        return attributes;
    }

    public boolean isFavorite() {
        return getBoolean("favorite");
    }

    public void setFavorite(boolean favorite) {
        setAttribute("favorite", favorite);
    }

    public boolean isCustom() {
        return isCustomSku(getSku());
    }

    public boolean isBundle() {
        return isBundleSku(getSku());
    }

    public boolean isWorkoutBuilder() {
        return "WORKOUTBUILDER".equalsIgnoreCase(getString("type"));
    }

    /**
     * Counts the Workout2 list built in the constructor.
     */
    public boolean hasSingleWorkout() {
        return workouts.size() == 1;
    }

    /**
     * Workout builder programs count as a la carte, so hasSchedule is false for them too.
     */
    public boolean isAlaCarte() {
        return "ALACARTE".equalsIgnoreCase(getString("type")) || isWorkoutBuilder();
    }

    public boolean isWorkoutProduct() {
        return isWorkoutSku(getSku());
    }

    /**
     * Workout and bundle products use drawables addressed by android.resource URIs built from the
     * package name and resource id; any other program uses tile_url, which may be null.
     */
    public String getImageUrl(Context context) {
        String iconUrl;

        if (isWorkoutProduct()) {
            iconUrl = "android.resource://" + context.getPackageName() + "/" + R.drawable.build_activity;
        } else if (isBundle()){
            iconUrl = "android.resource://" + context.getPackageName() + "/" + R.drawable.build_bundle;
        } else {
            iconUrl = getString("tile_url");
        }
        return iconUrl;
    }
}
