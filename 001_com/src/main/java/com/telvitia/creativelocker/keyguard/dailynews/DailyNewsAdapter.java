/*
 * Backs a sticky-header news list. Articles from appended day groups are flattened into one list,
 * and each row shows an article's title, tags and cover image. Rows are grouped under date
 * headers. A row's header id is its item id, which is the article's publish time, so rows with
 * equal times share one header. That header shows the date DateUtil formats from the time.
 */
package com.telvitia.creativelocker.keyguard.dailynews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Article;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.api.model.NewsGroup;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.ImageUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DailyNewsAdapter extends ListBaseAdapter implements
		StickyListHeadersAdapter {
	/**
	 * Holds both the appended day groups and the flattened article list that every position index
	 * refers to; clearItems empties it.
	 */
	private Feed newsList = new Feed();
	private DisplayImageOptions displayOptions;

	public DailyNewsAdapter() {
		super();
		displayOptions = ImageUtils.getOptions();
	}

	/**
	 * For states 0, 1, 2 and 4 this returns the article's publish time, and for any other state it
	 * returns 0. A position outside the list falls back to the last article's time, and an empty
	 * list gives 0.
	 */
	@Override
	public long getItemId(int position) {
		long time = 0;
		switch (this.state) {
		case 0:
		case 1:
		case 2:
		case 4:
			{
				if (position >= 0 && position < newsList.getArticles().size() &&
						newsList.getArticles() != null)
				{
					time = newsList.getArticles().get(position).getPublishTime();
				}
				else
				{
					if (newsList.getArticles().size() >0 )
					{
						time = newsList.getArticles().get(newsList.getArticles().size()-1).getPublishTime();
					}
				}
				break;
			}
			default:{
				break;
			}
		}
		
		return time;
	}

	/**
	 * Inflates a new date header unless convertView has a tag that is not a RelativeLayout; the
	 * header layout's root view is used directly as the TextView.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View cell_view = null;
		if (convertView == null || convertView.getTag() == null || (convertView.getTag() instanceof RelativeLayout)) {
			cell_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_daily_news_header, null);
		} else {
			cell_view = convertView;
		}
		TextView txtDate = (TextView) cell_view;
		Article article = newsList.getArticles().get(position);
		long match_time = article.getPublishTime();
		txtDate.setText(DateUtil.getDailyDateStr(match_time));
		
		return cell_view;
	}



	/**
	 * Because the publish time is the header id, adjacent articles with times 1000, 1000 and 2000
	 * fall under two headers: one for the first two rows and one for the third.
	 */
	@Override
	public long getHeaderId(int position) {
		return getItemId(position);
	} 
	
	public Article getNewsItem(int position)
	{
		return newsList.getArticles().get(position);
	}
	
	/**
	 * Reuses convertView only when its tag is non-null and not a TextView, and takes that tag as
	 * this row's ViewHolder. Otherwise it inflates the row and caches its three child views in a
	 * new holder.
	 */
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null	|| (convertView.getTag() instanceof TextView)) {
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_cell_daily_news, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Article article = newsList.getArticles().get(position);
		viewHolder.titleView.setText(article.getTitle());
		viewHolder.typeView.setText(article.getTags());
		// The cover image is loaded through the shared ImageLoader with the display options read
		// once in the constructor.
		ImageLoader.getInstance().displayImage(article.getCoverImg(),
				viewHolder.imageView, displayOptions
				);
		
		return convertView;
	}


	static class ViewHolder {
		TextView typeView;
		TextView titleView;
		ImageView imageView;
	}

	@Override
	public int getDataSize() {
		return newsList.getArticles().size();
	}
	
	/**
	 * Appends each group and then that group's articles in order, so new article positions
	 * continue after those already held. Unlike clearItems, this does not call
	 * notifyDataSetChanged, so the caller triggers the list refresh.
	 */
	public void addDays(List<NewsGroup> days)
	{
		int position = newsList.getGroups().size();
		for (int i =0;i<days.size();i++)
		{
			position ++;
			NewsGroup day =  days.get(i);
			newsList.getGroups().add(day);
			for (int j=0;j<day.getArticles().size();j++)
			{
				
				newsList.getArticles().add(day.getArticles().get(j));
			}
		}
	}
	
	public void clearItems()
	{
		newsList.clear();
		notifyDataSetChanged();
	}
}
