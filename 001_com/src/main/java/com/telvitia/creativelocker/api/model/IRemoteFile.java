/*
 * Common view of a parcelable remote file: name, download URL and content type.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcelable;

public interface IRemoteFile extends Parcelable {

    public String getName();

    public String getDownloadUrl();

    public String getContentType();
}
