/*
 * Shows and posts comments for one commentable item, whose type and id come from the intent.
 * loadComments fetches comments a page at a time into the list. Pull to refresh clears the list
 * and reloads page 1. Scrolling to the last comment while hasMore is set shows the footer and
 * loads again. Sending needs a non-empty commentBody and a network, then starts a login check
 * through CommentLoginCallback. onActivityResult also posts commentBody when request 100 returns
 * OK. Emoji picks and backspaces are applied to commentEdit.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.CommentAdapter;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.EmojiEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CommentActivity extends BaseFragmentActivity implements
		View.OnClickListener, 
		AbsListView.OnScrollListener, 
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		OnRefreshListener {

	public String commentType;
	/**
	 * Load modes passed to CommentLoadListener so its reply handling can tell a load-more from a
	 * refresh. refreshType is used only by onRefreshStarted.
	 */
	int loadMoreType = 1, refreshType = 2;
	/**
	 * Not assigned within this class. onClick refuses to send while it is null or empty.
	 */
	String commentBody = null;
	int page = 1;
	/**
	 * Gates load-more in onScrollStateChanged. enableLoadMore sets it back to true, and it is
	 * never cleared within this class.
	 */
	boolean hasMore = true;
	private ImageView emojiButton;
	private int commentableId;
	EmojiEditText commentEdit;
	private LinearLayout emojiLayout;
	private int focusEditView = 1;
	private ListView listView;
	ArrayList comments;
	CommentAdapter commentAdapter;
	PullToRefreshLayout refreshLayout;
	View footerView;
	/**
	 * Index of the last visible comment row, excluding the footer, as set by onScroll. It is
	 * compared with the adapter's last index to detect the end of the list.
	 */
	int lastVisiblePosition;
	private RequestManager httpClient;
	AuthManager userStore;

	/**
	 * Uses the same endpoint as loadComments, built from commentType and commentableId, plus a
	 * bearer token header. Replies go to CommentSendListener or CommentSendErrorListener.
	 */
	void postComment(String comment, String accessToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("body", comment);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accessToken);
		httpClient.sendRequest("http://203.0.113.10:8888/api/v1/comments/"
				+ commentType + "/" + commentableId, Request.Method.POST,
				new CommentSendListener(this),
				new CommentSendErrorListener(this),
				params, headers);
	}

	/**
	 * Lets other classes in the package restore the paging state of an activity.
	 */
	static void enableLoadMore(CommentActivity activity) {
		activity.hasMore = true;
	}

	static void resetLastVisiblePosition(CommentActivity activity) {
		activity.lastVisiblePosition = 0;
	}

	/**
	 * Sends page as a GET parameter with no headers and does not advance page itself. httpClient
	 * must already be set, which onCreate does before its first call.
	 */
	public void loadComments(int loadType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		httpClient.sendRequest("http://203.0.113.10:8888/api/v1/comments/"+commentType+"/"+commentableId, Request.Method.GET,
				new CommentLoadListener(this,loadType),
				new CommentLoadErrorListener(this),
				params, null);
	}

	@Override
	public final void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(commentEdit, emojicon);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tourist", "requestCode--" + requestCode + "resultCode--" + resultCode);
		if (resultCode == RESULT_OK) {
			// Request code 100 returning OK posts the pending commentBody with the current access
			// token.
			if (requestCode == 100) {
				postComment(commentBody, userStore.getAccessToken());
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			// A null or empty body shows an alert and sends nothing. Pending croutons are
			// cancelled before each alert so only the newest one shows.
			if (commentBody != null && !commentBody.isEmpty()){
				if (NetworkUtil.isNetworkAvailable(this))
					userStore.checkLogin(new CommentLoginCallback(this));
				else {
					Crouton.cancelAllCroutons();
					Crouton.makeText(this, R.string.error_network_connect,
							Style.ALERT).show();
				}
			}else{
				Crouton.cancelAllCroutons();
				Crouton.makeText(this, R.string.crouton_input_empty,
						Style.ALERT).show();
			}
			break;
		case R.id.iv_emojicons:
			if (emojiLayout.getVisibility() == View.VISIBLE)
				emojiLayout.setVisibility(View.GONE);
			else
				emojiLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentableId = getIntent().getIntExtra("commentable_id", -1);
		commentType = getIntent().getStringExtra("comment_type");
		focusEditView = getIntent().getIntExtra("editview_focus", 1);
		// Both extras are required. Without them no layout is set, no fields are initialized and
		// only an error alert is shown.
		if (commentableId != -1 && commentType != null){
			setContentView(R.layout.activity_comment);
			titleView.setText(R.string.comment);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(R.string.send);
			rightText.setOnClickListener(this);
			
			listView = (ListView) findViewById(R.id.lv_comment);
			emojiButton = (ImageView) findViewById(R.id.iv_emojicons);
			commentEdit = (EmojiEditText) findViewById(R.id.editEmojicon);
			emojiLayout = (LinearLayout) findViewById(R.id.linear_emojicons);
			emojiButton.setOnClickListener(this);
			emojiLayout.setOnClickListener(this);
			
			// An editview_focus of 0 puts the cursor in the comment field at once. The default of
			// 1 leaves focus alone.
			if (focusEditView == 0)
				commentEdit.requestFocus();
			
			commentEdit.addTextChangedListener(new EmojiTextWatcher(this));
			
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.layout_share);
			// The footer is inflated hidden and added before setAdapter, as older ListView
			// versions require. It becomes visible when a load-more starts.
			footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer, null);
			footerView.setVisibility(View.GONE);
			listView.addFooterView(footerView);
			listView.setOnScrollListener(this);
			if (listView != null) {
				ActionBarPullToRefresh.from(this).allChildrenArePullable()
						.listener(this).setup(refreshLayout);
			}
			
			comments = new ArrayList();
			commentAdapter = new CommentAdapter(this, comments);
			listView.setAdapter(commentAdapter);
			
			// userStore and httpClient must be set before the first loadComments call below.
			userStore = AuthManager.getInstance(CommentActivity.this);
			httpClient = RequestManager.getInstance(CommentActivity.this);
			loadComments(loadMoreType);
		}else {
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
		}
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(commentEdit);
	}

	@Override
	public void onRefreshStarted(View view) {
		// Restarting from page 1 needs the list emptied and lastVisiblePosition reset. Otherwise
		// stale rows stay and the end-of-list check compares against the old count.
		comments.clear();
		page = 1;
		lastVisiblePosition = 0;
		commentAdapter.notifyDataSetChanged();
		loadComments(refreshType);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first -1 turns a count into an index and the second drops the footer row. For
		// example, firstVisibleItem 5 and visibleItemCount 6 with the footer on screen give 9,
		// which is the last index of a 10-comment adapter.
		lastVisiblePosition = firstVisibleItem + visibleItemCount -1 -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling has stopped on the last comment and hasMore is set, so the
		// many onScroll callbacks during a fling start no requests.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisiblePosition == commentAdapter.getCount() - 1)
				&& hasMore) {
			footerView.setVisibility(View.VISIBLE);
			loadComments(loadMoreType);
		}
	}

}
