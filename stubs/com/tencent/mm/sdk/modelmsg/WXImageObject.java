// Plain stand-in of the WeChat SDK's media object for an image (a path, an address or the bytes).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
	public String imageUrl;
	public byte[] imageData;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wximageobject_imagePath", imagePath);
		bundle.putString("_wximageobject_imageUrl", imageUrl);
		bundle.putByteArray("_wximageobject_imageData", imageData);
	}
}
