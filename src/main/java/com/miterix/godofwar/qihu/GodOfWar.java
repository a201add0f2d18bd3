/*
 * Runs the game: it stores itself for meta-data reads, shows the GL surface, then builds the 360
 * platform SDK, hands it this activity and starts it, forwarding resume, destroy and the Back key.
 */
package com.miterix.godofwar.qihu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.PhoenixUtils;
import com.miterix.platformsdk.PlatformSDK;
import com.miterix.platformsdk.PlatformSDK360;

public class GodOfWar extends Activity {

	private PlatformSDK m_PlatformSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before anything reads meta-data.
		PhoenixUtils.Init(this);
		setContentView(new PhoenixGLSurfaceView(this));
		m_PlatformSDK = new PlatformSDK360();
		m_PlatformSDK.m_Activity = this;
		m_PlatformSDK.onGameCreate();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_PlatformSDK.onResume();
	}

	@Override
	protected void onDestroy()
	{
		m_PlatformSDK.onGameDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and handed to the SDK's Exit only while isSdkExit is true; otherwise
		// the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && m_PlatformSDK.isSdkExit()) {
			m_PlatformSDK.Exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
