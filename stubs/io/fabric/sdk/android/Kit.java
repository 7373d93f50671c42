// Stand-in for Fabric's Kit (Fabric SDK is not served): one service that Fabric.with starts.
package io.fabric.sdk.android;

import java.util.Collection;
import java.util.Collections;

public abstract class Kit {
    /** Kits that come bundled inside this one (Crashlytics carries Answers and its core). */
    protected Collection<? extends Kit> getKits() {
        return Collections.emptyList();
    }
}
