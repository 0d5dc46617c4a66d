/*
 * Shows the duas of one topic, whose id and name arrive as the intent extras "topicId" and
 * "topicName". onCreate sets up the interstitial and toolbar, then loadDuas reads the topic's duas
 * from DuaRepository on a worker thread. The result is handed back to the UI thread, where
 * setupRecyclerView binds it through a DuaAdapter. A banner is built on every onResume and
 * released in onDestroy.
 */
package com.mivorio.dev540689.app525669.Activities;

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
import com.mivorio.dev540689.app525669.Adapters.DuaAdapter;
import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Interfaces.OnItemClickListener;
import com.mivorio.dev540689.app525669.Models.DuaModel;
import com.mivorio.dev540689.app525669.R;

import java.util.List;
import java.util.Objects;

public class DuaActivity extends AppCompatActivity implements OnItemClickListener {


    RecyclerView rvDua;
    /**
     * Falls back to 0 when the launching intent carries no "topicId" extra, and that 0 is still
     * passed to the repository.
     */
    int topicId;
    String topicName;
    AdManager adsManager;
    /**
     * Stays null until a load succeeds; setupRecyclerView reads it, so it must only run after the
     * assignment in loadDuas.
     */
    List<DuaModel> duaModelList;
    private RelativeLayout loadingIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);

        // Must be assigned here because onResume and onDestroy call it unconditionally.
        adsManager = new AdManager(DuaActivity.this);
        adsManager.buildInterstitial();

        setSupportActionBar(findViewById(R.id.toolbar));
        // Throws if the layout gives no action bar; the built-in title is hidden because the
        // custom toolbar_title TextView carries the text instead.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingIndicator = findViewById(R.id.listLoadingIndicator);

        topicId = getIntent().getIntExtra("topicId", 0);
        topicName = getIntent().getStringExtra("topicName");
        rvDua = findViewById(R.id.rvDuaCategory);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(topicName);

        loadDuas();
    }

    private void loadDuas() {
        // Shown before the worker starts and hidden again on both the success and the failure
        // path.
        loadingIndicator.setVisibility(View.VISIBLE);
        // The repository is read off the main thread; every view change goes through
        // runOnUiThread.
        new Thread(() -> {
            final List<DuaModel> loadedDuas;
            try {
                loadedDuas = DuaRepository.getInstance(DuaActivity.this).getDuasForTopic(topicId);
            } catch (Exception e) {
                // Any exception ends the load: it is logged, a toast is shown, and the list is
                // left without an adapter.
                Log.e("DuaActivity", "Unable to load duas", e);
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingIndicator.setVisibility(View.GONE);
                        Toast.makeText(DuaActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            runOnUiThread(() -> {
                // The activity may have finished while the worker ran, so its views are no longer
                // touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Assigned on the UI thread so that setupRecyclerView, called next, sees the
                // loaded list.
                duaModelList = loadedDuas;
                setupRecyclerView();
                loadingIndicator.setVisibility(View.GONE);
            });
        }).start();
    }

    private void setupRecyclerView() {
        rvDua.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvDua.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed both as context and as the click listener, so row clicks arrive
        // in onItemClick.
        DuaAdapter adapter = new DuaAdapter(DuaActivity.this, duaModelList, DuaActivity.this);
        rvDua.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from banner teardown is swallowed so destruction is not interrupted.
        try {
            adsManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adsManager.buildBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No early return, so after finish the share check and the super call still run.
        if (item.getItemId() == android.R.id.home)
            finish();

        if (item.getItemId() == R.id.action_share)
            Utils.shareApplication(getApplicationContext());

        return super.onOptionsItemSelected(item);
    }
}
