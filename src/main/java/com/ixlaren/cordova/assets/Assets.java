/*
 * Copies files bundled under the app's www assets into a filesystem directory and can change the
 * WebView user agent, both driven by JavaScript calls through execute. A copy runs on Cordova's
 * thread pool: listAssets finds matching asset paths in the APK manifest, copyAsset writes each
 * one, and every step reports to the same callback as a JSON object holding type, data and
 * keepCallback. m_webView is captured once in initialize and used only by setUserAgent.
 */
package com.ixlaren.cordova.assets;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assets extends CordovaPlugin 
{
	public WebView m_webView;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) 
	{
		super.initialize(cordova, webView);
		try
		{
			// If the engine's view is not an android WebView the cast throws and the field is left
			// null.
			m_webView = (WebView) webView.getView();
		} 
		catch (Exception e) 
		{
			m_webView = null;
		}
	}

	private ContextWrapper getContext() 
	{
		return this.cordova.getActivity();
	}

	// Lists asset files by reading the entries of the APK manifest
	private ArrayList<String> listAssets(String path) throws IOException 
	{
		JarFile jarFile = new JarFile(this.getContext().getApplicationInfo().sourceDir);
		Manifest manifest = jarFile.getManifest();
		jarFile.close();

		ArrayList<String> results = new ArrayList<String>();
		Map<String, Attributes> entries = manifest.getEntries();
		// Manifest entry names are relative to the APK root, hence the "assets/" prefix. The match
		// is a plain string prefix, so path "www/img" also matches "www/img2/a.png".
		String prefix = "assets/" + path;
		for (String entry : entries.keySet()) 
		{
			if (entry.startsWith(prefix))
			{
				// Gives the AssetManager-relative path, e.g. "assets/www/a/b.png" becomes
				// "www/a/b.png".
				results.add(entry.replaceFirst("assets/", ""));
			}
		}
		return results;
	}

	private static void copyAsset(AssetManager assetManager,
			String oldPath,
			String newPath) 
	throws IOException 
	{
		File file = new File(newPath);
		if (!file.exists())
		{
			file.getParentFile().mkdirs();
			file.createNewFile();
		}

		InputStream in = assetManager.open(oldPath);
		// FileOutputStream truncates, so an existing destination file is overwritten.
		OutputStream out = new FileOutputStream(file);

		int nread;
		byte[] buffer = new byte[8096];
		while ((nread = in.read(buffer)) > 0)
			out.write(buffer, 0, nread);

		in.close();
		out.close();
	}

	private static void sendPluginResult(CallbackContext callbackContext,
			PluginResult.Status status,
			JSONObject obj, 
			boolean keepCallback)
	{
		PluginResult result = new PluginResult(status, obj);
		// True keeps the JavaScript callback registered for further progress messages; false ends
		// it.
		result.setKeepCallback(keepCallback);
		callbackContext.sendPluginResult(result);
	}

	private static void sendResult(CallbackContext callbackContext,
			PluginResult.Status status,
			String type,
			Object data,
			boolean keepCallback)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("type", type);
			obj.put("data", data);
			obj.put("keepCallback", keepCallback);

			sendPluginResult(callbackContext, status, obj, keepCallback);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private static void sendProgress(CallbackContext callbackContext, float progress)
	{
		sendResult(callbackContext, PluginResult.Status.OK, "progress", progress, true);
	}

	private static void sendError(CallbackContext callbackContext, String error)
	{
		sendResult(callbackContext, PluginResult.Status.ERROR, "error", error, false);
	}

	private static void sendSuccess(CallbackContext callbackContext)
	{
		sendResult(callbackContext, PluginResult.Status.OK, "success", null, false);
	}

	private void copy(CallbackContext callbackContext, String sourceDirectory, String destinationDirectory)
	{
		AssetManager assetManager;
		try 
		{
			assetManager = this.getContext().getAssets();
			ArrayList<String> sourceFilesList = this.listAssets(sourceDirectory);

			int size = sourceFilesList.size();
			for (int i = 0; i < size; ++i) {
				String srcPath = sourceFilesList.get(i);
				// Swaps the source prefix for the destination, e.g. source "www/data", destination
				// "/sdcard/x" and asset "www/data/a.txt" give "/sdcard/x/a.txt".
				String destPath = destinationDirectory + srcPath.substring(sourceDirectory.length());

				copyAsset(assetManager, srcPath, destPath);
				// Fraction of files done: with 3 files this sends 0.33, 0.67 and 1.0. An empty
				// list sends no progress, only success.
				sendProgress(callbackContext, ((float) i + 1) / size);
			}
			sendSuccess(callbackContext);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// The first failure stops the loop; files already copied stay in place.
			sendError(callbackContext, e.getMessage());
		}
	}

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException 
	{
		if (action.equals("copy"))
		{
			// Prefixed with "www/" so callers give paths relative to the web root.
			final String sourceDirectory = "www/" + args.getString(0);
			final String destinationDirectory = args.getString(1);

			// execute returns true at once; results arrive later through the kept callback.
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					copy(callbackContext, sourceDirectory, destinationDirectory);
				}
			});
		}
		else if (action.equals("setUserAgent"))
		{
			final String userAgent = args.getString(0);
			// The settings change is posted to run on the WebView's own thread.
			m_webView.post(new Runnable() {
				@Override
				public void run() {
					m_webView.getSettings().setUserAgentString(userAgent);
				}
			});
		}
		else
		{
			// False tells Cordova the action is not handled by this plugin.
			return false;
		}

		return true;
	}
}
