/*
 * Callbacks for a favourites list: selecting an item, with the whole list passed along, or
 * removing one at a position.
 */
package com.mivorio.dev540689.app525669.Interfaces;

import com.mivorio.dev540689.app525669.Models.AudioModel;

import java.util.List;

public interface OnListFavouriteListener {
    void onFavouriteItemClick(AudioModel audioModel, int position, List<AudioModel> audioList);

    void onFavouriteItemRemove(AudioModel audioModel, int position);
}
