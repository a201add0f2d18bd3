/*
 * Hosts the game's GL surface, drawn by PhoenixRenderer, and keeps the latest instance in a static
 * so SDK code can pause and resume drawing.
 */
package com.miterix.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PhoenixGLSurfaceView extends GLSurfaceView {

	private static PhoenixGLSurfaceView s_SurfaceView;

	public PhoenixGLSurfaceView(Context context)
	{
		super(context);
		setRenderer(new PhoenixRenderer());
		// Each new view replaces the previous one here.
		s_SurfaceView = this;
	}

	public static PhoenixGLSurfaceView GetSurfaceView()
	{
		return s_SurfaceView;
	}

	// SDK界面盖住游戏时停止绘制
	public void onSpecialPause()
	{
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void onSpecialResume()
	{
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
}
