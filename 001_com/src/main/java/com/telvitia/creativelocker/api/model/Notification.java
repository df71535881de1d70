/*
 * Models one notification with a type code, title, content and timestamp, plus optional sender,
 * thread id, url and time range. compareTo orders instances newest first, and incrementCount
 * raises a count that starts at 1. Only seven fields cross a Parcel: count, startTime, endTime and
 * url are not written, so a rebuilt copy has count 1, zero start and end times and a null url.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Notification implements Parcelable,Comparable{

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * TYPE_ONE is the default for the no-argument constructor; the other constructors overwrite
     * it.
     */
    private int type = TYPE_ONE;
    private int count = 1;
    private String title;
    private String content;
    /**
     * Set to the creation moment in milliseconds since the epoch; the Parcel constructor
     * overwrites it with the sent value.
     */
    private long time = new Date().getTime();
    private String extra;

    private long startTime;
    private long endTime;
    private String url;
    // Who the call or message is from, as shown: the contact's name, else the number.
    private String from;
    // The message thread, for opening the conversation; 0 when there is none.
    private long threadId;
    /**
     * A per-instance creator built around this object, separate from the static CREATOR that
     * Android's unparcelling uses.
     */
    public Parcelable.Creator<Notification> creator = new NotificationCreator(this);

    /**
     * Android finds this static field by name when unparcelling; it calls the Parcel constructor
     * directly.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public Notification(){}

    /**
     * Reads type, title, content, time, extra, from and threadId in the order writeToParcel writes
     * them.
     */
    public Notification(Parcel source) {
        type = source.readInt();
        title = source.readString();
        content = source.readString();
        time = source.readLong();
        extra = source.readString();
        from = source.readString();
        threadId = source.readLong();
    }

    /**
     * Leaves count at 1, time at the construction moment and the remaining fields null or 0.
     */
    public Notification(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeString(extra);
        // from and threadId come after extra; the Parcel constructor reads them at the same
        // position.
        dest.writeString(from);
        dest.writeLong(threadId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The time in milliseconds, for callers that format it themselves.
     */
    public long getTime2() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * No upper bound: past Integer.MAX_VALUE the int wraps to a negative value.
     */
    public void incrementCount(){
        this.count++;
    }

    /**
     * Returns only -1 or 1: for times 200 and 100 the 200 one gets -1 and sorts first, and equal
     * times give 1 whichever side is asked.
     */
    public int compareByTime(Notification another)
    {
        return time > another.getTime() ? -1 : 1;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Casts without a check, so comparing with anything but a Notification throws
     * ClassCastException; the ordering itself comes from compareByTime.
     */
    @Override
    public int compareTo(Object o) {
        Notification another = (Notification) o;
        return compareByTime(another);
    }
}
