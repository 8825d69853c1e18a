package com.torrelia.tourist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelia.tourist.bean.Collection;

final class DistrictListAdapter extends BaseAdapter {
	final EditReceiverActivity activity;
	
	DistrictListAdapter(EditReceiverActivity paramEditReceiverActivity) {
		this.activity = paramEditReceiverActivity;
	}

	@Override
	public final int getCount() {
		return this.activity.provinces.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.activity.provinces.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = paramView;
		ViewHolder localViewHolder;
		if (paramView == null) {
			localView = this.activity.inflater.inflate(
					R.layout.receiver_province, null);
			localViewHolder = new ViewHolder(this.activity);
			localViewHolder.textView = ((TextView) localView);
			localView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) localView.getTag();
		}
		Collection localCollection = (Collection) this.activity.provinces
				.get(paramInt);
		localViewHolder.textView.setText(localCollection.getName());
		return localView;
	}
}
