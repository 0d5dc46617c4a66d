/*
 * Browses every dua in one expandable list of categories, their topics and each topic's duas, held
 * by DuaBrowseAdapter. loadContent reads the whole tree from DuaRepository on a worker thread. On
 * the UI thread it then builds the adapter with native-ad timing from ApplicationPrefs and
 * reapplies any expanded category and topic saved in onSaveInstanceState. Back and Up first ask
 * the adapter to collapse one level and leave the screen only when nothing was collapsed. onResume
 * refreshes favorite marks and rebuilds the banner.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.DuaBrowseAdapter;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.DuaCategoryModel;
import com.mivorio.dev540689.app525669.Models.DuaModel;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DuaCategoryActivity extends AppCompatActivity {

    /**
     * Bundle keys for the expanded category and topic ids; -1 means nothing was saved.
     */
    private static final String STATE_CATEGORY = "expanded_category";
    private static final String STATE_TOPIC = "expanded_topic";

    private AdManager adManager;
    private RecyclerView list;
    private RelativeLayout loadingIndicator;
    private DuaBrowseAdapter adapter;
    /**
     * Held until the asynchronously built adapter exists; restore is attempted only when the
     * category id is not -1.
     */
    private int restoredCategoryId = -1;
    private int restoredTopicId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);

        // Non-null only when the activity is recreated, for example after rotation.
        if (savedInstanceState != null) {
            restoredCategoryId = savedInstanceState.getInt(STATE_CATEGORY, -1);
            restoredTopicId = savedInstanceState.getInt(STATE_TOPIC, -1);
        }

        adManager = new AdManager(this);
        adManager.buildInterstitial();

        loadingIndicator = findViewById(R.id.listLoadingIndicator);
        list = findViewById(R.id.rvDuaCategory);
        list.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so rows updated through change notifications rebind in place
        // without the default cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        list.setItemAnimator(itemAnimator);

        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_Dua);
        // While the adapter is still loading it is null, so Back leaves at once.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (adapter != null && adapter.collapseOneLevel()) {
                    return;
                }
                // Without disabling first, re-dispatching would call this same callback again and
                // loop; disabled, the dispatcher falls through to the default behaviour and
                // finishes the activity.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        loadContent();
    }

    private void loadContent() {
        loadingIndicator.setVisibility(View.VISIBLE);
        new Thread(() -> {
            final List<DuaBrowseAdapter.CategoryGroup> groups = new ArrayList<>();
            try {
                DuaRepository repository = DuaRepository.getInstance(this);
                // Topics that appear under several categories reuse the duas loaded the first time
                Map<Integer, List<DuaModel>> duaCache = new HashMap<>();
                // Example: if one topic is listed under three categories, getDuasForTopic runs
                // once and all three TopicGroups share the same List instance.
                for (DuaCategoryModel category : repository.getCategories()) {
                    List<DuaBrowseAdapter.TopicGroup> topics = new ArrayList<>();
                    for (DuaTopicModel topic : repository.getTopicsForCategory(category.getId())) {
                        List<DuaModel> duas = duaCache.get(topic.getId());
                        if (duas == null) {
                            duas = repository.getDuasForTopic(topic.getId());
                            duaCache.put(topic.getId(), duas);
                        }
                        topics.add(new DuaBrowseAdapter.TopicGroup(topic, duas));
                    }
                    groups.add(new DuaBrowseAdapter.CategoryGroup(category, topics));
                }
            } catch (RuntimeException e) {
                Log.e("DuaCategoryActivity", "Unable to load dua content", e);
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingIndicator.setVisibility(View.GONE);
                        Toast.makeText(this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            runOnUiThread(() -> {
                // The activity may have finished during the load, so no adapter is built for it.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ApplicationPrefs prefs = new ApplicationPrefs(this);
                adapter = new DuaBrowseAdapter(this, groups, adManager, prefs.getNativeTimer(), prefs.getNativeMaxCount());
                // The expanded state is applied before setAdapter, so the first layout already
                // shows it.
                if (restoredCategoryId != -1) {
                    adapter.restoreExpandedState(restoredCategoryId, restoredTopicId);
                }
                list.setAdapter(adapter);
                loadingIndicator.setVisibility(View.GONE);
            });
        }).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // If the activity is recreated before loading finished, adapter is null and no expansion
        // state is saved.
        if (adapter != null) {
            outState.putInt(STATE_CATEGORY, adapter.getExpandedCategoryId());
            outState.putInt(STATE_TOPIC, adapter.getExpandedTopicId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Null on the first onResume because loading is asynchronous; on later returns
            // favorite marks are refreshed in place.
            adapter.refreshFavorites();
        }
        if (adManager != null) {
            adManager.buildBanner();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dua, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_dua_favorites) {
            startActivity(new Intent(this, DuaFavoriteActivity.class));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up mirrors Back: collapse one level if possible, otherwise close; either way the
            // item counts as handled.
            if (adapter == null || !adapter.collapseOneLevel()) {
                finish();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroyBanner();
        }
    }
}
