/*
 * Covers the product list and detail screens against the test server, reached either from the home
 * menu or from a hand-built intent. products() starts ProductActivity and waits until the expected
 * rows have arrived and the footer is gone. row() builds a row through the adapter rather than the
 * laid-out ListView, and productDesc() opens the first local product. The like and comment tests
 * log in with loginNewUser and use receiveResult to resume the detail screen as if login or the
 * comment screen had returned. They check the server side through count().
 */
package com.torrelia.tourist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** ProductActivity (recreations, local products) and ProductDescActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends CommerceBase {

    private static ProductActivity products(Intent i, int rows) throws Exception {
        final ProductActivity a = start(ProductActivity.class, i);
        // Waiting for the footer too means loading has ended, not only that rows arrived; if the
        // server returns a different number of rows, this waits until waitFor gives up.
        waitFor("rows", () -> a.productList.size() == rows && a.footerView.getVisibility() == View.GONE);
        return a;
    }

    private static ProductActivity localProducts() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The local products button gets its listener only once the areas have loaded, so an
        // earlier click would start nothing.
        waitFor("menu", () -> main.areas != null && main.findViewById(R.id.iv_local_products).hasOnClickListeners());
        click(main, R.id.iv_local_products);
        return products(next(main), 3);
    }

    private static View row(ProductActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_goods);
        // The adapter builds the row directly with no convertView, so each call inflates a fresh
        // view without laying out the ListView.
        return list.getAdapter().getView(position, null, list);
    }

    private ProductDescActivity productDesc() throws Exception {
        ProductActivity list = localProducts();
        ((ListView) list.findViewById(R.id.lv_goods)).performItemClick(row(list, 0), 0, 0);
        final ProductDescActivity a = start(ProductDescActivity.class, next(list));
        // commentLayout is assigned once the product has loaded, so it serves as the readiness
        // signal.
        waitFor("product", () -> a.commentLayout != null);
        return a;
    }

    @Test
    public void localProductsThenListEndThenProductScreen() throws Exception {
        final ProductActivity a = localProducts();
        // product_type 4 is the type the home menu's local products button passes.
        assertEquals(4, a.productType);
        assertEquals("Orange Isle Oranges", text(row(a, 0), R.id.tv_name));
        assertEquals("Bamboo Fan", text(row(a, 2), R.id.tv_name));
        ListView lv = (ListView) a.findViewById(R.id.lv_goods);
        // First visible 0 with 4 visible of 4 total reports the list end (3 rows plus the footer);
        // the idle state then asks for the next page, which comes back empty.
        a.onScroll(lv, 0, 4, 4);
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("next page", () -> shown(a, R.string.no_more_data));
        assertEquals(3, a.productList.size());
        // Once no_more_data shows, the list keeps its 3 rows and the footer tap returns null.
        assertNull(tapFooter(a, lv, a.footerView));

        lv.performItemClick(row(a, 1), 1, 1);
        Intent i = next(a);
        assertEquals(ProductDescActivity.class.getName(), target(i));
        assertEquals(302, i.getIntExtra("product_id", -1));
        assertEquals("Yuelu Green Tea", i.getStringExtra("product_name"));
    }

    @Test
    public void recreationsListOpensRecreationScreen() throws Exception {
        // NewMainActivity's menu row 2
        Intent i = intent(ProductActivity.class)
                .putExtra("product_type", 3).putExtra("area_id", 10);
        // Product type 3 for area 10 lists two recreations; their rows open TicketDescActivity and
        // pass the type on.
        ProductActivity a = products(i, 2);
        assertEquals("Mountain Combo Ticket", text(row(a, 0), R.id.tv_name));
        assertEquals("Combo ticket", text(row(a, 0), R.id.tv_type));
        ((ListView) a.findViewById(R.id.lv_goods)).performItemClick(row(a, 1), 1, 1);
        i = next(a);
        assertEquals(TicketDescActivity.class.getName(), target(i));
        assertEquals(202, i.getIntExtra("product_id", -1));
        assertEquals(3, i.getIntExtra("product_type", -1));
    }

    @Test
    public void productScreenShowsPhotosTextsAndExpandableProducts() throws Exception {
        ProductDescActivity a = productDesc();
        assertEquals(301, a.product.getId());
        assertEquals(1, a.imageViews.size());
        assertTrue(has(a, R.id.tv_name, "Orange Isle Oranges"));
        assertEquals("Thin-skinned and sweet.", text(a, R.id.tv_desc));
        // The price is shown as the range of the product's options, lowest 25.0 to highest 55.0.
        assertEquals("25.0~55.0", text(a, R.id.tv_price));
        ListView products = (ListView) a.findViewById(R.id.lv_product);
        // The option list starts hidden, and iv_down expands it.
        assertEquals(View.GONE, products.getVisibility());
        click(a, R.id.iv_down);
        assertEquals(View.VISIBLE, products.getVisibility());
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("5 kg box", text(row, R.id.tv_name));
        click(row, R.id.btn_buy);
        Intent buy = next(a);
        assertEquals(SubmitOrderActivity.class.getName(), target(buy));
        // Buying the 5 kg option passes its id and its price as strings, the price with two
        // decimals, plus order_type 1.
        assertEquals("1032", buy.getStringExtra("product_id"));
        assertEquals("55.00", buy.getStringExtra("product_price"));
        assertEquals(1, buy.getIntExtra("order_type", -1));
    }

    @Test
    public void productLikeLoggedOutGoesThroughAfterLoginThenUnlike() throws Exception {
        final ProductDescActivity a = productDesc();
        a.heartView.performClick();
        // Logged out, the heart only toasts please_login and starts LoginActivity for a result.
        assertEquals(a.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(LoginActivity.class.getName(), target(r.intent));

        loginNewUser();
        // Counted before the login result arrives, so the like must add exactly one row and the
        // unlike must remove it again.
        long before = count("likes", "target_id", 301);
        // Returning RESULT_OK from login makes the screen send the like that was asked for before
        // logging in.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor("liked", () -> a.product.isFavorite());
        assertEquals(before + 1, count("likes", "target_id", 301));
        assertEquals(R.drawable.icon_heart_red, shadowOf(a.heartView.getDrawable()).getCreatedFromResId());
        a.heartView.performClick();
        waitFor("unliked", () -> !a.product.isFavorite());
        assertEquals(before, count("likes", "target_id", 301));
    }

    @Test
    public void commentsOpenCommentScreenAndRefreshOnReturn() throws Exception {
        String token = loginNewUser();
        final ProductDescActivity a = productDesc();
        click(a, R.id.tv_check_all);
        ShadowActivity.IntentForResult r = forResult(a);
        assertEquals(CommentActivity.class.getName(), target(r.intent));
        // A product's comments are addressed by its id with the type locations.
        assertEquals(301, r.intent.getIntExtra("commentable_id", -1));
        assertEquals("locations", r.intent.getStringExtra("comment_type"));
        // A comment posted straight to the server, between opening and leaving the comment screen,
        // must appear once the return triggers a reload.
        call("POST", "/comments/locations/301", "{\"body\":\"Sweetest oranges\"}", token);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor("refreshed comments", () -> has(a, R.id.tv_content, "Sweetest oranges"));
    }

    @Test
    public void productListWithoutAreaLoadsNothing() throws Exception {
        Intent i = intent(ProductActivity.class).putExtra("product_type", 4);
        ProductActivity a = start(ProductActivity.class, i);
        // Without area_id the list shows error_unknow and never builds productList.
        assertTrue(shown(a, R.string.error_unknow));
        assertEquals(null, a.productList);
    }
}
