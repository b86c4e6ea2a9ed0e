package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.AlgStats;
import lib.DegeneracyUtils;
import lib.SearchAlg;
import lib.graph.MapListGraph;
import lib.parser.Parser;

public class CorenessTester2 {

	public static boolean DEBUG = true;
	private static String path = null;
	public static String fs = File.separator;

	/**
	 * Runs the k-plex pipeline on a fixed list of graph files and prints the
	 * timings of each run
	 * 
	 * @param args
	 *            not used
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {

		String[] array = new String[] { "/graph/ca-GrQc2.nde" };
		for (int i = 0; i < array.length; i++) {
			String g = array[i];
			String format = "nde";
			String alg = "bk.sparse.TomitaXPivot";
			System.out.println("*****" + array[i] + "****");
			array[i] = run(new String[] { g, format, alg, "2" });
		}
		for (int i = 0; i < array.length; i++) {
			System.out.println(array[i]);
		}

	}

	public static String run(String args[]) throws Exception {
		// Set debug system property
		if (DEBUG)
			System.setProperty("DEBUG", "true");

		String help = "Usage: java -jar this.jar graph_file format [algorithm]\n"
				+ "-format is one of: \n ascii (simple list of edges)"
				+ " \n nde (see http://lasagne-unifi.sourceforge.net/) \n dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm)"
				+ " \n clq (see https://turing.cs.hbg.psu.edu/txn131/clique.html)\n"
				+ "-algorithm is one of: \n BKPivot \n Tomita \n Eppstein \n TomitaXPivot"
				+ " \n TomitaBS (uses bitsets) [default option] \n TomitaM (uses adj matrix)\n"
				+ "For more options you can try the exact class names in package \"bk\" in the sources (e.g. bk.bitsets.BKPivot)"
				+ " but you should check correctness of their result\n";

		// Get list of arguments
		if (args.length < 2) {
			System.out.println(help);
			System.exit(0);
		}
		String gname = args[0]; // graph input file name
		String format = args[1]; // input format (ascii, nde,
									// dimacs/lpsolve, clq);
		Parser.setParser(format);
		String algname;
		// args[3] is the k of the k-plex and is parsed before the algorithm name is chosen, so
		// this method needs at least four arguments.
		int kplex = Integer.parseInt(args[3]);
		if (args.length == 2)
			algname = "default";
		else
			algname = args[2];

		long timeLimit = -1;
		long startTime = System.currentTimeMillis();
		AlgStats s = runAlg(gname, algname, timeLimit);
		// The cast assumes getCliques returns an ArrayList of lists; any other list type throws
		// ClassCastException here.
		ArrayList<List<Integer>> allCliques = (ArrayList<List<Integer>>) s.getCliques();
		double before = allCliques.size();
		List<Integer> list3 = new ArrayList<>();
		List<Integer> list2 = new ArrayList<>();
		Map<Integer, List<Integer>> graph = new HashMap<Integer, List<Integer>>();
		double max = Integer.parseInt(s.get("max"));
		// the clique graph is built from the cliques whose size is at least
		// ceil((max + 1) / kplex): the members of each such clique become
		// pairwise adjacent
		for (List<Integer> l : allCliques)
			if (l.size() >= Math.ceil((max + 1) / kplex))
				for (int i : l) {
					if (graph.get(i) == null) {
						graph.put(i, new ArrayList<Integer>());
					}
					// list of neighbors in the clique
					for (int k : l) {
						// The list is created just above, so it is never null here; contains keeps
						// each neighbour once when a node shares several qualifying cliques.
						List<Integer> list = graph.get(i);
						// list contains i for k = i
						if (k != i && !list.contains(k)) {
							graph.get(i).add(k);
						}
					}
				}
		// This timing covers the clique enumeration and the construction of the clique graph
		// together.
		long cliquenessTime = System.currentTimeMillis();
		String cliqueness = ((cliquenessTime - startTime) / 1000.0) + "";
		System.out.println("cliqueness" + cliqueness);
		// The coreness is computed on the clique graph built above, not on the input graph.
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int[] deg = DegeneracyUtils.degeneracyOrderingCoreness(g);
		double tot = graph.size();
		// deleting all the nodes with coreness < max - kplex, in the
		// clique graph
		Map<Integer, List<Integer>> graph2 = new HashMap<Integer, List<Integer>>();
		for (int i : graph.keySet()) {
			// deg is indexed by node id, so every key of graph must be smaller than deg.length.
			if (deg[i] >= max - kplex) {
				List<Integer> app = graph.get(i);
				List<Integer> app2 = new ArrayList<Integer>();
				for (int k : app)
					if (k != i && deg[k] >= max - kplex)
						app2.add(k);
				graph2.put(i, app2);
			}
		}
		double count = graph2.size();
		// Percentage of nodes removed by the coreness filter, e.g. tot = 200 and count = 150 give
		// 25.0; an empty graph gives NaN.
		String st = Double.toString((((tot - count) / tot)) * 100);
		long corenessTime = System.currentTimeMillis();
		String coreness = ((corenessTime - cliquenessTime) / 1000.0) + "";
		System.out.println("coreness" + coreness);
		String nodi = ((int) tot) + "\t" + (int) count + "\t" + ((int) (tot - count)) + "\t" + st;
		System.out.println(nodi);
		String result = cliqueness + "\t" + coreness;
		// Every dot becomes a comma, so both timings use a decimal comma in the returned string.
		result = result.replace(".", ",");
		count = 0;
		// The edge list is written to src under the working directory, the folder the Python
		// process runs in below, where it reads graph.txt.
		PrintWriter writer = new PrintWriter("src/graph.txt", "UTF-8");
		List<String> app2 = new ArrayList<String>();
		// writing the input graph for Berlowitz: every edge between nodes
		// with coreness >= max - kplex, once per pair; count is increased
		// for each such node
		for (int i = 0; i < deg.length; i++) {
			if (deg[i] >= max-kplex) {
				// count is the number of kept nodes, compared with max below.
				count++;
				for (int k = 0; k < (g.neighbors(i)).size(); k++) {
					if (deg[(g.neighbors(i)).get(k)] >= max-kplex) {
						String se = (i + "\t") + (g.neighbors(i)).get(k);
						String se2 = ((g.neighbors(i)).get(k) + "\t") + i;

						// Both orientations of a pair are recorded, so an undirected edge that
						// appears in the adjacency lists of both endpoints is written only once.
						if (!app2.contains(se) && !app2.contains(se2)) {
							app2.add(se);
							app2.add(se2);
							writer.println(se);
						}
					}

				}
			}
		}
		writer.close();

		// The external search runs only when count differs from max; otherwise the largest clique
		// is reported as the answer.
		if (max != count) {
			System.out.println("Launching Berlowitz...");
			// kplex.py + its arguments
			ProcessBuilder pb = new ProcessBuilder("python", "kplex.py", "--file=graph.txt", "--k=" + kplex,
					"--type=unconnected", "--num_of_kplex=9999999999");

			File workingFolder = new File("src");
			pb.directory(workingFolder);
			long starTime = System.currentTimeMillis();
			// Standard error goes to a file, so a child that writes much there never blocks on a full pipe.
			File errorFile = File.createTempFile("kplex", ".err");
			pb.redirectError(errorFile);
			Process proc = pb.start();
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			BufferedReader stdError = new BufferedReader(new FileReader(errorFile));
			// print the output
			String line = null;
			// Standard output is read to the end before standard error is read, and both streams
			// are echoed to the console.
			while ((line = stdInput.readLine()) != null) {
				System.out.println(line);
			}

			System.out.println("\nERRORS:");
			int errors = 0;
			// print errors
			while ((line = stdError.readLine()) != null) {
				System.out.println(line);
				// Counts lines written to standard error, not failures, so "none" means only that
				// the script wrote nothing there.
				errors++;
			}
			stdError.close();
			errorFile.delete();
			if (errors == 0) {
				System.out.println("none");
			}

			long endTime = System.currentTimeMillis();
			double totalTime = (endTime - starTime) / 1000.0;
			System.out.println("clique time: " + totalTime);
		} else
			System.out.println("the max k-plex is the biggest clique");
		return result;

	}

	/**
	 * Computes the coreness filter directly on the input graph, using the maximum clique size
	 * given in args[4] instead of running a clique algorithm.
	 */
	public static String runCoreness(String args[]) throws Exception {
		// Set debug system property
		if (DEBUG)
			System.setProperty("DEBUG", "true");

		String help = "Usage: java -jar this.jar graph_file format [algorithm]\n"
				+ "-format is one of: \n ascii (simple list of edges)"
				+ " \n nde (see http://lasagne-unifi.sourceforge.net/) \n dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm)"
				+ " \n clq (see https://turing.cs.hbg.psu.edu/txn131/clique.html)\n"
				+ "-algorithm is one of: \n BKPivot \n Tomita \n Eppstein \n TomitaXPivot"
				+ " \n TomitaBS (uses bitsets) [default option] \n TomitaM (uses adj matrix)\n"
				+ "For more options you can try the exact class names in package \"bk\" in the sources (e.g. bk.bitsets.BKPivot)"
				+ " but you should check correctness of their result\n";

		// Get list of arguments
		if (args.length < 2) {
			System.out.println(help);
			System.exit(0);
		}
		String gname = args[0]; // graph input file name
		String format = args[1]; // input format (ascii, nde,
									// dimacs/lpsolve, clq);
		Parser.setParser(format);
		String algname;
		int kplex = Integer.parseInt(args[3]);
		if (args.length == 2)
			algname = "default";
		else
			algname = args[2];

		long startTime = System.currentTimeMillis();

		Map<Integer, List<Integer>> graph = Parser.getMapListGraph(new FileInputStream(new File(gname)));
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int[] deg = DegeneracyUtils.degeneracyOrderingCoreness(g);
		// args[4] supplies max, so this method needs at least five arguments.
		int max = Integer.parseInt(args[4]);
		// deleting all the nodes with coreness < max - kplex, in the
		// original graph
		double tot = graph.size();
		Map<Integer, List<Integer>> graph2 = new HashMap<Integer, List<Integer>>();
		for (int i : graph.keySet()) {
			if (deg[i] >= max - kplex) {
				List<Integer> app = graph.get(i);
				List<Integer> app2 = new ArrayList<Integer>();
				for (int k : app)
					if (k != i && deg[k] >= max - kplex)
						app2.add(k);
				graph2.put(i, app2);
			}
		}
		double count = graph2.size();
		String st = Double.toString((((tot - count) / tot)) * 100);
		long corenessTime = System.currentTimeMillis();
		String coreness = ((corenessTime - startTime) / 1000.0) + "";
		System.out.println("coreness" + coreness);
		String nodi = ((int) tot) + "\t" + (int) count + "\t" + ((int) (tot - count)) + "\t" + st;
		System.out.println(nodi);
		String result = coreness;
		result = result.replace(".", ",");
		return result;

	}

