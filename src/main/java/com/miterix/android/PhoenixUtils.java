/*
 * Reads application meta-data from the manifest through the context that Init must store first;
 * every read asks the package manager afresh.
 */
package com.miterix.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PhoenixUtils {

	private static Context s_Context;

	public static void Init(Context context)
	{
		s_Context = context;
	}

	// 读取AndroidManifest.xml中application的meta-data
	private static Bundle ReadMetaData()
	{
		try {
			return s_Context.getPackageManager().getApplicationInfo(s_Context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// With an empty bundle, getInt gives 0 and getString gives null.
			return Bundle.EMPTY;
		}
	}

	public static int ReadIntMetaData(String name)
	{
		return ReadMetaData().getInt(name);
	}

	public static String ReadStringMetaData(String name)
	{
		return ReadMetaData().getString(name);
	}
}
