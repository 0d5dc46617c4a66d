/*
 * Shared helpers for the Robolectric tests. A small HTTP server on a free port serves files from
 * the working directory's stubs folder as the config server. loadConfig points the saved config
 * link at that server and runs ConfigLoader, storing its three lists in ActivitySplash's static
 * fields. It stops the server once loading has finished or timed out. await drives the main looper
 * while letting background threads run, and texts gathers the visible text under a view.
 */
package com.mivorio.dev540689.app525669;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.ConfigLoader;
import com.mivorio.dev540689.app525669.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.Models.PromotedApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Serves stubs/ on loopback as the config server, and waits on the main looper. */
public final class TestSupport {
    /**
     * Server path of the stub config; it resolves to stubs/app-config/app525669.json.
     */
    public static final String CONFIG_PATH = "/app-config/app525669.json";

    private TestSupport() {
    }

    /** A static file server over stubs/, on a free loopback port. */
    public static HttpServer serveStubs() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is joined onto the relative stubs folder, so tests must run from
            // the module directory that contains it.
            File file = new File("stubs", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing path gets 404. An empty body is sent with length -1, which HttpServer
            // reads as no body, so an empty existing file gets a 200 with nothing in it.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            // Writing is skipped for an empty body, because a -1 length allows no body.
            if (body.length > 0) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Loads the stubs/ config through ConfigLoader, as the splash does, into ActivitySplash's lists. */
    public static void loadConfig(Context context) throws Exception {
        HttpServer server = serveStubs();
        new ApplicationPrefs(context).setConfigLink(url(server, CONFIG_PATH));
        // A one-element array lets the anonymous listener set a flag the enclosing method can
        // still read.
        boolean[] done = {false};
        ConfigLoader.load(context, new OnConnectionListener() {
            @Override
            public void onConnectionSuccessful(List<AudioModel> audio, List<PromotedApp> apps, List<OnlineSection> sections) {
                ActivitySplash.audioList = audio;
                ActivitySplash.moreAppsList = apps;
                ActivitySplash.onlineSections = sections;
                done[0] = true;
            }

            @Override
            public void onConnectionFailed(String message) {
                // A failed load throws from the callback.
                throw new AssertionError(message);
            }
        });
        try {
            // Stopping in finally shuts the server down even when await times out.
            await(() -> done[0]);
        } finally {
            server.stop(0);
        }
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep (10 s in all) let background threads progress. Each
        // round advances the looper clock 100 ms (20 s in all) so that their posted results run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The texts of the shown TextViews under a view. */
    public static void texts(View view, List<String> out) {
        // Any view that is not visible ends the walk, so nothing under a hidden or gone parent is
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Views are visited depth first, so texts come out in layout
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
