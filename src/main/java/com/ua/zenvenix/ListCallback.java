/*
 * Callback that receives a request's list of resources, or an exception.
 */
package com.ua.zenvenix;

import java.util.List;

public interface ListCallback<T> {
    void onResponse(List<T> resources, UaException exception);
}
