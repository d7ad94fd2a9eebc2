/*
 * Loads the native "megjb" library when the application process starts, before any activity.
 */
package com.ixraro.game.superbird;

import android.app.Application;

public class CmgameApplication extends Application{
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
	
}
