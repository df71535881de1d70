/*
 * Turns a tap in the share panel into a share of the current news item. It closes the panel and
 * builds the post text from the news title and link, or uses the cached current image when
 * useLocalImage is set. The channel then picks the share path. The tapped position indexes
 * mediaList, so the panel's items must be in the same order.
 */
package com.telvitia.creativelocker.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import java.io.File;

class ShareItemClickListener implements OnItemClickListener {

	ShareItemClickListener(DailyNewsDialog dialog, PinterestDialog sharePanel,
			boolean useLocalImage, SHARE_MEDIA[] mediaList) {
		this.dialog = dialog;
		this.sharePanel = sharePanel;
		this.useLocalImage = useLocalImage;
		this.mediaList = mediaList;
	}

	private final PinterestDialog sharePanel;
	private final boolean useLocalImage;
	private final SHARE_MEDIA[] mediaList;
	final DailyNewsDialog dialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		sharePanel.dismiss();

		String postContent = dialog.news.getTitle();
		String url = dialog.news.getLink();

		// Stays null unless useLocalImage is set.
		File imageFile = null;
		if (useLocalImage) {
			// When sharing an image the title is dropped, so the post holds just the link and the
			// channel suffix, or is empty for the WeChat circle.
			postContent = "";
			String imageUrl = dialog.imageUrls.get(dialog.currentIndex);
			// cached file of the current image
			imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
		}

		SHARE_MEDIA selectedChannel = mediaList[position];

		// An empty or null link falls back to a fixed default URL.
		if (TextUtils.isEmpty(url)) {
			url = "http://share.example/app";
		}
		// The WeChat circle path passes the link through shareToWeChat and shares postContent
		// without appending the link or a suffix.
		if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(selectedChannel)) {

			dialog.shareToWeChat(url);
			dialog.shareToPlatform(selectedChannel, postContent, imageFile);

		} else {
			// For example, title "Hello" with link L becomes "Hello" followed by L, and the
			// channel's suffix is then added.
			postContent += url;

			// Two channels each get their own attribution suffix, and every other channel gets the
			// plain one.
			if (SHARE_MEDIA.SINA.equals(selectedChannel)) {
				postContent += " 来自@DemoApp";
			} else if (SHARE_MEDIA.TENCENT.equals(selectedChannel)) {
				postContent += " 来自@demo-app";
			} else {
				postContent += " 来自DemoApp";
			}

			// The choice between the two share paths depends on OauthHelper.isAuthenticated for this channel.
			if (OauthHelper.isAuthenticated(dialog.getContext(),
					selectedChannel)) {
				dialog.shareToPlatform(selectedChannel, postContent, imageFile);
			} else {
				dialog.shareImageToPlatform(selectedChannel, postContent,
						imageFile);
			}
		}
	}
}
