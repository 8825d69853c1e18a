package com.torrelia.tourist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class CallItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CallActivity activity;
  private final String[] items;

  CallItemClickListener(CallActivity paramCallActivity, String[] paramArrayOfString)
  {
    this.activity = paramCallActivity;
    this.items = paramArrayOfString;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	  Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+this.items[paramInt].split("#")[1]));
	activity.startActivity(localIntent);
  }
}
