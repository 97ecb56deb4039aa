// Plain stand-in of the WeChat SDK's media object for an image (a path or the bytes).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
	public byte[] imageData;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wximageobject_imagePath", imagePath);
		bundle.putByteArray("_wximageobject_imageData", imageData);
	}
}
