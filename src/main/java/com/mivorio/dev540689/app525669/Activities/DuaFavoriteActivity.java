/*
 * Lists the duas the repository reports as favorites, or an empty-state view when there are none.
 * loadFavorites reads them once, from onCreate, on a worker thread. On the UI thread it then binds
 * a DuaAdapter and switches between the list and the empty view. A banner is built on each
 * onResume and released in onDestroy.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class DuaFavoriteActivity extends AppCompatActivity implements OnItemClickListener {


    private RecyclerView rvFavoriteDua;
    private AdManager adsManager;
    /**
     * Shown in place of the list when the favorite list is empty.
     */
    private LinearLayout empty;
    private View loadingIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_favorite);

        adsManager = new AdManager(DuaFavoriteActivity.this);
        adsManager.buildInterstitial();

        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.title_favourite_Dua);

        empty = findViewById(R.id.empty);
        loadingIndicator = findViewById(R.id.favoriteLoadingIndicator);
        rvFavoriteDua = findViewById(R.id.rvFavoriteDua);
        rvFavoriteDua.setLayoutManager(new LinearLayoutManager(DuaFavoriteActivity.this));

        loadFavorites();
    }

    private void loadFavorites() {
        // Runs off the main thread; views are changed only inside runOnUiThread.
        new Thread(() -> {
            final List<DuaModel> loadedFavorites;
            try {
                loadedFavorites = DuaRepository.getInstance(this).getFavoriteDuas();
            } catch (RuntimeException e) {
                // On failure the indicator is hidden and a toast shown; neither the list nor the
                // empty view changes visibility.
                Log.e("DuaFavoriteActivity", "Unable to load favorites", e);
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        loadingIndicator.setVisibility(View.GONE);
                        Toast.makeText(this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            runOnUiThread(() -> {
                // Skips view updates when the activity ended while the worker was running.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The adapter is set even for an empty list; the two visibility lines below decide
                // what shows.
                rvFavoriteDua.setAdapter(new DuaAdapter(DuaFavoriteActivity.this, loadedFavorites, DuaFavoriteActivity.this));
                // Example: 0 favorites make the empty view VISIBLE and the list GONE; 3 favorites
                // do the reverse.
                empty.setVisibility(loadedFavorites.isEmpty() ? View.VISIBLE : View.GONE);
                rvFavoriteDua.setVisibility(loadedFavorites.isEmpty() ? View.GONE : View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from banner teardown is swallowed so destruction completes.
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
        // No early return, so the share check and the super call still run after finish.
        if (item.getItemId() == android.R.id.home)
            finish();

        if (item.getItemId() == R.id.action_share)
            Utils.shareApplication(getApplicationContext());

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
