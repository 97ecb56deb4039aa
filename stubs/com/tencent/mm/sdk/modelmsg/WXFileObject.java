// Plain stand-in of the WeChat SDK's media object for a file.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXFileObject implements WXMediaMessage.IMediaObject {
	public byte[] fileData;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putByteArray("_wxfileobject_fileData", fileData);
	}
}
