/*
 * The engine's requests arrive at the handle methods as Messages; where a handler reads obj, it is
 * a HashMap of order, user or pay fields, and every handler calls the SDK helper made in
 * onPostCreate. Results come back through SDK listeners. The login listener builds a logon map for
 * postLogon, and the billing-log listener builds a pay result for postBuyProductResult. Friend
 * lists go to the engine through runOnGLThread.
 */
package com.norvera.kworld.gamechannel;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.facebook.Session;
import com.norvera.kworld.androiddrv.ActivityKernel;
import com.norvera.kworld.androiddrv.TalkingData;
import com.velnotro.api.FacebookHelper;
import com.velnotro.model.ClassDef;
import com.velnotro.model.WayiSDKHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Channel that joins the engine to the login, billing and customer-service SDK. The SDK's screens
 * answer through onActivityResult and its listeners, and the results go back to the engine on the
 * GL thread.
 */
public class GameChannelWayiGoogle extends GameChannel
{
	/**
	 * No initialisers here: GameChannel's constructor runs onPostCreate, which sets these, before
	 * the subclass's field initialisers would run.
	 */
	protected WayiSDKHelper mWayiSDKHelper;
	
	public GameChannelWayiGoogle(ActivityKernel activity)
	{
		super(activity);
	}
	
