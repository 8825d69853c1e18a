/*
 * Feeds a list from a fixed String array, one row per entry, and each row shows a title and a
 * phone number taken from the same string. Rows are inflated from call_lv_item once and then
 * reused through an ItemHolder kept in the view's tag.
 */
package com.torrelia.tourist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class CallListAdapter extends BaseAdapter {

    final CallActivity activity;
    private final LayoutInflater inflater;

	private final String[] items;

    CallListAdapter(final CallActivity activity,
                            final LayoutInflater inflater, final String[] items) {
        this.activity = activity;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(final int position) {
        // Rows carry no item object or id, so callers get null here and 0 from getItemId.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
		ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.call_lv_item, null);
			holder = new ItemHolder(this);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.tv_phone);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// each item is "title#phone"
		final String list[] = items[position].split("#");
		holder.nameView.setText(list[0]);
		holder.infoView.setText(list[1]);
        return convertView;
    }
}
