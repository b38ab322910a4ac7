// Stands in for Cordova's plugin API: what the app hands a plugin.
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface
{
	Activity getActivity();

	ExecutorService getThreadPool();
}
