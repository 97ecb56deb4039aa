package com.lanvelor.fnsdk.core.share;

/**
 * 分享内容: 链接(link + 缩略图 thumbPath), 图片(imagePath 或 imageUrl) 或文字(title/desc)
 */
public class FNShareItem {
	/**
	 * Defaults are empty strings, not null; the wechat plugin treats blank and null alike.
	 */
	public String title = "";
	public String desc = "";
	public String link = "";
	public String thumbPath = "";
	public String imagePath = "";
	public String imageUrl = "";
	// 插件记录的分享类型: link, image, text
	public String shareType = "";
}
