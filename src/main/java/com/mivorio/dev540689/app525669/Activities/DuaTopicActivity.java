/*
 * Lists the topics of one category, given by the extras "categoryId" and "categoryName". Tapping a
 * topic opens DuaActivity with the topic's id and name as "topicId" and "topicName", the extras
 * DuaActivity reads. onCreate runs its setup helpers in a fixed order, then loads the topics from
 * DuaRepository on a worker thread and binds them on the UI thread. Clicks go through AdManager's
 * interstitial before navigating.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.DuaTopicAdapter;
import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Interfaces.OnItemClickListener;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DuaTopicActivity extends AppCompatActivity implements
        OnItemClickListener {

    /**
     * Starts empty rather than null, so onItemClick's bounds check works before loading finishes;
     * it is replaced by the loaded list.
     */
    private List<DuaTopicModel> duaTopicModelList = new ArrayList<>();
    private RecyclerView rvDuaTopic;
    private String categoryName;
    private int categoryId;
    private AdManager adManager;
    private RelativeLayout loadingIndicator;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);
        
        // Order matters: initializeViews must run first because extractIntentData uses
        // toolbarTitle and loadTopicData uses loadingIndicator.
        initializeViews();
        setupToolbar();
        extractIntentData();
        setupAdManager();
        loadTopicData();
    }
    
    private void initializeViews() {
        loadingIndicator = findViewById(R.id.listLoadingIndicator);
        rvDuaTopic = findViewById(R.id.rvDuaCategory);
        toolbarTitle = findViewById(R.id.toolbar_title);
    }
    
    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    private void extractIntentData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which is still used for the query.
        categoryId = intent.getIntExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");
        
        // When the name extra is absent, the title is left unchanged.
        if (toolbarTitle != null && categoryName != null) {
            toolbarTitle.setText(categoryName);
        }
    }
    
    private void setupAdManager() {
        adManager = new AdManager(this);
        adManager.buildInterstitial();
    }
    
    private void loadTopicData() {
        loadingIndicator.setVisibility(View.VISIBLE);

        // The repository query runs off the main thread; views are touched only in runOnUiThread.
        new Thread(() -> {
            final List<DuaTopicModel> loadedTopics;
            try {
                loadedTopics = DuaRepository.getInstance(DuaTopicActivity.this)
                        .getTopicsForCategory(categoryId);
            } catch (Exception e) {
                // Any exception is logged and reported with a toast; the list keeps its empty
                // initial contents and gets no adapter.
                Log.e("DuaTopicActivity", "Unable to load dua topics", e);
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingIndicator.setVisibility(View.GONE);
                        Toast.makeText(DuaTopicActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            runOnUiThread(() -> {
                // The activity may have ended during the load, so its views are left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Replaced on the UI thread, the same thread onItemClick runs on, so click
                // positions index the list the adapter shows.
                duaTopicModelList = loadedTopics;
                setupRecyclerView();
                loadingIndicator.setVisibility(View.GONE);
            });
        }).start();
    }
    
    private void setupRecyclerView() {
        rvDuaTopic.setLayoutManager(new LinearLayoutManager(this));
        rvDuaTopic.setItemAnimator(new DefaultItemAnimator());
        
        // The activity is the click listener, so taps on topic rows reach onItemClick with the row
        // position.
        DuaTopicAdapter adapter = new DuaTopicAdapter(this, duaTopicModelList, this);
        rvDuaTopic.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position outside the list, such as -1 or one past the end, is ignored.
        if (position >= 0 && position < duaTopicModelList.size()) {
            DuaTopicModel selectedTopic = duaTopicModelList.get(position);
            Intent intent = new Intent(this, DuaActivity.class);
            intent.putExtra("topicId", selectedTopic.getId());
            intent.putExtra("topicName", selectedTopic.getTopicName());

            if (adManager != null) {
                // Navigation is handed to AdManager as a callback, so DuaActivity opens only when
                // AdManager invokes it.
                adManager.showInterstitial(view, () -> startActivity(intent));
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroyBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.buildBanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and consumes the event, so the super call is skipped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
}
