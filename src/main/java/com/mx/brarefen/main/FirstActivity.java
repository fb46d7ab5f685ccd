/*
 * Activity with two public methods, initView and resetNumber, both with empty bodies.
 */
package com.mx.brarefen.main;

import android.app.Activity;

public class FirstActivity extends Activity
{

	public void initView()
	{
	}

	public void resetNumber()
	{
	}

}
