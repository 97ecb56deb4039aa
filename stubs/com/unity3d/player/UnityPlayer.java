// Plain stand-in of the Unity engine's player: UnitySendMessage prints the message to the log
// (tag "UnitySendMessage": "<object> <method> <message>") instead of calling into the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + " " + method + " " + message);
	}
}
