/*
 * Timer for the phone registration flow that does nothing on each tick and, when it runs out,
 * calls onRegisterSuccess unless SmsCodeReceiver has flagged a received code.
 */
package com.velnotro.login;

import android.os.CountDownTimer;

import com.velnotro.model.SmsCodeReceiver;

class RegisterPhoneCountDownTimer extends CountDownTimer {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneCountDownTimer(RegisterPhoneView registerPhoneView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.registerPhoneView = registerPhoneView;
	}

	@Override
	public void onFinish() {
		if (!SmsCodeReceiver.codeReceived) {
			registerPhoneView.onRegisterSuccess();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
