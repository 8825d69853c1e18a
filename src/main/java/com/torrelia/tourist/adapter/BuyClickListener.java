/*
 * Click handler for a product row's buy button: it opens SubmitOrderActivity carrying the row's
 * product name, id and price, plus the owning adapter's photo URL and order type.
 */
package com.torrelia.tourist.adapter;

import android.content.Intent;
import android.view.View;

import com.torrelia.tourist.SubmitOrderActivity;

import java.util.HashMap;

final class BuyClickListener implements android.view.View.OnClickListener
{

    final ProductDescAdapter owner;
    private final HashMap product;

    BuyClickListener(ProductDescAdapter productdescadapter, HashMap hashmap)
    {
    	owner = productdescadapter;
        product = hashmap;
    }

    /**
     * Owner fields are read at click time, so the extras carry the adapter's current photoUrl and
     * orderType. The map's name, id and price values must be Strings or the casts throw.
     */
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner.context, SubmitOrderActivity.class);
        intent.putExtra("photo_url", owner.photoUrl);
        intent.putExtra("product_name", (String)product.get("name"));
        intent.putExtra("product_id", (String)product.get("id"));
        intent.putExtra("product_price", (String)product.get("price"));
        intent.putExtra("order_type", owner.orderType);
        owner.context.startActivity(intent);
    }
}
