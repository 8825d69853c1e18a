/*
 * Checks four screens that show data and start other screens: the area children list reached from
 * the home menu, WebActivity with each of its sources, the contact list that dials, and the photo
 * gallery. Each test builds or catches an Intent, opens the started activity through the base
 * class's open() and next() helpers, and reads views, shadows or fields back. The data comes from
 * the test server at server.url().
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.bean.AreaChildren;

/** The area's children, the web page, the phone numbers and the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest extends ScreenTestBase {

    /**
     * Builds a WebActivity intent with a fixed title and exactly one source extra, web_url or
     * file_path, as WebActivity picks its source from whichever is present.
     */
    private static Intent web(String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "page")
                .putExtra(key, value);
    }

    @Test
    public void areaChildrenListTheirCoverAndSummaryAndOpenTheirDescription() throws Exception {
        NewMainActivity main = startMain();
        main.findViewById(R.id.iv_scenic_overview).performClick();
        AreaChildrenActivity children = open(next(main));
        ListView list = (ListView) children.findViewById(R.id.lv_area);
        // The ListView has no child rows until populateItems lays it out, so getChildAt would
        // return null without this.
        shadowOf(list).populateItems();
        // Row 1 shows areas.get(0) with index "1", so one row comes before the areas and the count
        // of 3 includes it.
        assertEquals(3, list.getCount());
        AreaChildren yuelu = (AreaChildren) children.areas.get(0);
        View row = list.getChildAt(1);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("Yuelu Mountain", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(yuelu.getSummary(), ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(((NetworkImageView) row.findViewById(R.id.round_iv)).getImageURL().endsWith("/statics/img/area_yuelu.png"));

        // Position 1 is the first area, the same one checked above, so the opened page must carry
        // its name and description.
        shadowOf(list).performItemClick(1);
        Intent intent = next(children);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Yuelu Mountain", intent.getStringExtra("title"));
        WebActivity page = open(intent);
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The description is loaded as HTML data with a base URL rather than as a URL, so the
        // check reads the last loadDataWithBaseURL call.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("autumn maples"));

        // a tap on the description opens the child's map
        tap(webView, 20, 20);
        // The intent started by the tap carries the child's numeric id converted to a string under
        // area_id.
        intent = next(page);
        assertEquals(AMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(yuelu.getId()), intent.getStringExtra("area_id"));
    }

    @Test
    public void webPageShowsItsUrlOrFileAndWithoutEitherTheMessage() throws Exception {
        String url = server.url() + "/statics/panorama/1/index.html";
        WebActivity page = open(web("web_url", url));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vtour/index.html");
        page = open(web("file_path", file.getPath()));
        assertEquals("file://" + file.getPath(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // With neither extra the screen shows error_other and still finishes from its back button.
        page = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        assertTrue(shows(page, R.string.error_other));
        page.findViewById(R.id.iv_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactScreenListsTheNumbersAndDialsTheTappedOne() throws Exception {
        NewMainActivity main = startMain();
        main.findViewById(R.id.iv_contact_area).performClick();
        CallActivity call = open(next(main));
        ListView list = (ListView) call.findViewById(R.id.lv_call);
        shadowOf(list).populateItems();
        // Each call_text_arr entry is split at "#": the part before it is the row title and the
        // part after it is the number, so an entry without "#" would fail the [1] index here.
        String[] numbers = call.getResources().getStringArray(R.array.call_text_arr);
        assertEquals(numbers.length, list.getCount());
        View row = list.getChildAt(1);
        assertEquals(numbers[1].split("#")[0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(numbers[1].split("#")[1], ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent dial = next(call);
        // ACTION_CALL dials at once rather than opening the dialer; its data is tel: followed by
        // the number part of the entry.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + numbers[1].split("#")[1], dial.getDataString());

        call.findViewById(R.id.iv_left).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void galleryShowsThePhotosFromTheGivenPositionWithItsDot() throws Exception {
        // Three photo URLs started at position 1, so the pager must open on the second photo.
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList(server.url() + "/statics/img/spot_lushan_1.png",
                server.url() + "/statics/img/spot_lushan_2.png", server.url() + "/statics/img/spot_aiwan_1.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
                .putExtra("photos", photos).putExtra("position", 1);
        PhotoGalleryActivity gallery = open(intent);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ArrayList<String> shown = new ArrayList<String>();
        // Pages are read from the pager's children; with three pages and current item 1, the
        // neighbours on both sides are laid out, so all three URLs appear.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((NetworkImageView) pager.getChildAt(i).findViewById(R.id.scale_imageview)).getImageURL());
        }
        assertTrue(shown.containsAll(photos));
        // The indicator keeps its selected dot in a private field named current, read by
        // reflection; it follows the pager, moving to 2 after setCurrentItem(2).
        assertEquals(1, (int) ReflectionHelpers.getField(gallery.findViewById(R.id.vp_indicator), "current"));

        pager.setCurrentItem(2);
        assertEquals(2, (int) ReflectionHelpers.getField(gallery.findViewById(R.id.vp_indicator), "current"));
    }
}
