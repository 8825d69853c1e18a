/*
 * Starts a phone call for a tapped list row, dialling the part of that row's string after the
 * first '#'.
 */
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

  CallItemClickListener(CallActivity activity, String[] items)
  {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
	  // Each item needs a '#'. For "Desk#12345" the call goes to tel:12345. An item with no '#'
	  // throws ArrayIndexOutOfBoundsException.
	  Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+this.items[position].split("#")[1]));
	activity.startActivity(intent);
  }
}
