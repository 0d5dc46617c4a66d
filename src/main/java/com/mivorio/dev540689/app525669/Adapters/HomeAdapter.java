/*
 * Shows a list of HomeModel entries as home-screen cards and turns a tap on a card into an Intent
 * for another screen. The adapter type decides how each item's id is read. In ONLINE_MENU mode
 * every id names an online section held by ActivitySplash. In MAIN_HOME mode fixed ids map to
 * screens. When an AdManager is supplied, the chosen screen is started from the callback handed to
 * showInterstitial. If that call throws, the screen is started directly.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Activities.ActivityDownloads;
import com.mivorio.dev540689.app525669.Activities.ActivityFavourite;
import com.mivorio.dev540689.app525669.Activities.ActivityList;
import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Activities.ActivityWebView;
import com.mivorio.dev540689.app525669.Activities.DuaCategoryActivity;
import com.mivorio.dev540689.app525669.Activities.MenuHome;
import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.HomeModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.R;

import java.util.Collections;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ActivityViewHolder> {
    private static final String TAG = "HomeAdapter";

    public enum AdapterType {
        MAIN_HOME,
        ONLINE_MENU
    }

    private final Activity activity;
    private final List<HomeModel> menuItems;
    private final AdManager adManager;
    private final AdapterType adapterType;

    public HomeAdapter(Activity activity, List<HomeModel> menuItems, AdManager adManager, AdapterType adapterType) {
        this.activity = activity;
        // A null list becomes an immutable empty list, so getItemCount returns 0 and nothing is
        // bound. A non-null list is kept by reference, so the caller's later changes show once the
        // adapter is notified.
        this.menuItems = menuItems == null ? Collections.emptyList() : menuItems;
        this.adManager = adManager;
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        HomeModel item = menuItems.get(position);
        holder.bind(item);
        // The listener is set again on every bind because holders are recycled. The lambda
        // captures the item bound at this moment, so a tap always opens the card currently shown.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = createIntent(item);
            // A null Intent means the item has no target, so the tap gets no feedback animation
            // and no ad.
            if (intent == null) {
                return;
            }
            Utils.animateTapFeedback(view);
            startActivityWithAd(intent);
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    private Intent createIntent(HomeModel item) {
        String id = item.getId();
        if (id == null) {
            return null;
        }
        // In this mode the id must match a loaded online section. An unknown or stale id yields
        // null instead of opening ActivityList with a section that does not exist.
        if (adapterType == AdapterType.ONLINE_MENU) {
            if (ActivitySplash.getOnlineSection(id) == null) {
                return null;
            }
            // These are the same extras as in the single-section shortcut below, so both routes
            // open an identical section list.
            return new Intent(activity, ActivityList.class)
                    .putExtra("LIST_TYPE", 8)
                    .putExtra("ONLINE_SECTION_ID", id);
        }
        switch (id) {
            case "title_Dua":
                return new Intent(activity, DuaCategoryActivity.class);
            case "title_web":
                return ActivityWebView.createIntent(activity, 2);
            case "list_offline":
                return new Intent(activity, ActivityList.class)
                        .putExtra("LIST_TYPE", 1);
            case "list_Favorite":
                return new Intent(activity, ActivityFavourite.class);
            case "list_downloads":
                return new Intent(activity, ActivityDownloads.class);
            case "list_online":
                // A single online section opens its list directly instead of the section menu
                if (ActivitySplash.onlineSections.size() == 1) {
                    OnlineSection only = ActivitySplash.onlineSections.get(0);
                    return new Intent(activity, ActivityList.class)
                            .putExtra("LIST_TYPE", 8)
                            .putExtra("ONLINE_SECTION_ID", only.getId());
                }
                // Any count other than one falls through here. For example, zero sections or three
                // sections both open the MenuHome section menu.
                return new Intent(activity, MenuHome.class);
            // Unknown ids are logged but still open MenuHome. In MAIN_HOME mode, therefore, only a
            // null id makes the tap do nothing.
            default:
                Log.w(TAG, "Unknown home menu item: " + id);
                return new Intent(activity, MenuHome.class);
        }
    }

    private void startActivityWithAd(Intent intent) {
        // Without an AdManager the screen starts at once.
        if (adManager == null) {
            activity.startActivity(intent);
            return;
        }
        try {
            // The start is deferred into the callback. If showInterstitial throws a
            // RuntimeException, the catch starts the screen instead, so the user's tap still leads
            // somewhere.
            adManager.showInterstitial(null, () -> activity.startActivity(intent));
        } catch (RuntimeException e) {
            Log.e(TAG, "Interstitial failed; opening selected screen", e);
            activity.startActivity(intent);
        }
    }

    /**
     * Looks up the four child views once per inflated card, so each bind only sets values on them.
     */
    static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView subtitle;
        private final ImageView indicator;

        ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivImageResource);
            title = itemView.findViewById(R.id.tvDescription);
            subtitle = itemView.findViewById(R.id.tvDescription1);
            indicator = itemView.findViewById(R.id.ivImage);
        }

        void bind(HomeModel item) {
            icon.setImageResource(item.getIconResource());
            icon.setColorFilter(item.getIconColor());
            title.setText(item.getTitle());
            subtitle.setText(item.getSubtitle());
            // Every card gets the same indicator drawable, and only its tint changes per item.
            indicator.setImageResource(R.drawable.sp_tab_active);
            indicator.setColorFilter(item.getIndicatorColor());
        }
    }
}