	/**
	 * Runs the clique algorithm only to obtain max, then applies the coreness filter to the input
	 * graph read a second time from the same file.
	 */
	public static String runCoreness2(String args[]) throws Exception {
		// Set debug system property
		if (DEBUG)
			System.setProperty("DEBUG", "true");

		String help = "Usage: java -jar this.jar graph_file format [algorithm]\n"
				+ "-format is one of: \n ascii (simple list of edges)"
				+ " \n nde (see http://lasagne-unifi.sourceforge.net/) \n dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm)"
				+ " \n clq (see https://turing.cs.hbg.psu.edu/txn131/clique.html)\n"
				+ "-algorithm is one of: \n BKPivot \n Tomita \n Eppstein \n TomitaXPivot"
				+ " \n TomitaBS (uses bitsets) [default option] \n TomitaM (uses adj matrix)\n"
				+ "For more options you can try the exact class names in package \"bk\" in the sources (e.g. bk.bitsets.BKPivot)"
				+ " but you should check correctness of their result\n";

		// Get list of arguments
		if (args.length < 2) {
			System.out.println(help);
			System.exit(0);
		}
		String gname = args[0]; // graph input file name
		String format = args[1]; // input format (ascii, nde,
									// dimacs/lpsolve, clq);
		Parser.setParser(format);
		String algname;
		int kplex = Integer.parseInt(args[3]);
		if (args.length == 2)
			algname = "default";
		else
			algname = args[2];

		long timeLimit = -1;
		long startTime = System.currentTimeMillis();
		System.out.println(algname);
		// The file is opened once here and again just below, so the algorithm and the parser each
		// read it from the beginning.
		AlgStats s = runAlg(gname, algname, timeLimit);
		// Timing starts before runAlg, so the reported coreness time also includes the clique
		// search.
		Map<Integer, List<Integer>> graph = Parser.getMapListGraph(new FileInputStream(new File(gname)));
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int[] deg = DegeneracyUtils.degeneracyOrderingCoreness(g);
		double max = Integer.parseInt(s.get("max"));
		// deleting all the nodes with coreness < max - kplex, in the
		// original graph
		double tot = graph.size();
		Map<Integer, List<Integer>> graph2 = new HashMap<Integer, List<Integer>>();
		System.out.println(deg.length);
		for (int i : graph.keySet()) {
			if (deg[i] >= max - kplex) {
				List<Integer> app = graph.get(i);
				List<Integer> app2 = new ArrayList<Integer>();
				for (int k : app)
					if (k != i && deg[k] >= max - kplex)
						app2.add(k);
				graph2.put(i, app2);
			}
		}
		double count = graph2.size();
		String st = Double.toString((((tot - count) / tot)) * 100);
		long corenessTime = System.currentTimeMillis();
		String coreness = ((corenessTime - startTime) / 1000.0) + "";
		System.out.println("coreness" + coreness);
		String nodi = ((int) tot) + "\t" + (int) count + "\t" + ((int) (tot - count)) + "\t" + st;
		System.out.println(nodi);
		String result = coreness;
		result = result.replace(".", ",");
		return result;

	}

