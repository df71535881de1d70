// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * An image attached to a share: a local file.
 */
public class UMImage {

	private final File file;

	/**
	 * The context is ignored, and only a local file can be given; the real class also takes an
	 * image address, a bitmap or a resource id.
	 */
	public UMImage(Context context, File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
