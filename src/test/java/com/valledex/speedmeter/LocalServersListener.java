package com.valledex.speedmeter;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import servers.LocalServers;

/**
 * Starts the local replacement servers (stubs/servers) once, before the first test, outside the
 * Robolectric sandboxes, as the machine that the app runs on has them. Surefire registers it.
 */
public class LocalServersListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        LocalServers.start();
    }
}
