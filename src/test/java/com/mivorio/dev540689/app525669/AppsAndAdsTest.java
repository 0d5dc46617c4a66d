/*
 * Robolectric tests over screens fed by the config that TestSupport.loadConfig puts in place
 * before each test: the more-apps list and its store links, home cards leading to their screens,
 * the web page screen, the native ad template's secondary line and icon, and the consent manager's
 * callbacks. Started activities are read back one by one from the application's queue, so each
 * assertion follows the order of the clicks.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mivorio.dev540689.app525669.Activities.ActivityApps;
import com.mivorio.dev540689.app525669.Activities.ActivityHome;
import com.mivorio.dev540689.app525669.Activities.ActivityList;
import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Activities.ActivityWebView;
import com.mivorio.dev540689.app525669.Activities.MenuHome;
import com.mivorio.dev540689.app525669.AdManager.ConsentManager.ConsentManager;
import com.mivorio.dev540689.app525669.AdManager.ConsentManager.ConsentStatus;
import com.mivorio.dev540689.app525669.AdManager.NativeTemplates.TemplateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadConfig() throws Exception {
        TestSupport.loadConfig(app);
    }

    /**
     * Exact measure and layout at 480 x 1600 make the RecyclerView create child views, which
     * getChildCount and getChildAt rely on.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Takes the next intent off the queue, so two calls return two different starts.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void moreAppsListsTheConfigAppsAndOpensTheStore() {
        RecyclerView list = laidOut(Robolectric.buildActivity(ActivityApps.class).setup().get(), R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Prayer Times", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("5K+", ((TextView) list.getChildAt(1).findViewById(R.id.app_download)).getText().toString());
        // Install on the first row must target the store package with a market URI; a click on the
        // second row opens a plain web URL.
        list.getChildAt(0).findViewById(R.id.install).performClick();
        Intent store = next();
        assertEquals("market://details?id=com.example.prayertimes", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        list.getChildAt(1).performClick();
        assertEquals("https://www.example.org/qibla", next().getDataString());

        // With no apps, the screen finishes at once and opens the developer page instead.
        ActivitySplash.moreAppsList = new ArrayList<>();
        Activity empty = Robolectric.buildActivity(ActivityApps.class).setup().get();
        assertTrue(empty.isFinishing());
        assertTrue(next().getDataString().endsWith("developer?id=sample+dev+studio"));
    }

    @Test
    public void cardsOpenTheirScreensThroughTheInterstitialGate() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Idling the main looper runs the posted work before the banner container is checked to be
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
        RecyclerView cards = laidOut(home, R.id.ActRecyclerView);
        // The menu action and cards 2 and 5 each queue one start, read back in the same order.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        assertEquals(ActivityApps.class.getName(), next().getComponent().getClassName());
        cards.getChildAt(2).performClick();
        assertEquals(ActivityList.class.getName(), next().getComponent().getClassName());
        cards.getChildAt(5).performClick();
        Intent menu = next();
        assertEquals(MenuHome.class.getName(), menu.getComponent().getClassName());

        // MenuHome shows one row per online section; a click on the second row carries list type 8
        // and the section id in its extras.
        RecyclerView sections = laidOut(Robolectric.buildActivity(MenuHome.class, menu).setup().get(), R.id.ActRecyclerView);
        assertEquals(2, sections.getChildCount());
        assertEquals("With repetition", ((TextView) sections.getChildAt(1).findViewById(R.id.tvDescription1)).getText().toString());
        sections.getChildAt(1).performClick();
        Intent list = next();
        assertEquals(8, list.getIntExtra("LIST_TYPE", 0));
        assertEquals("teaching", list.getStringExtra("ONLINE_SECTION_ID"));

        // Card 1 opens the web screen, whose first content child is the WebView, and it must load
        // the stored link.
        cards.getChildAt(1).performClick();
        WebView page = (WebView) ((android.view.ViewGroup) Robolectric.buildActivity(ActivityWebView.class, next()).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.org/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webPageWithoutLinkSaysSoAndCloses() {
        // Removing the stored link leaves the web screen with nothing to load, so it must finish
        // and show the error toast.
        app.getSharedPreferences("app_prefs", 0).edit().remove("web_link").apply();
        Activity web = Robolectric.buildActivity(ActivityWebView.class).setup().get();
        assertTrue(web.isFinishing());
        assertEquals(app.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fake ad returning fixed texts and whatever store, advertiser and icon are passed, so each
     * template rule can be driven separately.
     */
    private static NativeAd ad(String store, String advertiser, NativeAd.Image icon) {
        return new NativeAd() {
            public String getStore() { return store; }
            public String getAdvertiser() { return advertiser; }
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Open"; }
            public Image getIcon() { return icon; }
            public MediaContent getMediaContent() { return null; }
            public void destroy() { }
        };
    }

    @Test
    public void templateShowsTheStoreOnlyWithoutAnAdvertiser() {
        TemplateView template = (TemplateView) LayoutInflater.from(app).inflate(R.layout.native_template, null);
        TextView secondary = template.findViewById(R.id.secondary);
        // The store text appears only when the advertiser is absent, and the icon view is hidden
        // when there is no icon.
        template.setNativeAd(ad("Play", null, null));
        assertEquals("Play", secondary.getText().toString());
        assertEquals(View.GONE, template.findViewById(R.id.icon).getVisibility());
        // With an advertiser, its name replaces the store text, and any icon, even one without a
        // drawable, makes the icon visible.
        template.setNativeAd(ad("Play", "Studio", new NativeAd.Image() {
            public Drawable getDrawable() { return null; }
        }));
        assertEquals("Studio", secondary.getText().toString());
        assertEquals(View.VISIBLE, template.findViewById(R.id.icon).getVisibility());
        assertEquals("Headline", ((TextView) template.findViewById(R.id.primary)).getText().toString());
        // With neither store nor advertiser, the secondary line is empty.
        template.setNativeAd(ad(null, null, null));
        assertEquals("", secondary.getText().toString());
    }

    @Test
    public void consentStartsOnceAndReportsToTheLastListener() {
        Activity activity = Robolectric.buildActivity(ActivityHome.class).setup().get();
        List<String> first = new ArrayList<>(), last = new ArrayList<>();
        ConsentManager consent = new ConsentManager(activity);
        // Both listeners are set before the looper runs, so only the last one set receives the
        // result.
        consent.setConsentStatus(status(first));
        consent.setConsentStatus(status(last));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isEmpty());
        assertEquals(List.of("COMPLETE"), last);
        // A new listener set after completion gets nothing, so the list still holds a single
        // result.
        consent.setConsentStatus(status(last));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, last.size());
    }

    /**
     * Puts errors and successes into one list, so its size counts every callback of either kind.
     */
    private static ConsentStatus status(List<String> results) {
        return new ConsentStatus() {
            public void ConsentError(String error) { results.add(error); }
            public void ConsentSuccessfully(String consent) { results.add(consent); }
        };
    }
}
