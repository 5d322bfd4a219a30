/*
 * Carries requests from native game code to a distribution channel SDK on Android, and carries
 * results back. Each public request method posts a Message whose what is a HandlerEvent ordinal,
 * and GameChannelHandler sends it to a protected handleX method for subclasses to override; most
 * of these are empty here. Requests that need game data (entering the game, paying, level up,
 * opening the pay window) read it through native getters when called and pack it into a HashMap in
 * msg.obj. Results go the other way: GameChannelRunnable subclasses unpack such a map and are
 * queued on the GL thread by postLogon, postLogout, postPay and postBuyProductResult. Construction
 * runs onCreate, which creates mHandler before nativePostCreate, and initialization starts at
 * beginInit, which may show a channel logo for 3000 ms before postInit.
 */
package com.norvera.kworld.gamechannel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norvera.kworld.androiddrv.ActivityKernel;
import com.norvera.kworld.androiddrv.LauncherWindow;
import com.norvera.kworld.androiddrv.MainWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class GameChannel 
{
	/**
	 * Message codes are each constant's ordinal(), compared at run time by both the senders and
	 * GameChannelHandler, so the two sides stay in step if the order changes. HE_COUNT has no
	 * sender and no handler branch.
	 */
	enum HandlerEvent
	{
		HE_BEGIN_INIT,
		HE_INITING,
		HE_BEGIN_LOGON,
		HE_LOGONING,
		HE_LOGOUTING,
		HE_CONFIG_ACCOUNT,
		HE_ENTERING_GAME,
		HE_PAYING,
		HE_ROLELEVELUP,
		HE_OPENSDKPAYINGWINDOW,
		HE_EXITING,	
		HE_OPEN_CUSTOMER,
		HE_INVITE_FB_FRIENDS,
		HE_FETCH_FB_FRIENDS,
		HE_NOTICEPAYSUCCESS,
		HE_COUNT,
	}	
	
	/**
	 * Base for callbacks that deliver a result map to native code. mInfo may be null, and every
	 * subclass that reads it checks for that first. The base run does nothing.
	 */
	protected class GameChannelRunnable implements Runnable
	{
		protected HashMap<String, Object> mInfo;
	    public GameChannelRunnable()
	    {
	    	this (null);
	    }
		public GameChannelRunnable(HashMap<String, Object> info)
		{
			mInfo = info;
		}
		
		public void run()
		{
			
		}
	}
	
	protected class FBFriendListRunnable extends GameChannelRunnable
	{
		public FBFriendListRunnable(HashMap<String, Object> info)
		{
			super(info);
		}
		
		/**
		 * Sends the friend map to native code as one batch: begin, one add per entry, then end. A
		 * null or empty map returns before begin, so native code never sees an empty batch. Each
		 * value is passed on as a String, so a non-String value would throw ClassCastException
		 * partway through the batch.
		 */
		public void run()
		{
			if (mInfo == null || mInfo.size() <= 0)
				return ;
			nativeBeginSetFBFriends();
			String SDKName = nativeGetName();
			Iterator iter = mInfo.entrySet().iterator(); 
			while (iter.hasNext()) 
			{ 
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next(); 
				// Friend keys are prefixed with the channel name
				nativeAddFBFriend(SDKName + entry.getKey(), entry.getValue());
			} 
			
			nativeEndSetFBFriends();
		}
	}
	
	/**
	 * Queued by handleExiting, so the native exit request is made on the GL thread.
	 */
	protected class RequestExitRunnable implements Runnable
	{
		public void run()
		{
			mActivity.nativeRequestExit();
		}
	}
	
	/**
	 * Queued by handlePressBackBtn. The boolean returned by nativeClickBackBtn is dropped.
	 */
	protected class RequestPressBackBtnRunnable implements Runnable
	{
		public void run()
		{
			nativeClickBackBtn();
		}
	}
	
	protected class PostLogonRunnable extends GameChannelRunnable
	{
		public PostLogonRunnable(HashMap<String, Object> info)
		{
			super(info);
		}
		
		/**
		 * Needs an IsLogon Boolean. Without the map or that key, nothing reaches native code, not
		 * even a logged-out state.
		 */
		public void run()
		{
			if (mInfo == null)
				return ;
			
			Boolean isLogonedObject = (Boolean)mInfo.get("IsLogon");
			if (isLogonedObject == null)
				return ;
			
			boolean isLogoned = isLogonedObject.booleanValue();
			if (isLogoned)
			{
				// Missing strings become empty, so the native setters never get null from here.
				String sessionID = (String)mInfo.get("SessionID");
				String userID = (String)mInfo.get("UserID");
				String userName = (String)mInfo.get("UserName");
				if (sessionID == null)
					sessionID = "";
				if (userID == null)
					userID = "";
				if (userName == null)
					userName = "";
				// The account name is set to the user ID, and the password to the literal text
				// "null".
				nativeSetAccountName(userID);
				nativeSetAccountPassword("null");
				nativeSetSessionID(sessionID);
				nativeSetUserID(userID);
				nativeSetUserName(userName);
				// IsFBLogin and ChildChannelID are optional and are forwarded only when present.
				// The child channel ID must be an Integer and is sent as its decimal text, e.g. 12
				// becomes "12".
				Boolean fbLoginFlag = (Boolean)mInfo.get("IsFBLogin");
				if(null != fbLoginFlag)
					nativeSetIsFBLogin(fbLoginFlag);
				Integer ChildChannelID = (Integer)mInfo.get("ChildChannelID");
				if(null != ChildChannelID)
					nativeSetChildChannelID(ChildChannelID.toString());
			}
			// All fields are set before nativePostLogon, so native code can read them when it is
			// notified. When logon failed, only the flag and the notification are sent.
			nativeSetLogoned(isLogoned);
			nativePostLogon();
		}
	}
	
	protected class PostLogoutRunnable extends GameChannelRunnable
	{
		protected PostLogoutRunnable()
		{
			super();
		}
		
		/**
		 * The flag is always cleared before nativePostLogout, so native code sees the logged-out
		 * state when it is notified.
		 */
		public void run()
		{
			nativeSetLogoned(false);
			nativePostLogout();
		}
	}
	
	protected class PostPayRunnable extends GameChannelRunnable
	{
		public PostPayRunnable(HashMap<String, Object> info)
		{
			super(info);
		}
		
		/**
		 * Needs an IsPaied Boolean. Without the map or that key, nativePostPay is never called.
		 * The paid flag is set first, so it is in place when nativePostPay runs.
		 */
		public void run()
		{
			if (mInfo == null)
				return ;
			Boolean isPaiedObject = (Boolean)mInfo.get("IsPaied");
			if (isPaiedObject == null)
				return ;
			
			boolean isPaied = isPaiedObject.booleanValue();
			nativeSetPaid(isPaied);
			nativePostPay();
		}
	}
	
	protected class PostBuyProductResultRunnable extends GameChannelRunnable
	{
		public PostBuyProductResultRunnable(HashMap<String, Object> info)
		{
			super(info);
		}
		
		/**
		 * Needs IsSuccess. The other eleven keys are optional Strings that default to empty. Their
		 * names start in lowercase, unlike the keys PostLogonRunnable reads, so a producer has to
		 * match this spelling exactly.
		 */
		public void run()
		{
			if (mInfo == null)
				return ;
			Boolean isSuccessObj = (Boolean)mInfo.get("IsSuccess");
			if (isSuccessObj == null)
				return ;
			
			boolean isSuccess = isSuccessObj.booleanValue();
			String errorMsg = (String)mInfo.get("errorMsg");
			String orderId = (String)mInfo.get("orderId");
			String token = (String)mInfo.get("token");
			String productId = (String)mInfo.get("productId");
			String purchaseData = (String)mInfo.get("purchaseData");
			String purchaseSign = (String)mInfo.get("purchaseSign");
			String name = (String)mInfo.get("name");
			String money = (String)mInfo.get("money");
			String tID = (String)mInfo.get("tID");
			String timeSp = (String)mInfo.get("timeSp");
			String userID = (String)mInfo.get("userID");
			if (errorMsg == null)
				errorMsg = "";
			if (orderId == null)
				orderId = "";
			if (token == null)
				token = "";
			if (productId == null)
				productId = "";
			if (purchaseData == null)
				purchaseData = "";
			if (purchaseSign == null)
				purchaseSign = "";
			if (name == null)
				name = "";
			if (money == null)
				money = "";
			if (tID == null)
				tID = "";
			if (timeSp == null)
				timeSp = "";
			if (userID == null)
				userID = "";
			// The argument order is not the order the values were read: productId comes before
			// orderId, token and errorMsg, to match the native signature.
			nativePostBuyProductResult(isSuccess, productId, orderId, token, errorMsg, purchaseData, purchaseSign, name, money, tID, timeSp, userID);
		}
	}	
	
	/**
	 * createHandler builds this with the no-argument Handler constructor while the GameChannel
	 * constructor runs, so messages are handled on the Looper thread that constructed the
	 * GameChannel. A code that matches no branch, such as HE_COUNT, is ignored.
	 */
	protected class GameChannelHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == HandlerEvent.HE_BEGIN_INIT.ordinal())
			{
				handleBeginInit(msg);
			}
			else if (msg.what == HandlerEvent.HE_INITING.ordinal())
			{
				handleIniting(msg);
			}
			else if(msg.what == HandlerEvent.HE_BEGIN_LOGON.ordinal())
			{
				handleBeginLogon(msg);
			}
			else if (msg.what == HandlerEvent.HE_LOGONING.ordinal())
			{
				handleLogoning(msg);
			}
			else if(msg.what == HandlerEvent.HE_LOGOUTING.ordinal())
			{
				handleLogouting(msg);
			}
			else if(msg.what == HandlerEvent.HE_CONFIG_ACCOUNT.ordinal())
			{
				handleConfigAccount(msg);
			}
			else if(msg.what == HandlerEvent.HE_ENTERING_GAME.ordinal())
			{
				handleEnteringGame(msg);
			}
			else if(msg.what == HandlerEvent.HE_PAYING.ordinal())
			{
				handlePaying(msg);
			}
			else if(msg.what == HandlerEvent.HE_ROLELEVELUP.ordinal())
			{
				handleRoleLevelUp(msg);
			}
			else if(msg.what == HandlerEvent.HE_OPENSDKPAYINGWINDOW.ordinal())
			{
				handleOpenSDKPayingWindow(msg);
			}
			else if (msg.what == HandlerEvent.HE_EXITING.ordinal())
			{
				handleExiting(msg);
			}
			else  if(msg.what == HandlerEvent.HE_OPEN_CUSTOMER.ordinal())
			{
				handleOpenCustomer(msg);
			}
			else if(msg.what == HandlerEvent.HE_INVITE_FB_FRIENDS.ordinal())
			{
				handleBeginInviteFbFriends(msg);
			}
			else if(msg.what == HandlerEvent.HE_FETCH_FB_FRIENDS.ordinal())
			{
				handleBeginFetchFbFriends(msg);
			}
			else if(msg.what == HandlerEvent.HE_NOTICEPAYSUCCESS.ordinal())
			{
				handleNoticePaySuccess(msg);
			}
		}
	}
	
	/**
	 * mActivity is set before onCreate. onCreate creates mHandler before onPostCreate calls
	 * nativePostCreate, so a native call back into beginInit or a similar method during that call
	 * finds both fields set.
	 */
	public GameChannel(ActivityKernel activity)
	{
		mActivity = activity;
		onCreate();
	}
	
	public void onCreate()
	{
		mHandler = createHandler();
		onPostCreate();
	}
	
	public void onDestroy()
	{
		
	}
	
	public void onStart()
	{
		
	}
	
	public void onRestart()
	{
		
	}
	
	public void onStop()
	{
		
	}
	
	public void onResume()
	{
		// Native lifecycle calls are queued on the GL thread instead of being made on the caller's
		// thread.
		mActivity.runOnGLThread(new Runnable() {
			public void run()
			{
				nativeOnResume();
			}
		});
	}
	
	public void onPause()
	{
		mActivity.runOnGLThread(new Runnable() {
			public void run()
			{
				nativeOnPause();
			}
		});
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		
	}
	
	public void onNewIntent(Intent intent)
	{
		
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		
	}
	
	public void beginInit()
	{
		// Each of these simple request methods only posts a code and returns. The work happens
		// later on the handler's thread, in the order the messages were sent.
		Message msg = new Message();
		msg.what = HandlerEvent.HE_BEGIN_INIT.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void initing()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_INITING.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void beginLogon()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_BEGIN_LOGON.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void openCustomer()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_OPEN_CUSTOMER.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void logoning()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_LOGONING.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void logouting()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_LOGOUTING.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void configAccount()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_CONFIG_ACCOUNT.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void beginInviteFBFriens()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_INVITE_FB_FRIENDS.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public void beginFetchFBFriens()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_FETCH_FB_FRIENDS.ordinal();
		mHandler.sendMessage(msg);
	}

	/**
	 * The native values are read now, on the calling thread. The handler therefore sees them as
	 * they were at this call, even if native state changes before the message is handled.
	 * IsFirstEnter is the only value here that is not a String.
	 */
	public void enteringGame()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_ENTERING_GAME.ordinal();
		Boolean isFirstEnter = new Boolean(nativeIsFirstEnterGame());
		String characterID = nativeGetCharacterID();
		String userID = nativeGetUserID();
		String characterName = nativeGetCharacterName();
		String characterLevel = nativeGetCharacterLevel();
		String serverID = nativeGetServerID();
		String serverName = nativeGetServerName();
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("IsFirstEnter", isFirstEnter);
		info.put("UserID", userID);
		info.put("CharacterID", characterID);
		info.put("CharacterName", characterName);
		info.put("CharacterLevel", characterLevel);
		info.put("ServerID", serverID);
		info.put("ServerName", serverName);
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the same thirteen-key map as openSDKPayingWindow. The key loginServerID starts in
	 * lowercase while the others are capitalized. Price and count are stored as Integer, so a
	 * handler must cast them back.
	 */
	public void paying()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_PAYING.ordinal();
		String channelID = nativeGetID();

		String userID = nativeGetUserID();
		String characterID = nativeGetCharacterID();
		String characterName = nativeGetCharacterName();
		String serverID = nativeGetServerID();
		String loginServerID = nativeGetLoginServerID();
		String logonIP = nativeGetLogonIP();
		String orderID = nativeGetOrderID();
		String productID = nativeGetProductID();
		String productName = nativeGetProductName();
		String payDescription = nativeGetPayDescription();
		int productPrice = nativeGetProductPrice();
		int productCount = nativeGetProductCount();
		
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("ChannelID", channelID);
		info.put("UserID", userID);
		info.put("CharacterID", characterID);
		info.put("CharacterName", characterName);
		info.put("ServerID", serverID);
		info.put("loginServerID", loginServerID);
		info.put("LogonIP", logonIP);
		info.put("OrderID", orderID);
		info.put("ProductID", productID);
		info.put("ProductName", productName);
		info.put("ProductPrice", new Integer(productPrice));
		info.put("ProductCount", new Integer(productCount));
		info.put("PayDescription", payDescription);
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Uses the same keys as enteringGame, without IsFirstEnter and UserID.
	 */
	public void roleLevelUp()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_ROLELEVELUP.ordinal();
		String characterID = nativeGetCharacterID();
		String characterName = nativeGetCharacterName();
		String characterLevel = nativeGetCharacterLevel();
		String serverID = nativeGetServerID();
		String serverName = nativeGetServerName();
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("CharacterID", characterID);
		info.put("CharacterName", characterName);
		info.put("CharacterLevel", characterLevel);
		info.put("ServerID", serverID);
		info.put("ServerName", serverName);
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Unlike the other request methods, this takes its data from the arguments rather than native
	 * getters. Each key is the parameter's name, and HashMap keeps null arguments as null values.
	 */
	public void noticePaySuccess(String orderID, String token, String productId, String name, String money, String tID, String timeSp, String userID, String serverID)
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_NOTICEPAYSUCCESS.ordinal();
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("orderID", orderID);
		info.put("token", token);
		info.put("productId", productId);
		info.put("name", name);
		info.put("money", money);
		info.put("tID", tID);
		info.put("timeSp", timeSp);
		info.put("userID", userID);
		info.put("serverID", serverID);
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sends exactly the payload that paying sends, under a different code, so a subclass can tell
	 * the two requests apart by msg.what alone.
	 */
	public void openSDKPayingWindow()
	{
		Message msg = new Message();
		msg.what = HandlerEvent.HE_OPENSDKPAYINGWINDOW.ordinal();
		String channelID = nativeGetID();

		String userID = nativeGetUserID();
		String characterID = nativeGetCharacterID();
		String characterName = nativeGetCharacterName();
		String serverID = nativeGetServerID();
		String loginServerID = nativeGetLoginServerID();
		String logonIP = nativeGetLogonIP();
		String orderID = nativeGetOrderID();
		String productID = nativeGetProductID();
		String productName = nativeGetProductName();
		String payDescription = nativeGetPayDescription();
		int productPrice = nativeGetProductPrice();
		int productCount = nativeGetProductCount();
		
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("ChannelID", channelID);
		info.put("UserID", userID);
		info.put("CharacterID", characterID);
		info.put("CharacterName", characterName);
		info.put("ServerID", serverID);
		info.put("loginServerID", loginServerID);
		info.put("LogonIP", logonIP);
		info.put("OrderID", orderID);
		info.put("ProductID", productID);
		info.put("ProductName", productName);
		info.put("ProductPrice", new Integer(productPrice));
		info.put("ProductCount", new Integer(productCount));
		info.put("PayDescription", payDescription);
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Opens the URL with ACTION_VIEW. A null URL, or one that no installed app can handle, is
	 * printed and ignored.
	 */
	public void jumpToUrl(String url)
	{
		try
		{
			Uri uri = Uri.parse(url);  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Computes an HMAC-SHA1 of sourceStr keyed by key and returns the raw 20-byte digest, not hex
	 * text. Both strings become bytes in the platform default charset. If getting the Mac,
	 * initializing it or hashing fails, the result is an empty array instead of an exception. A
	 * null sourceStr is caught that way, but a null key throws NullPointerException before the
	 * try.
	 */
	public byte[] getSHA1(String sourceStr, String key)
    {
        SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        byte[] ret;
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            ret = mac.doFinal(sourceStr.getBytes());
        }
        catch (Exception e)
        {
            ret = new byte[0];
        }
        return ret;
    }
	
	public void beginExit()
	{
		// handleExiting then passes the request on to the GL thread.
		Message msg = new Message();
		msg.what = HandlerEvent.HE_EXITING.ordinal();
		mHandler.sendMessage(msg);
	}
	
	public native String nativeGetAppUpdateUrl();
	
	public native String nativeGetID(); 
	
	public native void nativeLogoning();
	
	/**
	 * Runs from onCreate after mHandler exists. An override that does not call super never reaches
	 * nativePostCreate.
	 */
	protected void onPostCreate()
	{
		nativePostCreate();
	}

	/**
	 * A subclass can override this to return its own handler subclass. It is called on each
	 * onCreate, and the result replaces mHandler.
	 */
	protected GameChannelHandler createHandler()
	{
		return new GameChannelHandler();
	}

	/**
	 * Decides between starting initialization at once and starting it later. If there is no main
	 * window or no launcher window, or if showChannelLogo returns false, initialization runs right
	 * away on this thread. Otherwise initing() is scheduled 3000 ms later on a Timer thread and
	 * comes back through mHandler to handleIniting.
	 */
	protected void handleBeginInit(Message message)
	{
		boolean isShowLogo = false;
		MainWindow mainWindow = mActivity.getMainWindow();
		
		if (mainWindow != null)
		{
			LauncherWindow launcherWindow = mainWindow.getLauncherWindow();
			if (launcherWindow != null)
			{
				isShowLogo = launcherWindow.showChannelLogo("ChannelLogo.png");
			}
		}
		if (isShowLogo == false)
		{
			handleIniting(message);
		}
		else
		{
			// Keep the channel logo on screen for a while before initializing
			TimerTask task = new TimerTask() 
			{
	            public void run() 
	            {
	            	// initing() posts back through mHandler, so handleIniting runs on the
	            	// handler's thread and not on this Timer thread.
	            	initing();
	            	// The timer's one task is done: its thread ends
	            	mTimer.cancel();
	            }
	        };
	        
	        mTimer = new Timer();
	        mTimer.schedule(task, 3000);
		}
	}

	protected void handleIniting(Message message)
	{
		// Here initialization always counts as successful. postInit(false) is the path that shows
		// the retry dialog.
		postInit(true);
	}

	protected void handleBeginLogon(Message message)
	{
		
	}
	
	protected void handleOpenCustomer(Message message)
	{
		
	}

	protected void handleBeginInviteFbFriends(Message message)
	{
		
	}
	
	protected void handleBeginFetchFbFriends(Message message)
	{
		
	}
	
	protected void handleLogoning(Message message)
	{
		
	}

	protected void handleLogouting(Message message)
	{
		// Apart from the initialization and exit handlers, this is the only dispatched handler
		// here that does any work: it reports the logout to native code at once, through the GL
		// thread.
		postLogout(new PostLogoutRunnable());
	}

	protected void handleConfigAccount(Message message)
	{
		
	}

	protected void handleEnteringGame(Message message)
	{
		
	}

	protected void handlePaying(Message message)
	{
		
	}

	protected void handleNoticePaySuccess(Message message)
	{
		
	}
	
	protected void handleRoleLevelUp(Message message)
	{
		
	}
	
	protected void handleOpenSDKPayingWindow(Message message)
	{
		
	}
	
	public void handleExiting(Message message)
	{
		mActivity.runOnGLThread(new RequestExitRunnable());
	}
	
	public void handlePressBackBtn(Message message)
	{
		// Forwards a back press to native code on the GL thread.
		mActivity.runOnGLThread(new RequestPressBackBtnRunnable());
	}
	
	/**
	 * Stores the result in native code first. Only on failure, and only if a main window exists,
	 * it then shows a dialog with two buttons. The first button calls beginInit again, which
	 * repeats the logo check and possibly the 3000 ms wait. The second button exits the activity.
	 */
	public void postInit(boolean isInited)
	{
		nativeSetInited(isInited);
		if (isInited == false)
		{
			MainWindow mainWindow = mActivity.getMainWindow();
			if (mainWindow != null)
			{
				mainWindow.setAlertDialogVisible(true, "提示", "您的网络不给力，请尝试重新连接",
											 	     "重新连接", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which)
														{
															beginInit();
														}
													 }, "退出游戏", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which)
														{
															mActivity.exit();
														}
													 }, false);
			}
		}
	}

	protected void postLogon(Runnable runnable)
	{
		// All four post methods only queue a runnable on the GL thread. handleLogouting shows the
		// pattern, passing PostLogoutRunnable to postLogout.
		mActivity.runOnGLThread(runnable);
	}

	protected void postLogout(Runnable runnable)
	{
		mActivity.runOnGLThread(runnable);
	}
	
	protected void postPay(Runnable runnable)
	{
		mActivity.runOnGLThread(runnable);
	}
	
	protected void postBuyProductResult(Runnable runnable)
	{
		mActivity.runOnGLThread(runnable);
	}
	
	protected native void nativePostCreate();

	protected native boolean nativeIsDebug();
	
	protected native void nativeOnPause();

	protected native void nativeOnResume();
	
	protected native String nativeGetName();

	protected native String nativeGetAliasName();

	protected native String nativeGetAppID();

	protected native String nativeGetAppKey();

	protected native String nativeGetCustomServiceGameID();
	protected native String nativeGetFBAppId();
	protected native String nativeGetFBAppSecret();
	
	protected native String nativeGetUserID();

	protected native void nativeSetID(String id);

	protected native void nativeSetName(String name);

	protected native void nativeSetAliasName(String aliasName);

	protected native void nativeSetAppID(String appID);

	protected native void nativeSetAppKey(String appKey);

	protected native void nativeSetUserName(String userName);

	protected native void nativeSetUserID(String userID);

	protected native void nativeSetSessionID(String sessionID);

	protected native void nativeSetChildChannelID(String childChannelID);
	
	protected native void nativeSetAccountName(String accountName);

	protected native void nativeSetAccountPassword(String accountPassword);

	protected native void nativeSetPayKey(String payKey);
	
	/**
	 * The request methods call these getters on whatever thread calls them, before posting to
	 * mHandler.
	 */
	protected native boolean nativeIsFirstEnterGame();

	protected native String nativeGetCharacterName();

	protected native String nativeGetCharacterID();

	protected native String nativeGetCharacterLevel();
	
	protected native String nativeGetServerID();

	protected native String nativeGetServerName();

	protected native String nativeGetLoginServerID();

	protected native String nativeGetLogonIP();

	protected native String nativeGetOrderID();

	protected native String nativeGetProductID();

	protected native String nativeGetProductName();
	
	protected native String nativeGetPayDescription();

	protected native int nativeGetProductPrice();

	protected native int nativeGetProductCount();

	/**
	 * postInit calls nativeSetInited on the handler's thread. nativeSetLogoned, nativeSetPaid and
	 * the notification calls below are reached from runnables that the post methods queue on the
	 * GL thread.
	 */
	protected native void nativeSetInited(boolean inited);

	protected native void nativeSetLogoned(boolean logoned);

	protected native void nativeSetPaid(boolean paid);

	protected native void nativePostLogon();

	protected native void nativePostLogout();

	protected native void nativePostPay();
	
	protected native void nativeConfigAccount();

	protected native boolean nativeClickBackBtn();

	protected native void nativePostBuyProductResult(boolean isSuccess, String productId, String orderId, String token,String errorMsg,
			String purchaseData,String purchaseSign, String name, String money, String tID, String timeSp, String userID);
		
	/**
	 * FBFriendListRunnable calls these in order: begin, one add per entry, then end.
	 */
	protected native void nativeBeginSetFBFriends();	
	protected native void nativeAddFBFriend(String key, String value);
	protected native void nativeEndSetFBFriends();
	
	protected native void nativeSetIsFBLogin(boolean isFBLogin);
	
	/**
	 * Every GL-thread hop, window lookup and activity start goes through this.
	 */
	ActivityKernel mActivity;
	/**
	 * Replaced each time onCreate runs. Every request method posts through it.
	 */
	protected GameChannelHandler mHandler;
	/**
	 * Set only when a channel logo is shown, and null otherwise.
	 */
	protected Timer mTimer;
	protected native String nativeGetIDByName(String str);
	protected native void nativeAddParameter(String key,String value);
}
