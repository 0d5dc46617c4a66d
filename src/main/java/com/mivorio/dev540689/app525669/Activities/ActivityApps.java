/*
 * Shows the list held in ActivitySplash.moreAppsList in a vertical RecyclerView through an
 * AdapterAd, or, when that list is empty, hands off to Utils.openMoreApps and closes at once.
 * onCreate sets the layout and then runs view lookup, toolbar setup and list setup in that order,
 * because the list setup reads the views the lookup stored. The toolbar's up button finishes the
 * screen and its share item calls Utils.shareApplication.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Adapters.AdapterAd;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.R;

import java.util.Objects;

public class ActivityApps extends AppCompatActivity {

    private RecyclerView appsRecyclerView;
    private View emptyStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The check runs before setContentView, so an empty list never inflates the layout; the
        // return after finish keeps the setup steps below from running on a closing activity.
        if (ActivitySplash.moreAppsList.isEmpty()) {
            Utils.openMoreApps(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_apps);
        initializeViews();
        setupToolbar();
        setupRecyclerView();
    }

    // ── Init ─────────────────────────────────────

    private void initializeViews() {
        appsRecyclerView = findViewById(R.id.recyclerView);
        emptyStateView = findViewById(R.id.empty);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar, and the second
        // getSupportActionBar call relies on that check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.more_list);
    }

    private void setupRecyclerView() {
        appsRecyclerView.setHasFixedSize(true);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showAppsList();
    }

    // ── Data ─────────────────────────────────────

    private void showAppsList() {
        // The list is known to be non-empty here because onCreate returned otherwise, so the empty
        // view is always hidden on this path.
        appsRecyclerView.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);

        AdapterAd adapterAd = new AdapterAd(getApplicationContext(), ActivitySplash.moreAppsList);
        appsRecyclerView.setAdapter(adapterAd);
    }

    // ── Options menu ─────────────────────────────

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        styleShareIcon(menu);
        return true;
    }

    private void styleShareIcon(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_share);
        // Returns quietly if the inflated menu has no share item.
        if (item == null) return;
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate gives this menu its own drawable state, so the white tint does not carry over
            // to other uses of the same icon resource.
            icon.mutate();
            icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            Utils.shareApplication(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
