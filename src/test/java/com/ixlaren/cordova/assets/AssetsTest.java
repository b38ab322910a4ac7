/*
 * Drives the Assets plugin through AssetsExample and compares the text it returns: copy progress
 * and success, an error for a destination that cannot be a directory, and setUserAgent changing
 * the view's user agent while an unknown action gets false.
 */
package com.ixlaren.cordova.assets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	AssetsExample app = new AssetsExample();

	@Test
	public void copiesTheFolderWithItsSubFoldersOnly() throws Exception
	{
		File destination = folder.newFolder();
		assertEquals("true\n"
				+ "OK {\"type\":\"progress\",\"data\":0.5,\"keepCallback\":true}\n"
				+ "OK {\"type\":\"progress\",\"data\":1,\"keepCallback\":true}\n"
				+ "OK {\"type\":\"success\",\"keepCallback\":false}\n",
				app.execute("copy", "[\"data\",\"" + destination + "\"]"));
		// The copied file lands under assets/www/data inside the destination.
		assertEquals("b\n", Files.readString(destination.toPath().resolve("assets/www/data/b.txt")));
	}

	@Test
	public void copyToADestinationThatCannotBeMadeSendsTheError() throws Exception
	{
		// newFile makes a plain file, so a folder beneath it cannot be made.
		assertEquals("true\nERROR {\"type\":\"error\",\"data\":\"Not a directory\",\"keepCallback\":false}\n",
				app.execute("copy", "[\"data\",\"" + folder.newFile() + "/copied\"]"));
	}

	@Test
	public void setsTheUserAgentAndRefusesAnUnknownAction() throws Exception
	{
		assertEquals("true\n", app.execute("setUserAgent", "[\"MyAgent/1.0\"]"));
		// The view read here is the one made by the setUserAgent call just above.
		assertEquals("MyAgent/1.0", app.webView.getSettings().getUserAgentString());
		assertEquals("false\n", app.execute("move", "[]"));
	}
}
