/*
 * Connects the game to the game-center SDK through Matrix. Login, payment and exit each build an
 * Intent for ContainerActivity that carries a function code, then hand it to Matrix with a
 * callback. Login runs as a chain: the SDK callback parses an access token, a background thread
 * fetches the user's ID, name and avatar from the app server, and myHandler resumes the GL surface
 * and, on success, queues onLoginSuccess on the GL thread. The GL surface is paused before each
 * SDK screen opens and resumed afterwards. Payment reads the token and user ID that login stores,
 * so it depends on a finished login.
 */
package com.miterix.platformsdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.PhoenixUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK360 extends PlatformSDK {

	protected static final String RESPONSE_TYPE_CODE = "code";
	private static final String TAG = "AndroidLog--";

	/**
	 * Static, so the key read by the most recent constructor call is shared by every instance.
	 */
	public static String m_AppKey = "";
	String authorizationCode = "";
	/**
	 * Sets the platform name and reads the app ID and key through PhoenixUtils. The ID comes back
	 * as an int and is stored as its decimal string.
	 */
	public PlatformSDK360()
	{
		m_Platform = "360";
		m_TokenSecret = "111";
		m_UserInfo = "111";
		m_Appid=String.valueOf(PhoenixUtils.ReadIntMetaData("QHOPENSDK_APPID"));
		m_AppKey = PhoenixUtils.ReadStringMetaData("QHOPENSDK_APPKEY");
	}
	
	@Override
	public void onGameCreate()
	{
		// Both libraries are initialised with the activity before onSdkInit runs.
		QHStatDo.init(m_Activity);
		Matrix.init(m_Activity);
		onSdkInit();
	}
	
	@Override
	public void onResume()
	{
		// Resumes the GL surface that doSdkQuit paused, because the quit callback never resumes it
		// itself.
		PhoenixGLSurfaceView.GetSurfaceView().onSpecialResume();
	}
	
	@Override
	public void onGameDestroy()
	{
		QHStatDo.OnExit();
		Matrix.destroy(m_Activity);
	}
	
	@Override
	public boolean isSdkExit()
	{
		return true;
	}
	
	@Override
	public void Login()
	{

		doSdkLogin(true);
	}
	
	public void ReLogin()
	{
		// Follows the same landscape login path as Login.
		doSdkLogin(true);
	}

	@Override
	public void RequestPaypage(String payInfo)
	{
		doSdkPay(payInfo);
	}
	
	@Override
	public void Exit()
	{
		doSdkQuit(true);
	}
	
	protected void doSdkQuit(boolean isLandScape) 
	{
		// Pauses the GL surface, then opens the SDK quit screen. In the result JSON, "which" 1
		// opens the doSdkBBS screen and 2 finishes the activity and ends the process. Any other
		// value, or data that fails to parse (which is only logged), leaves the game running.
		PhoenixGLSurfaceView.GetSurfaceView().onSpecialPause();
		Matrix.invokeActivity(m_Activity, getQuitIntent(true), new IDispatcherCallback() 
		{
			@Override
			public void onFinished(String data) {
				try {
					JSONObject json = new JSONObject(data);
					int which = json.getInt("which");
					switch (which) {
					case 1:
						doSdkBBS(true);
						break;

					case 2:
						m_Activity.finish();
						System.exit(0);
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 生成一个用于返回退出接口需要的intent
	private Intent getQuitIntent(boolean isLandScape)
	{
		// Same shape as doSdkBBS and getPayIntent: orientation and function code go in a Bundle,
		// which is attached to an intent for ContainerActivity.
		Bundle bundle = new Bundle();
		// 设置SDK的屏幕方向
		bundle.putBoolean("screen_orientation", isLandScape);
		// 设置SDK要开启的功能：退出
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(m_Activity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	protected void doSdkBBS(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2049);
		Intent intent = new Intent(m_Activity, ContainerActivity.class);
		intent.putExtras(bundle);
		// Opens the SDK screen for function code 2049 with a null callback, so no result comes
		// back.
		Matrix.invokeActivity(m_Activity, intent, null);
	}

	/**
	 * 通过SDK内嵌的插件的方式实现支付
	 * 
	 */
	public void doSdkPay(String payInfo) {

		// function_code and login_bg_transparent are added straight onto the intent after
		// getPayIntent has attached its bundle. The outcome arrives in mPayCallback.
		Intent intent = getPayIntent(true, payInfo);
		intent.putExtra("function_code", 1025);
		intent.putExtra("login_bg_transparent", true);
		Matrix.invokeActivity(m_Activity, intent, mPayCallback);
	}

	/**
	 * 获取调用支付接口需要的intent
	 * 
	 * @param isLandScape
	 *            是否横屏
	 */
	protected Intent getPayIntent(boolean isLandScape, String payInfo) {
		Bundle bundle = new Bundle();
		// getQihooPayInfo returns null when payInfo isn't valid JSON or lacks a key it reads, so
		// every getter below depends on a parse that succeeded.
		QihooPayInfo mQihooPayInfo = getQihooPayInfo(payInfo);
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token",
				mQihooPayInfo.getAccessToken());
		bundle.putString("qihoo_user_id",
				mQihooPayInfo.getQihooUserId());
		bundle.putString("amount", mQihooPayInfo.getMoneyAmount());
		bundle.putString("rate", mQihooPayInfo.getExchangeRate());
		bundle.putString("product_name",
				mQihooPayInfo.getProductName());
		bundle.putString("product_id", mQihooPayInfo.getProductId());
		bundle.putString("notify_uri",
				mQihooPayInfo.getNotifyUri());
		bundle.putString("app_name", mQihooPayInfo.getAppName());
		bundle.putString("app_user_name",
				mQihooPayInfo.getAppUserName());
		bundle.putString("app_user_id",
				mQihooPayInfo.getAppUserId());
		bundle.putString("app_ext_1", mQihooPayInfo.getAppExt1());
		bundle.putString("app_ext_2", mQihooPayInfo.getAppExt2());
		bundle.putString("app_order_id",
				mQihooPayInfo.getAppOrderId());
		// 设置SDK要开启的功能：支付
		bundle.putInt("function_code", 1025);
		Intent intent = new Intent(m_Activity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}


	private QihooPayInfo getQihooPayInfo(String payInfo) 
    {
		QihooPayInfo mQihooPayInfo = null;
		try {
			// A missing productPrice, productName, productID, userID or serid throws
			// JSONException, and the method then returns null.
			JSONObject jsonObj = new JSONObject(payInfo);
			
			mQihooPayInfo = new QihooPayInfo();
			// The token and platform user ID come from the login chain (parseAuthorizationData,
			// then parseJson). Before login finishes, they hold whatever the base class set.
			mQihooPayInfo.setAccessToken(m_Token);
			mQihooPayInfo.setQihooUserId(m_PlatformUserID);
			
			// Appends "00" as text, so a whole-unit price is sent in hundredths: productPrice "6"
			// is sent as "600".
			mQihooPayInfo.setMoneyAmount(jsonObj.getString("productPrice") + "00");// 设置支付金额，以分为单位
			mQihooPayInfo.setExchangeRate(Constants.PAY_EXCHANGE_RATE); // 设置人民币与游戏币的兑换比例
			mQihooPayInfo.setProductName(jsonObj.getString("productName")); // 设置商品名称
			mQihooPayInfo.setProductId(jsonObj.getString("productID")); // 设置商品ID
			mQihooPayInfo.setNotifyUri(Constants.APP_SERVER_NOTIFY_URI); // 设置支付结果通知地址
			mQihooPayInfo.setAppName(Constants.PAY_APP_NAME); // 设置应用名称
			mQihooPayInfo.setAppUserName(m_UserName); // 设置用户在应用内的用户名
			mQihooPayInfo.setAppUserId(jsonObj.getString("userID")); // 设置用户在应用内的ID
			mQihooPayInfo.setAppOrderId(jsonObj.getString("serid")); // 应用方的订单号
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return mQihooPayInfo;
	}
	
	 /**
	  * Codes 0, 1, -1 and -2 show the SDK's error_msg in a short toast. For -3, any other code, or
	  * data that fails to parse, isCallbackParseOk stays false and the long format-error toast
	  * shows instead.
	  */
	 protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
	        @Override
	        public void onFinished(String data) { //支付结果回调
	            JSONObject jsonRes;
	            boolean isCallbackParseOk = false;
	            try {
	                jsonRes = new JSONObject(data);
	                int error_code = jsonRes.getInt("error_code");
	                switch (error_code) {
	                case 0:
	                case 1:
	                case -1:
	                case -2:
	                    String error_msg = jsonRes.getString("error_msg");
	                    String tipsMsg = "状态码:" + error_code + ", 状态描述：" + error_msg;
	                    Toast.makeText(m_Activity, tipsMsg, Toast.LENGTH_SHORT).show();
	                    isCallbackParseOk = true;
	                    break;
	                case -3:
	                    break;
	                default:
	                    break;
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	            if (!isCallbackParseOk) {
	                Toast.makeText(m_Activity, "严重错误！！接口返回数据格式错误！！",
	                        Toast.LENGTH_LONG).show();
	            }
	        }
	    };
	
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) 
        {
			// The token must be parsed first because RequestUserData reads m_Token. On failure it
			// stays null, and RequestUserData reports a failed login.
			parseAuthorizationData(data);
			RequestUserData();
		}
	};
	
    public void doSdkLogin(boolean isLandScape) 
    {
		// Starts the login screen, then pauses the GL surface. myHandler resumes the surface
		// whether login succeeds or fails.
		Matrix.execute(m_Activity, getLoginIntent(isLandScape),mLoginCallback);
		PhoenixGLSurfaceView.GetSurfaceView().onSpecialPause();
	}
    
	/**
	 * 获取调用登录接口需要的intent
	 * 
	 * @param isLandScape
	 *            是否横屏
	 */
	private Intent getLoginIntent(boolean isLandScape) {

		// Unlike the pay and quit intents, these extras go directly on the intent instead of
		// through a Bundle.
		Intent intent = new Intent(m_Activity, ContainerActivity.class);
		// 设置SDK的屏幕方向
		intent.putExtra("screen_orientation", isLandScape);
		// 设置SDK要开启的功能：登录
		intent.putExtra("function_code", 257);
		// 是否显示关闭按钮
		intent.putExtra("login_show_close_icon", true); 
		// 离线版登录的支持
		intent.putExtra("support_offline", false); 
		// 是否显示“自动登录”开关
		intent.putExtra("show_autologin_switch", true);
		// 是否隐藏欢迎界面
		intent.putExtra("hide_wellcom", false);
		// 是否开启免窗体自动登录
		intent.putExtra("autologin_noui", false);
		// 在免窗体自动登录失败后，是否显示登录对话框
		intent.putExtra("show_dlg_on_failed_autologin", false);
		return intent;
	}

      /**
       * 解析登录接口返回的数据，成功时保存access_token
       * 
       * @param data
       */
      private void parseAuthorizationData(String data) {
              // Cleared first so that empty data, a nonzero errno, a missing "data" object or a
              // parse error all leave m_Token null.
              m_Token = null;
              if (!TextUtils.isEmpty(data)) {
                      try {
                              JSONObject json = new JSONObject(data);
                              int errCode = json.getInt("errno");
                              if(errCode == 0){
                            	  JSONObject content = json.getJSONObject("data");
                            	  if (content != null) {
                            		  m_Token = content.getString("access_token");
                            	  }
                              }
                              
                      } catch (JSONException e) {
                              e.printStackTrace();
                      }
              }
      }
      
      // 根据token 请求用户信息
      private void RequestUserData(){
    	  // An empty token skips the network call and posts message 2, the failure path, straight
    	  // to myHandler.
    	  if (TextUtils.isEmpty(m_Token)) {
              Log.d(TAG, "access_token is Empty!");
              myHandler.sendEmptyMessage(2);
          } else {
        	  // The HTTP GET blocks, so it runs on a new thread, and its outcome returns through
        	  // myHandler.
        	  new Thread() {
                  @Override
                  public void run() {
                      doRequest(m_Token);
                  }
              }.start();
          }  
      }
      //使用http协议使用get方法请求
      private void doRequest(String access_token)
      {
    	  // The query carries the app key from Matrix.getAppKey and the access token, appended
    	  // exactly as given.
    	  String strUrl = Constants.APP_SERVER_URL_GET_TOKEN + Matrix.getAppKey(m_Activity) + "&token=" + access_token;
    	  HttpURLConnection urlConn = null;
    	  try {  
                URL url = new URL(strUrl);  
                urlConn = (HttpURLConnection) url.openConnection();  
                InputStreamReader in = new InputStreamReader(urlConn.getInputStream());  
                BufferedReader bufferReader = new BufferedReader(in);  
  
                String result = "";
                String readLine = null;  
                // readLine strips line endings, so the response body is joined into one string
                // before JSON parsing.
                while ((readLine = bufferReader.readLine()) != null) {  
                    result += readLine;  
                }  
                in.close();  
                
                // Success posts message 1. A failed parse or any exception from the connection or
                // stream posts message 2, so the handler hears back exactly once per request.
                boolean success = parseJson(result);
            	if(success){
            		Message message=new Message();//创建Message 对象
                    message.what=1; //将Message 的what字段的值设为1
                    myHandler.sendMessage(message);//message的发送
            	} else {
            		myHandler.sendEmptyMessage(2);
            	}
            } 
            catch (Exception e) {  
                e.printStackTrace();  
                myHandler.sendEmptyMessage(2);
            } 
            finally {
                // Runs on every path, including exceptions, so the connection is always released.
                if (urlConn != null) urlConn.disconnect();
            }
      }
      
      //处理JSON数据
      private boolean parseJson(String jsonString)
      {
    	  // id, name and avatar must all be present, because getString throws on a missing key.
    	  // The three fields are therefore updated together or not at all.
    	  boolean success = false;
    	  if (!TextUtils.isEmpty(jsonString)) {
              try {
            	  JSONObject jsonObj = new JSONObject(jsonString);
            	  String id = jsonObj.getString("id");
            	  String name = jsonObj.getString("name");
            	  String avatar = jsonObj.getString("avatar");
            	  if(id != null && name != null && avatar != null)
            	  {
            		  success = true;
            		  m_PlatformUserID = id;
            		  m_UserName = name;
            		  m_UserPortrait = avatar;
            	  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
    	  }
    	  return success;
      }
      //在GL线程上通知登录成功
      Handler myHandler = new Handler()
      {
    	  // Built with the no-argument Handler constructor, so messages run on the Looper of the
    	  // thread that created this object. Message 1 resumes the surface and calls
    	  // onLoginSuccess inside queueEvent, so both run on the GL thread. Message 2 resumes the
    	  // surface and shows the failure toast on the handler's own thread. Other values are
    	  // ignored.
    	  @Override
          public void handleMessage(Message msg) { //handler接收到消息后就会执行此方法
            switch (msg.what) {
                    case 1:
                    PhoenixGLSurfaceView.GetSurfaceView().queueEvent(new Runnable() 
                    {
            			@Override
            			public void run() 
            			{		
            				PhoenixGLSurfaceView.GetSurfaceView().onSpecialResume();
            				onLoginSuccess();
            			}
        			});
                    break;
                    case 2: //登录失败
                    PhoenixGLSurfaceView.GetSurfaceView().onSpecialResume();
                    Toast.makeText(m_Activity, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
            }
          }
      };
}
