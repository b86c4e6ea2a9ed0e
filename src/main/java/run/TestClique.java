package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;

import lib.AlgStats;
import lib.SearchAlg;

/**
 * Main class. Runs the external k-plex search on a set of graphs, printing
 * its output and the elapsed time.
 */
public class TestClique {
	
	/**
	 * Prints some extra messages on stdout
	 */
	public static boolean DEBUG= true;
	
	private static String path= null;
	public static String fs= File.separator;
	

	public static void main(String[] args) throws Exception {
		
		String []array={ "jazz.nde","geom.nde", "ca-AstroPh.nde","advogato.nde","PGPgiantcompo.nde"};
		// Only array drives the loop. These two arrays are never read.
		String []array2={ "30","22","57","19","25","44", "4", "3", "17","26","239","23","27","26","27", "25", "115"};
		String []array3= {"30","22","57","8","24","44","3","2","13","26","239","12","11","24","11","25","115"};
		for (int i=0; i<array.length; i++){
			String g = array[i];
			String format = "nde";
			String alg = "bk.sparse.TomitaXPivot";
			System.out.println("*****"+array[i]+"****");
			// format and alg are passed along but run reads only args[0].
			run(new String[] { g, format, alg});
		}

	}

	
	
	public static void run(String[] args) throws Exception {
		
		String gname= args[0];
		long startTime= System.currentTimeMillis();
		
		System.out.println("Launching Berlowitz...");
		// The graph name is appended directly after the "python" path segment with no separator.
		// The output file name gets a "3.txt" suffix, matching k=3.
		ProcessBuilder pb = new ProcessBuilder("python","kplex.py",
				"--file=/graph/python"+gname, 
				"--output="+gname+"3.txt", 
				"--k=3", "--type=connected", 
				"--num_of_kplex=800000");
		File workingFolder = new File("src");
		pb.directory(workingFolder);
		// Standard error goes to a file, so a child that writes much there never blocks on a full pipe.
		File errorFile = File.createTempFile("kplex", ".err");
		pb.redirectError(errorFile);
		Process proc = pb.start();
		
		BufferedReader stdInput = new BufferedReader(new 
				 InputStreamReader(proc.getInputStream()));
		BufferedReader stdError = new BufferedReader(new 
				 FileReader(errorFile));
		// read the output from the command
		String line = null;
		
		// Stdout is drained fully before stderr.
		while ((line = stdInput.readLine()) != null)
			System.out.println(line);
		
	
		System.out.println("\nERRORS:");
		int errors=0;
		while ((line = stdError.readLine()) != null) {
			System.out.println(line);
			errors++;
		}
		stdError.close();
		errorFile.delete();
		// "none" is printed only when stderr produced no lines at all.
		if (errors==0)
			System.out.println("none");
		
		long endTime= System.currentTimeMillis();
	
		// Wall-clock seconds for the whole child run, including process start-up. For example,
		// 1500 ms gives 1.5.
		double totalTime = (endTime - startTime)/1000.0;
	
		System.out.println("clique time: "+totalTime);
	}
	
	
	/**
	 * Short names resolve to fixed classes, undotted unknown names resolve to bk.lists, and dotted
	 * names are returned unchanged.
	 */
	public static String getAlgClassName(String alg) throws Exception {
		if (alg == null || alg.equals("") || alg.equalsIgnoreCase("default"))
			alg= "bk.bitsets.TomitaBS";
		else if (alg.equals("BK1"))
			alg= "bk.lists.BK1";
		else if (alg.equals("Tomita"))
			alg= "bk.lists.Tomita";
		else if (alg.equals("BK1Ord"))
			alg= "bk.lists.BK1Ord";
		else if (alg.equals("TomitaOrd"))
			alg= "bk.lists.TomitaOrd";
		else if (alg.equals("BK1BS"))
			alg= "bk.bitsets.BK1BS";
		else if (alg.equals("bk.sparse.TomitaXPivot"))
			alg= "bk.sparse.TomitaXPivot";
		else if (alg.equals("TomitaBS"))
			alg= "bk.bitsets.TomitaBS";
		else if (alg.equals("TomitaM"))
			alg= "bk.matrix.Tomita";
		else if (!alg.contains("."))
			alg= "bk.lists."+alg;
		
		return alg;
	}
	

	
	/**
	 * Runs some algorithm over an instance and returns some statistics
	 * about the solution. 
	 * 
	 * @param graphfile Graph instance
	 * @param alg Full name of the alg. class or one of the short names
	 * accepted by {@link #getAlgClassName(String)}
	 * @param tlimit Time limit, -1 for no time limit
	 * 
	 * @return Statistics of the search
	 * @throws Exception 
	 */
	public static AlgStats runAlg(InputStream graphfile, String alg, long tlimit) 
			throws Exception {
		alg= getAlgClassName(alg); 
		
		// The class must implement SearchAlg and expose a public InputStream constructor.
		Class algClass= Class.forName(alg);
		Constructor c= algClass.getConstructor(InputStream.class);
		
		SearchAlg sa= (SearchAlg) c.newInstance(graphfile);
		if (DEBUG)
			System.out.println("Algotithm object created, class="+
						sa.getClass().getName());
		
		sa.setTimeLimit(tlimit);
		sa.search();
		sa.printStats();
		AlgStats stats= sa.getStats();
		stats.setCliques(sa.solution());
		
		return stats;
	}
	
	public static AlgStats runAlg(String fname, String alg, long tlimit) 
			throws Exception {
		return runAlg(new FileInputStream(new File(fname)), alg, tlimit);
	}
	
	public static AlgStats runAlg(String fname, String alg)	throws Exception {
		return runAlg(new FileInputStream(new File(fname)), alg, -1);
	}
	
	public static AlgStats runAlg(InputStream graph, String alg) 
			throws Exception {
		return runAlg(graph, alg, -1);
	}
	

}
