package net.kk.bangkok.biz.patient;

import net.kk.bangkok.biz.BaseModule;

/**
 * Business module of the patient's side, kept by BizLayer with the other modules.
 */
public class PatientModule extends BaseModule {

	/**
	 * Nothing of its own to restore at start.
	 */
	@Override
	public void becomeActive() {
	}
}
