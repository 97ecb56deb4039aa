// Plain stand-in of the zxing camera QR scanner activity: it opens no camera and shows nothing;
// the scanner's answer is a RESULT_OK intent with the extra "result" (a test plays it).
package com.mining.app.zxing.qrcode;

import android.app.Activity;

public class MipcaActivityCapture extends Activity {
}
