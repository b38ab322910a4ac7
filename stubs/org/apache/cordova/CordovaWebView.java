// Stands in for Cordova's plugin API: the app's web view.
package org.apache.cordova;

import android.view.View;

public interface CordovaWebView
{
	View getView();
}
