/*
 * Shows a swipeable pager of either discount tickets (type 100) or events (type 200) for one area,
 * read from the launching intent. onCreate builds the pager over a shared list of page views, then
 * loads the list from the server, directly or after a login check, and starts location updates.
 * Each location fix rebuilds every page so the distance labels can be filled in. Like taps made
 * while a login is pending are finished in onActivityResult, which sends a like or unlike request
 * that still remembers the page position.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.adapter.BannerPagerAdapter;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.Category;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.RequestManager;
import com.viewpagerindicator.CirclePageIndicator;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联票活动列表界面
 * 
 */
public class TicketsActivity extends LocationActivity implements View.OnClickListener {

	/**
	 * User position as [latitude, longitude], set by onLocationChanged; while it is null every
	 * page shows the unknown-distance text.
	 */
	double[] userLocation;

	// 所在区ID
	private int areaId = -1;
	/**
	 * Its login state decides whether the list loads at once or only after checkLogin.
	 */
	AuthManager accountManager;
	// 100:联票，200：活动
	int type = -1;
	/**
	 * Cleared before a deferred like request is sent, so a second activity result does not send
	 * another request until something sets it back to true.
	 */
	boolean canLike = true;
	/**
	 * Page index of a like tap that is waiting for a result; -1 means none is pending.
	 */
	int pendingPosition = -1;
	//联票数据
	ArrayList<Attraction> discountList;
	//活动数据
	ArrayList<ScenicSpot> eventList;
	
	/**
	 * The same list instance is handed to BannerPagerAdapter, so the render methods clear and
	 * refill it in place and then notify the adapter.
	 */
	private ArrayList itemViews;
	
	private RequestManager httpClient;	
	private LayoutInflater inflater;
	ViewPager viewPager;  
    private CirclePageIndicator pageIndicator;

    BannerPagerAdapter adapter;
    
    /**
     * These view fields are reassigned on every loop pass, so after rendering they point at the
     * last page's views.
     */
    private LinearLayout ticketLayout,eventLayout;
    private NetworkImageView imageView;
    private TextView nameView , typeView,addrView,introView,distanceView,commentView,likeView,phoneView;
    private RatingBar ratingBar;
    private ImageView likeIcon;
	
	@Override
	public final void initViews() {
		super.initViews();
		// Any type other than 100, including the default -1, gets the event title; onCreate must
		// set type before calling this.
		setTitleResource(type == 100 ? R.string.discount_tickets : R.string.event);
		showLeftButton();
		setLeftClickListener(this);
		// Only the ticket list gets the map button; onClick handles its click under iv_right.
		if(type == 100){
			setRightButtonImage(R.drawable.icon_map);
			showRightButton();
			setRightButtonClickListener(this);
		}
	}
	
