/*
 * Fixed values for the platform SDK: a demo product ID, the app server's user-info and
 * payment-callback addresses, the exchange rate and app name sent with payments, and three key
 * strings.
 */
package com.miterix.platformsdk;

public interface Constants
{
  public final static String DEMO_PAY_PRODUCT_ID = "100";
  public final static String APP_SERVER_URL_GET_TOKEN = "http://server.game.example/platform/360/user.php?act=get_user&app_key=";  //获取用户信息的接口
  public final static String APP_SERVER_NOTIFY_URI = "http://server.game.example/platform/360/pay_callback.php"; //支付时的回调地址
  public final static String PAY_EXCHANGE_RATE = "10";
  public final static String PAY_APP_NAME = "创世战神"; //支付时使用的应用名称
	
  public final static String IS_LANDSCAPE = "is_landscape";
  
  public final static String TOKEN_INFO = "token_info";
  public final static String QIHOO_USER_INFO = "qihoo_user_info";
}
