/*
 * Robolectric tests that launch the splash from the package's launch intent while TestSupport
 * serves stub files over a local HTTP server. One test points the config link at the stub config
 * and checks the parsed static lists, the home screen's cards, its status bar colour and its
 * texts, and saves a rendering. The other points the link at a path the server lacks and checks
 * that an error toast appears, yet home still opens.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.mivorio.dev540689.app525669.Activities.ActivityHome;
import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Activities.PermissionNotification;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Starts the app from its launcher with the config served on loopback; README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private final QuranApplication app = (QuranApplication) RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = TestSupport.serveStubs();
        // The static lists are reset before each test, so counts cannot carry over from another
        // test in the same process.
        ActivitySplash.onlineSections = new ArrayList<>();
        ActivitySplash.moreAppsList = new ArrayList<>();
    }

    @After
    public void stop() {
        // Stops the server at once, with no grace period, after every test.
        server.stop(0);
    }

    private Intent startFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        // Polls until the splash has queued an activity start.
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        assertEquals("the splash keeps its own status bar", Color.TRANSPARENT, splash.getWindow().getStatusBarColor());
        // getNextStartedActivity consumes the queue: the first start must be
        // PermissionNotification, and the start queued after it is returned to the caller.
        assertEquals(PermissionNotification.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherReachesHomeWithConfigLoaded() throws Exception {
        // The link is stored before launch, so the splash fetches from the stub server.
        new ApplicationPrefs(app).setConfigLink(TestSupport.url(server, TestSupport.CONFIG_PATH));
        Intent home = startFromLauncher();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // These are the sizes the stub config must yield; an id with no section must give null.
        assertEquals(2, ActivitySplash.onlineSections.size());
        assertEquals(2, ActivitySplash.moreAppsList.size());
        assertEquals(3, ActivitySplash.audioList.size());
        assertNotNull(ActivitySplash.getOnlineSection("teaching"));
        assertNull(ActivitySplash.getOnlineSection("none"));

        Activity screen = Robolectric.buildActivity(ActivityHome.class, home).setup().get();
        View root = screen.getWindow().getDecorView();
        // An exact 480 x 800 measure and layout makes the RecyclerView bind its cards and lets the
        // window be drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        RecyclerView cards = screen.findViewById(R.id.ActRecyclerView);
        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals(ContextCompat.getColor(app, R.color.status_bar_fallback), screen.getWindow().getStatusBarColor());

        List<String> texts = new ArrayList<>();
        TestSupport.texts(root, texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\nTexts: " + texts);
        // NATIVE graphics mode lets the view draw real pixels; the PNG in target is for looking at
        // the screen, and only the text check below asserts anything.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts.contains(app.getString(R.string.list_downloads)));
    }

    @Test
    public void configFailureShowsErrorAndStillOpensHome() throws Exception {
        // A path the stub server does not serve makes the config load fail.
        new ApplicationPrefs(app).setConfigLink(TestSupport.url(server, "/missing.json"));
        Intent home = startFromLauncher();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        assertEquals(app.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
        assertTrue(ActivitySplash.onlineSections.isEmpty());
    }
}
