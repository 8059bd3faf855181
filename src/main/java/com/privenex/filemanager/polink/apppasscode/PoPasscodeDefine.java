package com.privenex.filemanager.polink.apppasscode;

/**
 * The states ActPOPasscode starts in (ordinal sent as "STATE_ACTION") and the results it
 * finishes with (ordinal as the result code).
 */
public class PoPasscodeDefine {
	public enum PoPasscodeState {
		STATE_PASS_LOCK, STATE_PASS_UNLOCK, STATE_PASS_INIT, STATE_PASS_INIT_REENTER,
		STATE_CHANGE_PASS, STATE_CHANGE_PASS_INIT, STATE_CHANGE_PASS_INIT_REENTER
	}

	public enum PoPasscodeResult {
		RESULT_NOT_SETTING, RESULT_SETTING_CLEAR_CANCEL, RESULT_PASS_SUCCESS, RESULT_SETTING_CLEAR, RESULT_PASS_SETTING
	}
}
