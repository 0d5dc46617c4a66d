/*
 * A RecyclerView adapter for a list of favourite AudioModel tracks. Each row shows a localized
 * title, the track number, aya text, an origin label and an image. onBindViewHolder checks the
 * position and the item, then bindTrackData fills the texts, origin label, Glide image and click
 * listeners. showErrorState resets those views and listeners when data is bad. The click handlers
 * read the holder's current position when tapped and forward to an optional
 * OnListFavouriteListener. They do nothing when no listener is set or the position is no longer
 * valid.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.Interfaces.OnListFavouriteListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class AdapterFavUnified extends RecyclerView.Adapter<AdapterFavUnified.ViewHolder> {

    private final Activity      activity;
    private final List<AudioModel> favouriteList;
    private OnListFavouriteListener    onListFavouriteListener;

    public AdapterFavUnified(Activity activity, List<AudioModel> favouriteList) {
        this.activity = activity;
        // A null list is replaced by an empty one, so the size and position checks never meet
        // null. A non-null list is kept as given.
        this.favouriteList = favouriteList != null ? favouriteList : Collections.emptyList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_track, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds the track at the given position, or shows the error state when it is missing.
     */
    @Override
    public void onBindViewHolder(final @NonNull ViewHolder view, final int position) {
        // Early return for invalid positions
        if (!isValidPosition(position)) {
            showErrorState(view);
            return;
        }

        final AudioModel audio = favouriteList.get(position);
        if (audio == null) {
            showErrorState(view);
            return;
        }

        bindTrackData(view, audio);
    }

    /**
     * Fills the row with the track's texts, origin label, image and click listeners.
     */
    private void bindTrackData(final ViewHolder view, final AudioModel audio) {
        final String trackName = audio.getTrackName();
        final String trackNumber = audio.getTrackNumber();
        final String trackEnglish = audio.getTrackEnglish();
        final String trackAya = audio.getTrackAya();
        final String originCode = audio.getImgMacAndMadina();

        setTrackTexts(view, trackName, trackNumber, trackEnglish, trackAya);
        // The same origin code is also handed to loadTrackImage as the image source, and it is
        // used here for the label.
        final String originLabel = LanguageManager.surahOrigin(view.itemView.getContext(), originCode);
        // A non-empty label X is shown as "X ·" as a separator before the other row text. An empty
        // label hides the view entirely.
        view.trackType.setText(originLabel.isEmpty() ? "" : originLabel + " ·");
        view.trackType.setVisibility(originLabel.isEmpty() ? View.GONE : View.VISIBLE);

        // Load image with error handling
        loadTrackImage(view, originCode);

        // Setup click listeners
        setupClickListeners(view);
    }

    /**
     * Handles invalid data state
     */
    private void showErrorState(final ViewHolder view) {
        view.trackTitle.setText("بيانات غير متاحة");
        view.trackSubtitle.setText("");
        view.trackDetail.setText("");
        view.trackType.setVisibility(View.GONE);
        view.trackMeta.setVisibility(View.GONE);
        view.trackImage.setImageResource(R.drawable.progress_player);
        // Listeners are cleared because holders are recycled, so an error row must not keep the
        // click handlers of a valid row it used to show.
        view.itemView.setOnClickListener(null);
        view.trackRemove.setOnClickListener(null);
    }

    /**
     * Sets the row texts, using empty strings for missing values.
     */
    private void setTrackTexts(final ViewHolder view, final String trackName,
                              final String trackNumber, final String trackEnglish,final String trackAya) {
        // The title comes from LanguageManager, which chooses between the track name and its
        // English name for the current context.
        final String title = LanguageManager.trackName(
                view.itemView.getContext(), trackName, trackEnglish);

        view.trackTitle.setText(title != null ? title : "");
        view.trackSubtitle.setText(trackNumber != null ? trackNumber : "");
        view.trackDetail.setText(trackAya != null ? trackAya : "");
        // The meta block shows only when aya text is non-empty; null and "" both hide it.
        view.trackMeta.setVisibility(trackAya != null && !trackAya.isEmpty() ? View.VISIBLE : View.GONE);

        // The content description follows the chosen title, so screen readers announce the same
        // text that is shown.
        view.itemView.setContentDescription(title == null ? "" : title);
    }

    /**
     * Loads the track image, or shows the placeholder when there is none.
     */
    private void loadTrackImage(final ViewHolder view, final String imageUrl) {
        final int defaultImageRes = R.drawable.progress_player;

        final boolean hasValidData = imageUrl != null && !imageUrl.isEmpty();

        if (hasValidData) {
            Glide.with(view.itemView)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultImageRes)
                    .error(defaultImageRes)
                    .into(view.trackImage);
        } else {
            // The pending Glide request is cleared first, so an earlier load for this recycled
            // holder cannot overwrite the placeholder later.
            Glide.with(view.itemView).clear(view.trackImage);
            view.trackImage.setImageResource(defaultImageRes);
        }
    }

    /**
     * Centralized click listener setup
     */
    private void setupClickListeners(final ViewHolder view) {
        // The lambdas capture the holder, not the bound position, so each click looks up the
        // position at the moment of the tap.
        view.itemView.setOnClickListener(v -> handleItemClick(view));
        view.trackRemove.setOnClickListener(v -> handleRemoveClick(view));
    }

    /**
     * Forwards item clicks to the listener.
     */
    private void handleItemClick(final ViewHolder view) {
        if (onListFavouriteListener == null) return;

        // This gives NO_POSITION while the item is being removed or is not bound, and the check
        // below then drops the click.
        final int position = view.getBindingAdapterPosition();
        if (!isValidPosition(position)) return;

        final AudioModel audio = favouriteList.get(position);
        // The whole list is passed along with the tapped item, so the listener can work with the
        // other tracks too.
        onListFavouriteListener.onFavouriteItemClick(audio, position, favouriteList);
    }

    /**
     * Forwards remove clicks to the listener.
     */
    private void handleRemoveClick(final ViewHolder view) {
        if (onListFavouriteListener == null) return;

        final int position = view.getBindingAdapterPosition();
        if (!isValidPosition(position)) return;

        final AudioModel audio = favouriteList.get(position);
        // Removal is left to the listener; this adapter never changes the list itself.
        onListFavouriteListener.onFavouriteItemRemove(audio, position);
    }

    /**
     * Position validation
     */
    private boolean isValidPosition(final int position) {
        // Accepts only 0 through size - 1. For example, with 3 items only 0, 1 and 2 pass, while
        // -1 (NO_POSITION) and 3 fail.
        return position != RecyclerView.NO_POSITION &&
                position >= 0 &&
                position < favouriteList.size();
    }

    @Override
    public int getItemCount() {
        return favouriteList.size();
    }

    /**
     * Gives an id taken from the hash of the track path, and falls back to the default id when the
     * item or its path is missing. RecyclerView uses these ids only when stable ids are enabled.
     */
    @Override
    public long getItemId(final int position) {
        if (isValidPosition(position)) {
            final AudioModel audio = favouriteList.get(position);
            if (audio != null && audio.getTrackPath() != null) {
                return audio.getTrackPath().hashCode();
            }
        }
        return super.getItemId(position);
    }

    public void setOnListFavouriteListener(@Nullable OnListFavouriteListener listener) {
        this.onListFavouriteListener = listener;
    }

    /**
     * The row's views, found by their layout ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView  trackTitle;
        public TextView  trackSubtitle;
        public ImageView trackImage;
        public TextView  trackDetail;
        public TextView  trackType;
        public View      trackMeta;
        public View      trackRemove;

        public ViewHolder(@NonNull View view) {
            super(view);

            trackTitle = view.findViewById(R.id.trackTitle);
            trackSubtitle = view.findViewById(R.id.trackTitle1);
            trackImage = view.findViewById(R.id.trackTitle4);
            trackDetail = view.findViewById(R.id.trackTitle3);
            trackType = view.findViewById(R.id.trackType);
            trackMeta = view.findViewById(R.id.trackMeta);
            trackRemove = view.findViewById(R.id.trash);
        }
    }
}
