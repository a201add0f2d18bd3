// Stand-in for the 360 game center SDK (sign-in and billing, not rebuilt). It opens the screen that
// it is given and answers the callback on the main thread, by function_code: login (257) with a fresh
// access token, pay (1025) always unpaid, quit (2050) back to the game.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {

	public static void init(Activity activity) {}

	public static void destroy(Context context) {}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback)
	{
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback)
	{
		context.startActivity(intent);
		String answer;
		switch (intent.getIntExtra("function_code", 0)) {
		case 257:
			answer = "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
			break;
		case 1025:
			answer = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
			break;
		case 2050:
			answer = "{\"which\":0}";
			break;
		default:
			return;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(answer));
		}
	}

	public static String getAppKey(Context context)
	{
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
