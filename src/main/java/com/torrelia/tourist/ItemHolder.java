/*
 * Holds the name and info text views of one row, for CallListAdapter to fill.
 */
package com.torrelia.tourist;

import android.widget.TextView;

final class ItemHolder {
  final CallListAdapter adapter;
  TextView nameView;
  TextView infoView;
  
  ItemHolder(CallListAdapter adapter) {
    this.adapter = adapter;
  }
}
