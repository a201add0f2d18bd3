/*
 * Robolectric tests of the game activity: startup must show the GL surface, register
 * PlatformSDK360 with this activity and log the engine's sdk-init line, and Back must open the
 * quit screen and pause drawing until a pause and resume turn it back on.
 */
package com.miterix.godofwar.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.PhoenixRenderer;
import com.miterix.platformsdk.PlatformSDK;
import com.miterix.platformsdk.PlatformSDK360;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GodOfWarTest {

	@Test
	public void startSetsTheSdkGoingAndTellsTheEngine()
	{
		GodOfWar activity = Robolectric.setupActivity(GodOfWar.class);

		ViewGroup content = activity.findViewById(android.R.id.content);
		// Reading the view through its static proves onCreate made the constructed view the
		// content.
		assertEquals(PhoenixGLSurfaceView.GetSurfaceView(), content.getChildAt(0));
		PlatformSDK sdk = PlatformSDK.GetPlatformSDK();
		assertTrue(sdk instanceof PlatformSDK360);
		assertEquals("200000000", sdk.m_Appid);
		assertEquals(activity, sdk.m_Activity);
		// The first engine log line comes from onSdkInit, so the SDK must announce itself during
		// setup.
		assertEquals("sdk init: platform=360 appid=200000000",
				ShadowLog.getLogsForTag(PhoenixRenderer.TAG).get(0).msg);
	}

	@Test
	public void backOpensTheQuitScreenAndResumeDrawsAgain()
	{
		ActivityController<GodOfWar> controller = Robolectric.buildActivity(GodOfWar.class).setup();
		GodOfWar activity = controller.get();
		PhoenixGLSurfaceView view = PhoenixGLSurfaceView.GetSurfaceView();

		// Back is taken over only while isSdkExit is true, so a started quit screen shows
		// PlatformSDK360 answers true here.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent quit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), quit.getComponent().getClassName());
		// 2050 is the code Matrix answers as quit.
		assertEquals(2050, quit.getIntExtra("function_code", 0));
		assertTrue(quit.getBooleanExtra("screen_orientation", false));
		// Drawing pauses at once, before any answer is delivered.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());

		// Idling delivers Matrix's posted quit answer, {"which":0}, which must leave the game
		// running.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The resume goes through GodOfWar.onResume to the SDK, which must turn continuous drawing
		// back on.
		controller.pause().resume();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
		controller.destroy();
	}
}
