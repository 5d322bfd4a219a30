// Stand-in for the engine's native methods of GameChannel (see Engine).
package standin;

import com.norvera.kworld.gamechannel.GameChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = GameChannel.class, isInAndroidSdk = false)
public class ShadowGameChannel {
	@RealObject
	private GameChannel channel;

	@Implementation
	public String nativeGetAppUpdateUrl() {
		return Engine.getter("nativeGetAppUpdateUrl", "AppUpdateUrl");
	}

	@Implementation
	public String nativeGetID() {
		return Engine.getter("nativeGetID", "ID");
	}

	@Implementation
	protected String nativeGetName() {
		return Engine.getter("nativeGetName", "Name");
	}

	@Implementation
	protected String nativeGetAliasName() {
		return Engine.getter("nativeGetAliasName", "AliasName");
	}

	@Implementation
	protected String nativeGetAppID() {
		return Engine.getter("nativeGetAppID", "AppID");
	}

	@Implementation
	protected String nativeGetAppKey() {
		return Engine.getter("nativeGetAppKey", "AppKey");
	}

	@Implementation
	protected String nativeGetCustomServiceGameID() {
		return Engine.getter("nativeGetCustomServiceGameID", "CustomServiceGameID");
	}

	@Implementation
	protected String nativeGetFBAppId() {
		return Engine.getter("nativeGetFBAppId", "FBAppId");
	}

	@Implementation
	protected String nativeGetFBAppSecret() {
		return Engine.getter("nativeGetFBAppSecret", "FBAppSecret");
	}

	@Implementation
	protected String nativeGetUserID() {
		return Engine.getter("nativeGetUserID", "UserID");
	}

	@Implementation
	protected String nativeGetCharacterName() {
		return Engine.getter("nativeGetCharacterName", "CharacterName");
	}

	@Implementation
	protected String nativeGetCharacterID() {
		return Engine.getter("nativeGetCharacterID", "CharacterID");
	}

	@Implementation
	protected String nativeGetCharacterLevel() {
		return Engine.getter("nativeGetCharacterLevel", "CharacterLevel");
	}

	@Implementation
	protected String nativeGetServerID() {
		return Engine.getter("nativeGetServerID", "ServerID");
	}

	@Implementation
	protected String nativeGetServerName() {
		return Engine.getter("nativeGetServerName", "ServerName");
	}

	@Implementation
	protected String nativeGetLoginServerID() {
		return Engine.getter("nativeGetLoginServerID", "LoginServerID");
	}

	@Implementation
	protected String nativeGetLogonIP() {
		return Engine.getter("nativeGetLogonIP", "LogonIP");
	}

	@Implementation
	protected String nativeGetOrderID() {
		return Engine.getter("nativeGetOrderID", "OrderID");
	}

	@Implementation
	protected String nativeGetProductID() {
		return Engine.getter("nativeGetProductID", "ProductID");
	}

	@Implementation
	protected String nativeGetProductName() {
		return Engine.getter("nativeGetProductName", "ProductName");
	}

	@Implementation
	protected String nativeGetPayDescription() {
		return Engine.getter("nativeGetPayDescription", "PayDescription");
	}

	@Implementation
	protected int nativeGetProductPrice() {
		// Integer.parseInt throws NumberFormatException when the value is empty or not a whole
		// number, so a payment path needs the ProductPrice setting or a value stored earlier under
		// that key.
		return Integer.parseInt(Engine.getter("nativeGetProductPrice", "ProductPrice"));
	}

	@Implementation
	protected int nativeGetProductCount() {
		return Integer.parseInt(Engine.getter("nativeGetProductCount", "ProductCount"));
	}

	@Implementation
	protected boolean nativeIsDebug() {
		// Boolean.parseBoolean gives false for anything but "true" in any letter case, so a
		// missing Debug setting reads as false.
		return Boolean.parseBoolean(Engine.getter("nativeIsDebug", "Debug"));
	}

	@Implementation
	protected boolean nativeIsFirstEnterGame() {
		return Boolean.parseBoolean(Engine.getter("nativeIsFirstEnterGame", "FirstEnterGame"));
	}

	@Implementation
	protected void nativeSetID(String value) {
		Engine.setter("nativeSetID", "ID", value);
	}

	@Implementation
	protected void nativeSetName(String value) {
		Engine.setter("nativeSetName", "Name", value);
	}

	@Implementation
	protected void nativeSetAliasName(String value) {
		Engine.setter("nativeSetAliasName", "AliasName", value);
	}

	@Implementation
	protected void nativeSetAppID(String value) {
		Engine.setter("nativeSetAppID", "AppID", value);
	}

	@Implementation
	protected void nativeSetAppKey(String value) {
		Engine.setter("nativeSetAppKey", "AppKey", value);
	}

