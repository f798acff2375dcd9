package com.vallenix.android.kids;

import com.vallenix.standin.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import unnamed.ServerOverride;

/**
 * Starts the app on this machine: the stand-in server on a free port, the app pointed at it, and
 * StartRun under Robolectric. The optional argument is a link or route path to open after the start.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.vallenix.android.kids.StartApp -Drobolectric.usePreinstrumentedJars=false
 * [-Dexec.args=vallenix://...]; "{standin}" in the argument stands for the stand-in's address, e.g.
 * -Dexec.args="/browser?title=测试页&url={standin}/static/browser-test.html"
 */
public final class StartApp {
    public static void main(String[] args) {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        if (args.length > 0) {
            System.setProperty(StartRun.LINK_PROPERTY, args[0].replace("{standin}", server.baseUrl()));
        }
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] failed: " + failure.getTrace());
        }
        server.stop();
        // Robolectric leaves non-daemon threads behind: without exit, exec:java would wait forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
