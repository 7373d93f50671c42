package com.ua.zenvenix.privacy;

import com.ua.zenvenix.internal.Link;

/**
 * Turns a privacy setting into the "privacy" link an entity carries.
 */
public class PrivacyHelper {

    private static final String PRIVACY_OPTION_HREF = "/v7.0/privacy_option/{id}/";

    public static Link toLink(Privacy privacy) {
        // No privacy or no id: the entity gets no privacy link.
        if (privacy == null || privacy.getId() == null) {
            return null;
        }
        String id = String.valueOf(privacy.getId());
        // Id 3 gives href "/v7.0/privacy_option/3/" and id "3".
        return new Link(PRIVACY_OPTION_HREF.replace("{id}", id), id);
    }
}
