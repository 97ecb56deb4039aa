/*
 * A process-wide singleton that forwards a method name and a string message to a Unity GameObject.
 * The target starts as the configured callback object, and Init redirects every later Callback to
 * another one.
 */
package com.fentaren.union;

import com.unity3d.player.UnityPlayer;

public class AndroidCallbackUnity {
	private static AndroidCallbackUnity instance;
	private String objectName = Config.GO_NAME_IN_U3D_TO_CALLBACK;

	public static synchronized AndroidCallbackUnity getInstance() {
		if (instance == null)
			instance = new AndroidCallbackUnity();
		return instance;
	}

	public void Init(String gameObjectName) {
		objectName = gameObjectName;
	}

	public void Callback(String method, String msg) {
		UnityPlayer.UnitySendMessage(objectName, method, msg);
	}
}
