// Plain stand-in of the Unity engine's activity: an Activity that sets UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, no player view or game is created here.
		UnityPlayer.currentActivity = this;
	}
}
