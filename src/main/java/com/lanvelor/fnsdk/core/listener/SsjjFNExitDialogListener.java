/*
 * Callback for the two outcomes of an exit dialog: exit or cancel.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener
{
	void onExit();
	void onCancel();
}
