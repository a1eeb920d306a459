package com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafariLandscape;

import com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari.SalmonButtonOpenURLinSafari;

/**
 * Adds nothing; it inherits all url-opening behaviour unchanged.
 */
public class SalmonButtonOpenURLinSafariLandscape extends SalmonButtonOpenURLinSafari {
	
}
