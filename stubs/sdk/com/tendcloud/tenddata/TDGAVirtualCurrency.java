// Stand-in for TalkingData's virtual-currency events: records each call, sends nothing.
package com.tendcloud.tenddata;

import standin.Recorder;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Recorder.record("TDGAVirtualCurrency.onChargeRequest", orderId, iapId, currencyAmount,
				currencyType, virtualCurrencyAmount, paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Recorder.record("TDGAVirtualCurrency.onChargeSuccess", orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Recorder.record("TDGAVirtualCurrency.onReward", virtualCurrencyAmount, reason);
	}
}
