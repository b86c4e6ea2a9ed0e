/*
 * Converts a list of graph files: the names come from the list file given by Tester, each graph is
 * read from the "oldenv" folder, and a file with suffix "-dolfi" is written beside it. Each line
 * starting with "e" is copied with its first two space-separated fields swapped.
 */
package run;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class GraphTranslator
{
	public static void main(String[] args)
	{
		String gfolder=Tester.getFolder("oldenv");
		String gfname = Tester.getOldEnvGraphsFile();
		Scanner s = null;
		try {
			s = new Scanner(new File(gfname));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// s stays null when the list file is not found, so this call then throws.
		while(s.hasNextLine()){
			String graphfname = gfolder + File.separator + s.nextLine();
			File graph = new File(graphfname);
			String out = graphfname + "-dolfi";
			try {
				GraphTranslator.randomGraph2rdf(new FileInputStream(graph), out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void randomGraph2rdf(InputStream is, String outFileName) throws IOException
	{
		File outFile = new File(outFileName);
		if(!outFile.exists())
			System.out.println("CREATING : " + outFile.getAbsolutePath());
		else
			System.out.println("OVERWRITING : " + outFile.getAbsolutePath());
		// An existing output file is truncated.
		PrintWriter out = new PrintWriter(outFile);
		Scanner s = new Scanner(is);
		while (s.hasNextLine())
		{
			String line = s.nextLine();
			if (line.length() > 0 && line.startsWith("e"))
			{
				String[] pline = line.split(" ");
				// "e 3 7" becomes "3 e 7"; an "e" line with fewer than three fields throws.
				String translatedLine = pline[1] + " " + pline[0] + " " + pline[2];
				out.println(translatedLine);
			}
		}
		out.close();
		System.out.println("Done.");
	}
}
