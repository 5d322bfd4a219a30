/*
 * Close button for the member agreement screen: any click on it simply finishes that activity,
 * whatever view was tapped.
 */
package com.velnotro.login;

import android.view.View;

class MemberAgreementCloseListener implements View.OnClickListener {
	final MemberAgreementActivity memberAgreementActivity;

	MemberAgreementCloseListener(MemberAgreementActivity memberAgreementActivity) {
		this.memberAgreementActivity = memberAgreementActivity;
	}

	@Override
	public void onClick(View v) {
		memberAgreementActivity.finish();
	}

}
