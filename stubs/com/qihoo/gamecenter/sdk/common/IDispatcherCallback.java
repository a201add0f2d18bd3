// Stand-in for the 360 game center SDK (sign-in and billing, not rebuilt): the callback of its screens.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
