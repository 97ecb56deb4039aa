/*
 * Builds FNShareItem values for a link share or an image share. Fields left unset keep their
 * empty-string defaults.
 */
package com.lanvelor.fnsdk.core.share;

public class FNShareFactory {

	public static FNShareItem createLink(String title, String desc, String link, String thumbPath) {
		FNShareItem item = new FNShareItem();
		item.title = title;
		item.desc = desc;
		item.link = link;
		item.thumbPath = thumbPath;
		return item;
	}

	public static FNShareItem createImage(String imagePath) {
		FNShareItem item = new FNShareItem();
		item.imagePath = imagePath;
		return item;
	}
}
