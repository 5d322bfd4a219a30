/*
 * Reports game analytics and install/ad-tracking events from the native game to the TalkingData GA
 * and CPA SDKs, and sends a Baidu activation. Native methods supply the SDK keys, and the
 * activity's game channel supplies the channel ID. GA and CPA each initialize at most once,
 * guarded by their flags. Account methods and the two CPA login/first-entry methods initialize on
 * demand, while the other reporting methods silently drop calls until their SDK is initialized.
 * Event parameters build up in a shared map until sendUserEvent sends them and clears it.
 */
package com.norvera.kworld.androiddrv;

import android.util.Log;

import com.baidu.mobile.appmon.ActiveManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class TalkingData {
	
	/**
	 * Event codes for onCPACustEvent, where code N calls onCustEventN; for example
	 * CPA_CUST_RES_UPDATE_FAILED (3) reaches onCustEvent3.
	 */
	static int CPA_CUST_GAME_INIT            = 1;
	static int CPA_CUST_RES_UPDATE_SUCC      = 2;
	static int CPA_CUST_RES_UPDATE_FAILED    = 3;
	static int CPA_CUST_VERSION_CHECK_FAIL   = 4;
	
	protected ActivityKernel mActivity;
	/**
	 * Each flag is set before its SDK's init call, so a later call never runs init a second time,
	 * even if the first init threw.
	 */
	protected boolean mIsGAInited;
	protected boolean mIsCpaInited;
	protected TDGAAccount mTDAccount;
	/**
	 * Parameters for the next custom event: pushUserEventParam writes them and sendUserEvent sends
	 * and empties them. A repeated key overwrites the earlier value.
	 */
	protected HashMap<String, Object> mTDEventData;
	
	public TalkingData(ActivityKernel activity) {
		mActivity = activity;
		mIsGAInited = false;
		mIsCpaInited = false;
		mTDEventData = new HashMap<String, Object>();
		// Runs after every field is set, so native code can call back into this object.
		nativePostCreate();
	}
	
	public void onResume() {
		if (mIsGAInited) {
			TalkingDataGA.onResume(mActivity);
		}
	}
	
	public void onPause() {
		if (mIsGAInited) {
			TalkingDataGA.onPause(mActivity);
		}
	}
	
	public void initGA() {
		if (! mIsGAInited) {
			mIsGAInited = true;
			
			String gaKey = nativeGetGAKey();
			String channelID = mActivity.getGameChannel().nativeGetID();
			TalkingDataGA.init(mActivity, gaKey, channelID);
			
			// The launch event carries exactly this one empty pair, because the map is empty
			// before it and sendUserEvent clears it afterwards.
			pushUserEventParam("", "");
			sendUserEvent("ClickIcon");
		}
	}
	
	public void initCpa() {
		if (! mIsCpaInited) {
			mIsCpaInited = true;
			
			String cpaKey = nativeGetCpaKey();
			String channelID = mActivity.getGameChannel().nativeGetID();
			TalkingDataAppCpa.init(mActivity, cpaKey, channelID);
			// This forwards a resume only to GA, and only if GA is already initialized; CPA gets
			// no resume call here.
			onResume();
		}
	}
	
	/**
	 * Initializes GA if needed. A null accId only logs, leaving any earlier account in place. If
	 * setAccount returns null, later bind and level calls do nothing.
	 */
	public void accountLogin(String accId, String accType, String serverName) {
		initGA();
		if (accId == null) {
			Log.e("TalkingData", "TalkingData.accountLogin accId = null");
		} else {
			mTDAccount = TDGAAccount.setAccount(accId);
			if (mTDAccount != null) {
				mTDAccount.setAccountType(accountType(accType));
				mTDAccount.setGameServer(serverName);
			}
		}
	}
	
	public void accountBindValid(String accName, String accType, int age, int sex) {
		initGA();
		if (mTDAccount != null) {
			mTDAccount.setAccountName(accName);
			mTDAccount.setAccountType(accountType(accType));
			mTDAccount.setAge(age);
			// Mapping: 1 gives MALE, 2 gives FEMALE, and any other value such as 0 gives UNKNOWN.
			mTDAccount.setGender(sex == 1 ? TDGAAccount.Gender.MALE
					: sex == 2 ? TDGAAccount.Gender.FEMALE : TDGAAccount.Gender.UNKNOWN);
		}
	}
	
	/**
	 * The TalkingData account type that accType names, in any case; ANONYMOUS for any other value,
	 * such as a channel name.
	 */
	private static TDGAAccount.AccountType accountType(String accType) {
		// A null accType matches no type, because equalsIgnoreCase(null) is false, so it falls
		// through to ANONYMOUS.
		for (TDGAAccount.AccountType type : TDGAAccount.AccountType.values()) {
			if (type.name().equalsIgnoreCase(accType)) {
				return type;
			}
		}
		return TDGAAccount.AccountType.ANONYMOUS;
	}
	
	public void setAccountLevel(int newLevel) {
		initGA();
		if (mTDAccount != null) {
			mTDAccount.setLevel(newLevel);
		}
	}
	
	/**
	 * Unlike the account methods, this does not initialize GA, so it must follow initGA or
	 * accountLogin for the charge to be recorded.
	 */
	public void chargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
		if (mIsGAInited) {
			TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
		}
	}
	
	public void chargeSuccess(String orderId) {
		if (mIsGAInited) {
			TDGAVirtualCurrency.onChargeSuccess(orderId);
		}
	}
	
	public void onDiamondReward(double virtualCurrencyAmount, String reason) {
		if (mIsGAInited) {
			TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
		}
	}
	
	public void onPurchaseItem(String itemId, int itemNum, double virtualCurrencyAmount) {
		if (mIsGAInited) {
			TDGAItem.onPurchase(itemId, itemNum, virtualCurrencyAmount);
		}
	}
	
	public void onItemUse(String itemId, int itemNum) {
		if (mIsGAInited) {
			TDGAItem.onUse(itemId, itemNum);
		}
	}
	
	public void onMissionBegin(String missionId) {
		if (mIsGAInited) {
			TDGAMission.onBegin(missionId);
		}
	}
	
	public void onMissionCompleted(String missionId) {
		if (mIsGAInited) {
			TDGAMission.onCompleted(missionId);
		}
	}
	
	public void onMissionFailed(String missionId, String cause) {
		if (mIsGAInited) {
			TDGAMission.onFailed(missionId, cause);
		}
	}
	
	public void pushUserEventParam(String key, String value) {
		if (mIsGAInited) {
			mTDEventData.put(key, value);
		}
	}
	
	public void sendUserEvent(String eventId) {
		if (mIsGAInited) {
			// The map is cleared after sending, so pushed parameters apply to a single event only.
			TalkingDataGA.onEvent(eventId, mTDEventData);
			mTDEventData.clear();
		}
	}
	
	/**
	 * Needs a prior initCpa. onCPAFirstEnterGame, by contrast, initializes CPA itself and then
	 * reports this same registration.
	 */
	public void onCPARegister(String userId) {
		if (mIsCpaInited) {
			TalkingDataAppCpa.onRegister(userId);
		}
	}
	
	public void onCPALogin(String userId) {
		initCpa();
		TalkingDataAppCpa.onLogin(userId);
	}
	
	public void onCPAPay(String userId, String orderId, int amount, String currency) {
		if (mIsCpaInited) {
			TalkingDataAppCpa.onPay(userId, orderId, amount, currency);
		}
	}
	
	public void onCPAFirstEnterGame(String userId) {
		initCpa();
        TalkingDataAppCpa.onRegister(userId);
	}
	
	public void onCPACustEvent(int eventType) {
		if (mIsCpaInited) {
			// Any eventType outside 1 to 10 is ignored without a log entry.
			switch (eventType) {
				case 1:
					TalkingDataAppCpa.onCustEvent1();
					break;
				case 2:
					TalkingDataAppCpa.onCustEvent2();
					break;
				case 3:
					TalkingDataAppCpa.onCustEvent3();
					break;
				case 4:
					TalkingDataAppCpa.onCustEvent4();
					break;
				case 5:
					TalkingDataAppCpa.onCustEvent5();
					break;
				case 6:
					TalkingDataAppCpa.onCustEvent6();
					break;
				case 7:
					TalkingDataAppCpa.onCustEvent7();
					break;
				case 8:
					TalkingDataAppCpa.onCustEvent8();
					break;
				case 9:
					TalkingDataAppCpa.onCustEvent9();
					break;
				case 10:
					TalkingDataAppCpa.onCustEvent10();
					break;
				default:
					break;
			}
		}
	}
	
	public void initInmobi() {
	}

	public void initPartyTrack() {
	}
	
	public void initFbAdvert() {
	}
	
	public void initBaiDuAdvert() {
		// The key is read even when mActivity is null. The activation uses the application context
		// rather than the activity.
		String key = nativeGetBaiDuKey();
		if (mActivity != null) {
			ActiveManager.sendActive(mActivity.getApplicationContext(), key);
		}
	}
	
	public void initAdbertTrace() {
	}
	
	private native void nativePostCreate();
	private native String nativeGetGAKey();
	private native String nativeGetCpaKey();
	
	/**
	 * These protected native getters are available to subclasses. Of this group, only
	 * nativeGetBaiDuKey is called within this class.
	 */
	protected native String nativeGetInmobiAppId();
	protected native String nativeGetInmobiEvent();
	
	protected native int nativeGetPartyTrackId();
	protected native int nativeGetPartyTrackEvent();
	protected native String nativeGetPartyTrackKey();
	
	protected native String nativeGetFBEventId();
	protected native String nativeGetFBAppAdId();
	
	protected native String nativeGetBaiDuEventId();
	protected native String nativeGetBaiDuEventLabel();
	protected native String nativeGetBaiDuKey();
	
	protected native String nativeGetAdbertTraceAppId();
	protected native String nativeGetAdbertTraceGameId();
}
