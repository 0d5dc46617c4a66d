/*
 * Builds the home screen's cards from three parallel tables and shows them in a list through
 * HomeAdapter, which also gets this screen's AdManager. Each index i joins CARDS[i] as the card's
 * key, TITLES[i] for its text and COLORS[i] resolved to a color int, so the three arrays must keep
 * the same length and order. The options menu opens the more-apps screen or shares the app, and
 * the banner is built on resume and destroyed with the activity.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.HomeAdapter;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.HomeModel;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: one card per part of the app.
 */
public class ActivityHome extends AppCompatActivity {

    /**
     * Keys passed as the first HomeModel value; adding a card needs an entry at the same index in
     * TITLES and COLORS, since the loop runs to CARDS.length and a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CARDS = {"title_Dua", "title_web", "list_offline", "list_Favorite", "list_downloads", "list_online"};
    private static final int[] TITLES = {R.string.title_Dua, R.string.title_web, R.string.list_offline,
            R.string.list_Favorite, R.string.list_downloads, R.string.list_online};
    private static final int[] COLORS = {R.color.color_dua, R.color.color_list_online, R.color.color_offline,
            R.color.color_favourite, R.color.color_downloads, R.color.color_online};

    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sections);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        List<HomeModel> cards = new ArrayList<>();
        for (int i = 0; i < CARDS.length; i++) {
            int color = ContextCompat.getColor(this, COLORS[i]);
            // The one resolved color fills both color slots, and the empty string and ic_music are
            // the same for every card. For i = 2 the card is keyed list_offline, titled with
            // R.string.list_offline and tinted with color_offline.
            cards.add(new HomeModel(CARDS[i], color, color, getString(TITLES[i]), "", R.drawable.ic_music));
        }
        RecyclerView list = findViewById(R.id.ActRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomeAdapter(this, cards, adManager, HomeAdapter.AdapterType.MAIN_HOME));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true so the framework stops there; any other item falls through to
        // the superclass.
        if (item.getItemId() == R.id.action_more) {
            startActivity(new Intent(this, ActivityApps.class));
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }
}
