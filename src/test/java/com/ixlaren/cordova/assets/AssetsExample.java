// Does a Cordova app's part: an Activity showing a WebView, then initialize and execute.
package com.ixlaren.cordova.assets;

import android.app.Activity;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs one plugin action under Robolectric and turns its outcome into text.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsExample
{
	/**
	 * Public so tests can read the view the latest execute call made.
	 */
	public WebView webView;

	public String execute(String action, String args) throws Exception
	{
		// Every call builds its own activity, pool and WebView, so nothing carries over between
		// calls.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ExecutorService threadPool = Executors.newCachedThreadPool();
		webView = new WebView(activity);
		activity.setContentView(webView);

		Assets assets = new Assets();
		// The lambda is the CordovaWebView; it reads the field on each call, returning the view
		// set above.
		assets.initialize(new CordovaInterface()
		{
			public Activity getActivity()
			{
				return activity;
			}

			public ExecutorService getThreadPool()
			{
				return threadPool;
			}
		}, () -> webView);
		CallbackContext callbackContext = new CallbackContext();
		// The returned boolean opens the output, e.g. true gives the line true.
		String output = assets.execute(action, new JSONArray(args), callbackContext) + "\n";

		// Waiting for the pool, then idling the main looper, lets background work and what it
		// posted finish before results are read.
		threadPool.shutdown();
		threadPool.awaitTermination(1, TimeUnit.MINUTES);
		ShadowLooper.idleMainLooper();
		for (PluginResult result : callbackContext.results)
		{
			output += result.status + " " + result.message + "\n";
		}
		return output;
	}

	@Test
	public void run() throws Exception
	{
		System.out.print(execute(System.getProperty("action"), System.getProperty("args", "[]")));
		System.out.println(webView.getSettings().getUserAgentString());
	}
}
