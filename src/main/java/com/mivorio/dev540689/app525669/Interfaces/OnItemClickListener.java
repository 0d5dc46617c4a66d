/*
 * Single-method callback reporting a clicked view and the item's position.
 */
package com.mivorio.dev540689.app525669.Interfaces;

import android.view.View;

@FunctionalInterface
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
