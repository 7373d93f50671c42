/*
 * Holds the JSON keys that get typed criteria items instead of generic ones.
 */
package com.ua.zenvenix.group.objective;

public class CriteriaKeys {

    public static String activityTypeKey = "activity_type_id";
    public static String sortKey = "sort";
    
}
