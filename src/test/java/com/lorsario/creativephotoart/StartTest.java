/*
 * Checks that launching the app ends on MainActivity with the first home tile present.
 */
package com.lorsario.creativephotoart;

import com.lorsario.creativephotoart.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartGoesFromTheSplashesToTheHomeScreen() throws Exception {
        MainActivity main = AppHost.home();
        assertNotNull(main.findViewById(R.id.menu_Ad1));
    }
}