	@Implementation
	protected void nativeSetUserName(String value) {
		Engine.setter("nativeSetUserName", "UserName", value);
	}

	@Implementation
	protected void nativeSetUserID(String value) {
		Engine.setter("nativeSetUserID", "UserID", value);
	}

	@Implementation
	protected void nativeSetSessionID(String value) {
		Engine.setter("nativeSetSessionID", "SessionID", value);
	}

	@Implementation
	protected void nativeSetChildChannelID(String value) {
		Engine.setter("nativeSetChildChannelID", "ChildChannelID", value);
	}

	@Implementation
	protected void nativeSetAccountName(String value) {
		Engine.setter("nativeSetAccountName", "AccountName", value);
	}

	@Implementation
	protected void nativeSetAccountPassword(String value) {
		Engine.setter("nativeSetAccountPassword", "AccountPassword", value);
	}

	@Implementation
	protected void nativeSetPayKey(String value) {
		Engine.setter("nativeSetPayKey", "PayKey", value);
	}

	@Implementation
	protected void nativeSetLogoned(boolean value) {
		Engine.setter("nativeSetLogoned", "Logoned", value);
	}

	@Implementation
	protected void nativeSetPaid(boolean value) {
		Engine.setter("nativeSetPaid", "Paid", value);
	}

	@Implementation
	protected void nativeSetIsFBLogin(boolean value) {
		Engine.setter("nativeSetIsFBLogin", "IsFBLogin", value);
	}

	@Implementation
	protected void nativePostLogon() {
		recordLogonState("nativePostLogon");
	}

	@Implementation
	protected void nativePostLogout() {
		recordLogonState("nativePostLogout");
	}

	@Implementation
	protected void nativePostPay() {
		recordLogonState("nativePostPay");
	}

	@Implementation
	protected void nativeConfigAccount() {
		recordLogonState("nativeConfigAccount");
	}

	@Implementation
	protected void nativeBeginSetFBFriends() {
		recordLogonState("nativeBeginSetFBFriends");
	}

	@Implementation
	protected void nativeEndSetFBFriends() {
		recordLogonState("nativeEndSetFBFriends");
	}

	@Implementation
	public void nativeLogoning() {
		Engine.record("nativeLogoning");
	}

	@Implementation
	protected void nativePostCreate() {
		Engine.record("nativePostCreate", "from", "GameChannel");
	}

	@Implementation
	protected void nativeOnPause() {
		Engine.record("nativeOnPause", "from", "GameChannel");
	}

	@Implementation
	protected void nativeOnResume() {
		Engine.record("nativeOnResume", "from", "GameChannel");
	}

	/**
	 * Once the channel is inited the game asks it to log on.
	 */
	@Implementation
	protected void nativeSetInited(boolean inited) {
		Engine.setter("nativeSetInited", "Inited", inited);
		if (inited) {
			// beginLogon runs on the calling thread before this setter returns, so the channel's
			// logon starts inside its own init report.
			channel.beginLogon();
		}
	}

	/**
	 * The game's back button asks the channel to exit.
	 */
	@Implementation
	protected boolean nativeClickBackBtn() {
		Engine.record("nativeClickBackBtn");
		channel.beginExit();
		return true;
	}

	@Implementation
	protected void nativePostBuyProductResult(boolean isSuccess, String productId, String orderId,
			String token, String errorMsg, String purchaseData, String purchaseSign, String name,
			String money, String tID, String timeSp, String userID) {
		Engine.record("nativePostBuyProductResult", "isSuccess", isSuccess, "productId", productId,
				"orderId", orderId, "token", token, "errorMsg", errorMsg, "purchaseData", purchaseData,
				"purchaseSign", purchaseSign, "name", name, "money", money, "tID", tID,
				"timeSp", timeSp, "userID", userID);
	}

	@Implementation
	protected void nativeAddFBFriend(String key, String value) {
		Engine.record("nativeAddFBFriend", "key", key, "value", value);
	}

	@Implementation
	protected String nativeGetIDByName(String name) {
		// The name is used as the key itself, so this answers whatever was stored under it (for
		// example by nativeAddParameter), else the setting of that name.
		return Engine.getter("nativeGetIDByName", name);
	}

	@Implementation
	protected void nativeAddParameter(String key, String value) {
		// Parameters share the one value map with the setters, so a parameter named like UserID
		// replaces that value for every later getter.
		Engine.setter("nativeAddParameter", key, value);
	}

	/** Records the call with the logon state the engine holds at that moment. */
	private static void recordLogonState(String call) {
		Engine.record(call, "logoned", Engine.get("Logoned"), "userID", Engine.get("UserID"));
	}
}
