/*
 * Shows download entries from AudioDownloadRepository in the shared saved-track row layout and
 * hands taps to an Actions implementation. submit copies a new list into the adapter's own list
 * and redraws every row. Each row shows the track name, the name of the list it came from and a
 * status line. state works that line out from the DownloadManager status and the progress counts.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository.Entry;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of downloads: title, playlist and state; a tap runs the primary action, the trash asks to
 * remove.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<AdapterFavUnified.ViewHolder> {

    /**
     * Supplied by the owning screen: onPrimary for a row tap, onRemove for the remove button.
     */
    public interface Actions {
        void onPrimary(Entry entry);

        void onRemove(Entry entry);
    }

    private final Actions actions;
    /**
     * Owned here; submit copies into it, so later changes to the caller's list do not show until
     * the next submit.
     */
    private final List<Entry> entries = new ArrayList<>();

    public DownloadsAdapter(Actions actions) {
        this.actions = actions;
    }

    public void submit(List<Entry> list) {
        entries.clear();
        entries.addAll(list);
        // The whole list is redrawn, since no per-row change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdapterFavUnified.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterFavUnified.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFavUnified.ViewHolder holder, int position) {
        Entry entry = entries.get(position);
        Context context = holder.itemView.getContext();
        holder.trackTitle.setText(LanguageManager.trackName(context, entry.title, entry.english));
        holder.trackSubtitle.setText(LanguageManager.trackName(context, entry.sourceTitle, entry.sourceTitleEn));
        holder.trackType.setVisibility(View.GONE);
        holder.trackDetail.setText(state(context, entry));
        holder.trackImage.setImageResource(R.drawable.ic_music);
        holder.itemView.setOnClickListener(v -> actions.onPrimary(entry));
        holder.trackRemove.setOnClickListener(v -> actions.onRemove(entry));
    }

    static String state(Context context, Entry entry) {
        // A finished download reads as done, whatever the counts say.
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) return context.getString(R.string.download_done);
        if (entry.isActive()) {
            // Percent is 100 * downloaded / total cast to int, so 512 of 2048 gives 25; a total of
            // 0 or less shows 0 and avoids dividing by zero.
            return context.getString(R.string.download_active, entry.total > 0 ? (int) (100 * entry.downloaded / entry.total) : 0);
        }
        // Any status that is neither successful nor active reads as failed.
        return context.getString(R.string.download_failed);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
