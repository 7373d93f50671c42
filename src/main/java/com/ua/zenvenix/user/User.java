/*
 * A platform user whose reference is built from its "self" link; it returns null when the entity
 * carries no such link.
 */
package com.ua.zenvenix.user;

import com.ua.zenvenix.EntityRef;
import com.ua.zenvenix.Resource;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;
import com.ua.zenvenix.internal.LinkEntityRef;

/**
 * A platform user, referenced by its "self" link.
 */
public class User extends BaseEntity implements Resource<EntityRef<User>> {

    @Override
    public EntityRef<User> getReference() {
        Link self = getLink("self");
        // Both the id and the href of the reference come from that one link.
        return self == null ? null : new LinkEntityRef<User>(self.getId(), self.getHref());
    }
}
