/*
 * Shows the favourites stored in ApplicationPrefs as a list, with an empty view when there are
 * none. The list read at start goes to AdapterFavUnified, and this activity, as its listener,
 * handles both taps and removals. A tap opens ActivityPlayer with LIST_TYPE 2 and the row's
 * POSITION, after any interstitial. A removal updates the stored favourites, then the in-memory
 * list, then the adapter. The banner is requested on every resume and destroyed with the screen.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.AdapterFavUnified;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.R;

import java.util.List;

/**
 * The favourite tracks: a tap plays them from there, the trash removes one.
 */
public class ActivityFavourite extends AppCompatActivity implements OnListFavouriteListener {

    private AdManager adManager;
    private ApplicationPrefs prefs;
    /**
     * Read once in onCreate and given to the adapter by reference; removals edit this same list so
     * its indexes keep matching the rows on screen.
     */
    private List<AudioModel> favourites;
    private AdapterFavUnified adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.list_Favorite);
        adManager = new AdManager(this);
        // Loaded ahead so an interstitial may be ready by the first tap.
        adManager.buildInterstitial();
        prefs = new ApplicationPrefs(this);
        favourites = prefs.getFavourites();
        adapter = new AdapterFavUnified(this, favourites);
        adapter.setOnListFavouriteListener(this);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showEmpty();
    }

    private void showEmpty() {
        // VISIBLE only when no favourites remain; it runs again after each removal so the last
        // removal shows the empty view.
        findViewById(R.id.empty).setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFavouriteItemClick(AudioModel audioModel, int position, List<AudioModel> audioList) {
        // For LIST_TYPE 2, ActivityPlayer rebuilds the favourites from ApplicationPrefs, so
        // position indexes that stored list rather than ActivitySplash.audioList.
        Intent intent = new Intent(this, ActivityPlayer.class).putExtra("LIST_TYPE", 2).putExtra("POSITION", position);
        // No view is passed; the intent starts when the ad closes, or at once when none is loaded.
        adManager.showInterstitial(null, () -> startActivity(intent));
    }

    @Override
    public void onFavouriteItemRemove(AudioModel audioModel, int position) {
        // The stored entry goes first, then the same index leaves the local list, and
        // notifyItemRemoved animates just that row away; without the list removal the adapter's
        // item count would not match the notification.
        prefs.removeFavourite(audioModel);
        favourites.remove(position);
        adapter.notifyItemRemoved(position);
        showEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // buildBanner returns early once a banner exists, so repeated resumes add no second one.
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
