// Stand-in for the game engine's native core and renderer (not rebuilt): draws nothing and
// logs the SDK events that PlatformSDK hands the engine.
package com.miterix.android;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PhoenixRenderer implements GLSurfaceView.Renderer {

	public static final String TAG = "PhoenixEngine";

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {}

	@Override
	public void onDrawFrame(GL10 gl) {}

	public static void nativeOnSdkInit(String platform, String appid)
	{
		Log.i(TAG, "sdk init: platform=" + platform + " appid=" + appid);
	}

	public static void nativeOnLoginSuccess(String platform, String userId, String userName, String portrait,
			String token, String tokenSecret, String userInfo)
	{
		Log.i(TAG, "login: platform=" + platform + " id=" + userId + " name=" + userName + " avatar=" + portrait
				+ " token=" + token + " secret=" + tokenSecret + " info=" + userInfo);
	}
}
