package com.velvalix.musicPlayer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.MusicStubServer;

/**
 * Runs under the manifest of the edition whose surefire execution runs the test; edition() is the
 * package that manifest names. The stub server answers every remote call as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    private static MusicStubServer server;
    private ServiceController<PlayService> service;

    protected abstract String edition();

    @BeforeClass
    public static void startStubServer() throws IOException {
        if (server == null) {
            server = MusicStubServer.startAsProxy();
        }
    }

    @Before
    public void checkEdition() throws Exception {
        assertEquals(edition(), RuntimeEnvironment.getApplication().getPackageName());
        // xUtils keeps the first application it is given; each test has a new one.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        Glide.tearDown();
    }

    /**
     * Creates the player service, as the system does after the application starts it.
     */
    protected PlayService startPlayService() {
        service = Robolectric.buildService(PlayService.class).create();
        return service.get();
    }

    /**
     * Runs the main looper until the condition holds, letting the stub server's answers arrive.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
