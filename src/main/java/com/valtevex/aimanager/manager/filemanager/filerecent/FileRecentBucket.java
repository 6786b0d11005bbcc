/*
 * Groups image items under one directory name, with a count and a total size that callers set
 * themselves; nothing here keeps count or Size in step with imageList.
 */
package com.valtevex.aimanager.manager.filemanager.filerecent;

import java.io.Serializable;
import java.util.List;

public class FileRecentBucket implements Serializable {

	private static final long serialVersionUID = -1758685216760809728L;
	// 存储该目录下所有图片信息
	public List<FileRecentImageItem> imageList;

	public String bucketName;
	/**
	 * Stays 0 until setCount is called, whatever imageList holds.
	 */
	public int count = 0;
	/**
	 * Read and written through getSize and setSize.
	 */
	private long Size;

	public String getBucketName() {
		return bucketName;
	}

	public int getCount() {
		return count;
	}

	public List<FileRecentImageItem> getImageList() {
		return imageList;
	}

	public long getSize() {
		return Size;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageList(List<FileRecentImageItem> imageList) {
		this.imageList = imageList;
	}

	public void setSize(long size) {
		this.Size = size;
	}

}
