/*
 * Holds the name view of one audio room row.
 */
package com.torrelia.tourist.adapter;

import android.widget.TextView;

final class SpotAudioRoomViewHolder {
    TextView nameView;
}
