/*
 * Robolectric tests of PlatformSDK360 login and pay: login must fetch the player from a local
 * GameServer and hand it to the engine, an unreachable server must end in a failure toast with
 * drawing resumed, and pay must build the pay-screen intent from the login fields and an order
 * JSON and toast each answer.
 */
package com.miterix.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.PhoenixRenderer;
import com.miterix.gameserver.GameServer;
import com.miterix.godofwar.qihu.GodOfWar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDK360Test {

	private GodOfWar activity;
	private PlatformSDK360 sdk;
	private HttpServer server;

	@Before
	public void startTheGameAndItsServer() throws Exception
	{
		// Setting up the activity creates the SDK, so the test reads it back from the static
		// instead of building one.
		activity = Robolectric.setupActivity(GodOfWar.class);
		sdk = (PlatformSDK360) PlatformSDK.GetPlatformSDK();
		// Port 0 lets the system pick a free port.
		server = GameServer.start(0);
		// Routing HTTP through the local server means requests that honour these properties reach
		// it whatever host they name; the server matches only the path, so the user query still
		// lands on /platform/360/user.php.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopTheServer()
	{
		// A delay of 0 stops without waiting for open exchanges.
		server.stop(0);
	}

	// runs the main looper until the login has reached the engine, or a few seconds have passed
	private boolean loginReachedTheEngine() throws InterruptedException
	{
		// More than one log line means a line after the startup sdk-init line; 100 rounds with 30
		// ms sleeps give roughly 3 s.
		for (int i = 0; i < 100; i++) {
			// Idling runs posted callbacks, such as Matrix's login answer, which is posted rather
			// than called directly.
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowLog.getLogsForTag(PhoenixRenderer.TAG).size() > 1) {
				return true;
			}
			// The sleep lets work on other threads, such as the server exchange, progress between
			// idles.
			Thread.sleep(30);
		}
		return false;
	}

	@Test
	public void loginNamesThePlayerFromTheGameServer() throws Exception
	{
		sdk.Login();
		// Login pauses drawing at once, before any answer arrives.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, PhoenixGLSurfaceView.GetSurfaceView().getRenderMode());

		assertTrue(loginReachedTheEngine());
		// Repeats GameServer's derivation: the token's hash as unsigned decimal, so a hash of -1
		// gives 4294967295.
		String id = Integer.toUnsignedString(sdk.m_Token.hashCode());
		assertEquals(id, sdk.m_PlatformUserID);
		assertEquals("player" + id, sdk.m_UserName);
		assertEquals("http://server.game.example/avatar/" + id + ".png", sdk.m_UserPortrait);
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, PhoenixGLSurfaceView.GetSurfaceView().getRenderMode());
		// The second log line is the login handed to the engine, with secret and info both 111.
		assertEquals("login: platform=360 id=" + id + " name=player" + id + " avatar=" + sdk.m_UserPortrait
				+ " token=" + sdk.m_Token + " secret=111 info=111", ShadowLog.getLogsForTag(PhoenixRenderer.TAG).get(1).msg);
	}

	@Test
	public void aLoginTheGameServerCannotAnswerFailsAndTheGameGoesOn() throws Exception
	{
		// With the server gone, the user query gets no answer, so the login never reaches the
		// engine.
		server.stop(0);
		sdk.ReLogin();
		// False only after the full wait of about 3 s.
		assertFalse(loginReachedTheEngine());
		assertNull(sdk.m_PlatformUserID);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// Drawing must resume even when login fails.
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, PhoenixGLSurfaceView.GetSurfaceView().getRenderMode());
	}

	@Test
	public void payOpensThePayScreenWithTheOrderAndShowsItsAnswer()
	{
		// Login fields are set by hand, so this test needs no login round.
		sdk.m_Token = "token1";
		sdk.m_PlatformUserID = "360id";
		sdk.m_UserName = "player";
		// The order's price 6 must arrive as amount 600 with rate 10, while userID and serid
		// become the app user and order ids.
		sdk.RequestPaypage("{\"productPrice\":\"6\",\"productName\":\"60 gems\",\"productID\":\"100\",\"userID\":\"u7\",\"serid\":\"order9\"}");

		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(1025, pay.getIntExtra("function_code", 0));
		assertEquals("600", pay.getStringExtra("amount"));
		assertEquals("10", pay.getStringExtra("rate"));
		assertEquals("60 gems", pay.getStringExtra("product_name"));
		assertEquals("100", pay.getStringExtra("product_id"));
		assertEquals(Constants.APP_SERVER_NOTIFY_URI, pay.getStringExtra("notify_uri"));
		assertEquals(Constants.PAY_APP_NAME, pay.getStringExtra("app_name"));
		assertEquals("token1", pay.getStringExtra("access_token"));
		// The 360 id and user name come from the login fields, not from the order.
		assertEquals("360id", pay.getStringExtra("qihoo_user_id"));
		assertEquals("player", pay.getStringExtra("app_user_name"));
		assertEquals("u7", pay.getStringExtra("app_user_id"));
		assertEquals("order9", pay.getStringExtra("app_order_id"));

		// Idling delivers Matrix's pay answer, error_code 1 with "unpaid", which becomes the
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("状态码:1, 状态描述：unpaid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAnswersEndInTheirToasts()
	{
		// The callback is called directly on the test thread, with no screen opened.
		sdk.mPayCallback.onFinished("{\"error_code\":0,\"error_msg\":\"paid\"}");
		assertEquals("状态码:0, 状态描述：paid", ShadowToast.getTextOfLatestToast());
		String formatError = "严重错误！！接口返回数据格式错误！！";
		// Each answer must end in the format-error toast: -3 with no message, code 7 with a
		// message, and text that is not JSON.
		for (String answer : new String[] {"{\"error_code\":-3}", "{\"error_code\":7,\"error_msg\":\"x\"}", "not json"}) {
			// Clearing first makes a missing toast read as null instead of the previous answer's
			// toast.
			ShadowToast.reset();
			sdk.mPayCallback.onFinished(answer);
			assertEquals(answer, formatError, ShadowToast.getTextOfLatestToast());
		}
	}
}
