/*
 * Binds a track list into AdapterFavUnified's ViewHolder over the item_saved_track layout. Each
 * bind fills the text fields, hides the remove button and sets the favourite checkbox from
 * ApplicationPrefs. It shows a download action only for tracks whose path starts with http. Row
 * taps go to the OnPlayListListener with the row's current adapter position.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.R;

import java.util.List;

/**
 * Lists tracks; a tap reports through OnPlayListListener. Each row has a favourite toggle, and an
 * online track a download action.
 */
public class AdapterPlayList extends RecyclerView.Adapter<AdapterFavUnified.ViewHolder> {
    /**
     * Kept by reference, not copied; getItemCount reads its size on each call.
     */
    private final List<AudioModel> tracks;
    private final OnPlayListListener listener;

    public AdapterPlayList(List<AudioModel> tracks, OnPlayListListener listener) {
        this.tracks = tracks;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AdapterFavUnified.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterFavUnified.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_track, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFavUnified.ViewHolder holder, int position) {
        AudioModel audio = tracks.get(position);
        View row = holder.itemView;
        ApplicationPrefs prefs = new ApplicationPrefs(row.getContext());
        holder.trackTitle.setText(LanguageManager.trackName(row.getContext(), audio.getTrackName(), audio.getTrackEnglish()));
        holder.trackSubtitle.setText(audio.getTrackNumber());
        holder.trackDetail.setText(audio.getTrackAya());
        String origin = LanguageManager.surahOrigin(row.getContext(), audio.getImgMacAndMadina());
        holder.trackType.setText(origin);
        // Hidden when LanguageManager gives an empty origin, so rows without one take no space.
        holder.trackType.setVisibility(origin.isEmpty() ? View.GONE : View.VISIBLE);
        holder.trackImage.setImageResource(R.drawable.ic_music);
        // The shared layout's remove button is hidden in this list.
        holder.trackRemove.setVisibility(View.GONE);
        CheckBox favourite = row.findViewById(R.id.favourite);
        favourite.setVisibility(View.VISIBLE);
        // The old listener is dropped before setChecked; on a recycled row it would otherwise
        // toggle the favourite of the track the row showed before.
        favourite.setOnCheckedChangeListener(null);
        favourite.setChecked(prefs.isFavourite(audio));
        // Each user change flips the stored state through toggleFavourite.
        favourite.setOnCheckedChangeListener((button, checked) -> prefs.toggleFavourite(audio));
        View download = row.findViewById(R.id.download);
        // Only paths beginning with http get the download action.
        download.setVisibility(audio.getTrackPath().startsWith("http") ? View.VISIBLE : View.GONE);
        download.setOnClickListener(v -> {
            // Each tap enqueues the track through a new repository, and a toast confirms the
            // start.
            new AudioDownloadRepository(v.getContext()).enqueue(audio);
            Toast.makeText(v.getContext(), R.string.download_started, Toast.LENGTH_SHORT).show();
        });
        // The position is read at click time so it matches the row after inserts or moves; it is
        // RecyclerView.NO_POSITION (-1) when the row is no longer bound.
        row.setOnClickListener(v -> listener.onPlayListClick(v, audio, holder.getBindingAdapterPosition(), audio.getSectionPosition()));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
