/*
 * Recreation detail screen. onCreate requests the record by product_id, directly when
 * getLoginState returns 2 and otherwise after an AuthManager login check. initViews reads product,
 * so it must be set first, and builds the photo pager, name, description, prices, ticket list and
 * last comments. It then starts a 5-second banner timer through TicketDescBannerHandler. Like,
 * unlike and the comment screens use their own requests. Returning from a comment screen with code
 * 100 fetches the record again, and onDestroy removes the timer message.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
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

/**
 * 联票详情 -- a recreation (discount ticket) detail, the twin of ProductDescActivity
 */
public class TicketDescActivity extends BaseActivity implements
		View.OnClickListener, OnScrollPositionListener {
	AuthManager userManager;
	private LayoutInflater inflater;
	private RequestManager requestManager;
	private ImageView expandView;
	/**
	 * Parsed record shown on this screen; initViews and showComments read it, so it must be set
	 * before they run.
	 */
	Attraction product;
	ImageView likeHeart;
	LinearLayout commentContainer;
	/**
	 * Large photo URLs in pager order, handed to PhotoGalleryActivity when a photo is tapped.
	 */
	private ArrayList photoUrls;
	/**
	 * First large photo URL, passed to ProductDescAdapter for the ticket rows; stays null when
	 * there are no photos.
	 */
	private String firstImageUrl;
	ViewPager photoPager;
	/**
	 * One ZoomImageView per photo in pager order; null when the record has no photos.
	 */
	ArrayList photoViews;
	private String productName;
	/**
	 * -1 when the intent has no product_id, in which case no request is sent.
	 */
	private int productId;
	PullScrollView scrollView;
	private ListView productListView;
	private CirclePageIndicator pageIndicator;
	/**
	 * Carries the banner's message 1; onDestroy removes it.
	 */
	private Handler handler = new TicketDescBannerHandler(this);

	/**
	 * Posts act=like for the given type and id with the token as a Bearer header;
	 * TicketDescResponseListener handles the reply.
	 */
	public final void like(String token, int id, String type) {
		HashMap postData = new HashMap();
		postData.put("act", "like");
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + token);
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST,
				new TicketDescResponseListener(this),
				new TicketDescErrorListener(this), postData, header);
	}

	/**
	 * With a null token the request goes out with no headers.
	 */
	public final void loadDetail(String token) {
		HashMap header = null;
		if (token != null) {
			header = new HashMap();
			header.put("Authorization", "Bearer " + token);
		}
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/recreations/" + productId, Request.Method.GET,
				new TicketDescDetailListener(this),
				new TicketDescDetailErrorListener(this), null, header);
	}

	/**
	 * Same request as like, but with act=unlike and TicketDescFavoriteListener handling the reply.
	 */
	public final void unlike(String token, int id, String type) {
		HashMap postData = new HashMap();
		postData.put("act", "unlike");
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + token);
		requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST,
				new TicketDescFavoriteListener(this),
				new TicketDescFavoriteErrorListener(this), postData, header);
	}

	@Override
	public final void onScrollChanged(int scrollY) {
		// Hides the action bar once the scroll reaches its height, for example 168 px with a 168
		// px bar, and shows it again below that.
		if (scrollY >= getActionBar().getHeight()) {
			hideActionBar();
		} else {
			showActionBar();
		}
	}

	@Override
	public final void initViews() {
		// The layout is set here and not in onCreate, so the screen has no content until initViews
		// is called.
		setContentView(R.layout.product_desc);
		scrollView = (PullScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollPositionListener(this);
		inflater = LayoutInflater.from(this);

		ArrayList photos = product.getPhotos();
		// The pager, indicator and pull header are set up only when there are photos; otherwise
		// photoPager stays null.
		if (photos != null && !photos.isEmpty()) {
			photoPager = (ViewPager) findViewById(R.id.vp_image);
			pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
			photoUrls = new ArrayList();
			photoViews = new ArrayList();
			Iterator iterator = photos.iterator();
			while (iterator.hasNext()) {
				HashMap photo = (HashMap) iterator.next();
				// Only the large size of each photo is used, both in the pager and for the
				// gallery.
				photoUrls.add((String) photo.get("large"));
				ZoomImageView photoView = (ZoomImageView) inflater.inflate(R.layout.home_vp_item, null);
				photoView.setDefaultImageResId(R.drawable.icon_image_default);
				photoView.setErrorImageResId(R.drawable.icon_image_error);
				photoView.setImageUrl((String) photo.get("large"), requestManager.getImageLoader());
				photoView.setOnClickListener(this);
				photoViews.add(photoView);
			}
			photoPager.setAdapter(new ViewPagerAdapter(photoViews));
			pageIndicator.setViewPager(photoPager);
			scrollView.setHeaderPages(photoPager, photoViews, pageIndicator);
			scrollView.setHeader(photoPager);
			photoPager.setOnTouchListener(new TicketDescTouchListener(this));
		}
		TextView nameView = (TextView) findViewById(R.id.tv_name);
		TextView descView = (TextView) findViewById(R.id.tv_desc);
		TextView priceView = (TextView) findViewById(R.id.tv_price);
		likeHeart = (ImageView) findViewById(R.id.tv_like_heart);
		TextView commentNumberView = (TextView) findViewById(R.id.tv_comment_number);
		TextView checkAllView = (TextView) findViewById(R.id.tv_check_all);
		Button sendButton = (Button) findViewById(R.id.btn_send);
		commentContainer = (LinearLayout) findViewById(R.id.linear_comment);
		expandView = (ImageView) findViewById(R.id.iv_down);
		nameView.setText(product.getName());
		descView.setText(product.getDescription());
		commentNumberView.setText(product.getCommentCount() + getResources().getString(R.string.comment_number));
		checkAllView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		likeHeart.setOnClickListener(this);
		if (product.isFavorite()) {
			likeHeart.setImageResource(R.drawable.icon_heart_red);
		}
		ArrayList tickets = product.getProducts();
		if (tickets != null && !tickets.isEmpty()) {
			if (photoUrls != null && !photoUrls.isEmpty()) {
				firstImageUrl = (String) photoUrls.get(0);
			}
			// order type 2: a ticket needs no receiver address
			productListView = (ListView) findViewById(R.id.lv_product);
			productListView.setAdapter(new ProductDescAdapter(this, tickets, firstImageUrl, 2));
			// Several tickets show a min~max range with the list collapsed, for example 20.0~45.0.
			// A single ticket shows its max price and opens the list with the up arrow.
			if (tickets.size() > 1) {
				priceView.setText(product.getMinPrice() + "~" + product.getMaxPrice());
			} else {
				priceView.setText("" + product.getMaxPrice());
				productListView.setVisibility(View.VISIBLE);
				expandView.setImageResource(R.drawable.cb_up);
				findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			expandView.setOnClickListener(this);
		} else {
			// Without tickets the price, its unit and the expand arrow are hidden, and only the
			// divider line shows.
			priceView.setVisibility(View.GONE);
			findViewById(R.id.tv_price_yuan).setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			expandView.setVisibility(View.GONE);
		}
		// Appends to commentContainer without clearing it first.
		showComments();
		// Swap the pager's scroller through reflection, then start the auto slide
		try {
			// ViewPager's private mScroller is replaced by a FixedDurationScroller built with a
			// linear interpolator.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(photoPager, new FixedDurationScroller(photoPager.getContext(), new LinearInterpolator()));
			// The first banner tick is posted only if the swap succeeds. With no photos photoPager
			// is null, the swap throws, and the catch leaves the timer unstarted.
			handler.sendEmptyMessageDelayed(1, 5000L);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void showComments() {
		// Returns without changes when there is no record or no comment list.
		if (product == null || product.getComments() == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		Iterator iterator = product.getComments().iterator();
		while (iterator.hasNext()) {
			Itinerary comment = (Itinerary) iterator.next();
			View commentView = inflater.inflate(R.layout.comment_lv_item, null);
			CircleImageView avatarView = (CircleImageView) commentView.findViewById(R.id.iv_head);
			TextView nameView = (TextView) commentView.findViewById(R.id.tv_name);
			TextView timeView = (TextView) commentView.findViewById(R.id.tv_time);
			TextView contentView = (TextView) commentView.findViewById(R.id.tv_content);
			// Avatar sizes come from the comment detail's extras; with none, an empty URL is set
			// and the default image already set applies.
			HashMap avatars = comment.getDetail().getExtras();
			avatarView.setDefaultImageResId(R.drawable.icon_image_default);
			avatarView.setImageUrl(avatars != null ? (String) avatars.get("medium") : "",
					requestManager.getImageLoader());
			avatarView.setErrorImageResId(R.drawable.icon_image_error);
			nameView.setText("" + comment.getDetail().getSubtitle());
			contentView.setText(comment.getTitle());
			timeView.setText(TimeFormatter.formatTimestamp(this, comment.getStartTime()));
			// A 1px divider view follows every comment, the last one included.
			View line = new View(this);
			line.setBackgroundResource(R.drawable.line_1px);
			commentContainer.addView(commentView);
			commentContainer.addView(line);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from both comment screens. On OK the record is fetched again, with the
		// token only when getLoginState returns 0.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			HashMap header = null;
			if (userManager.getLoginState() == 0) {
				header = new HashMap();
				header.put("Authorization", "Bearer " + userManager.getAccessToken());
			}
			requestManager.sendRequest("http://203.0.113.10:8888/api/v1/recreations/" + productId, Request.Method.GET,
					new TicketDescRefreshListener(this),
					new TicketDescErrorListener2(this), null, header);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_send:
			Intent writeIntent = new Intent(this, CommentActivity.class);
			// Both comment screens get the record id and the type locations, and only the write
			// path adds editview_focus 0.
			writeIntent.putExtra("commentable_id", product.getId());
			writeIntent.putExtra("comment_type", "locations");
			writeIntent.putExtra("editview_focus", 0);
			startActivityForResult(writeIntent, 100);
			break;
		case R.id.tv_like_heart:
			// Ignored until the record is loaded. Without a network, any shown alerts are
			// cancelled before the new one, and no login check is made.
			if (product != null) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					Crouton.cancelAllCroutons();
					Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
				} else {
					userManager.checkLogin(new TicketDescLocationCallback(this));
				}
			}
			break;
		case R.id.iv_down:
			if (productListView != null) {
				// Toggles the ticket list, its divider and the arrow image together;
				// productListView is null when there are no tickets.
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
			Intent allIntent = new Intent(this, CommentActivity.class);
			allIntent.putExtra("commentable_id", product.getId());
			allIntent.putExtra("comment_type", "locations");
			startActivityForResult(allIntent, 100);
			break;
		case R.id.net_photo:
			// Opens the gallery at the current pager item, for example item 2 opens on the third
			// photo.
			if (photoPager != null && photoUrls != null && !photoUrls.isEmpty()) {
				Intent galleryIntent = new Intent(this, PhotoGalleryActivity.class);
				galleryIntent.putExtra("photos", photoUrls);
				galleryIntent.putExtra("position", photoPager.getCurrentItem());
				startActivity(galleryIntent);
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
		productId = getIntent().getIntExtra("product_id", -1);
		productName = getIntent().getStringExtra("product_name");
		showLeftButton();
		setLeftClickListener(this);
		setTitle(productName);
		// Without a valid id the managers stay null and only an error alert is shown.
		if (productId != -1) {
			requestManager = RequestManager.getInstance(this);
			userManager = AuthManager.getInstance(this);
			if (userManager.getLoginState() == 2) {
				loadDetail(null);
			} else {
				userManager.checkLogin(new TicketDescLoginCallback(this));
			}
		} else {
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing message 1 ends the banner loop, because the handler only reposts itself when it
		// receives that message.
		handler.removeMessages(1);
	}
}
