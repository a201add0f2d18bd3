// Stand-in for the 360 game center SDK's statistics (not rebuilt): does nothing.
package com.qihoo.stat;

import android.content.Context;

public class QHStatDo {
	public static void init(Context context) {}

	public static void OnExit() {}
}
