/*
 * Checks, with a plain Application instead of the app's own, that a resource id written as a
 * literal int still resolves to the expected style name. It also checks that the debuggable flag
 * is clear in the build's application flags, reading both from the Robolectric application
 * context.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources and manifest: literal ids keep their resources, and the build is not debuggable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceSetupTest {

    @Test
    public void pinnedLiteralIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.mivetia.consumerapp:style/ThemeOverlay.App.FilterSheet", context.getResources().getResourceName(2131820840));
        assertEquals(0, context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
