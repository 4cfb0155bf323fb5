/*
 * Builds one shared page-object library, on first request, from the comma-separated relative paths
 * in the LIB_PAGE setting, each turned into an absolute path through Sys.findFile. It then
 * publishes every titled object to the WhiteBoard's GLOBAL map.
 */
package com.github.dormevel.common;

import com.github.dormevel.profile.ProfileLibraryImpl;

import java.io.File;

/** Page object library. */
public class LibPage extends ProfileLibraryImpl {

	public final static String LIB_PAGE = "LIB_PAGE";
	public final static String THE_PAGE = "thePage";

	private static LibPage instance;

	/**
	 * Synchronized, so concurrent first calls construct and publish only once.
	 */
	public final static synchronized LibPage getInstance() {
		if (null == instance) {
			String relativePathsString = Sys.conf.getProperty(LIB_PAGE);
			String[] relativePaths = relativePathsString.split(",");
			String[] paths = new String[relativePaths.length];
			for (int i = 0; i < paths.length; i++) {
				File path = Sys.findFile(relativePaths[i]);
				paths[i] = path.getAbsolutePath();
			}

			instance = new LibPage(paths);

			for (String title : instance.getTitles()) {
				// Key is LIB_PAGE plus "_" plus title, e.g. "LIB_PAGE_Home" for title "Home".
				WhiteBoard.getInstance().putMap("GLOBAL", LIB_PAGE + "_" + title, instance.getObjectByTitle(title), false, false);
			}
		}

		return instance;
	}

	private LibPage(String ...paths) {
		super(paths);
	}
}
