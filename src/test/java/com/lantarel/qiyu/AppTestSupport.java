package com.lantarel.qiyu;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * Starts the stub server once per sandbox and points Url at it before Url is loaded; clears the
 * app's process-wide state after each test, as a new process would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("qiyu.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    @After
    public void endProcess() {
        if (GlobalBeans.getSelf() != null) {
            GlobalBeans.getSelf().onTerminate();
        }
    }

    /**
     * Runs the main looper until the condition holds, while the server answers on its threads.
     */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
