/*
 * Base Android activity that connects a native game engine to the platform. onCreate passes the
 * bundle id, data path, asset manager, device details and app args to native init calls. It then
 * builds the helper objects through overridable factory methods, inflates the main window and
 * finally calls nativePostCreate. Lifecycle callbacks fan out to those helpers and queue native
 * resume, pause and low-memory notices on the GL view's thread. Clipboard and URL requests become
 * messages on mHandler, so the platform calls run on that handler's thread, and paste blocks its
 * caller until a result arrives.
 */
package com.norvera.kworld.androiddrv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.norvera.kworld.gamechannel.GameChannel;

import java.io.File;
import java.util.Locale;

public class ActivityKernel extends Activity{
	/**
	 * Message codes for mHandler: each value's ordinal is used as Message.what, so senders and
	 * handleMessage agree as long as both use ordinal().
	 */
	protected enum HandlerEvent{
		HE_CLIPBOARD_COPY,
		HE_CLIPBOARD_PASTE,
		HE_OPEN_URL
	}
	
	protected ResourceIDs mResourceIDs;
	protected MainWindow mMainWindow;
	protected GameChannel mGameChannel;
	protected TalkingData mTalkingData;
	protected HttpRequest mHttpRequest;
	protected AppNotification mAppNotification;
	protected LaunchWork mLaunchWork;
	protected Font mDefaultFont;
	protected String mAppDataPath;
	
