// Plain stand-in of the WeChat SDK's media object for a text.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxtextobject_text", text);
	}
}
