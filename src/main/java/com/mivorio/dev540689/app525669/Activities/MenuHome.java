/*
 * Shows a screen that lists the online sections as a one-column grid of tappable entries and
 * offers a share action in the toolbar. onCreate builds the AdManager first, then the toolbar,
 * then the RecyclerView, because the adapter is handed the same AdManager instance. Each resume
 * asks that AdManager to build banner and native ads, and destroy releases the banner. Nearly
 * every step catches and logs its own exceptions, so a failing part leaves the screen partly set
 * up instead of crashing it.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.HomeAdapter;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.HomeModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that turns the static section list held by ActivitySplash into menu rows and handles the
 * toolbar's up and share actions.
 */
public class MenuHome extends AppCompatActivity {

    private static final String TAG = "MenuHome";
    /**
     * A grid with one span lays rows out one per line, like a vertical list.
     */
    private static final int GRID_SPAN_COUNT = 1;
    
    /**
     * Set in onCreate and read in onResume, onDestroy and the adapter; stays null if the
     * constructor throws.
     */
    private AdManager adManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sections);
        initializeApplication();
    }
    

    /**
     * Order matters: setupRecyclerView passes adManager to HomeAdapter, so the ad manager must
     * exist before the list is built.
     */
    private void initializeApplication() {
        initializeAdManager();
        setupToolbar();
        setupRecyclerView();
    }

    /**
     * A failure here is only logged, and later steps still run with whatever adManager holds at
     * that point.
     */
    private void initializeAdManager() {
        try {
            adManager = new AdManager(this);
            adManager.buildInterstitial();
            adManager.isNativeNetworkAvailable();
        } catch (Exception e) {
            Log.e(TAG, "Error initializing AdManager", e);
        }
    }

    /**
     * Hides the action bar's own title and writes the screen title into a separate TextView from
     * the layout; a missing toolbar skips all of this.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar == null) {
                Log.e(TAG, "Toolbar not found in layout");
                return;
            }
            
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(R.string.title_Quran_online);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error setting up toolbar", e);
        }
    }

    /**
     * If createMenuItems throws, for example on a missing section list, the error is logged and
     * the RecyclerView is left with no adapter.
     */
    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = findViewById(R.id.ActRecyclerView);
            if (recyclerView == null) {
                Log.e(TAG, "RecyclerView not found in layout");
                return;
            }
            
            List<HomeModel> menuItems = createMenuItems();
            HomeAdapter adapter = new HomeAdapter(this, menuItems, adManager, HomeAdapter.AdapterType.ONLINE_MENU);
            
            configureRecyclerView(recyclerView, adapter);
        } catch (Exception e) {
            Log.e(TAG, "Error setting up recyclerView", e);
        }
    }

    private void configureRecyclerView(RecyclerView recyclerView, HomeAdapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Builds one row per OnlineSection, in list order, so an empty section list gives an empty
     * screen; every row gets the same two colors and icon, and only the id, title and subtitle
     * differ.
     */
    private List<HomeModel> createMenuItems() {
        List<HomeModel> items = new ArrayList<>();
        for (OnlineSection section : ActivitySplash.onlineSections) {
            items.add(new HomeModel(
                    section.getId(),
                    ContextCompat.getColor(this, R.color.color_list_online),
                    ContextCompat.getColor(this, R.color.color_online),
                    section.getDisplayTitle(this),
                    section.getDisplaySubtitle(this),
                    R.drawable.ic_music
            ));
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            customizeShareIcon(menu);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error creating options menu", e);
            return false;
        }
    }

    /**
     * mutate gives this icon its own drawable state, so the white filter does not spread to other
     * uses of the same resource.
     */
    private void customizeShareIcon(Menu menu) {
        try {
            MenuItem shareItem = menu.findItem(R.id.action_share);
            if (shareItem != null) {
                Drawable icon = shareItem.getIcon();
                if (icon != null) {
                    icon.mutate();
                    icon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error customizing share icon", e);
        }
    }

    /**
     * The up arrow closes this screen and share goes to Utils; any other item falls back to the
     * default handling, and an exception reports the item as not handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            
            if (itemId == android.R.id.home) {
                handleHomeButton();
                return true;
            } else if (itemId == R.id.action_share) {
                handleShareButton();
                return true;
            }
            
            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            Log.e(TAG, "Error handling options item selection", e);
            return false;
        }
    }

    private void handleHomeButton() {
        finish();
    }

    private void handleShareButton() {
        try {
            Utils.shareApplication(this);
        } catch (Exception e) {
            Log.e(TAG, "Error sharing application", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeAds();
    }

    /**
     * Runs on every resume, including the first one right after onCreate, so the ads are rebuilt
     * each time the screen returns to the foreground.
     */
    private void initializeAds() {
        if (adManager != null) {
            try {
                adManager.buildBanner();
                adManager.buildNative();
            } catch (Exception e) {
                Log.e(TAG, "Error initializing ads on resume", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupResources();
    }

    /**
     * Only the banner is released here.
     */
    private void cleanupResources() {
        if (adManager != null) {
            try {
                adManager.onDestroyBanner();
            } catch (Exception e) {
                Log.e(TAG, "Error destroying banner ad", e);
            }
        }
    }
}