	@Override
	protected void onPostCreate()
	{
		super.onPostCreate();
		// The helper takes the app id and key from the native side, and its login listener copies
		// the SDK's login result into the keys that the engine's logon reads.
		mWayiSDKHelper = new WayiSDKHelper(mActivity, nativeGetAppID(), nativeGetAppKey(), new WayiSDKHelper.OnLoginListener() {
			public void onFinish(ClassDef.LoginResult loginResult)
			{
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("IsLogon", Boolean.TRUE);
				info.put("SessionID", loginResult.accessToken);
				info.put("UserID", loginResult.uid);
				info.put("UserName", loginResult.pid);
				// IsFBLogin is true only for FB_LOGIN, and any other login type gives false.
				info.put("IsFBLogin", Boolean.valueOf(loginResult.loginType == ClassDef.LoginResult.FB_LOGIN));
				postLogon(new PostLogonRunnable(info));
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is handed to the helper unfiltered, whatever its request code.
		mWayiSDKHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void handleBeginLogon(Message message)
	{
		mWayiSDKHelper.login();
	}
	
	@Override
	protected void handleLogoning(Message message)
	{
		// A logoning request opens the SDK's account change, not a logout.
		mWayiSDKHelper.accountChange();
	}
	
	@Override
	protected void handleLogouting(Message message)
	{
		// The SDK logs out first, and the superclass handling for the engine runs after it.
		mWayiSDKHelper.logout();
		super.handleLogouting(message);
	}
	
	@Override
	protected void handleConfigAccount(Message message)
	{
		mWayiSDKHelper.accountSettings();
	}
	
	@Override
	protected void handleOpenCustomer(Message message)
	{
		mWayiSDKHelper.customerService(nativeGetCustomServiceGameID());
	}
	
	@Override
	protected void handleEnteringGame(Message message)
	{
		// These keys start with capitals (UserID, ServerID, ServerName, IsFirstEnter), unlike the
		// lower-case keys of a pay notice.
		HashMap<String, Object> info = (HashMap<String, Object>) message.obj;
		String userID = (String) info.get("UserID");
		mWayiSDKHelper.setUserLoginLog((String) info.get("ServerID"), new WayiSDKHelper.OnLoginLogListener() {
			public void onComplete(ClassDef.Result result)
			{
				Log.i("GameChannel", "user login log: code = " + result.code);
			}
		});
		TalkingData talkingData = mActivity.getTalkingData();
		talkingData.accountLogin(userID, nativeGetName(), (String) info.get("ServerName"));
		// IsFirstEnter is unboxed directly, so the map has to hold a Boolean under that key, and
		// only a first entry sends the CPA event.
		if (((Boolean) info.get("IsFirstEnter")).booleanValue())
		{
			talkingData.onCPAFirstEnterGame(userID);
		}
	}
	
	@Override
	protected void handleRoleLevelUp(Message message)
	{
		HashMap<String, Object> info = (HashMap<String, Object>) message.obj;
		// CharacterLevel arrives as a string and is parsed, so "12" sets level 12, and text that
		// is not a whole number throws NumberFormatException.
		mActivity.getTalkingData().setAccountLevel(Integer.parseInt((String) info.get("CharacterLevel")));
	}
	
	@Override
	protected void handlePaying(Message message)
	{
		// Paying and the SDK paying window both open the same billing page from the order map.
		openBilling((HashMap<String, Object>) message.obj);
	}
	
	@Override
	protected void handleOpenSDKPayingWindow(Message message)
	{
		openBilling((HashMap<String, Object>) message.obj);
	}
	
	/**
	 * The order goes to the billing page as "&name=value" pairs after its token and app id.
	 */
	protected void openBilling(HashMap<String, Object> info)
	{
		// For ServerID s1 and CharacterID c1001 the string starts
		// "&serverid=s1&characterid=c1001". A null value becomes the text "null", because encode
		// goes through String.valueOf.
		String arguments = "&serverid=" + encode(info.get("ServerID"))
				+ "&characterid=" + encode(info.get("CharacterID"))
				+ "&charactername=" + encode(info.get("CharacterName"))
				+ "&orderid=" + encode(info.get("OrderID"))
				+ "&productid=" + encode(info.get("ProductID"))
				+ "&productname=" + encode(info.get("ProductName"))
				+ "&price=" + encode(info.get("ProductPrice"));
		mWayiSDKHelper.wayiBilling(arguments);
	}
	
	protected static String encode(Object value)
	{
		try
		{
			// UTF-8 percent-encoding writes each non-ASCII byte as %XX, so a three-byte character
			// becomes nine characters, and a space becomes "+".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
	
	@Override
	protected void handleNoticePaySuccess(Message message)
	{
		final HashMap<String, Object> info = (HashMap<String, Object>) message.obj;
		ClassDef.BillingLogInfo billingLogInfo = new ClassDef.BillingLogInfo();
		// The access token comes from the helper's stored login result, so a pay notice needs a
		// login result to be present.
		billingLogInfo.accessToken = mWayiSDKHelper.getLoginResult().accessToken;
		billingLogInfo.itemID = (String) info.get("productId");
		billingLogInfo.title = (String) info.get("name");
		billingLogInfo.price = (String) info.get("money");
		billingLogInfo.orderID = (String) info.get("orderID");
		billingLogInfo.createTime = (String) info.get("timeSp");
		billingLogInfo.uid = (String) info.get("userID");
		billingLogInfo.appID = nativeGetAppID();
		billingLogInfo.serverid = (String) info.get("serverID");
		billingLogInfo.message = (String) info.get("token");
		// A true nativeIsDebug gives the testing flag "1", and false gives "0".
		billingLogInfo.testing = nativeIsDebug() ? "1" : "0";
		mWayiSDKHelper.addBillingLog(billingLogInfo, new WayiSDKHelper.OnLogListener() {
			public void onComplete(ClassDef.Result result)
			{
				HashMap<String, Object> payResult = new HashMap<String, Object>();
				// Only result code 1 counts as success. The other fields are copied from the
				// notice so the engine can match the result to its order.
				payResult.put("IsSuccess", Boolean.valueOf(result.code == 1));
				payResult.put("errorMsg", result.msg);
				payResult.put("orderId", info.get("orderID"));
				payResult.put("token", info.get("token"));
				payResult.put("productId", info.get("productId"));
				payResult.put("name", info.get("name"));
				payResult.put("money", info.get("money"));
				payResult.put("tID", info.get("tID"));
				payResult.put("timeSp", info.get("timeSp"));
				payResult.put("userID", info.get("userID"));
				postBuyProductResult(new PostBuyProductResultRunnable(payResult));
			}
		});
	}
	
	@Override
	protected void handleBeginFetchFbFriends(Message message)
	{
		FacebookHelper.getFriends(Session.getActiveSession(), new FriendsToEngine());
	}
	
	@Override
	protected void handleBeginInviteFbFriends(Message message)
	{
		FacebookHelper.getInvitableFriends(Session.getActiveSession(), new FriendsToEngine());
	}
	
	/**
	 * Hands each friend's id and name to the engine.
	 */
	protected class FriendsToEngine implements FacebookHelper.FriendsListener
	{
		public void onFriendsLoaded(ArrayList<FacebookHelper.FacebookFriend> items)
		{
			HashMap<String, Object> friends = new HashMap<String, Object>();
			for (FacebookHelper.FacebookFriend friend : items)
			{
				// Ids are map keys, so a friend listed twice keeps the name seen last.
				friends.put(friend.id, friend.name);
			}
			// The map is built on the caller's thread and handed to the GL thread in a single
			// runnable.
			mActivity.runOnGLThread(new FBFriendListRunnable(friends));
		}
	}
}
