package com.ua.zenvenix.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a reference's href from a template such as "/v7.0/activity_type/{id}/": each {name} is
 * replaced with the parameter set under that name.
 */
public class RefBuilder {

    private final String template;
    /**
     * Setting a name again replaces its value; names keep the order they were first set in.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    protected RefBuilder(String template) {
        this.template = template;
    }

    protected void setParam(String name, String value) {
        params.put(name, value);
    }

    public String getHref() {
        String href = template;
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value leaves its {name} placeholder in the href.
            if (param.getValue() != null) {
                // Replaces every occurrence; "{id}" set to "12" gives "/v7.0/activity_type/12/".
                href = href.replace("{" + param.getKey() + "}", param.getValue());
            }
        }
        return href;
    }
}
