/*
 * Base for platform SDK bindings: subclasses implement lifecycle, login, pay and exit and fill the
 * public fields, which onSdkInit and onLoginSuccess pass to the engine.
 */
package com.miterix.platformsdk;

import android.app.Activity;

import com.miterix.android.PhoenixRenderer;

public abstract class PlatformSDK {

	/**
	 * Set by every constructor, so the most recently built subclass is the one GetPlatformSDK
	 * returns.
	 */
	private static PlatformSDK s_PlatformSDK;

	public Activity m_Activity;
	public String m_Platform;
	public String m_Appid;
	public String m_Token;
	public String m_TokenSecret;
	public String m_UserInfo;
	public String m_PlatformUserID;
	public String m_UserName;
	public String m_UserPortrait;

	public PlatformSDK()
	{
		s_PlatformSDK = this;
	}

	public static PlatformSDK GetPlatformSDK()
	{
		return s_PlatformSDK;
	}

	public abstract void onGameCreate();

	public abstract void onResume();

	public abstract void onGameDestroy();

	public abstract boolean isSdkExit();

	public abstract void Login();

	public abstract void RequestPaypage(String payInfo);

	public abstract void Exit();

	// 通知引擎SDK已初始化
	public void onSdkInit()
	{
		PhoenixRenderer.nativeOnSdkInit(m_Platform, m_Appid);
	}

	// 把登录信息交给引擎
	public void onLoginSuccess()
	{
		// Fields go as they stand, so any not yet set reach the engine as null.
		PhoenixRenderer.nativeOnLoginSuccess(m_Platform, m_PlatformUserID, m_UserName, m_UserPortrait, m_Token, m_TokenSecret, m_UserInfo);
	}
}
