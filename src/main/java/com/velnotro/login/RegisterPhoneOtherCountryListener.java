/*
 * Applies a pick from the other-country dialog the same way as the common-country listener, but
 * indexes otherCountries, so the items must be listed in that list's order.
 */
package com.velnotro.login;

import android.content.DialogInterface;

import com.velnotro.model.ClassDef;

class RegisterPhoneOtherCountryListener implements DialogInterface.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneOtherCountryListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ClassDef.CountryInfo newCountry = registerPhoneView.otherCountries.get(which);
    	registerPhoneView.countryText.setText(newCountry.name);
        registerPhoneView.countryCodeText.setText("+" + newCountry.code);
	}
}
