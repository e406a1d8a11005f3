package com.velvalix.musicPlayer.pro;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under the manifest of the edition whose surefire execution runs the test; edition() is the
 * package that manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected abstract String edition();

    @Before
    public void checkEdition() {
        assertEquals(edition(), RuntimeEnvironment.getApplication().getPackageName());
    }
}
