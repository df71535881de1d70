/*
 * Turns a tap in the share dialog into a share: dismisses the dialog, picks the platform by the
 * tapped position in medias, and builds the message from the favorite's type name and summary
 * link.
 */
package com.telvitia.creativelocker.activity.favorites;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final FavoritesDetailActivity activity;
	private final PinterestDialog dialog;
	private final SHARE_MEDIA[] medias;

	ShareItemClickListener(FavoritesDetailActivity activity,
			PinterestDialog dialog, SHARE_MEDIA[] medias) {
		this.activity = activity;
		this.dialog = dialog;
		this.medias = medias;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		final String title = activity.favorites.getTypeName();
		String link = activity.favorites.getSummary();
		// position must be below medias.length; showShareDialog builds the adapter and medias with
		// four entries in matching order.
		SHARE_MEDIA media = medias[position];
		if (TextUtils.isEmpty(link)) {
			link = "http://download.example/app";
		}
		// WEIXIN_CIRCLE gets only the title, with the link registered through shareToWeixin, and
		// skips the authorization check.
		if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
			activity.shareToWeixin(link);
			activity.shareTo(media, title);
		} else {
			// Other platforms get the title and link joined with no separator, plus a fixed suffix
			// per platform; unauthorized ones go through authorizeAndShare first.
			String text = title + link;
			if (SHARE_MEDIA.SINA.equals(media)) {
				text += " 来自@DemoApp";
			} else if (SHARE_MEDIA.TENCENT.equals(media)) {
				text += " 来自@DemoTeam";
			} else {
				text += " 来自DemoApp";
			}
			// 分享
			if (OauthHelper.isAuthenticated(activity, media)) {
				activity.shareTo(media, text);
			} else {
				activity.authorizeAndShare(media, text);
			}
		}
	}
}
