/*
 * Parcelable description of one download: its key, save path, priority, title, state, listener and
 * nested subtasks, plus the sizes a running download reports. writeToParcel and the Parcel
 * constructor must agree field by field, and subclasses append their own fields after calling the
 * base versions.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.kit.util.OnDownloadListener;

import java.util.ArrayList;

public class DownloadTask implements Parcelable{

	public static final Parcelable.Creator<DownloadTask> CREATOR = new DownloadTaskCreator();

	protected OnDownloadListener listener;
	protected int priority;
	/**
	 * A whole number from 0 to 100, set directly or derived in setDownSize.
	 */
	protected int percent;
	protected String title;
	protected String savePath;
	protected String key;
	/**
	 * New tasks start in INIT; the state crosses a Parcel as its int value through getValue and
	 * fromValue.
	 */
	protected DownloadState state = DownloadState.INIT;
	protected ArrayList<DownloadTask> subTasks = new ArrayList<DownloadTask>();
	// what the running download reports (DownloadThread); not parcelled
	protected long size;
	protected long downSize;
	
	public DownloadTask(){}
	
	public DownloadTask(Parcel src) {
		key = src.readString();
		savePath = src.readString();
		priority = src.readInt();
		percent = src.readInt();
		title = src.readString();
		state = DownloadState.fromValue(src.readInt());
		listener = src.readParcelable(OnDownloadListener.class.getClassLoader());
		// The read order mirrors writeToParcel: key, savePath, priority, percent, title, state,
		// listener, subTasks.
		subTasks = src.readArrayList(DownloadTask.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(savePath);
		dest.writeInt(priority);
		dest.writeInt(percent);
		dest.writeString(title);
		dest.writeInt(state.getValue());
		dest.writeParcelable(listener, 0);
		dest.writeList(subTasks);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public DownloadState getState() {
		return state;
	}

	public void setState(DownloadState state) {
		this.state = state;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public OnDownloadListener getListener() {
		return listener;
	}
	
	public void setListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<DownloadTask> getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(ArrayList<DownloadTask> subTasks) {
		this.subTasks = subTasks;
	}
	
	public void addSubTask(DownloadTask task){
		// Appends without checking for duplicates; subtasks are parcelled along with the parent.
		this.subTasks.add(task);
	}
	
	/** The whole length, once the download knows it. */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDownSize() {
		return downSize;
	}

	/** The bytes written so far; the percent follows it while the whole length is known. */
	public void setDownSize(long downSize) {
		this.downSize = downSize;
		// Percent stays unchanged until the whole length is positive; for example, size 2000 and
		// downSize 500 give 25. The multiplication is done in long, so it does not overflow int.
		if (size > 0) {
			percent = (int) (downSize * 100 / size);
		}
	}
}
