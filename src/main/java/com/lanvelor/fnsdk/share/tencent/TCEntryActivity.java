/*
 * Relay activity started with the action action_tencent_start_share and target and style extras.
 * It hands itself to TencentShare, so the QQ call has an activity to return results to. Any other
 * action makes it finish at once.
 */
package com.lanvelor.fnsdk.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * QQ分享中转Activity: 在这里调起QQ, QQ的结果经 onActivityResult 交回 TencentShare
 */
public class TCEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("action_tencent_start_share".equals(intent.getAction())) {
            TencentShare.getInstance().shareFromTCEntryActivity(this,
                    (ShareTarget) intent.getSerializableExtra("share_target"),
                    (ShareStyle) intent.getSerializableExtra("share_style"));
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to TencentShare, whatever the request code.
        TencentShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
