/*
 * Holds one region's id, title and parent id, plus in-memory links to a parent and a child region,
 * and can travel through a Parcel. toString walks the parent chain from the top down and joins the
 * titles with no separator. For example, a region titled "B" whose parent is titled "A" prints as
 * "AB". loadAreas fetches the children of a region through a fresh AreaDao.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.kit.log.TLog;

import java.util.ArrayList;

public class Area implements Parcelable{
	/**
	 * Shared by every instance; loadAreas asks it for a new AreaDao on each call.
	 */
	private static AreaDaoManager daoFactory = AreaDaoManager.getInstance();
	
	public static final Parcelable.Creator<Area> CREATOR = new AreaCreator();
	/**
	 * 地区ID
	 */
	private int areaId;
	
	/**
	 * 地区名称
	 */
	private String title = "";
	
	/**
	 * 上级地区ID
	 */
	private int pid;
	
	/**
	 * 父级地区
	 */
	private Area parent;
	
	/**
	 * 子级地区
	 */
	private Area child;
	
	public Area() {
		
	}

	public Area(int aid, String title) {
		this.areaId = aid;
		this.title = title;
	}
	
	public Area(int aid, String title, int pid) {
		this.areaId = aid;
		this.title = title;
		this.pid = pid;
	}
	
	/**
	 * Reads in the order writeToParcel writes: areaId, title, pid, then the parent. The parent is
	 * read through this same constructor, so the whole ancestor chain is rebuilt, while child
	 * comes back null.
	 */
	public Area(Parcel parcel) {
		areaId = parcel.readInt();
		title = parcel.readString();
		pid = parcel.readInt();
		
		parent = parcel.<Area>readParcelable(Area.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(areaId);
		parcel.writeString(title);
		parcel.writeInt(pid);
		
		parcel.writeParcelable(parent, PARCELABLE_WRITE_RETURN_VALUE);
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
	
	@Override
	public String toString() {
		return buildFullName(this);
	}
	
	/**
	 * Recurses up to the topmost ancestor first, so titles come out root-first.
	 */
	private String buildFullName(Area a) {
		String retString = "";
		Area pM = a.getParent();
		if(pM != null) {
			TLog.log("向上递归");
			retString += buildFullName(pM);
			retString += a.getTitle();
		}else {
			TLog.log("到达最顶层");
			retString = a.getTitle();
		}
			
		return retString;
	}
	
	/**
	 * A null parent, or one with an id of 0 or less, yields the top-level regions. The DAO is
	 * closed in finally even when the query throws.
	 */
	public static ArrayList<Area> loadAreas(Context context, Area parent) {
		AreaDao dao = null;
		try {
			dao = daoFactory.getDao(context);
			return dao.queryChildAreas(parent);
		}finally {
			if(dao != null) {
				dao.close();
			}
		}
	}
	
	public Area getParent() {
		return parent;
	}

	public void setParent(Area parent) {
		this.parent = parent;
	}
	
	public void setChild(Area child) {
		this.child = child;
	}
	
	public Area getChild() {
		return child;
	}

}
