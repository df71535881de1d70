/*
 * Shows one article in a full-screen dialog with three stacked panels: the article in a WebView,
 * its comment list, and a swipeable image preview. Back-key presses and button clicks move between
 * the panels with open and close animations. Likes, comment loading, comment posting and comment
 * likes are sent as requests on the application's request queue. Their results arrive in separate
 * listener classes that each get this dialog. The web page opens the image preview through a
 * custom URL that the WebViewClient passes to handleUrlScheme. Sharing goes through the
 * UMSocialService supplied to the constructor.
 */
package com.telvitia.creativelocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Comment;
import com.telvitia.creativelocker.api.request.ClibCommentRequest;
import com.telvitia.creativelocker.api.request.ClibDiggRequest;
import com.telvitia.creativelocker.api.request.CommentDiggRequest;
import com.telvitia.creativelocker.api.request.CommentsRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.LikeHelper;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.FileUtils;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.kit.util.UrlUtils;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.ui.notify.WaitDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class DailyNewsDialog extends Dialog implements ViewPager.OnPageChangeListener,View.OnClickListener {
	protected static final String TAG = DailyNewsDialog.class.getSimpleName();

	/**
	 * Comment loading state: loadComments runs only from idle (next page) or when the adapter is
	 * empty (first page), so two page loads never overlap.
	 */
	private final static int STATE_IDLE = 0;
	private final static int STATE_LOADING_INITIAL = 1;
	private final static int STATE_LOADING_MORE = 2;
	private static final String ACTION_IMAGE_PREVIEW = "imagePreview";

	protected boolean loaded;

	WebView webView;
	EmptyView emptyView;
	private TextView likeCountText;
	private TextView commentCountText;
	private ImageButton likeButton;
	com.telvitia.creativelocker.api.model.Article news;
	LikeHelper likeHelper;

	View contentContainer;
	View commentContainer;
	View previewContainer;
	/**
	 * Set by likeNews; nothing in this class clears it, so further like taps are ignored until a
	 * request listener resets it.
	 */
	boolean liking;//点赞是否正在进行

	int pageCount;

	private TextView commentCountTitle;
	EditText commentInput;
	boolean commenting;//评论是否正在发送中
	private ListView commentList;
	EmptyView emptyCommentView;
	CommentAdapter commentAdapter;
	int commentLoadState = STATE_IDLE;
	/**
	 * Page number of the next comment request; starts at 1 and is only increased by the scroll
	 * listener before loading more.
	 */
	private int commentPage = 1;
	private ViewPager viewPager;
	int currentIndex = 0;
	/**
	 * Replaced as a whole by handleUrlScheme the first time a preview is requested; the pager, the
	 * page indicator and saveImage all read it live.
	 */
	ArrayList<String> imageUrls = new ArrayList<>();//鉴赏集URL
	private PreviewPagerAdapter pagerAdapter;
	private TextView currentPageText;
	private TextView totalPageText;

	private ImageButton sendButton;
	private WaitDialog waitDialog;
	private UMSocialService socialService;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void bindNews(Context context,com.telvitia.creativelocker.api.model.Article news) {
		setContentView(R.layout.dialog_daily_news_content);
		likeHelper = new LikeHelper(getContext().getApplicationContext());
		likeHelper.ensureDao();

	    contentContainer = findViewById(R.id.content_container);
		commentContainer = findViewById(R.id.comment_container);
		previewContainer = findViewById(R.id.preview_container);

		emptyView = (EmptyView) findViewById(R.id.empty_view);
		emptyView.setWebView(true);
		emptyView.setOnClickListener(this);
		emptyView.setState(3);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new Object(), "android");
		}
		webView.setWebViewClient(new DailyNewsWebViewClient(this));

		this.news = news;
		final TextView tagText = (TextView) findViewById(R.id.tag);
		tagText.setText(news.getTags());

		likeCountText = (TextView) findViewById(R.id.like_count);
		commentCountText = (TextView) findViewById(R.id.comment_count);
		likeButton = (ImageButton) findViewById(R.id.btn_like);
		likeButton.setOnClickListener(this);
		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		emptyView.setState(4);
		// Starts loading the article page; retries come from the empty view's click handler, which
		// reloads the same link.
		webView.loadUrl(news.getLink());

		commentCountTitle = (TextView) findViewById(R.id.tv_comment_count);
		commentInput = (EditText) findViewById(R.id.et_comment);
		sendButton = (ImageButton) findViewById(R.id.btn_send_comment);
		sendButton.setOnClickListener(this);
		emptyCommentView = (EmptyView) findViewById(R.id.empty_view2);
		commentList = (ListView) findViewById(R.id.comment_list);
		// The list shows emptyCommentView by itself whenever the adapter has no rows.
		commentList.setEmptyView(emptyCommentView);
		commentList.setOnScrollListener(new CommentScrollListener());
		emptyCommentView.setState(4);
		commentAdapter = new CommentAdapter();
		commentList.setAdapter(commentAdapter);
		updateLikeCount();
		updateCommentCount();
		updateLikeState();

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new PreviewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
		findViewById(R.id.btn_share_image).setOnClickListener(this);
		currentPageText = (TextView) findViewById(R.id.current_page);
		totalPageText = (TextView) findViewById(R.id.total_page);
	}

	/**
	 * Returns true only for a URL with the fixed prefix whose decoded remainder is JSON with
	 * action "imagePreview". Its "param" object carries "urls", a JSON string array parsed with
	 * Gson, and "cur_index", which defaults to 0. Example: a decoded payload
	 * {"action":"imagePreview","param":{"urls":"[\"a\",\"b\"]","cur_index":1}} fills the list with
	 * a and b and opens the preview on b. Malformed JSON, or a missing "action" or "param", is
	 * caught and returns false.
	 */
	final boolean handleUrlScheme(String url){
		final String prefix = "mixlocker://res/download?action=";
		if(url.startsWith(prefix)){
			url = url.substring(prefix.length());
			try {
				url = URLDecoder.decode(url);
				JSONObject root = new JSONObject(url);
				if(ACTION_IMAGE_PREVIEW.equals(root.getString("action"))){
					JSONObject params = root.getJSONObject("param");
					// URLs load only while the list is empty, so later preview requests reuse the
					// first list and change only the index.
					if(imageUrls!=null && imageUrls.size()<=0){
						String urls = params.optString("urls");
						if(!TextUtils.isEmpty(urls)){
							imageUrls = new Gson().fromJson(urls, new StringCollectionTypeToken(this).getType());
						}
					}
					currentIndex = params.optInt("cur_index");
					// The adapter returns POSITION_NONE, so this rebuilds every page before the
					// pager jumps to the requested index.
					pagerAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(currentIndex);
					openPreview();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * socialService is assigned after bindNews, so nothing reached from bindNews can use it yet.
	 */
	public DailyNewsDialog(Context context,final com.telvitia.creativelocker.api.model.Article news,final UMSocialService socialService){
		this(context, R.style.dialog_butterfly);
		bindNews(context,news);
		this.socialService =socialService;
	}

	private DailyNewsDialog(Context context, int defStyle){
		super(context, defStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden and the window resizes when it opens, so the comment input
		// stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Type key 1 is also used by likeNews, so the button shows the unlike drawable once this
	 * article is recorded as liked.
	 */
	final void updateLikeState(){
		//更新喜欢按钮状态
		if(likeHelper.isLiked(1, news.getContentId())){
			likeButton.setBackgroundResource(R.drawable.daily_unlike_button_selector);
		} else {
			likeButton.setBackgroundResource(R.drawable.daily_like_button_selector);
		}
	}

	final void updateLikeCount(){
		//更新累计喜欢次数
		if(news.getDiggCount()>0){
			likeCountText.setVisibility(View.VISIBLE);
			likeCountText.setText(String.valueOf(news.getDiggCount()));
		} else {
			likeCountText.setVisibility(View.GONE);
		}
	}

	final void updateCommentCount(){
		if(news.getCommentCount()>0){
			commentCountText.setVisibility(View.VISIBLE);
			commentCountText.setText(String.valueOf(news.getCommentCount()));
		} else {
			commentCountText.setVisibility(View.GONE);
		}
		// The comment panel title always shows the count, even when it is zero and the badge is
		// hidden.
		commentCountTitle.setText(getContext().getString(R.string.daily_comment_title, news.getCommentCount()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the comment panel, then the preview, then goes back in web history;
		// only after that does the dialog handle the key itself.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(commentContainer.getVisibility() == View.VISIBLE){
				closeComments();
				return true;
			}
			if(previewContainer.getVisibility() == View.VISIBLE){
				closePreview();
				return true;
			}
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
		}
	    return super.onKeyDown(keyCode,event);
	 }

	/**
	 * Not called from this class; the owner must call it when finished, and the WebView must not
	 * be used afterwards.
	 */
	public void destroyWebView(){
		if(webView!=null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_comment:
			openComments();
			break;
		case R.id.btn_like:
			likeNews();
			break;
		case R.id.btn_share:
			shareNews(false);
			break;
		// Retry after a load failure: history is cleared before the article reloads.
		case R.id.empty_view:
			emptyView.setState(4);
			webView.clearHistory();
			webView.loadUrl(news.getLink());
			break;
		case R.id.btn_send_comment:
			String content = commentInput.getText().toString();
			// Empty input is ignored here; postComment also rejects whitespace-only text.
			if(!TextUtils.isEmpty(content)){
				postComment(content);
			}
			break;
		case R.id.btn_download:
			saveImage();
			break;
		case R.id.btn_share_image:
			shareNews(true);
			break;
		}
	}

	/**
	 * Does nothing when there are no preview images. The file name comes from the URL plus ".jpg",
	 * and the file is copied from ImageLoader's disk cache. If the file is already saved, the
	 * "saved" toast is shown again. If the image isn't cached yet, a "still loading" toast appears
	 * instead. A copy failure is only logged, with no toast.
	 */
	private void saveImage() {
		if(currentIndex<imageUrls.size()){
			String imageUrl = imageUrls.get(currentIndex);
			File file = new File(Constants.externalDownloadDir,UrlUtils.getNameFromUrl(imageUrl)+".jpg");
			if(file.exists()){
				Application.showToastShort(R.string.tip_image_is_saved,Constants.externalDownloadDir);
			} else {
				File cache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
				if(cache!=null && cache.exists()){
					//缓存存在
					try {
						FileUtils.copyFile(cache, file);
						Application.showToastShort(R.string.tip_image_is_saved,Constants.externalDownloadDir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Application.showToastShort(R.string.tip_image_is_loading);
				}
			}
		}
	}

	private void openComments(){
		// The first page is fetched only when the list is empty, so reopening keeps already loaded
		// comments. Setting STATE_LOADING_INITIAL blocks the scroll listener from starting a
		// second load.
		if(commentAdapter.getDataSize()<=0){
			commentLoadState = STATE_LOADING_INITIAL;
			loadComments();
		}
		Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_open_enter);
		Animation animation2 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_open_exit);
		// The content panel's exit animation reports its end to DailyNewsContentHideListener.
		animation2.setAnimationListener(new DailyNewsContentHideListener(this));
		contentContainer.startAnimation(animation2);
		commentContainer.setVisibility(View.VISIBLE);
		commentContainer.startAnimation(animation1);
	}

	private void closeComments() {
		Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_close_enter);
		Animation animation2 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_close_exit);
		// Mirror of openComments: the comment panel animates out and the content panel is made
		// visible and animates in.
		animation2.setAnimationListener(new DailyNewsLabelHideListener(this));
		commentContainer.startAnimation(animation2);
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.startAnimation(animation1);
	}

	private void likeNews(){
		if(!liking){
			// A like already recorded locally only shows a toast, with no request.
			if(likeHelper.isLiked(1, news.getContentId())){
				Application.showToastShort(R.string.liked);
			} else {
				liking = true;
				ClibDiggRequest request = new ClibDiggRequest(news.getContentId(),new LikeSuccessListener(this),new LikeErrorListener(this));
				Application.getInstance().addToRequestQueue(request);
			}
		}
	}

	private void loadComments(){
		CommentsRequest request = new CommentsRequest(commentPage, news.getContentId(),new NewsListCallback(this),new NewsListErrorListener(this));
		Application.getInstance().addToRequestQueue(request);
	}

	/**
	 * commenting blocks repeat sends until a request callback clears it. Example: "   " passes the
	 * onClick check but trims to empty, so the flag is reset at once and a toast asks for content.
	 */
	private void postComment(String content) {
		if(!commenting){
			commenting = true;
			if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())){
				ClibCommentRequest request = new ClibCommentRequest(news.getContentId(),content, new CommentSubmitCallback(this),new NewsRequestErrorListener(this));
				Application.getInstance().addToRequestQueue(request);
			} else {
				commenting = false;
				Application.showToastShort(R.string.tip_empty_comment);
			}
		}

	}

	/**
	 * The media, title and icon arrays are matched by index, so the order of share_items must
	 * follow Sina, Tencent, Douban, WeChat Circle. localImage is true only from the preview
	 * panel's share button.
	 */
	private void shareNews(boolean localImage){
		PinterestDialog pinterestDialog = DialogFactory.createPinterestDialog(getContext());
		pinterestDialog.setTitle(R.string.share);
		final SHARE_MEDIA[] medias = {
			SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
			SHARE_MEDIA.DOUBAN, SHARE_MEDIA.WEIXIN_CIRCLE
		};
		final String[] mTitles = getContext().getResources().getStringArray(R.array.share_items);
		final int[] icons = new int[]{R.drawable.ic_platform_sina,R.drawable.ic_platform_tencentweibo,
				R.drawable.ic_platform_douban,R.drawable.ic_platform_weixin};
		final ShareItemAdapter adapter = new ShareItemAdapter(mTitles, icons);
		pinterestDialog.setItems(adapter, new ShareItemClickListener(this,pinterestDialog,localImage,medias));
		pinterestDialog.show();
	}

	void likeComment(final Comment comment){
		// Comments use like type key 2, the same key getRealView checks when choosing the like
		// drawable.
		if(likeHelper.isLiked(2, comment.getId())){
			Application.showToastShort(R.string.liked);
		} else {
			CommentDiggRequest request = new CommentDiggRequest(comment.getId(),new LikeCallback2(this,comment),new LikeErrorListener2(this));
			Application.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Sets the text, attaches the image only when the file exists on disk, then posts through the
	 * owner activity.
	 */
	final void shareToPlatform(SHARE_MEDIA platform,String content,File imageFile){
		Activity activity = getOwnerActivity();
		socialService.setShareContent(content);

		 //添加图片
	    if(imageFile!=null && imageFile.exists())
	    socialService.setShareMedia(new UMImage(getContext(),imageFile));

		socialService.postShare(activity, platform,new SharePostListener(this));
	}

	final void shareImageToPlatform(SHARE_MEDIA platform,String content,File imageFile){
		Activity activity = getOwnerActivity();
		// Runs OAuth verification on the platform first; ShareAuthListener2 gets the content and
		// image file to continue the share.
		socialService.doOauthVerify(activity, platform, new ShareAuthListener2(this,content,imageFile));
	}

	final void shareToWeChat(String shareUrl){
		// An empty URL falls back to a fixed download address; both WeChat targets are registered
		// with the same URL.
		if(TextUtils.isEmpty(shareUrl)){
			shareUrl = "http://app.example/download";
		}
		socialService.getConfig().supportWXPlatform(getContext(), "YOUR_WECHAT_APP_ID", shareUrl);
		socialService.getConfig().supportWXCirclePlatform(getContext(), "YOUR_WECHAT_APP_ID", shareUrl);
	}

	public WaitDialog showLoading() {
		return showWaitDialog(getContext().getString(R.string.loading));
	}

	public WaitDialog showWaitDialogById(int msgId){
		return showWaitDialog(getContext().getString(msgId));
	}

	/**
	 * Keeps one WaitDialog: the first call creates it against the owner activity, and later calls
	 * only change its message and show it again.
	 */
	public WaitDialog showWaitDialog(String message) {
		if (waitDialog == null) {
			waitDialog = DialogFactory.createWaitDialog(getOwnerActivity(), message);
		} else {
			waitDialog.setMessage(message);
		}
		waitDialog.show();
		return waitDialog;
	}

	public void dismissWaitDialog(){
		if(waitDialog != null){
			try {
				// The reference is cleared only after a successful dismiss, so the next show
				// creates a new dialog.
				waitDialog.dismiss();
				waitDialog = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openPreview(){
		Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_open_enter);
		Animation animation2 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_open_exit);
		animation2.setAnimationListener(new HideAnimationListener(this));
		contentContainer.startAnimation(animation2);
		previewContainer.setVisibility(View.VISIBLE);
		previewContainer.startAnimation(animation1);
		// The indicator is refreshed here because the index may have been set by handleUrlScheme
		// without a page-change callback.
		updatePageIndicator();
	}

	private void closePreview() {
		Animation animation1 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_close_enter);
		Animation animation2 = AnimationUtils.loadAnimation(getContext(),R.anim.activity_close_exit);
		animation2.setAnimationListener(new HideViewAnimationListener(this));
		previewContainer.startAnimation(animation2);
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.startAnimation(animation1);
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// Keeps currentIndex on the visible page, so saveImage and image sharing act on the image
		// the user sees.
		currentIndex = position;
		updatePageIndicator();
	}

	private void updatePageIndicator() {
		// One-based display: currentIndex 0 with 5 URLs shows "1" and "/5".
		currentPageText.setText(String.valueOf(currentIndex+1));
		totalPageText.setText("/"+imageUrls.size());
	}

	/**
	 * Creates pages straight from imageUrls; each page is its own key object, so isViewFromObject
	 * compares by identity.
	 */
	class PreviewPagerAdapter extends PagerAdapter{

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inflates a new page each time, with no view reuse; the listener gets the page's
			// progress bar to track the image load.
			View view = getLayoutInflater().inflate(R.layout.image_preview_pager,null);
			GestureImageView imageView = (GestureImageView) view.findViewById(R.id.iv_pic);
			final String imageUrl = imageUrls.get(position);
			final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progressbar);
			ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageUtils.getThemeAndWallpaperPreviewOptions(), new PreviewImageLoadingListener(this, progressBar));
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public int getItemPosition(Object object) { return POSITION_NONE; }
	}

	class CommentAdapter extends ListBaseAdapter{
		final DailyNewsDialog dialog = DailyNewsDialog.this;
		/**
		 * Set from outside this class; used to number rows from newest down.
		 */
		private int totalCount;//总共有多少评论

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
		    // A recycled view without a holder tag is treated as new and inflated again.
		    if(convertView == null || convertView.getTag() == null){
		    	convertView = getLayoutInflater().inflate(R.layout.list_cell_news_comment, null);
				holder = new CommentViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.header);
				holder.numberText = (TextView) convertView.findViewById(R.id.num);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.contentText = (TextView) convertView.findViewById(R.id.content);
				holder.likeButton = (Button) convertView.findViewById(R.id.like_count);
				convertView.setTag(holder);
		    } else {
		    	holder = (CommentViewHolder) convertView.getTag();
		    }
		    //convert numbers should be the opposite of the data list.
		    holder.numberText.setText(String.valueOf(totalCount-position));

		    final Comment comment = (Comment) _data.get(position);
		    if(comment.isAnonymous()){
		    	holder.nameText.setText(R.string.anonymity);
		    } else {
		    	holder.nameText.setText(comment.getNickName());
		    }
		    holder.contentText.setText(comment.getContent());
		    holder.likeButton.setText(String.valueOf(comment.getDigg()));
		    ImageLoader.getInstance().displayImage(comment.getHeadPic(),
					holder.avatar,
					ImageUtils.getCommentOptions());
		    // A new listener is attached on every bind, so a recycled row always likes the comment
		    // it now shows.
		    holder.likeButton.setOnClickListener(new NewsItemClickListener(this,comment));

		    //更新喜欢按钮状态
		    if(likeHelper.isLiked(2, comment.getId())){
		    	holder.likeButton.setBackgroundResource(R.drawable.comment_unlike_selector);
		    } else {
		    	holder.likeButton.setBackgroundResource(R.drawable.comment_like_selector);
		    }
			return convertView;
		}

		public int getTotalCount() {
			return this.totalCount;
		}

		public void setTotalCount(int count) {
			totalCount = count;
		}

		//==============================ViewHolder==============================//
		class CommentViewHolder{
			ImageView avatar;
			TextView numberText;
			TextView nameText;
			TextView contentText;
			Button likeButton;
		}
	}

	//=======================comment list scroll listener=======================//
	private class CommentScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState==SCROLL_STATE_IDLE){
				// Loads the next page only when scrolling stops with the last row visible and no
				// load is running. Example: after page 1, reaching the bottom sets commentPage to
				// 2 and the state to LOADING_MORE. The state must go back to idle before another
				// page can load.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && commentLoadState == STATE_IDLE) {
					commentPage++;
					commentLoadState = STATE_LOADING_MORE;
					loadComments();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {} }



}
