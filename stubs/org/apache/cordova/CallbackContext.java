// Stands in for Cordova's plugin API: keeps the results sent to the page, in order.
package org.apache.cordova;

import java.util.ArrayList;

public class CallbackContext
{
	public final ArrayList<PluginResult> results = new ArrayList<PluginResult>();

	public void sendPluginResult(PluginResult result)
	{
		// Only stored; Cordova's sends it to the page.
		results.add(result);
	}
}
