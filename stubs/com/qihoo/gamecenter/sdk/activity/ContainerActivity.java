// Stand-in for the 360 game center SDK (sign-in and billing, not rebuilt): its screen, empty.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
