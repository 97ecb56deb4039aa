/*
 * Share manager lifecycle: init with a config string, then feed it intents and activity results,
 * then unregister.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;

public interface IShareManager {

    void init(Activity activity, String shareConfig);

    void unregister();

    void onHandleIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
