/*
 * Holds one photo of a submission: the bitmap shown in the photo grid, plus its file, name, path,
 * thumbnail path and source file. In this class only the bitmap can be read back; the other fields
 * are write-only.
 */
package com.belberix.shnews.home.bean;

import android.graphics.Bitmap;
import java.io.File;

/**
 * A photo of a submission. The last one in the grid is the add image.
 */
public class MyPhotoModel {
	/**
	 * The image MyPhotoGridViewAdapter draws; null leaves the cell empty.
	 */
	private Bitmap bitmap;
	private File file;
	private String fileName;
	private String filePath;
	private String thumbnailFilePath;
	private File orignalFile;
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setThumbnailFilePath(String thumbnailFilePath) {
		this.thumbnailFilePath = thumbnailFilePath;
	}
	public void setOrignalFile(File orignalFile) {
		this.orignalFile = orignalFile;
	}
}
