/*
 * Robolectric tests of dua browsing, favourites and topic screens. The category screen's adapter
 * expands one category and then one of its topics inline. Back presses collapse those levels one
 * at a time before the screen finishes. The topic and favourites screens are reached through
 * started intents, which the tests pass to built activities. Lists get their adapter only after
 * loading, so every read waits for it first.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Activities.DuaActivity;
import com.mivorio.dev540689.app525669.Activities.DuaCategoryActivity;
import com.mivorio.dev540689.app525669.Activities.DuaFavoriteActivity;
import com.mivorio.dev540689.app525669.Activities.DuaTopicActivity;
import com.mivorio.dev540689.app525669.Adapters.DuaBrowseAdapter;
import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // Clears the static singleton so getInstance builds a new repository for each test instead
        // of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(DuaRepository.class, "instance", null);
    }

    /**
     * Polls the main looper until the activity has set an adapter, then lays the list out tall
     * enough (3000 px) to create every row the tests touch.
     */
    private static RecyclerView loaded(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /**
     * Measures and lays out again before reading, because a click changes the item count and the
     * children follow only after the next layout pass.
     */
    private static String title(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.duaTitle)).getText().toString();
    }

    @Test
    public void browseMarkFavouriteAndFindItOnTheFavouritesScreen() throws Exception {
        ActivityController<DuaCategoryActivity> controller = Robolectric.buildActivity(DuaCategoryActivity.class).setup();
        RecyclerView list = loaded(controller.get(), R.id.rvDuaCategory);
        // With nothing expanded, the adapter holds only the three categories.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        // Expanding the row-1 category puts its topics directly under it, so its first topic is at
        // row 2.
        assertEquals("Leaving home", title(list, 2));
        list.getChildAt(2).performClick();
        // Opening that topic adds its duas. The seven items are the three categories plus the
        // expanded topics and duas.
        assertEquals(7, list.getAdapter().getItemCount());
        // Called only for its layout pass, so that row 4 exists as a child before it is clicked.
        title(list, 0);
        list.getChildAt(4).findViewById(R.id.duaFavorite).performClick();

        // The menu item starts the favourites screen; the captured intent is then used to build
        // that screen, since Robolectric does not launch it.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_dua_favorites));
        Intent next = shadowOf(app).getNextStartedActivity();
        DuaFavoriteActivity favorites = Robolectric.buildActivity(DuaFavoriteActivity.class, next).setup().get();
        RecyclerView rows = loaded(favorites, R.id.rvFavoriteDua);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Abu Dawud", ((TextView) rows.getChildAt(0).findViewById(R.id.duaSource)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.duaFavorite).performClick();
        // Unmarking updates the repository at once, but the row stays in the current adapter.
        assertEquals("an unmarked dua stays until the screen loads again", 1, rows.getAdapter().getItemCount());
        assertTrue(DuaRepository.getInstance(app).getFavoriteDuas().isEmpty());
        // A fresh favourites screen loads the now empty list and shows its empty view.
        DuaFavoriteActivity again = Robolectric.buildActivity(DuaFavoriteActivity.class).setup().get();
        loaded(again, R.id.rvFavoriteDua);
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void collapseOneLevelAndRestoreAfterRotation() throws Exception {
        ActivityController<DuaCategoryActivity> controller = Robolectric.buildActivity(DuaCategoryActivity.class).setup();
        RecyclerView list = loaded(controller.get(), R.id.rvDuaCategory);
        DuaBrowseAdapter adapter = (DuaBrowseAdapter) list.getAdapter();
        // With nothing expanded there is nothing to collapse, so the call returns false.
        assertFalse(adapter.collapseOneLevel());
        // Expanding category 2 and topic 3 gives 3 categories + 2 topics + 1 dua = 6 items.
        adapter.restoreExpandedState(2, 3);
        assertEquals(3 + 2 + 1, adapter.getItemCount());

        // Recreating the activity stands in for a rotation; the expanded ids must come back
        // through the saved state.
        controller.recreate();
        DuaBrowseAdapter restored = (DuaBrowseAdapter) loaded(controller.get(), R.id.rvDuaCategory).getAdapter();
        assertEquals(2, restored.getExpandedCategoryId());
        assertEquals(3, restored.getExpandedTopicId());
        // Each back press removes one level: the topic first, then the category. Only the third
        // press, with nothing left to collapse, finishes the screen.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(-1, restored.getExpandedTopicId());
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(-1, restored.getExpandedCategoryId());
        assertFalse(controller.get().isFinishing());
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void sharedTopicSitsUnderBothCategoriesAndOpensItsDuas() throws Exception {
        DuaRepository repository = DuaRepository.getInstance(app);
        // Category 1 and category 2 each have two topics.
        List<DuaTopicModel> daily = repository.getTopicsForCategory(1), travel = repository.getTopicsForCategory(2);
        assertEquals(2, daily.size());
        assertEquals(2, travel.size());
        // One topic is shared: it is second under category 1 and first under category 2.
        assertEquals(daily.get(1).getId(), travel.get(0).getId());
        assertEquals(2, repository.getDuasForTopic(2).size());

        // The topic screen takes its category from the categoryId and categoryName extras.
        DuaTopicActivity topics = Robolectric.buildActivity(DuaTopicActivity.class,
                new Intent().putExtra("categoryId", 2).putExtra("categoryName", "Travel")).setup().get();
        RecyclerView list = loaded(topics, R.id.rvDuaCategory);
        assertEquals("Riding a vehicle", title(list, 1));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Tapping "Riding a vehicle" opens the dua screen for topic 3, which holds a single dua.
        assertEquals(3, next.getIntExtra("topicId", 0));
        DuaActivity duas = Robolectric.buildActivity(DuaActivity.class, next).setup().get();
        assertEquals(1, loaded(duas, R.id.rvDuaCategory).getAdapter().getItemCount());
    }
}
