/*
 * Wraps a Context so that strings read through its Resources have placeholder tokens swapped for
 * variant-specific values. The constructor reads seven replacement strings from the base context.
 * It then builds a Resources over the same assets, display metrics and configuration, whose
 * getString overrides run replaceVariables. getResources hands out that object, and localize
 * applies the same replacement to any string.
 */
package com.torrebex.android.system;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Map;

import member.android.trxshop.R;

public class LocalizedContextWrapper extends ContextWrapper {

    private Resources resources;
    /**
     * Insertion order matters: "!variant_trainer_title" is a prefix of the two longer trainer
     * keys, which are inserted first. "!variant_trainer_title_short" is therefore replaced whole
     * rather than becoming the plain title value followed by "_short".
     */
    private Map<String, String> replacements = new LinkedHashMap<>();

    public LocalizedContextWrapper(Context base) {
        super(base);

        replacements.put("!variant_app_name", base.getString(R.string.variant_app_name));
        replacements.put("!variant_app_membership_name", base.getString(R.string.variant_app_membership_name));
        replacements.put("!variant_support_phone_number", base.getString(R.string.variant_support_phone_number));
        replacements.put("!variant_support_email", base.getString(R.string.variant_support_email));
        replacements.put("!variant_trainer_title_multiple", base.getString(R.string.variant_trainer_title_multiple));
        replacements.put("!variant_trainer_title_short", base.getString(R.string.variant_trainer_title_short));
        replacements.put("!variant_trainer_title", base.getString(R.string.variant_trainer_title));

        resources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(), base.getResources().getConfiguration()) {
            @Override
            public String getString(int id) throws NotFoundException {
                String string = super.getString(id);
                return replaceVariables(string);
            }

            @Override
            public String getString(int id, Object... formatArgs) throws NotFoundException {
                // Formatting runs before replacement, so tokens inside the format arguments are
                // replaced too. A replacement value that contains % is never read as a format
                // specifier.
                String string = super.getString(id, formatArgs);
                return replaceVariables(string);
            }
        };
    }

    private String replaceVariables(String string) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            // replace swaps every occurrence of a key. A value inserted by an earlier key can
            // itself be rewritten if it contains a later key.
            string = string.replace(entry.getKey(), entry.getValue());
        }

        return string;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    public String localize(String string) {
        return replaceVariables(string);
    }
}
