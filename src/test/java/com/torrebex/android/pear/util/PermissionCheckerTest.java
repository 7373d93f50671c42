/*
 * Checks that PermissionChecker reports fine location as held only once the shadow application has
 * granted it, and answers false for a null context or a permission never granted.
 */
package com.torrebex.android.pear.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The runtime permission checks the launcher, GPS service and media screens make before acting. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void onlyAGrantedPermissionPasses() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionChecker.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        // A null context gives false rather than an exception.
        assertFalse(PermissionChecker.hasPermission(null, Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(PermissionChecker.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        // Storage write was never granted, so granting one permission does not make another pass.
        assertFalse(PermissionChecker.isGranted(app, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
