/*
 * Bitmap helpers for picked photos. getThumbnail decodes a content Uri at a power-of-two reduced
 * size, small halves a bitmap, and storeInSD writes a bitmap to a file as a quality-60 JPEG.
 */
package com.belberix.shnews.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFactory {

	/** 按size缩小取样读出图片 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the sample while the longer side still reaches size after another halving. For a
		// 4000 px side and size 1000: 4000/2=2000 and 4000/4=1000 both pass, 4000/8=500 stops, so
		// sample is 4 and the result is about 1000 px.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		// Fresh options leave inJustDecodeBounds false, so pixels are really decoded. The stream
		// is reopened because the first pass consumed it.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/** 缩小一半 */
	public static Bitmap small(Bitmap bitmap) {
		// Integer division floors odd sizes, so 101x75 becomes 50x37.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
	}

	/** 存为JPEG；overwrite为false时已有的文件不动 */
	public static Bitmap storeInSD(Bitmap bitmap, File file, boolean overwrite) throws IOException {
		if (overwrite || !file.exists()) {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			out.close();
		}
		return bitmap;
	}
}
