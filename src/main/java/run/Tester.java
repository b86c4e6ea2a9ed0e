package run;

import java.io.File;

/**
 * Where the graphs of each environment are: graphs/<env> under the working folder.
 */
public class Tester {

	public static String getFolder(String env) {
		// The path is relative to the working folder, with the platform's own separator.
		return "graphs" + File.separator + env;
	}

	/**
	 * The file that lists, one a line, the graph files in getFolder("oldenv").
	 */
	public static String getOldEnvGraphsFile() {
		return getFolder("oldenv") + File.separator + "graphs.txt";
	}
}
