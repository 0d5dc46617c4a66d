/*
 * Click callback carrying the view, the chosen audio item, its position and a separate section
 * position.
 */
package com.mivorio.dev540689.app525669.Interfaces;

import android.view.View;

import com.mivorio.dev540689.app525669.Models.AudioModel;

@FunctionalInterface
public interface OnPlayListListener {
    void onPlayListClick(View v, AudioModel audioModel, int position, int sectionPosition);
}
