/*
 * Shows either the offline track list or the tracks of one online section, both taken from the
 * static lists ActivitySplash fills, and opens ActivityPlayer on a tap. The LIST_TYPE and
 * ONLINE_SECTION_ID read here are kept in fields and sent on unchanged with the tapped POSITION.
 * The player therefore resolves the same list, and the index points at the same track.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.AdManager.AdManager;
import com.mivorio.dev540689.app525669.Adapters.AdapterPlayList;
import com.mivorio.dev540689.app525669.Interfaces.OnPlayListListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A track list: the offline tracks (LIST_TYPE 1) or one online section (LIST_TYPE 8 with
 * ONLINE_SECTION_ID). A tap opens the player on that list.
 */
public class ActivityList extends AppCompatActivity implements OnPlayListListener {

    private AdManager adManager;
    private int listType;
    private String sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        // A missing LIST_TYPE means 1; any value other than 8 shows the offline list.
        listType = getIntent().getIntExtra("LIST_TYPE", 1);
        sectionId = getIntent().getStringExtra("ONLINE_SECTION_ID");
        // ActivitySplash.audioList starts as an empty list and is replaced when the config loads,
        // so without a load this screen shows its empty view.
        List<AudioModel> tracks = ActivitySplash.audioList;
        String title = getString(R.string.list_offline);
        if (listType == 8) {
            OnlineSection section = ActivitySplash.getOnlineSection(sectionId);
            // An unknown section id falls back to an empty list and the generic online title
            // instead of failing.
            tracks = section == null ? new ArrayList<>() : section.getTracks();
            title = section == null ? getString(R.string.list_online) : section.getDisplayTitle(this);
        }
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterPlayList(tracks, this));
        findViewById(R.id.empty).setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayListClick(View v, AudioModel audioModel, int position, int sectionPosition) {
        Intent intent = new Intent(this, ActivityPlayer.class)
                .putExtra("LIST_TYPE", listType)
                .putExtra("ONLINE_SECTION_ID", sectionId)
                .putExtra("POSITION", position);
        // The tapped view goes to showInterstitial; the player opens when the ad closes, or at
        // once when none is loaded.
        adManager.showInterstitial(v, () -> startActivity(intent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroyBanner();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
