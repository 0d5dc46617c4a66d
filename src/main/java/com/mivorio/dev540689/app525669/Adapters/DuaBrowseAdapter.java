/*
 * Flattens the category, topic and dua tree into one rows list of CategoryGroup, TopicGroup,
 * DuaModel and NativeAd objects. rebuild regenerates that list from groups and the two expanded
 * ids. A tap on a category or topic row goes through restoreExpandedState, which sets the ids and
 * calls rebuild, so at most one category and one topic are open at once. The view type is chosen
 * by an instanceof check on each row. Ad rows use native_template, and every other row shares
 * DuaAdapter.Holder at indent level 0, 1 or 2. The constructor passes rebuild to loadNative as its
 * callback.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Models.DuaCategoryModel;
import com.mivorio.dev540689.app525669.Models.DuaModel;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One expandable list: the categories, the open category's topics and the open topic's duas, with
 * a native ad row after every nativeTimer rows (at most nativeMaxCount) once an ad has loaded.
 */
public class DuaBrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The whole tree is loaded before the adapter is built; rebuild only chooses which parts of it
     * become rows.
     */
    public static class CategoryGroup {
        final DuaCategoryModel category;
        final List<TopicGroup> topics;

        public CategoryGroup(DuaCategoryModel category, List<TopicGroup> topics) {
            this.category = category;
            this.topics = topics;
        }
    }

    public static class TopicGroup {
        final DuaTopicModel topic;
        final List<DuaModel> duas;

        public TopicGroup(DuaTopicModel topic, List<DuaModel> duas) {
            this.topic = topic;
            this.duas = duas;
        }
    }

    /**
     * TYPE_AD is used for NativeAd rows; every other row is TYPE_ROW.
     */
    private static final int TYPE_ROW = 0, TYPE_AD = 1;
    private final Activity activity;
    private final List<CategoryGroup> groups;
    private final AdManager adManager;
    private final int nativeTimer, nativeMaxCount;
    private final List<Object> rows = new ArrayList<>();
    /**
     * -1 means nothing is open. The topic id only matters inside the open category, because
     * rebuild checks topics only there.
     */
    private int expandedCategoryId = -1, expandedTopicId = -1;

    public DuaBrowseAdapter(Activity activity, List<CategoryGroup> groups, AdManager adManager, int nativeTimer, int nativeMaxCount) {
        this.activity = activity;
        this.groups = groups;
        this.adManager = adManager;
        this.nativeTimer = nativeTimer;
        this.nativeMaxCount = nativeMaxCount;
        // Built here so getItemCount is correct before the first layout.
        rebuild();
        // An ad is only requested when there is an AdManager and its native network is available.
        // Without one, the list simply has no ad rows.
        if (adManager != null && adManager.isNativeNetworkAvailable()) adManager.loadNative(this::rebuild);
    }

    private void rebuild() {
        rows.clear();
        for (CategoryGroup group : groups) {
            rows.add(group);
            // A closed category contributes only its own row.
            if (group.category.getId() != expandedCategoryId) continue;
            for (TopicGroup topic : group.topics) {
                rows.add(topic);
                // The open topic's duas follow its row directly, before the next topic's row.
                if (topic.topic.getId() == expandedTopicId) rows.addAll(topic.duas);
            }
        }
        NativeAd ad = adManager == null ? null : adManager.getNativeAd();
        // Each insert shifts later rows down by one, so stepping by nativeTimer + 1 keeps
        // nativeTimer content rows between ads. For example, with 12 rows, nativeTimer 5 and
        // nativeMaxCount 2, ads go in at 5 and then 11. The check against rows.size() means an ad
        // is never appended after the last row: with exactly 5 rows, none is added. A nativeTimer
        // of 0 or less, or a nativeMaxCount of 0, adds no ads. The same NativeAd object fills
        // every ad slot.
        for (int at = nativeTimer, count = 0; ad != null && nativeTimer > 0 && at < rows.size() && count < nativeMaxCount; at += nativeTimer + 1, count++) {
            rows.add(at, ad);
        }
        // The whole list is regenerated, so no finer change notification applies.
        notifyDataSetChanged();
    }

    /** Closes the open topic, else the open category; false when nothing was open. */
    public boolean collapseOneLevel() {
        // The topic closes first, so a back action steps out one level at a time.
        if (expandedTopicId != -1) {
            expandedTopicId = -1;
        } else if (expandedCategoryId != -1) {
            expandedCategoryId = -1;
        } else {
            return false;
        }
        rebuild();
        return true;
    }

    /**
     * Used both to bring back saved ids and by the row click handlers. An id that matches no
     * loaded group just leaves that level closed.
     */
    public void restoreExpandedState(int categoryId, int topicId) {
        expandedCategoryId = categoryId;
        expandedTopicId = topicId;
        rebuild();
    }

    public int getExpandedCategoryId() {
        return expandedCategoryId;
    }

    public int getExpandedTopicId() {
        return expandedTopicId;
    }

    /** Reads the favourite flags again, as another screen may have changed them. */
    public void refreshFavorites() {
        Set<Integer> favorites = new HashSet<>();
        // Collects the stored favourite ids once, then sets every loaded dua's flag from that set,
        // clearing flags that are no longer stored.
        for (DuaModel dua : DuaRepository.getInstance(activity).getFavoriteDuas()) favorites.add(dua.getId());
        for (CategoryGroup group : groups) {
            for (TopicGroup topic : group.topics) {
                for (DuaModel dua : topic.duas) dua.setFavorite(favorites.contains(dua.getId()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof NativeAd ? TYPE_AD : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // ViewHolder is abstract, hence the empty subclass. onBindViewHolder casts this
            // layout's root to TemplateView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.native_template, parent, false)) {
            };
        }
        return new DuaAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof NativeAd) {
            ((TemplateView) holder.itemView).setNativeAd((NativeAd) row);
            return;
        }
        DuaAdapter.Holder item = (DuaAdapter.Holder) holder;
        // Cleared because a recycled holder may come from a category or topic row; dua rows
        // respond to no taps.
        item.itemView.setOnClickListener(null);
        if (row instanceof CategoryGroup) {
            int id = ((CategoryGroup) row).category.getId();
            item.bindTitle(((CategoryGroup) row).category.getName(), 0);
            // Tapping the open category closes it. Opening any category also closes whatever topic
            // was open.
            item.itemView.setOnClickListener(v -> restoreExpandedState(id == expandedCategoryId ? -1 : id, -1));
        } else if (row instanceof TopicGroup) {
            int id = ((TopicGroup) row).topic.getId();
            item.bindTitle(((TopicGroup) row).topic.getTopicName(), 1);
            // The open category stays as it is; only the topic toggles.
            item.itemView.setOnClickListener(v -> restoreExpandedState(expandedCategoryId, id == expandedTopicId ? -1 : id));
        } else {
            item.bindDua((DuaModel) row, 2);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