	protected AudioDevice mAudioDevice;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity; a message whose what matches no event is ignored.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == HandlerEvent.HE_CLIPBOARD_COPY.ordinal()){
				ActivityKernel.this.handleClipboardCopy(msg);
			}else if(msg.what == HandlerEvent.HE_CLIPBOARD_PASTE.ordinal()){
				ActivityKernel.this.handleClipboardPaste(msg);
			}else if(msg.what == HandlerEvent.HE_OPEN_URL.ordinal()){
				ActivityKernel.this.handleOpenUrl(msg);
			}
		}
	};
	
	@Override
	public void onLowMemory(){
		logMemoryInfo();
		runOnGLThread(new Runnable(){
			public void run(){
				nativeOnLowMemory();
			}
		});
		
		super.onLowMemory();
	}
	
	public ResourceIDs getResourceIDs(){
		return mResourceIDs;
	}
	
	public MainWindow getMainWindow(){
		return mMainWindow;
	}
	
	public GameChannel getGameChannel(){
		return mGameChannel;
	}
	
	public TalkingData getTalkingData(){
		return mTalkingData;
	}
	
	public HttpRequest getHttpRequest(){
		return mHttpRequest;
	}
	
	public LaunchWork getLaunchWork(){
		return mLaunchWork;
	}
	
	public String getAppDataPath(){
		return mAppDataPath;
	}
	
	public Font getDefaultFont(){
		return mDefaultFont;
	}
	
	/**
	 * Does nothing when the main window or its GL view is absent, for example before loadView in
	 * onCreate, so callers cannot count on r running.
	 */
	public void runOnGLThread(Runnable r){
		if(mMainWindow != null){
			GLView glView = mMainWindow.getGLView();
			if(glView != null){
				glView.queueEvent(r);
			}
		}
	}
	
	/**
	 * finish() alone would leave the process and the native engine alive; killing the process ends
	 * both right after.
	 */
	public void exit(){
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Prefers the telephony device id, falls back to ANDROID_ID when that is null or empty, and
	 * returns an empty string rather than null.
	 */
	public String getDeviceID(){
		String deviceID = null;
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if(tm != null){
			deviceID = tm.getDeviceId();
		}
		
		if(deviceID == null || deviceID.length() == 0){
	        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		if(deviceID == null){
			deviceID = "";
		}
		return deviceID;
	}
	
	public String getAndriodID(){
		String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if(deviceID == null){
			deviceID = "";
		}
		return deviceID;
	}
	
	public String getDeviceName(){
		// Keeps only ASCII letters and digits, so a model "Pixel 4a" becomes "Pixel4a".
		String deviceName = Build.MODEL.replaceAll("[^a-zA-Z0-9]", "");
		if(deviceName == null){
			deviceName = "";
		}
		return deviceName;
	}
	
	/**
	 * Turns Wi-Fi on if it was neither enabled nor enabling, so the adapter can report its
	 * address, and turns it back off afterwards; this can block the caller for about a second.
	 */
	public String getMac(){		
		String mac = "";
		WifiManager wifiMgr = (WifiManager)getSystemService(WIFI_SERVICE);
		if(wifiMgr != null){
			int oldWifiState = WifiManager.WIFI_STATE_ENABLED;
			try{
				oldWifiState = wifiMgr.getWifiState();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(oldWifiState != WifiManager.WIFI_STATE_ENABLING &&
			   oldWifiState != WifiManager.WIFI_STATE_ENABLED){	
				try{
					wifiMgr.setWifiEnabled(true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// Polls up to 10 times with 100 ms sleeps, but only while getMacAddress returns null;
			// an empty string ends the loop with mac still empty.
			int getMacRetry = 10;
			String tempMac = null;
			while(tempMac == null && getMacRetry > 0){
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if(wifiInfo != null){
					tempMac = wifiInfo.getMacAddress();
					if(tempMac != null && !tempMac.isEmpty()){
						mac = tempMac;
					}
				}
				if(tempMac == null){
					try{
						Thread.sleep(100);	
					}catch(Exception e){
						e.printStackTrace();
					}
					getMacRetry--;
				}
			}
			
			if(oldWifiState != WifiManager.WIFI_STATE_ENABLING &&
			   oldWifiState != WifiManager.WIFI_STATE_ENABLED){	
				try{
					wifiMgr.setWifiEnabled(false);	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// Normalises the address: "aa:bb:cc:dd:ee:0f" loses its separators, is trimmed and is
			// upper-cased to "AABBCCDDEE0F"; an all-zero or all-F result is reported as empty.
			String tempString;

			tempString = mac.replaceAll("[:-]", "");
			if(tempString != null){
				mac = tempString;
			}
			
			tempString = mac.trim();
			if(tempString != null){
				mac = tempString;
			}
			
			tempString = mac.toUpperCase(Locale.US);
			if(tempString != null){
				mac = tempString;
			}
			
			if(mac == null || mac.equals("000000000000") || mac.equals("FFFFFFFFFFFF")){
				mac = "";
			}
		}
		return mac;
	}
	
	public String getLocalIpAddress(){
		// Stays at loopback when no Wi-Fi manager or connection info is available.
		String ipaddress = "127.0.0.1";
		WifiManager wifiMgr = (WifiManager)getSystemService(WIFI_SERVICE);
		if(wifiMgr != null){
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if(wifiInfo != null){
				int ip = wifiInfo.getIpAddress();
				ipaddress = String.format(
						Locale.US, "%d.%d.%d.%d",
				        (ip & 0xff),
				        (ip >> 8 & 0xff),
				        (ip >> 16 & 0xff),
				        (ip >> 24 & 0xff)
				);
			}
		}

		return ipaddress;
	}
	
	public String getDeviceNetworkMode(){
		String mode = "";
		
		ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if(connectMgr == null){
			return mode;
		}
		
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if(info == null){
			return mode;
		}
		
		// Wi-Fi gives "WIFI"; on mobile, CDMA, EDGE and GPRS give "2G" and every other subtype
		// gives "3G"; any other network type keeps the empty string.
		if(info.getType() == ConnectivityManager.TYPE_WIFI){
			mode = "WIFI";
		}else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
			if(info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE || 
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS){
				mode = "2G";
			}else if(info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA ||
			   info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
			){
				mode = "3G";
			}else{
				mode = "3G";
			}
		}
		
		return mode;
	}
	
	public String getDeviceNetworkOper(){
		String operator = "";
		
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if(tm == null){
			return operator;
		}else{
			operator = tm.getNetworkOperatorName();
			if(operator == null){
				operator = "";
			}else{
				return operator;
			}
		}
		return operator;
	}
	
	/**
	 * Unlike getDeviceID there is no ANDROID_ID fallback: a null device id becomes an empty
	 * string.
	 */
	public String getDeviceIMEI(){
		String imei = "";
		
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		if(tm == null){
			return imei;
		}else{
			imei = tm.getDeviceId();
			if(imei == null){
				imei = "";
			}else{
				return imei;
			}
		}
		
		return imei;
	}
	
	public String getDeviceOS(){
		return "ANDROID " + Build.VERSION.RELEASE;
	}
	
	/**
	 * With dialogType 0 only the exit button shows, because the second label is empty and its
	 * listener null; any other value adds a return button whose listener does nothing, so the game
	 * keeps running.
	 */
	public void requestExit(int dialogType, String strMessage){
		mMainWindow.setAlertDialogVisible(true, "提示", strMessage, "退出游戏", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						exit();
					}
				},
				(dialogType == 0) ? "" : "返回游戏",
				(dialogType == 0) ? null : new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					}
				},
				true
		);
	}
	
	public void logMemoryInfo(){
		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		if(manager != null){
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo(); 
			manager.getMemoryInfo(mi); 
			// Shifting by 20 turns bytes into whole MiB, so 1610612736 bytes logs as 1536M.
			Log.i("MemInfo", "AvailMem = " + (mi.availMem >> 20) + "M");
			Log.i("MemInfo", "Threshold = " + (mi.threshold >> 20) + "M");
			Log.i("MemInfo", "IsLowMemory " + mi.lowMemory);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		logMemoryInfo();
		
		Window window = getWindow();
		if(window != null){
			// Keeps the display on while this window is visible.
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setBundleID();
		initAppDataPath();
        initDeviceInfos();
		
		mResourceIDs = createResourceIDs();
		mDefaultFont = new Font(this, "client/resource/font/FangZhengCuYuan.ttf");
		mAudioDevice = new AudioDevice(this);
		mGameChannel = createGameChannel();
		mTalkingData = createTalkingData();
		mHttpRequest = new HttpRequest(this);
		mAppNotification = new AppNotification(this);
		mLaunchWork = new LaunchWork(this);
		
		initAppArgs();

		loadView();
		
		nativePostCreate();
	}
	
	/**
	 * The lifecycle callbacks use the helpers without null checks, so they depend on onCreate
	 * having built all of them.
	 */
	@Override
	protected void onDestroy(){
		mGameChannel.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		mGameChannel.onStart();
		mAppNotification.onStart();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		mGameChannel.onRestart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		mGameChannel.onStop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		mGameChannel.onResume();
		mTalkingData.onResume();
		mAudioDevice.onResume();
		mAppNotification.onResume();
		
		// The native resume is queued after the helpers resume and, like every GL-thread post, is
		// skipped when no GL view exists.
		runOnGLThread(new Runnable(){
			public void run(){
				nativeOnResume();
			}
		});
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		mGameChannel.onPause();
		mTalkingData.onPause();
		mAudioDevice.onPause();
		mAppNotification.onPause();
		
		// Queued, not run: the native pause executes later on the GL thread, after onPause has
		// already returned.
		runOnGLThread(new Runnable(){
			public void run(){
				nativeOnPause();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		mGameChannel.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		mGameChannel.onNewIntent(intent);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		mGameChannel.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onBackPressed(){
		mGameChannel.handlePressBackBtn(null);
	}
	
	/**
	 * Only posts the text; the clipboard is written later on mHandler's thread, and a null text is
	 * ignored there.
	 */
	public void clipboardCopy(String copytext){
		Message msg = new Message();
		msg.what = HandlerEvent.HE_CLIPBOARD_COPY.ordinal();
		msg.obj = copytext; 
		mHandler.sendMessage(msg);
	}
	
	/**
	 * volatile so the caller polling in clipboardPaste sees the value written on the handler
	 * thread; null means no answer yet.
	 */
	protected volatile String mPasteString;
	/**
	 * Blocks the caller, so it must run off mHandler's thread; otherwise the message cannot be
	 * handled while this sleeps, and it returns empty after the full wait.
	 */
	public String clipboardPaste(){
		mPasteString = null;
		Message msg = new Message();
		msg.what = HandlerEvent.HE_CLIPBOARD_PASTE.ordinal();
		mHandler.sendMessage(msg);
		
	    int waitTime = 0;
	    int waitMaxTime = 3000;
	    int sleepDelta = 100;
	    // Wait up to waitMaxTime for the handler to fill mPasteString
	    while(mPasteString == null){
	    	// waitTime grows before each sleep, so the loop sleeps 30 times at 100 ms (3 s) and
	    	// breaks when waitTime reaches 3100.
	    	waitTime += sleepDelta;
	    	if(waitTime > waitMaxTime){
	    		break;
	    	}
	    	
	        try{
	        	Thread.sleep(sleepDelta);
	        }catch(Exception e){
	        }
	    }
	    
		// Empty on timeout, so a timeout looks the same as an empty clipboard.
		return mPasteString == null ? "" : mPasteString;
	}
	
	/**
	 * The URL is opened later on mHandler's thread by handleOpenUrl.
	 */
	public void openUrl(String url){
		Message msg = new Message();
		msg.what = HandlerEvent.HE_OPEN_URL.ordinal();
		msg.obj = url; 
		mHandler.sendMessage(msg);
	}
	
	public void setBrightness(float brightness){
		MainWindow mainWindow = getMainWindow();
		if(mainWindow != null){
			mainWindow.setBrightness(brightness);
		}
	}
	
	/**
	 * Factory hooks called once from onCreate; subclasses override them to supply their own types.
	 */
	protected ResourceIDs createResourceIDs(){
		return new ResourceIDs();
	}
	
	protected GameChannel createGameChannel(){
		return new GameChannel(this);
	}
	
	protected TalkingData createTalkingData(){
		return new TalkingData(this);
	}
	
	protected void loadView(){
        // Both ids come from mResourceIDs. If no view with the window id is found, mMainWindow
        // stays null and postLoad is skipped.
        setContentView(mResourceIDs.getMainLayout());
        
        mMainWindow = (MainWindow)findViewById(mResourceIDs.getMainWindow());
        if(mMainWindow != null){
        	mMainWindow.postLoad();
        }
	}
	
	protected void setBundleID(){
		// Native always receives a non-null string.
		String bundleID = getPackageName();
		if(bundleID == null){
			bundleID = "";
		}
		nativeSetBundleID(bundleID);		
	}
	
	/**
	 * Tries app-specific external storage, then the internal files dir, then a package-named
	 * folder under shared external storage, stopping at the first non-empty path; native gets the
	 * path with a trailing slash.
	 */
	protected void initAppDataPath(){
		File appData;

		appData = getExternalFilesDir(null);
		if(appData != null){
			mAppDataPath = appData.getAbsolutePath();
		}
		
		if(mAppDataPath == null || mAppDataPath.isEmpty()){
			appData = getFilesDir();
			if(appData != null){
				mAppDataPath = appData.getAbsolutePath();
			}
		}
		
		if(mAppDataPath == null || mAppDataPath.isEmpty()){
			appData = Environment.getExternalStorageDirectory();
			if(appData != null){
				mAppDataPath = appData.getAbsolutePath() + "/" + getPackageName();
			}
		}

		nativeInitAppDataPath(mAppDataPath + "/");
		nativeInitAssetManager(getAssets());
	}
	
	protected void initAppArgs(){
		String appArgs = "";
		if(mResourceIDs != null){
			// getAppArgs returns a string resource id; its text, or an empty string, is passed to
			// native.
			CharSequence charSeqAppArgs = getText(mResourceIDs.getAppArgs());
			if(charSeqAppArgs != null){
				appArgs = charSeqAppArgs.toString();
			}
		}	
		nativeInitAppArgs(appArgs);
	}
	
	protected void initDeviceInfos(){
		// Each getter returns an empty or default string instead of null, so native always
		// receives eight non-null values.
		String deviceName = getDeviceName();
		String mac = getMac();
		String ip = getLocalIpAddress();
		String networkMode = getDeviceNetworkMode();
		String networkOperator = getDeviceNetworkOper();
		String IMEI = getDeviceIMEI();
		String deviceOS = getDeviceOS();
		String androidID = getAndriodID();
        nativeInitDeviceInfo(deviceName, mac, ip, networkMode, networkOperator,
                IMEI, deviceOS, androidID);
	}
	
	protected void handleClipboardCopy(Message message){
		String copyText = (String) message.obj;
		if(copyText != null){
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			if(clipboard != null){
				ClipData textCd= ClipData.newPlainText("text", copyText);
				clipboard.setPrimaryClip(textCd);
			}
		}
	}
	
	protected void handleClipboardPaste(Message message){
		// Writing mPasteString is what releases the loop in clipboardPaste; the helper never
		// returns null, so even an empty clipboard ends the wait.
		mPasteString = handleClipboardPaste();
	}
	
	protected void handleOpenUrl(Message message){
		String url = (String) message.obj;
		
		// A null URL, or one that no installed app opens, is logged and the game goes on.
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads only the first item of the primary clip, and only when the clip is described as plain
	 * text; every other case yields an empty string.
	 */
	protected String handleClipboardPaste(){
		ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		
		String text = "";
		if(clipboard == null){
			return text;
		}
		if(!clipboard.hasPrimaryClip()){
			return text;
		}
		if(!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
			return text;
		}
		
		ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
		if(item.getText() == null){
			return text;
		}
		text = item.getText().toString();
		
		return text;
	}
	
	/**
	 * Implemented in the native library, which GameActivity loads in its static initializer;
	 * onCreate makes the init calls in the order set there.
	 */
	protected native void nativeSetBundleID(String bundleID);
	protected native void nativeInitAppDataPath(String appDataPath);
	protected native void nativeInitAssetManager(AssetManager assetManager);
	protected native void nativeInitDeviceInfo(String deviceName, String mac, String ip,
			                                   String networkMode, String networkOperator,
			                                   String IMEI, String deviceOS, String androidID);
	protected native void nativeInitAppArgs(String appArgs);
	
	public    native void nativeRequestExit();
	protected native void nativePostCreate();	
	protected native void nativeOnResume();
	protected native void nativeOnPause();
	protected native void nativeOnLowMemory();
}
