/*
 * Lists topic names as level-0 title rows in DuaAdapter.Holder and sends each tap to the listener.
 * The position passed is the holder's binding position at the moment of the tap. The topic list is
 * held as given, so a caller that changes it must notify the adapter.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Interfaces.OnItemClickListener;
import com.mivorio.dev540689.app525669.Models.DuaTopicModel;

import java.util.List;

public class DuaTopicAdapter extends RecyclerView.Adapter<DuaAdapter.Holder> {
    private final List<DuaTopicModel> topics;
    private final OnItemClickListener listener;

    public DuaTopicAdapter(Activity activity, List<DuaTopicModel> topics, OnItemClickListener listener) {
        this.topics = topics;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DuaAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DuaAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DuaAdapter.Holder holder, int position) {
        holder.bindTitle(topics.get(position).getTopicName(), 0);
        // The list of topics is not consulted here; the caller maps the reported position back
        // into its own list.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
