/*
 * Shows a feed of shares (Plan items) with avatar, name, place, text, time, like and comment
 * counts, and up to nine pictures in a nested grid. All taps come back to onClick. The more button
 * opens a small popup whose like entry sends a like or unlike, and the count views open the
 * comment or liker screens. Like requests go through RequestManager with the current access token.
 * Their listeners update the row's count and the Plan, then close the popup held in popupWindow.
 * When the token needs refreshing, a LikeCallback sends the request after AuthManager has
 * refreshed it.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrelia.tourist.CommentActivity;
import com.torrelia.tourist.LikerActivity;
import com.torrelia.tourist.LoginActivity;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Plan;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.CircleImageView;
import com.torrelia.tourist.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShareAdapter extends BaseAdapter implements View.OnClickListener {
	private RequestManager volleyHelper;
	private LayoutInflater inflater;
	/**
	 * Raw list of Plan entries, shared with the like listeners and LikeCallback, which read and
	 * update entries by position.
	 */
	ArrayList items;
	private int popupWidth, popupHeight;
	/**
	 * Grid adapters keyed by list position, reused so that redrawing a row keeps its image
	 * adapter.
	 */
	private SparseArray gridAdapters;
	/**
	 * Latest popup from the more button; the tv_pop_like case reads its content view, so an
	 * iv_more click must have created it first.
	 */
	PopupWindow popupWindow;
	Context context;

	public ShareAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		volleyHelper = RequestManager.getInstance(context);
		gridAdapters = new SparseArray();
	}

	/**
	 * Cached grid adapters are keyed by position alone, so after the list is replaced or reordered
	 * this drops them; otherwise a row could show another share's pictures.
	 */
	public final void clearGridCache() {
		gridAdapters.clear();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Plan) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Plan item = (Plan) items.get(position);
		ArrayList images = item.getSpots();
		ShareViewHolder holder;
		View result;
		// Two layouts are used, with or without the picture grid, and the holder is stored under a
		// tag key named after its layout.
		if (convertView == null) {
			holder = new ShareViewHolder();
			if (images == null || images.isEmpty()) {
				result = inflater.inflate(R.layout.share_lv_item_noimage, null);
				result.setTag(R.string.share_noimage, holder);
			} else {
				result = inflater.inflate(R.layout.share_lv_item_withimage, null);
				holder.imageGrid = (MyGridView) result.findViewById(R.id.gv_image);
				result.setTag(R.string.share_withimage, holder);
			}
			holder.avatar = (CircleImageView) result.findViewById(R.id.iv_head);
			holder.addressView = (TextView) result.findViewById(R.id.tv_address);
			holder.contentView = (TextView) result.findViewById(R.id.tv_content);
			holder.nameView = (TextView) result.findViewById(R.id.tv_name);
			holder.moreButton = (ImageView) result.findViewById(R.id.iv_more);
			holder.timeView = (TextView) result.findViewById(R.id.tv_time);
			holder.likeCountView = (TextView) result.findViewById(R.id.tv_like_count);
			holder.commentCountView = (TextView) result.findViewById(R.id.tv_comment_count);
		} else {
			// Asking for the key of the needed layout returns null when the recycled row was
			// inflated with the other layout.
			if (images == null || images.isEmpty())
				holder = (ShareViewHolder) convertView.getTag(R.string.share_noimage);
			else
				holder = (ShareViewHolder) convertView.getTag(R.string.share_withimage);
			result = convertView;
		}
		// Example: a share with pictures gets a recycled no-image row, whose share_withimage tag
		// is null, so a with-image row is inflated here instead of reusing the wrong layout.
		if (holder == null) {
			holder = new ShareViewHolder();
			if (images == null || images.isEmpty()) {
				result = inflater.inflate(R.layout.share_lv_item_noimage, null);
				result.setTag(R.string.share_noimage, holder);
			} else {
				result = inflater.inflate(R.layout.share_lv_item_withimage, null);
				holder.imageGrid = (MyGridView) result.findViewById(R.id.gv_image);
				result.setTag(R.string.share_withimage, holder);
			}
			holder.avatar = (CircleImageView) result.findViewById(R.id.iv_head);
			holder.addressView = (TextView) result.findViewById(R.id.tv_address);
			holder.contentView = (TextView) result.findViewById(R.id.tv_content);
			holder.timeView = (TextView) result.findViewById(R.id.tv_time);
			holder.moreButton = (ImageView) result.findViewById(R.id.iv_more);
			holder.nameView = (TextView) result.findViewById(R.id.tv_name);
			holder.likeCountView = (TextView) result.findViewById(R.id.tv_like_count);
			holder.commentCountView = (TextView) result.findViewById(R.id.tv_comment_count);
		}
		HashMap avatars = item.getDetail().getExtras();
		// With no extras, an empty URL is set, so the recycled row's former avatar URL does not
		// carry over.
		if (avatars != null) {
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			holder.avatar.setImageUrl((String) avatars.get("medium"), volleyHelper.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		} else {
			holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
			holder.avatar.setImageUrl("", volleyHelper.getImageLoader());
			holder.avatar.setErrorImageResId(R.drawable.icon_image_error);
		}
		holder.avatar.setDefaultImageResId(R.drawable.icon_image_default);
		holder.nameView.setText(item.getDetail().getSubtitle());
		holder.timeView = (TextView) result.findViewById(R.id.tv_time);
		Restaurant restaurant = item.getRestaurant();
		if (restaurant != null) {
			holder.addressView.setText(restaurant.getName());
		} else {
			holder.addressView.setText("");
		}
		holder.contentView.setText(item.getTitle());
		holder.timeView.setText(TimeFormatter.formatTimestamp(context, item.getStartTime()));
		// The more button's tag carries the row's position and share id; onClick copies it onto
		// the button's parent for the popup's like entry.
		HashMap params = new HashMap();
		params.put("position", position);
		params.put("share_id", item.getId());
		if (item.isEnabled()) {
			params.put("isLiked", 1);
		} else {
			params.put("isLiked", 0);
		}
		holder.moreButton.setTag(params);
		holder.moreButton.setOnClickListener(this);
		// The like count opens the liker list only when there is at least one like; at zero the
		// listener is removed, because a recycled row may still hold one.
		if (item.getCount() > 0) {
			holder.likeCountView.setOnClickListener(this);
			holder.likeCountView.setTag(item.getId());
		} else {
			holder.likeCountView.setOnClickListener(null);
		}
		holder.likeCountView.setText(item.getCount() + "");
		holder.commentCountView.setText(item.getCommentCount() + "");
		// Comment counts are always clickable, tagged with the share id for CommentActivity.
		holder.commentCountView.setTag(item.getId());
		holder.commentCountView.setOnClickListener(this);
		// No-image rows have a null imageGrid and are skipped here.
		if (images != null && !images.isEmpty() && holder.imageGrid != null) {
			GridView grid = holder.imageGrid;
			ShareImageAdapter gridAdapter;
			if (grid != null && images != null) {
				// A cached adapter is reused for this position; when none exists, a new one is
				// built from this share's pictures and stored.
				gridAdapter = (ShareImageAdapter) gridAdapters.get(position);
				if (gridAdapter != null) {
					grid.setAdapter(gridAdapter);
				} else {
					gridAdapter = new ShareImageAdapter(context, images);
					grid.setAdapter(gridAdapter);
					gridAdapters.put(position, gridAdapter);
				}
				// A new listener is set on every bind so taps preview the pictures of the share
				// now shown in this row.
				grid.setOnItemClickListener(new ImagePreviewClickListener(this, images));
			}
		}
		return result;
	}

	/**
	 * Sends a POST with act=like and the token as a Bearer header to the likes endpoint for type
	 * and id; LikeSuccessListener updates the count at position, and LikeErrorListener shows a
	 * network toast.
	 */
	public final void like(String userToken, int id, String type, TextView likeCountView, int position) {
		HashMap params = new HashMap();
		params.put("act", "like");
		HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + userToken);
		volleyHelper.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST,
				new LikeSuccessListener(this, likeCountView, position), new LikeErrorListener(this),
				params, headers);
	}

	/**
	 * Same request with act=unlike; the success listener lowers the count by one and clears the
	 * liked flag.
	 */
	public final void unlike(String userToken, int id, String type, TextView likeCountView, int position) {
		HashMap params = new HashMap();
		params.put("act", "unlike");
		HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + userToken);
		volleyHelper.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST, new UnlikeSuccessListener(
				this, likeCountView, position), new UnlikeErrorListener(this), params, headers);
	}

	@Override
	public final void onClick(View v) {
		// Row views, popup entries and count views all share this one listener and are told apart
		// by view id.
		int id = v.getId();
		switch (id) {
			case R.id.iv_more:
				View moreView = inflater.inflate(R.layout.share_popup_more, null);
				TextView likeView = (TextView) moreView.findViewById(R.id.tv_pop_like);
				TextView commentView = (TextView) moreView.findViewById(R.id.tv_pop_comment);
				likeView.setOnClickListener(this);
				commentView.setOnClickListener(this);
				// The popup is 90 by 30 dp, converted to pixels each time it opens.
				popupWidth = DensityUtil.dip2px(context, 90.0F);
				popupHeight = DensityUtil.dip2px(context, 30.0F);
				popupWindow = new PopupWindow(moreView, popupWidth, popupHeight);
				popupWindow.setOutsideTouchable(true);
				// An empty ColorDrawable background goes with setOutsideTouchable so that a touch
				// outside the popup closes it.
				popupWindow.setBackgroundDrawable(new ColorDrawable());
				HashMap tag = (HashMap) v.getTag();
				commentView.setTag(tag.get("share_id"));
				Integer position = (Integer) tag.get("position");
				Plan item = (Plan) items.get(position);
				if (item.isEnabled()) {
					likeView.setText(R.string.remove_liked);
				}
				// The button's parent receives the row's params and becomes the tag of the popup
				// content. The tv_pop_like case later follows this chain to find the share id, the
				// position and the row's tv_like_count, so that count view must sit inside the
				// button's parent.
				View parent = (View) v.getParent();
				parent.setTag(tag);
				moreView.setTag(parent);
				// Negative offsets of the popup's own size place it to the left of the button,
				// with the bottom edges aligned.
				popupWindow.showAsDropDown(v, -popupWidth, -popupHeight);
				break;
			case R.id.tv_pop_comment:
			case R.id.tv_comment_count:
				Intent intent = new Intent(context, CommentActivity.class);
				// Both comment entries carry the share id as an Integer tag: the popup entry gets
				// it from the more button's params, and the count view gets it in getView.
				intent.putExtra("commentable_id", (Integer) v.getTag());
				intent.putExtra("comment_type", "statuses");
				context.startActivity(intent);
				break;
			case R.id.tv_like_count:
				intent = new Intent(context, LikerActivity.class);
				// The tag is the share id set in getView, which is present only when the count was
				// above zero.
				intent.putExtra("like_id", ((Integer) v.getTag()).intValue());
				context.startActivity(intent);
				break;
			case R.id.tv_pop_like:
				// Here v becomes the row parent that the iv_more case stored on the popup content.
				v = (View) popupWindow.getContentView().getTag();
				if (v != null) {
					HashMap params = (HashMap) v.getTag();
					if (params != null) {
						int shareId = (Integer) params.get("share_id");
						TextView likeCountView = (TextView) v.findViewById(R.id.tv_like_count);
						position = (Integer) params.get("position");
						AuthManager loginManager = AuthManager.getInstance(context);
						int loginState = loginManager.getLoginState();
						if (loginState == 2) {
							// not logged in
							Toast.makeText(context, R.string.please_login, Toast.LENGTH_SHORT).show();
							context.startActivity(new Intent(context, LoginActivity.class));
						} else if (loginState == 1) {
							// the token has to be refreshed before liking
							loginManager.refreshToken(loginManager.getRefreshToken(), new LikeCallback(this, position, loginManager, shareId, "statuses", likeCountView));
						} else {
							// Any login state other than 2 or 1 is taken as holding a usable
							// access token.
							Plan share = (Plan) items.get(position);
							// The Plan's liked flag, kept current by the success listeners,
							// decides whether this tap unlikes or likes.
							if (share.isEnabled()) {
								unlike(loginManager.getAccessToken(), shareId, "statuses",
										likeCountView, position);
							} else {
								like(loginManager.getAccessToken(), shareId, "statuses",
										likeCountView, position);
							}
						}
					}
				}
				break;
		}
	}
}
