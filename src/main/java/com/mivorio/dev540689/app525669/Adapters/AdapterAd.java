/*
 * A RecyclerView adapter over a supplied list of promoted apps. Each row shows the app name, a
 * trimmed download count and an icon loaded with Glide. Its content description marks the row as
 * an ad. The row and its install view share one click handler that acts on the package name. A
 * missing or empty name rates this application, a value starting with http opens as a web link,
 * and anything else is passed to installApp.
 */
package com.mivorio.dev540689.app525669.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.PromotedApp;
import com.mivorio.dev540689.app525669.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AdapterAd extends RecyclerView.Adapter<AdapterAd.HolderAd> {
    private final Context context;
    /**
     * Held as given and read directly by getItemCount and onBindViewHolder, so list changes need
     * the caller to notify the adapter.
     */
    private final List<PromotedApp> apps;

    public AdapterAd(Context context, List<PromotedApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public HolderAd onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promoted_app, parent, false);
        return new HolderAd(v);
    }

    @Override
    public void onBindViewHolder(HolderAd holder, int position) {
        PromotedApp app = apps.get(position);

        holder.name.setText(app.getName());
        String download = app.getDownload();
        // A null download becomes empty and is then trimmed. For example, " 10K+ " is shown as
        // "10K+" and also fills the formatted download string.
        if (download == null) download = "";
        download = download.trim();

        holder.downloads.setText(download);
        holder.downloads.setContentDescription(
                holder.itemView.getContext().getString(R.string.promoted_app_download_count, download));

        // Placeholder and error share one drawable, so a slow load and a failed load look the
        // same.
        Glide.with(holder.itemView)
                .load(app.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.progress_player)
                .error(R.drawable.progress_player)
                .into(holder.icon);

        // The spoken description joins the name, the formatted download count and the ad label
        // with commas.
        holder.itemView.setContentDescription(
                app.getName() + ", " +
                        holder.itemView.getContext().getString(R.string.promoted_app_download_count, download) + ", " +
                        holder.itemView.getContext().getString(R.string.txt_ad));

        View.OnClickListener open = v -> {
            String packageName = app.getPackageName();
            if (packageName == null || packageName.isEmpty()){
                Utils.rateApplication(context);
            }else {
                // The prefix test also matches https addresses.
                if (packageName.startsWith("http"))
                    Utils.openWebLink(context,packageName);
                 else Utils.installApp(context, packageName);
            }
        };
        // Both the whole row and the install view open the same target.
        holder.itemView.setOnClickListener( open);
        holder.install.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static final class HolderAd extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, downloads;
        final View install;

        HolderAd(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon_ad);

            name = itemView.findViewById(R.id.app_name);

            downloads = itemView.findViewById(R.id.app_download);

            install = itemView.findViewById(R.id.install);
        }
    }
}
