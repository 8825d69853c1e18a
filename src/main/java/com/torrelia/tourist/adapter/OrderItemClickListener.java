/*
 * Tap handler for the nested item list in an order row: whichever item is tapped, it opens
 * MyOrderDescActivity with the captured order's id under the "id" extra, using the owning
 * adapter's context.
 */
package com.torrelia.tourist.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrelia.tourist.MyOrderDescActivity;
import com.torrelia.tourist.bean.Destination;

final class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final OrderAdapter adapter;
    private final Destination order;

    OrderItemClickListener(OrderAdapter adapter, Destination order)
    {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(adapter.context, MyOrderDescActivity.class);
        intent.putExtra("id", order.getId());
        adapter.context.startActivity(intent);
    }
}