	/**
	 * Calculate the name of the class corresponding to the alg acronym passed
	 * as argument
	 * 
	 * @param alg
	 * @return
	 * @throws Exception
	 */
	public static String getAlgClassName(String alg) throws Exception {

		// Null, empty or "default" select the bitset Tomita variant; any other name without a dot
		// is looked up in bk.lists, and a name containing a dot is used as a class name unchanged.
		if (alg == null || alg.equals("") || alg.equalsIgnoreCase("default"))
			alg = "bk.bitsets.TomitaBS";
		else if (alg.equals("BK1"))
			alg = "bk.lists.BK1";
		else if (alg.equals("Tomita"))
			alg = "bk.lists.Tomita";
		else if (alg.equals("TomitaModified"))
			alg = "bk.sparse.TomitaXPivotModified";
		else if (alg.equals("BK1Ord"))
			alg = "bk.lists.BK1Ord";
		else if (alg.equals("TomitaOrd"))
			alg = "bk.lists.TomitaOrd";
		else if (alg.equals("BK1BS"))
			alg = "bk.bitsets.BK1BS";
		else if (alg.equals("bk.sparse.TomitaXPivot"))
			alg = "bk.sparse.TomitaXPivot";
		else if (alg.equals("TomitaBS"))
			alg = "bk.bitsets.TomitaBS";
		else if (alg.equals("TomitaM"))
			alg = "bk.matrix.Tomita";
		else if (!alg.contains("."))
			alg = "bk.lists." + alg;

		return alg;
	}

