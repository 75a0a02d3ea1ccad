/*
 * Checks that Robolectric creates the manifest's MainApplication, and that its static get() and
 * context point at that instance and its application context.
 */
package com.melberix.lunar;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startRunsMainApplicationThroughTheManifest() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.get());
        assertSame(app.getApplicationContext(), MainApplication.context);
    }
}
