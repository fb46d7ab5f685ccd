/*
 * Button callbacks for DialogHelper confirm dialogs, covering the OK button, the cancel button and
 * the named neutral button.
 */
package com.mx.brarefen.view.callback;

public interface DialogCallback {

	void onNegativeClick();

	void onPositiveClick();
	
	void onNeutralClick();

}