	/**
	 * Run a Max Clique enumerator algorithm and collect its statistics
	 * 
	 * @param graphfile
	 *            graph input stream
	 * @param alg
	 *            name of the algorithm ("BK1", "Tomita", "bk.lists.BK1", etc.)
	 * @param tlimit
	 *            time limit (-1: no limits)
	 * 
	 * @return results and statistics of the run
	 * @throws Exception
	 */
	public static AlgStats runAlg(InputStream graphfile, String alg, long tlimit) throws Exception {
		alg = getAlgClassName(alg);
		// The class must implement SearchAlg and have a public constructor that takes an
		// InputStream; otherwise reflection or the cast throws.
		Class algClass = Class.forName(alg);
		Constructor c = algClass.getConstructor(InputStream.class);
		SearchAlg sa = (SearchAlg) c.newInstance(graphfile);

		if (DEBUG)
			System.out.println("Algotithm object created, class=" + sa.getClass().getName());

		// A limit of -1 means no time limit.
		sa.setTimeLimit(tlimit);
		sa.search();
		sa.printStats();
		AlgStats stats = sa.getStats();
		// The solution is stored in the stats so that callers can read the cliques from the
		// returned object.
		stats.setCliques(sa.solution());
		return stats;
	}

	/**
	 * Run a Max Clique enumerator algorithm and collect its statistics
	 * 
	 * @param fname
	 *            name of the graph input file
	 * @param alg
	 *            name of the algorithm ("BK1", "Tomita", "bk.lists.BK1", etc.)
	 * @param tlimit
	 *            time limit (-1: no limits)
	 * 
	 * @return results and statistics of the run
	 * @throws Exception
	 */
	public static AlgStats runAlg(String fname, String alg, long tlimit) throws Exception {
		return runAlg(new FileInputStream(new File(fname)), alg, tlimit);
	}

	/**
	 * Run a Max Clique enumerator algorithm and collect its statistics
	 * 
	 * @param fname
	 *            name of the graph input file
	 * @param alg
	 *            name of the algorithm ("BK1", "Tomita", "bk.lists.BK1", etc.)
	 * 
	 * @return results and statistics of the run
	 * @throws Exception
	 */
	public static AlgStats runAlg(String fname, String alg) throws Exception {
		return runAlg(new FileInputStream(new File(fname)), alg, -1);
	}

	/**
	 * Run a Max Clique enumerator algorithm and collect its statistics
	 * 
	 * @param graph
	 *            graph input stream
	 * @param alg
	 *            name of the algorithm ("BK1", "Tomita", "bk.lists.BK1", etc.)
	 * 
	 * @return results and statistics of the run
	 * @throws Exception
	 */
	public static AlgStats runAlg(InputStream graph, String alg) throws Exception {
		return runAlg(graph, alg, -1);
	}

}