	/**
	 * 渲染联票列表
	 * 
	 * @param discountTickets
	 */
	void renderDiscountTickets(ArrayList discountTickets) {
		// Rebuilds every page from scratch, so calling this again, for example after a new
		// location fix, replaces the old pages.
		this.itemViews.clear();
		for (int i = 0; i < discountTickets.size(); i++) {
	        View contentView = inflater.inflate(R.layout.tickets_vp_item, null);
	        imageView = (NetworkImageView) contentView.findViewById(R.id.iv_ticket_image);
	        nameView = (TextView) contentView.findViewById(R.id.tv_ticket_name);
	        typeView = (TextView) contentView.findViewById(R.id.tv_ticket_type);
	        addrView = (TextView) contentView.findViewById(R.id.tv_ticket_addr);
	        introView = (TextView) contentView.findViewById(R.id.tv_ticket_intro);
	        distanceView = (TextView) contentView.findViewById(R.id.tv_ticket_distance);
	        ratingBar = (RatingBar) contentView.findViewById(R.id.rb_ticket_star);
	        commentView = (TextView) contentView.findViewById(R.id.tv_ticket_comment);
	        likeView = (TextView) contentView.findViewById(R.id.tv_ticket_like);
	        
	        ticketLayout = (LinearLayout) contentView.findViewById(R.id.ll_tickets);
	        
	        Attraction ticket = (Attraction) discountTickets.get(i);
	        HashMap<String,String> map = ticket.getImages();
			// Without an image map the URL is set to an empty string, so the view falls back to
			// its default image.
			if (map != null) {
				imageView.setDefaultImageResId(R.drawable.icon_image_default);
				imageView.setErrorImageResId(R.drawable.icon_image_error);
				imageView.setImageUrl(map.get("large"), httpClient.getImageLoader());
			} else {
				imageView.setDefaultImageResId(R.drawable.icon_image_default);
				imageView.setErrorImageResId(R.drawable.icon_image_error);
				imageView.setImageUrl("", httpClient.getImageLoader());
			}
			
			nameView.setText(ticket.getName());
			Category cat = ticket.getCategory();
			typeView.setText(cat != null ? cat.getName(): "");
			ratingBar.setRating(ticket.getRating());
			
			addrView.setText(ticket.getAddress());
			
			double[] loc = ticket.getLocation();
			// calculateLineDistance returns meters, which are divided by 1000 and formatted with
			// two decimals: 1234.5 m gives "1.23km", and 500 m gives ".50km" because "#.00" prints
			// no leading zero.
			if (loc != null && userLocation != null) {
				DecimalFormat df = new DecimalFormat("#.00");
			    String dist = df.format(AMapUtils.calculateLineDistance(new LatLng(userLocation[0], userLocation[1]), new LatLng(loc[0], loc[1])) / 1000) + "km";
				distanceView.setText(dist);
			} else {
				distanceView.setText(R.string.error_unknow);
			}
			
			introView.setText(ticket.getSummary());
											
			// The label is HTML, so the like count is shown in a colored font tag after a
			// non-breaking space.
			String htmlLike = getResources().getString(R.string.like) 
					+ "&nbsp<font color= '#77BB5A'>" + ticket.getLikeCount() + "</font>" 
					+ "<font color='#808080'></font>";
			likeView.setText(Html.fromHtml(htmlLike));
			likeView.setOnClickListener(new TicketActionClickListener(this, i));
			// Tags each page's like view by position, for example "likeNum3" for the fourth page.
			likeView.setTag("likeNum"+i);
			
			String htmlComment = getResources().getString(R.string.comment) 
					+ "&nbsp<font color= '#77BB5A'>" + ticket.getCommentCount() + "</font>" 
					+ "<font color='#808080'></font>";
			commentView.setText(Html.fromHtml(htmlComment));				
			// onClick casts this tag back to Integer when it opens comments, so the tag must stay
			// the boxed id.
			commentView.setTag(ticket.getId());
			commentView.setOnClickListener(this);
			
			ticketLayout.setVisibility(View.VISIBLE);
			contentView.setOnClickListener(new TicketDetailClickListener(this, i));
			this.itemViews.add(contentView);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 加载联票/活动
	 * 
	 * @param token
	 */
	void loadTickets(String token) {
		// Both endpoints get the area id as a string query parameter; -1 is never sent, because
		// onCreate only calls this when areaId is set.
		HashMap<String,String> params = new HashMap<String,String>();
    	params.put("area_id", areaId + "");

		String url = "http://203.0.113.10:8888/api/v1/recreations";
		HashMap<String, String> headers = null;
    	// Only the event list carries a Bearer header, and only when a token is given; the ticket
    	// list is always requested without one.
    	if (type == 200) {
    		url = "http://203.0.113.10:8888/api/v1/events";
    		if(token!=null){
	    		headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
    		}
    	}
    	
    	// The response goes to TicketsListListener and any failure to TicketsErrorListener, both
    	// holding a reference to this activity.
    	httpClient.sendRequest(url, Request.Method.GET, 
    			new TicketsListListener(this), new TicketsErrorListener(this), params, headers);
	}
	
	/**
	 * 渲染活动列表
	 * 
	 * @param events
	 */
	void renderEvents(ArrayList events) {
		// Uses the same item layout as tickets, but shows the event block, the dissertation label
		// and the like icon in place of the ticket block.
		this.itemViews.clear();
		for (int i = 0; i < events.size(); i++) {
	        View contentView = inflater.inflate(R.layout.tickets_vp_item, null);
	        imageView = (NetworkImageView) contentView.findViewById(R.id.iv_ticket_image);
	        nameView = (TextView) contentView.findViewById(R.id.tv_ticket_name);
	        typeView = (TextView) contentView.findViewById(R.id.tv_ticket_type);
	        addrView = (TextView) contentView.findViewById(R.id.tv_ticket_addr);
	        introView = (TextView) contentView.findViewById(R.id.tv_ticket_intro);
	        distanceView = (TextView) contentView.findViewById(R.id.tv_ticket_distance);
	        ratingBar = (RatingBar) contentView.findViewById(R.id.rb_ticket_star);
	        commentView = (TextView) contentView.findViewById(R.id.tv_ticket_comment);
	        likeView = (TextView) contentView.findViewById(R.id.tv_ticket_like);
	        
	        eventLayout = (LinearLayout) contentView.findViewById(R.id.ll_event);
	        phoneView = (TextView) contentView.findViewById(R.id.tv_event_phone);
	        TextView dissertation = (TextView) contentView.findViewById(R.id.tv_dissertation);
	        
	        likeIcon = (ImageView) contentView.findViewById(R.id.iv_like);
	        likeIcon.setVisibility(View.VISIBLE);
	        likeIcon.setOnClickListener(new TicketActionClickListener(this, i));
	        // Tags each page's like icon by position, for example "isLike0" for the first page.
	        likeIcon.setTag("isLike"+i);
	        
	        dissertation.setVisibility(View.VISIBLE);

	        ScenicSpot event = (ScenicSpot) events.get(i);
	        
	        //判断活动是否属于红枫节
			if (event.getName().contains("红枫节")) 
				contentView.findViewById(R.id.linear_hongfeng).setVisibility(
						View.VISIBLE);

			HashMap<String, String> map = event.getImages();
			if (map != null) {
				imageView.setDefaultImageResId(R.drawable.icon_image_default);
				imageView.setErrorImageResId(R.drawable.icon_image_error);
				imageView.setImageUrl(map.get("large"), httpClient.getImageLoader());
			} else {
				imageView.setDefaultImageResId(R.drawable.icon_image_default);
				imageView.setErrorImageResId(R.drawable.icon_image_error);
				imageView.setImageUrl("", httpClient.getImageLoader());
			}

			nameView.setText(event.getName());
			Category cat = event.getCategory();
			typeView.setText(cat != null ? cat.getName() : "");
			ratingBar.setRating(event.getRating());

			addrView.setText(event.getAddress());

			// The literal text "null" or anything shorter than four characters gets the generic
			// label; otherwise the first two characters go on one line and the rest on the next,
			// so "ABCDE" shows "AB" then "CDE".
			if (event.getDissertation().equals("null")
					|| event.getDissertation().length() < 4) {
				dissertation.setText(getString(R.string.other_events));
			} else {
				dissertation.setText(event.getDissertation().substring(0, 2) + "\n"
						+ event.getDissertation().substring(2));
			}
			double[] loc = event.getLocation();
			if (loc != null && userLocation != null) {
				DecimalFormat df = new DecimalFormat("#.00");
				String dist = df.format(AMapUtils.calculateLineDistance(
						new LatLng(userLocation[0], userLocation[1]),
						new LatLng(loc[0], loc[1])) / 1000)
						+ "km";
				distanceView.setText(dist);
			} else {
				distanceView.setText(R.string.error_unknow);
			}
			introView.setText(event.getSummary());
			phoneView.setText(event.getPhone());
			phoneView.setOnClickListener(new TicketCallListener(this, event));

			// Only liked events get the red heart; unliked pages keep the icon from the layout.
			if (event.isLiked()) {
				Log.i("setBackgroundResource", "icon_heart_red");
				likeIcon.setImageResource(R.drawable.icon_heart_red);
			}

			eventLayout.setVisibility(View.VISIBLE);
			contentView.setOnClickListener(new TicketDetailClickListener(this, i));
			this.itemViews.add(contentView);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends a POST to the likes path built from itemType and itemId with act=like; the position
	 * goes with the listener so the right page can be updated.
	 */
	public final void likeItem(String token, int itemId, String itemType, int position) {
		HashMap<String,String> params = new HashMap<String,String>();
    	params.put("act", "like");
    	
    	HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + token);
    	
    	httpClient.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + itemType + "/" + itemId, Request.Method.POST, 
    			new TicketLikeListener(this, position), new TicketLikeErrorListener(this), params, headers);
	}

	/**
	 * Same path and headers as likeItem, but sends act=unlike and uses the unlike listeners.
	 */
	public final void unlikeItem(String token, int itemId, String itemType, int position) {
		HashMap<String,String> params = new HashMap<String,String>();
    	params.put("act", "unlike");
    	
    	HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + token);
    	
    	httpClient.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + itemType + "/" + itemId, Request.Method.POST, 
    			new TicketUnlikeListener(this, position), new TicketUnlikeErrorListener(this), params, headers);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 100, and only when a like tap is pending and no deferred
		// request has been sent yet.
		if(requestCode == 100 && pendingPosition != -1 && canLike) {
			canLike = false;
			// Any login state other than 2 counts here; events are toggled by isLiked and tickets
			// by isFavorite, and both send the "locations" item type.
			if(accountManager.getLoginState() != 2) {
				if(type == 200){// 活动
					if(((ScenicSpot) eventList.get(pendingPosition)).isLiked()) {
						unlikeItem(accountManager.getAccessToken(), ((ScenicSpot) eventList.get(pendingPosition)).getId(), "locations", pendingPosition);
					} else {
						likeItem(accountManager.getAccessToken(), ((ScenicSpot) eventList.get(pendingPosition)).getId(), "locations", pendingPosition);
					}
				} else if(type == 100){// 联票
					if(((Attraction) discountList.get(pendingPosition)).isFavorite()) {
						unlikeItem(accountManager.getAccessToken(), ((Attraction) discountList.get(pendingPosition)).getId(), "locations", pendingPosition);
					} else {
						likeItem(accountManager.getAccessToken(), ((Attraction) discountList.get(pendingPosition)).getId(), "locations", pendingPosition);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ticket_comment:
			Intent intent2 = new Intent(this, CommentActivity.class);
			// The tag set in renderDiscountTickets is the item id, passed as the commentable id
			// for the "locations" type.
			intent2.putExtra("commentable_id", (Integer)v.getTag());
			intent2.putExtra("comment_type", "locations");
			startActivity(intent2);
			break;
		case R.id.iv_right:

				// Opens the map with the whole ticket list serialized into the extras and type 1,
				// then closes this screen.
				if (discountList.size() > 0 && discountList != null) {
					Intent intent = new Intent(this, AMapActivity.class);
					intent.putExtra("type", 1);// 联票列表
					intent.putExtra("area_id", areaId+"");
					Bundle bundle = new Bundle();
					bundle.putSerializable("productList", discountList);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tickets_viewpager);
		// A missing area id stays -1, which skips loading and shows an alert instead.
		areaId = getIntent().getIntExtra("area_id", -1);
		type = getIntent().getIntExtra("type", -1);
		// Must run after type is read, because initViews chooses the title and the right button
		// from it.
		initViews();
		discountList = new ArrayList();
		eventList = new ArrayList();
		itemViews = new ArrayList();
		httpClient = RequestManager.getInstance(this);
		inflater = LayoutInflater.from(this);
		accountManager = AuthManager.getInstance(this);
		viewPager = (ViewPager) findViewById(R.id.vp_tickets);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_tickets_indicator);
		// The lists and adapter are created before any request starts, so responses and location
		// fixes always find them in place.
		adapter = new BannerPagerAdapter(itemViews);
		viewPager.setAdapter(adapter);
		pageIndicator.setViewPager(viewPager);
    	if(areaId != -1) {
    		// When getLoginState() returns 2 the list loads with no token; otherwise
    		// TicketsLoginCallback is used so it can load after the check.
    		if(accountManager.getLoginState() == 2){
				loadTickets(null);
			}else{
				accountManager.checkLogin(new TicketsLoginCallback(this));
			}
    	} else {
    		Crouton.makeText(this, R.string.error_unknow, Style.ALERT).show();
    	}
    	// Location starts even when the area id is missing, so onLocationChanged can still
    	// re-render the empty lists.
    	startLocation();
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each non-null fix replaces the stored position and rebuilds all pages of the current
		// type from the cached list.
		if (aLocation != null) {
			Log.i("aLocation", aLocation.getLatitude()	+ "------>" + aLocation.getLongitude());
			userLocation = new double[2];
			userLocation[0] = aLocation.getLatitude();
			userLocation[1] = aLocation.getLongitude();
			if(type == 200){
				renderEvents(eventList);		
			}else if(type == 100){
				renderDiscountTickets(discountList);		
			}
		}
	}
}
