/*
 * Product detail screen. onCreate reads product_id and requests the product's details, with or
 * without a login check first. renderPage builds the screen from the product field: a photo pager
 * that slides on its own, the name and description, the price and option list, and the comments.
 * The like heart checks the network and the login before anything else. Results from the comment
 * screen either fetch the product again (code 100) or toggle its like (code 101). Slide messages
 * with what 1 go through the handler and are removed in onDestroy.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.ProductDescAdapter;
import com.torrelia.tourist.adapter.ViewPagerAdapter;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.Itinerary;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.CircleImageView;
import com.torrelia.tourist.view.FixedDurationScroller;
import com.torrelia.tourist.view.OnScrollPositionListener;
import com.torrelia.tourist.view.ZoomImageView;
import com.markmao.pullscrollview.ui.widget.PullScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProductDescActivity extends BaseActivity implements
		View.OnClickListener, OnScrollPositionListener {
	/**
	 * Set in onCreate only when a valid product_id was given.
	 */
	AuthManager userSession;
	private LayoutInflater inflater;
	private RequestManager requestManager;
	private ImageView expandView;
	Attraction product;
	ImageView heartView;
	LinearLayout commentLayout;
	/**
	 * The "large" URL of every photo, in pager order; handed to the gallery and to the option
	 * adapter.
	 */
	private ArrayList imageUrls;
	private String firstImageUrl;
	ViewPager imagePager;
	ArrayList imageViews;
	private String productName;
	private int productId;
	PullScrollView scrollView;
	private ListView productListView;
	private CirclePageIndicator pageIndicator;
	/**
	 * Receives what-1 messages; the first is posted 5 s after renderPage, and onDestroy removes
	 * them.
	 */
	private Handler handler = new ProductDescSlideHandler(this);

	/**
	 * Posts act=like to likes/{actionType}/{id} with a bearer token. unlikeItem uses the same URL
	 * with act=unlike and its own listeners.
	 */
	public final void likeItem(String accessToken, int id, String actionType) {
		HashMap postData = new HashMap();
		postData.put("act", "like");
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + accessToken);
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + actionType + "/" + id, Request.Method.POST,
				new ProductDescLikeListener(this),
				new ProductDescErrorListener(this), postData, header);
	}

	/**
	 * A null token sends the request with no Authorization header.
	 */
	public final void loadProductDetail(String accessToken) {
		HashMap header = null;
		if (accessToken != null) {
			header = new HashMap();
			header.put("Authorization", new StringBuilder().append("Bearer ")
					.append(accessToken).toString());

		}
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/local_products/" + productId, Request.Method.GET, new ProductDescDataListener(this),
				new ProductDescDataErrorListener(this), null, header);
	}

	public final void unlikeItem(String accessToken, int id, String actionType) {
		HashMap postData = new HashMap();
		postData.put("act", "unlike");
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + accessToken);
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + actionType + "/" + id, Request.Method.POST,
				new ProductDescFavoriteListener(this),
				new ProductDescFavoriteErrorListener(this), postData, header);
	}

	@Override
	public final void onScrollChanged(int scrollY) {
		// Example: with a 56 px action bar, scrollY 60 hides it and scrollY 30 shows it again.
		if (scrollY >= getActionBar().getHeight()) {
			hideActionBar();
		} else {
			showActionBar();
		}
	}

	/**
	 * Expects product to be set already, since its fields are read without a null check. It also
	 * replaces the whole content view each time it is called.
	 */
	public final void renderPage() {
		setContentView(R.layout.product_desc);
		scrollView = (PullScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollPositionListener(this);
		inflater = LayoutInflater.from(this);

		ArrayList photos = product.getPhotos();
		// The pager is built only when photos exist; otherwise imagePager and imageUrls stay null.
		if (photos != null && !photos.isEmpty()) {
			imagePager = (ViewPager) findViewById(R.id.vp_image);
			pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
			imageUrls = new ArrayList();
			imageViews = new ArrayList();
			Iterator iterator = photos.iterator();
			while (iterator.hasNext()) {
				HashMap hashMap = (HashMap) iterator.next();
				// The same "large" URL feeds both the zoom view and the gallery list, so the
				// indices of the two match.
				imageUrls.add((String) hashMap.get("large"));
				ZoomImageView zoomImageView = (ZoomImageView) this.
						inflater.inflate(R.layout.home_vp_item, null);
				zoomImageView.setDefaultImageResId(R.drawable.icon_image_default);
				zoomImageView.setErrorImageResId(R.drawable.icon_image_error);
				zoomImageView.setImageUrl((String) hashMap.get("large"),
						requestManager.getImageLoader());
				zoomImageView.setOnClickListener(this);
				imageViews.add(zoomImageView);

			}
			ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
					imageViews);
			imagePager.setAdapter(viewPagerAdapter);
			pageIndicator.setViewPager(imagePager);
			scrollView.setHeaderPages(imagePager, imageViews,
					pageIndicator);
			scrollView.setHeader(imagePager);
			imagePager.setOnTouchListener(new ProductDescTouchListener(
					this));

		}
		TextView nameView = (TextView) findViewById(R.id.tv_name);
		TextView descView = (TextView) findViewById(R.id.tv_desc);
		TextView priceView = (TextView) findViewById(R.id.tv_price);
		heartView = (ImageView) findViewById(R.id.tv_like_heart);
		TextView commentNumberView = (TextView) findViewById(R.id.tv_comment_number);
		TextView checkAllView = (TextView) findViewById(R.id.tv_check_all);
		Button sendButton = (Button) findViewById(R.id.btn_send);
		commentLayout = (LinearLayout) findViewById(R.id.linear_comment);
		expandView = (ImageView) findViewById(R.id.iv_down);
		nameView.setText(product.getName());
		descView.setText(product.getDescription());
		commentNumberView.setText(new StringBuilder().append(product.getCommentCount()).append(getResources().getString(R.string.comment_number)).toString());
		checkAllView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		heartView.setOnClickListener(this);
		if (product.isFavorite()) {
			heartView.setImageResource(R.drawable.icon_heart_red);

		}
		// More than one option shows the min~max range with the list collapsed. A single option
		// shows one price when min equals max, such as "20", or "20~35" when they differ, and
		// opens the list with the up arrow.
		ArrayList tags = product.getProducts();
		if (tags != null && !tags.isEmpty()) {
			// The first photo URL goes to the option adapter; it stays null when there are no
			// photos.
			if (imageUrls != null && !imageUrls.isEmpty()) {
				firstImageUrl = (String) imageUrls.get(0);
			}
			ProductDescAdapter productDescAdapter = new ProductDescAdapter(
					this, tags, firstImageUrl, 1);
			productListView = (ListView) findViewById(R.id.lv_product);
			productListView.setAdapter(productDescAdapter);
			if (tags.size() > 1) {
				priceView.setText(new StringBuilder().append(
						product.getMinPrice()).append("~").append(product.getMaxPrice()).toString());
				expandView.setOnClickListener(this);
			} else if (tags.size() == 1) {
				if (product.getMinPrice() == product.getMaxPrice()) {
					priceView.setText(new StringBuilder().append(product.getMaxPrice()).toString());
				} else {
					priceView.setText(new StringBuilder().append(product.getMinPrice()).append("~").append(product.getMaxPrice()).toString());
				}
				productListView.setVisibility(View.VISIBLE);
				expandView.setImageResource(R.drawable.cb_up);
				findViewById(R.id.line).setVisibility(View.VISIBLE);
				expandView.setOnClickListener(this);
			}

		} else {
			// With no options, the price, its currency label and the expand arrow are hidden, and
			// only the divider line shows.
			priceView.setVisibility(View.GONE);
			findViewById(R.id.tv_price_yuan).setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			expandView.setVisibility(View.GONE);
		}
		renderComments();
		// Swap the pager's scroller through reflection, then start the auto slide
		try {
			// When there are no photos, imagePager is null. The exception is caught below and no
			// slide message is posted.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedDurationScroller fixedDurationScroller = new FixedDurationScroller(
					imagePager.getContext(), new LinearInterpolator());
			field.set(imagePager, fixedDurationScroller);
			// Message 1 after 5000 ms starts the first automatic page change.
			handler.sendEmptyMessageDelayed(1, 5000L);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Each comment adds its row and then a divider view to commentLayout, so every render appends
	 * a full set again.
	 */
	public final void renderComments() {
		if (product == null || product.getComments() == null) {
			return;
		}
		ArrayList comments = product.getComments();
		LayoutInflater inflater = LayoutInflater.from(this);
		Iterator iterator = comments.iterator();
		while (iterator.hasNext()) {
			Itinerary itinerary = (Itinerary) iterator.next();
			View commentView = inflater.inflate(R.layout.comment_lv_item, null);
			CircleImageView avatarImageView = (CircleImageView) commentView
					.findViewById(R.id.iv_head);
			TextView nameTextView = (TextView) commentView
					.findViewById(R.id.tv_name);
			TextView timeTextView = (TextView) commentView
					.findViewById(R.id.tv_time);
			TextView contentTextView = (TextView) commentView
					.findViewById(R.id.tv_content);
			// An avatar map without entries falls back to an empty URL; the default and error
			// images are the same in both branches.
			HashMap avatars = itinerary.getDetail().getAvatars();
			if (avatars != null) {
				avatarImageView.setDefaultImageResId(R.drawable.icon_image_default);
				avatarImageView.setImageUrl((String) avatars.get("medium"),
						requestManager.getImageLoader());
				avatarImageView.setErrorImageResId(R.drawable.icon_image_error);
			} else {
				avatarImageView.setDefaultImageResId(R.drawable.icon_image_default);
				avatarImageView.setImageUrl("", requestManager.getImageLoader());
				avatarImageView.setErrorImageResId(R.drawable.icon_image_error);
			}
			// Built through StringBuilder, so a null nickname shows as the text "null".
			nameTextView.setText(new StringBuilder().append(itinerary.getDetail().getNickname()).toString());
			contentTextView.setText(itinerary.getTitle());
			timeTextView.setText(TimeFormatter.formatTimestamp(this,
					itinerary.getStartTime()));
			View view = new View(this);
			view.setBackgroundResource(R.drawable.line_1px);
			commentLayout.addView(commentView);
			commentLayout.addView(view);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tourist", new StringBuilder().append("requestCode--")
				.append(requestCode).append("resultCode--").
				append(resultCode).toString());
		if (resultCode == RESULT_OK) {
			// Code 100 comes back from the comment screens and fetches the product again without
			// an auth header. ProductDescRefreshListener handles the result.
			if (requestCode == 100) {
				requestManager.sendRequest(
						"http://203.0.113.10:8888/api/v1/local_products/" + productId,
						Request.Method.GET,
						new ProductDescRefreshListener(this),
						new ProductDescCollectErrorListener(this), null,
						null);
			} else {
				// Code 101 flips the like according to the current favorite flag, using the
				// session's access token.
				if (requestCode == 101 && product != null) {
					if (product.isFavorite()) {
						unlikeItem(userSession.getAccessToken(), product.getId(),
								"locations");
					} else {
						likeItem(userSession.getAccessToken(), product.getId(),
								"locations");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_send:
			Intent writeCommentIntent = new Intent(this, CommentActivity.class);
			writeCommentIntent.putExtra("commentable_id", product.getId());
			writeCommentIntent.putExtra("comment_type", "locations");
			// Sent with 0 only on the write path; the "check all" path leaves this extra out.
			writeCommentIntent.putExtra("editview_focus", 0);
			startActivityForResult(writeCommentIntent, 100);
			break;
		case R.id.tv_like_heart:
			if (product != null) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					// Pending notices are cancelled so the network alert shows at once instead of
					// waiting in the queue.
					Crouton.cancelAllCroutons();
					Crouton.makeText(this,
							R.string.error_network_connect, Style.ALERT).show();
				} else {
					// The like request is sent from the login callback, not from here.
					userSession.checkLogin(new ProductDescLoginCallback(this));
				}
			}
			break;
		case R.id.iv_down:
			// productListView is null when the product has no options, so the arrow does nothing
			// then.
			if (productListView != null) {
				if (productListView.getVisibility() == View.GONE) {
					productListView.setVisibility(View.VISIBLE);
					expandView.setImageResource(R.drawable.cb_up);
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				} else {
					productListView.setVisibility(View.GONE);
					expandView.setImageResource(R.drawable.cb_down);
					findViewById(R.id.line).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.tv_check_all:
			Intent allCommentsIntent = new Intent(this, CommentActivity.class);
			allCommentsIntent.putExtra("commentable_id", product.getId());
			allCommentsIntent.putExtra("comment_type", "locations");
			startActivityForResult(allCommentsIntent, 100);
			break;
		case R.id.net_photo:
			// The gallery gets every photo URL and opens at the page the pager is showing.
			if (imagePager != null && imageUrls != null && !imageUrls.isEmpty()) {
				Intent photoGalleryIntent = new Intent(this,
						PhotoGalleryActivity.class);
				photoGalleryIntent.putExtra("photos", imageUrls);
				photoGalleryIntent.putExtra("position",
						imagePager.getCurrentItem());
				startActivity(photoGalleryIntent);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableActionBarOverlay();
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		productId = intent.getIntExtra("product_id", -1);
		productName = intent.getStringExtra("product_name");
		showLeftButton();
		setLeftClickListener(this);
		setTitle(productName);
		// Without a product id, only an error notice shows; requestManager and userSession stay
		// null.
		if (productId != -1) {
			requestManager = RequestManager.getInstance(this);
			userSession = AuthManager.getInstance(this);
			// In login state 2 the detail loads with no token; any other state goes through
			// checkLogin with a listener.
			if (userSession.getLoginState() == 2) {
				loadProductDetail(null);

			} else {
				userSession.checkLogin(new ProductDescLoginListener(this));
			}
		} else {
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the automatic slide, so no message is delivered after the activity is gone.
		handler.removeMessages(1);
	}
}
