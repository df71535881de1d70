/*
 * Click listener bound to one comment row of the DailyNewsDialog comment adapter. A click passes
 * that row's Comment to likeComment on the adapter's dialog.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;

import com.telvitia.creativelocker.api.model.Comment;

/**
 * @Class: NewsItemClickListener
 * @Description: 评论列表中每个项目的点击事件
 */
class NewsItemClickListener implements View.OnClickListener {
    final DailyNewsDialog.CommentAdapter adapter;
    private final Comment newsItem;

    NewsItemClickListener(DailyNewsDialog.CommentAdapter adapter, Comment newsItem) {
        this.adapter = adapter;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.likeComment(newsItem);
    }
}
