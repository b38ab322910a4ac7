// Stands in for Cordova's plugin API: one result for the page.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult
{
	public enum Status
	{
		/**
		 * Cordova's Status has more values.
		 */
		OK, ERROR
	}

	public final Status status;
	public final JSONObject message;
	public boolean keepCallback;

	public PluginResult(Status status, JSONObject message)
	{
		this.status = status;
		this.message = message;
	}

	public void setKeepCallback(boolean keepCallback)
	{
		this.keepCallback = keepCallback;
	}
}
