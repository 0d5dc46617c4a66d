/*
 * Shows a flat list of duas through Holder, the row class that the other dua adapters in this
 * package also use for title rows. onBindViewHolder binds each DuaModel at indent level 0 and
 * passes row taps to the listener with the row's current adapter position. Toggling the favourite
 * box updates the model and writes the flag through DuaRepository straight away. The list never
 * changes size from a toggle.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Helper.DuaRepository;
import com.mivorio.dev540689.app525669.Interfaces.OnItemClickListener;
import com.mivorio.dev540689.app525669.Models.DuaModel;
import com.mivorio.dev540689.app525669.R;

import java.util.List;

/**
 * Lists duas with a favourite toggle; an unmarked dua stays listed until the screen loads again.
 */
public class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.Holder> {
    /**
     * Held as given, so a caller that changes this list must notify the adapter itself.
     */
    private final List<DuaModel> duas;
    private final OnItemClickListener listener;

    public DuaAdapter(Activity activity, List<DuaModel> duas, OnItemClickListener listener) {
        this.duas = duas;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bindDua(duas.get(position), 0);
        // The position is read when the tap happens, not captured at bind time, so the listener
        // gets the row's current place even after items move. It can be RecyclerView.NO_POSITION
        // (-1) while a layout is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return duas.size();
    }

    /** A row of item_dua: a title alone, or a dua with its favourite toggle. */
    static class Holder extends RecyclerView.ViewHolder {
        /**
         * A row shows either the title view alone or the four dua views together; show switches
         * between the two sets.
         */
        final TextView title, text, translation, source;
        final CheckBox favorite;

        Holder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dua, parent, false));
            title = itemView.findViewById(R.id.duaTitle);
            text = itemView.findViewById(R.id.duaText);
            translation = itemView.findViewById(R.id.duaTranslation);
            source = itemView.findViewById(R.id.duaSource);
            favorite = itemView.findViewById(R.id.duaFavorite);
        }

        void bindTitle(String name, int level) {
            indent(level);
            title.setText(name);
            show(false);
        }

        void bindDua(DuaModel dua, int level) {
            indent(level);
            title.setVisibility(View.GONE);
            show(true);
            text.setText(dua.getText());
            translation.setText(dua.getTranslation());
            source.setText(dua.getSource());
            // The old listener is cleared before setChecked. Otherwise a recycled holder's
            // listener, bound to the previous dua, would fire and write that dua's flag.
            favorite.setOnCheckedChangeListener(null);
            favorite.setChecked(dua.isFavorite());
            favorite.setOnCheckedChangeListener((button, checked) -> {
                dua.setFavorite(checked);
                // The flag is stored by dua id, so other screens that read DuaRepository see the
                // change.
                DuaRepository.getInstance(itemView.getContext()).setFavorite(dua.getId(), checked);
            });
        }

        private void show(boolean dua) {
            title.setVisibility(dua ? View.GONE : View.VISIBLE);
            for (View v : new View[]{text, translation, source, favorite}) v.setVisibility(dua ? View.VISIBLE : View.GONE);
        }

        private void indent(int level) {
            // Start padding is 12dp plus 20dp per level, converted to pixels. For example, level 2
            // on a density-2.0 screen gives (12 + 40) * 2 = 104 px.
            int pad = (int) ((12 + 20 * level) * itemView.getResources().getDisplayMetrics().density);
            // Only the start padding changes; the top, end and bottom padding from the layout are
            // kept.
            itemView.setPaddingRelative(pad, itemView.getPaddingTop(), itemView.getPaddingEnd(), itemView.getPaddingBottom());
        }
    }
}
