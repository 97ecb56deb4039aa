/*
 * The result of a decode: JPEG bytes plus the pixel width and height of the image they encode.
 */
package com.fentaren.union.utils;

public class BitmapData {
	public byte[] data;
	public int width;
	public int height;
}
