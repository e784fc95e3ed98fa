/*
 * Holds server addresses and push settings as static fields shared across the app.
 */
package com.zx.imoa.HttpConnect.Config;

import com.zx.imoa.BuildConfig;

public class BasicConfig {
	public static String SERVER_NAME = "";// 服务器地址
	public static String SERVER_NAME_UPLOADFILE = "";
	public final static String isUserLongTime = "0";
	public static boolean SSO_PUSH_DEBUG_MODE = false;
	public static boolean SSO_PUSH_OPEN = true;		//默认打开sso push
	public static String SSO_PLAT_CODE = "";
	/**
	 * The server addresses stay empty until this copies them from BuildConfig.
	 */
	public static void Config() {
		SERVER_NAME = BuildConfig.SERVER_NAME;
		SERVER_NAME_UPLOADFILE = BuildConfig.SERVER_NAME_UPLOADFILE;
	}
}
