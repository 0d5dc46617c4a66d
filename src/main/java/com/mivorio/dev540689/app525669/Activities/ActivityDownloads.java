/*
 * Lists the downloads held by AudioDownloadRepository and lets the user play, retry or delete each
 * one through the DownloadsAdapter.Actions callbacks. refresh reads the repository and updates the
 * track-count chip, the adapter and the empty view; it runs once in onCreate and then every second
 * from onStart until onStop through a main-thread Handler. Deleting goes through an in-layout
 * bottom-sheet dialog: onRemove stores the entry in pendingRemoval and shows the dialog, and the
 * yes button removes it. The AdManager is built in onCreate, its banner on each onResume, and the
 * banner is released in onDestroy.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.DownloadsAdapter;
import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository.Entry;
import com.mivorio.dev540689.app525669.Helper.BottomSheetOverlay;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.Helper.PlaylistCatalog;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.R;

import java.util.List;

public final class ActivityDownloads extends AppCompatActivity
        implements DownloadsAdapter.Actions {

    /**
     * Bound to the main looper so refreshTask runs on the UI thread and may touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioDownloadRepository repository;
    private AdManager adManager;
    private DownloadsAdapter adapter;
    private View empty;
    private TextView playlistCountChip;
    private View deleteDialogView;
    private View deleteDialogCard;
    private OnBackPressedCallback deleteDialogBackCallback;
    /**
     * Entry awaiting confirmation in the delete dialog; set by onRemove and cleared whenever the
     * dialog hides.
     */
    private AudioDownloadRepository.Entry pendingRemoval;

    // Refreshes the list every second while the screen is visible.
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Reposting itself makes the loop, which ends only when onStop removes the pending
            // callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        repository = new AudioDownloadRepository(this);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.downloads_title);
        playlistCountChip = findViewById(R.id.playlist_count_chip);
        playlistCountChip.setVisibility(View.VISIBLE);
        empty = findViewById(R.id.downloadsEmpty);
        // Runs before the adapter is attached, so deleteDialogBackCallback exists before any row
        // can reach onRemove and showDeleteDialog.
        setupDeleteDialog();
        RecyclerView list = findViewById(R.id.downloadsList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadsAdapter(this);
        list.setAdapter(adapter);
        // First fill so the list and chip are populated before the loop started in onStart takes
        // over.
        refresh();
    }

    private void setupDeleteDialog() {
        deleteDialogView = findViewById(R.id.lyt_dialog_delete);
        deleteDialogCard = findViewById(R.id.dialog_card_view_delete);
        // Tapping the backdrop panel dismisses the dialog the same way as cancel.
        findViewById(R.id.lyt_panel_view_delete).setOnClickListener(v -> showDeleteDialog(false));
        findViewById(R.id.cancel).setOnClickListener(v -> showDeleteDialog(false));
        findViewById(R.id.yes).setOnClickListener(v -> {
            // The entry is copied out and the field cleared before removal;
            // showDeleteDialog(false) clears it as well, so a repeated tap finds null and removes
            // nothing.
            Entry entry = pendingRemoval;
            pendingRemoval = null;
            if (entry != null) {
                remove(entry);
            }
            showDeleteDialog(false);
        });
        // Created disabled so back presses get the normal handling until the dialog is shown;
        // showDeleteDialog switches it on and off.
        deleteDialogBackCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showDeleteDialog(false);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, deleteDialogBackCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.post(refreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.buildBanner();
    }

    @Override
    protected void onStop() {
        // Removed before super so the per-second refresh stops while the screen is hidden; onStart
        // posts it again.
        handler.removeCallbacks(refreshTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    private void refresh() {
        List<Entry> entries = repository.getDownloads();
        // For example, three entries give toolbar_track_count formatted with 3.
        playlistCountChip.setText(getString(R.string.toolbar_track_count, entries.size()));
        adapter.submit(entries);
        empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrimary(Entry entry) {
        // Three cases: a finished download plays, an active one opens the delete dialog, and any
        // other status is queued again.
        if (entry.status == DownloadManager.STATUS_SUCCESSFUL) {
            // A successful status without a local file URI cannot be played, so the failure toast
            // shows instead.
            if (entry.localUri == null) {
                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Passes the entry's metadata and its local URI as a string so the player opens this
            // one file as a single track.
            Intent intent = new Intent(this, ActivityPlayer.class)
                    .putExtra("LIST_TYPE", 9)
                    .putExtra("IS_SINGLE_TRACK", true)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_URL", entry.sourceUrl)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE", entry.sourceTitle)
                    .putExtra("EXTRA_DOWNLOAD_SOURCE_TITLE_EN", entry.sourceTitleEn)
                    .putExtra("EXTRA_AUDIO_TITLE", entry.title)
                    .putExtra("EXTRA_AUDIO_NUM", entry.number)
                    .putExtra("EXTRA_AUDIO_ENG", entry.english)
                    .putExtra("EXTRA_AUDIO_AYA", entry.aya)
                    .putExtra("EXTRA_IMG_MAC_MADINA", entry.image)
                    .putExtra("EXTRA_IMG_NAME", entry.icon)
                    .putExtra("EXTRA_AUDIO", entry.localUri.toString());
            // The player is launched from the callback handed to showInterstitial rather than
            // directly.
            adManager.showInterstitial(null, () -> startActivity(intent));
        } else if (entry.isActive()) {
            onRemove(entry);
        } else {
            retry(entry);
        }
    }

    private void retry(Entry entry) {
        try {
            // Rebuilds an AudioModel from the stored entry, with zeros for the last two arguments,
            // and queues it again; a RuntimeException from construction or enqueue shows the
            // failure toast instead of crashing.
            AudioModel audio = new AudioModel(entry.title, entry.number, entry.english,
                    entry.aya, entry.image, entry.icon, entry.sourceUrl, 0, 0);
            repository.enqueue(audio);
            refresh();
        } catch (RuntimeException ignored) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRemove(Entry entry) {
        pendingRemoval = entry;
        String trackTitle = LanguageManager.trackName(this, entry.title, entry.english);
        // The playlist title prefers the catalog section matched by source URL, then the entry's
        // stored source title, and falls back to the generic downloads title when that is empty.
        OnlineSection section = PlaylistCatalog.sectionForTrack(entry.sourceUrl);
        String playlistTitle;
        if (section != null) {
            playlistTitle = section.getDisplayTitle(this);
        } else if (TextUtils.isEmpty(entry.sourceTitle)) {
            playlistTitle = getString(R.string.downloads_title);
        } else {
            playlistTitle = LanguageManager.trackName(this, entry.sourceTitle, entry.sourceTitleEn);
        }
        ((TextView) findViewById(R.id.delete_title)).setText(R.string.download_delete_title);
        ((TextView) findViewById(R.id.delete_subtitle)).setText(getString(R.string.download_delete_message, trackTitle, playlistTitle));
        showDeleteDialog(true);
    }

    private void showDeleteDialog(boolean visible) {
        // The back callback is enabled only while the dialog shows, so back closes the dialog
        // rather than the screen.
        deleteDialogBackCallback.setEnabled(visible);
        if (visible) {
            BottomSheetOverlay.show(deleteDialogView, deleteDialogCard);
        } else {
            // Every hide path (cancel, backdrop, back or yes) drops the pending entry, so a later
            // yes cannot delete a stale one.
            pendingRemoval = null;
            BottomSheetOverlay.hide(deleteDialogView, deleteDialogCard);
        }
    }

    private void remove(Entry entry) {
        // Removes by id and refreshes at once instead of waiting up to a second for the loop.
        repository.remove(entry.id);
        refresh();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
