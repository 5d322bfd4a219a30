/*
 * Applies a pick from the common-country dialog: the item index selects the matching entry of
 * commonCountries, whose name and code are shown on the phone screen.
 */
package com.velnotro.login;

import android.content.DialogInterface;

import com.velnotro.model.ClassDef;

class RegisterPhoneCommonCountryListener implements DialogInterface.OnClickListener {
	final RegisterPhoneView registerPhoneView;
	
	RegisterPhoneCommonCountryListener(RegisterPhoneView registerPhoneView) {
		this.registerPhoneView = registerPhoneView;
    }
      
    public void onClick(DialogInterface dialog, int whichButton) {
    	ClassDef.CountryInfo newCountry = registerPhoneView.commonCountries.get(whichButton);
    	registerPhoneView.countryText.setText(newCountry.name);
        // A code of 44 is shown as "+44".
        registerPhoneView.countryCodeText.setText("+" + newCountry.code);
    }
}
