/*
 * Catalog entry that may hold nested plans, built recursively from its "plans" list, and answers
 * bundle and subscription questions from its attributes.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.Map;

public class PlanCatalog extends CatalogItem {

    private ArrayList<PlanCatalog> plans;

    public PlanCatalog(Map json) {
        super(json);

         ArrayList planData = (ArrayList) json.get("plans");
         // plans stays null when the json has no "plans" key, so getPlans can return null rather
         // than an empty list; each element is cast to Map.
         if (planData != null) {
             plans = new ArrayList<PlanCatalog>();
             for (Object p : planData) {
                 PlanCatalog plan = new PlanCatalog((Map) p);
                 plans.add(plan);
             }
         }
    }

    public boolean isBundle() {
        return "BUNDLE".equalsIgnoreCase(getString("type"));
    }

    public boolean isIncludedInSubscription() {
        // Both subscription checks read flags from the nested "user_context" map and report false
        // when that map is absent.
        Map userContext = (Map) getObject("user_context");
        if (userContext == null) {
            return false;
        }

        return (Boolean) userContext.get("included_in_subscription");
    }

    public boolean canSubscribe() {
        Map userContext = (Map) getObject("user_context");
        if (userContext == null ) {
            return false;
        }

        return (Boolean) userContext.get("can_subscribe");
    }

    public ArrayList<PlanCatalog> getPlans() {
        return plans;
    }
}
