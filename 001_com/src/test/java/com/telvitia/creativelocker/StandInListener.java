package com.telvitia.creativelocker;

import com.telvitia.standin.StandInServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server in the test JVM on a free port before any test class is loaded, and
 * points the app's server settings at it. Its request log is shared as the system property
 * {@code standin.requests} (a List of "METHOD /path?query"), since Robolectric loads test classes
 * in a sandbox of their own.
 */
public class StandInListener extends RunListener {

    private static StandInServer server;

    @Override
    public synchronized void testRunStarted(Description description) throws Exception {
        if (server != null) {
            return;
        }
        server = StandInServer.start(0);
        System.setProperty("creativelocker.server", server.url("creativeLocker/"));
        System.setProperty("creativelocker.api", server.url("api/"));
        System.setProperty("creativelocker.weather.cn", server.url("weather-cn/"));
        System.setProperty("creativelocker.yahoo.where", server.url("yahoo-where/v1"));
        System.setProperty("creativelocker.yahoo.weather", server.url("yahoo-weather/"));
        System.getProperties().put("standin.requests", server.requests());
        System.getProperties().put("standin.sms", server.sms());
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        server.stop();
    }
}
