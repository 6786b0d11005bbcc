/*
 * Holds one image entry: its id, file path, date, byte size and a checked flag for selection, all
 * set and read through plain accessors.
 */
package com.valtevex.aimanager.manager.filemanager.filerecent;

import java.io.Serializable;
import java.util.Date;

public class FileRecentImageItem implements Serializable {
	private static final long serialVersionUID = 8231097813130039782L;

	private String imageId;
	private String imagePath;
	/**
	 * New items start unchecked.
	 */
	private boolean checked = false;
	private Date date;
	private long size;

	public boolean getChecked() {
		return checked;
	}

	public Date getDate() {
		return date;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public long getSize() {
		return size;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// The checked flag is printed under the key Selected, and the label before the brace is
		// fixed text rather than taken from the class name.
		return "FileRecentPhotoUpImageItem8{" + "imageId='" + imageId + '\'' + ", imagePath='" + imagePath + '\''
				+ ", Selected=" + checked + ", date=" + date + ", size=" + size + '}';
	}
}
