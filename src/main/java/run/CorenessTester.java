/*
 * Narrows a graph to the vertices that could lie in a large k-plex, then hands the rest to an
 * external Python solver. run enumerates maximal cliques and links vertices that share a clique of
 * at least ceil((max+1)/k) vertices. It keeps those whose coreness reaches max−k, writes their
 * edges to kplex_without_improvments_max/graph.txt and runs kplex.py there unless the kept count
 * equals max. runCoreness applies the same coreness cut to the input graph itself, with max given
 * as an argument.
 */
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

public class CorenessTester {
	public static boolean DEBUG=true;
	private static String path = null;
	public static String fs = File.separator;

	public static void main(String[] args) throws Exception {
		// Expects the graph path and k; the graph is read as nde and searched with
		// bk.sparse.TomitaXPivot.
		String graph = args[0];
		String kplex = args[1];
		System.out.println("---------"+graph+"---------");
		String format = "nde";
		String alg = "bk.sparse.TomitaXPivot";
		run(new String[] {graph, format, alg, kplex});
	}

	public static String run(String[] args) throws Exception{
		if(DEBUG) System.setProperty("DEBUG","true");
		String help="Usage: java -jar this.jar graph_file format [algorithm]\n"+
				"-format is one of: \n"+
				" ascii (simple list of edges) \n"+
				" nde (see http://lasagne-unifi.sourceforge.net/) \n"+
				" dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm) \n"+
				" clq (see https://turing.cs.hbg.psu.edu/txn131/clique.html)\n"+
				"-algorithm is one of: \n"+
				" BKPivot \n"+
				" Tomita \n"+
				" Eppstein \n"+
				" TomitaXPivot \n"+
				" TomitaBS (uses bitsets) [default option] \n"+
				" TomitaM (uses adj matrix)\n"+
				"For more options you can try the exact class names in package \"bk\" in the sources"+
				" (e.g. bk.bitsets.BKPivot) but you should check correctness of their result\n";
		if(args.length<2){
			System.out.println(help);
			System.exit(0);
		}
		String gname=args[0];
		String format=args[1];		
		Parser.setParser(format);
		// args[3] holds k, the k-plex parameter used in both size thresholds below.
		int kplex = Integer.parseInt(args[3]);
		String algname;
		if(args.length==2)
			algname="default";
		else
			algname=args[2];
		long startTime = System.currentTimeMillis();
		AlgStats s = runAlg(gname, algname);
		ArrayList<List<Integer>> allCliques= (ArrayList<List<Integer>>) s.getCliques();
		double before = allCliques.size();
		List<Integer> app=new ArrayList<>();
		ArrayList<List<Integer>> cliques=new ArrayList<>();
		Map<Integer,List<Integer>> graph = new HashMap<Integer,List<Integer>>();
		double max = Integer.parseInt(s.get("max"));
		List<List<Integer>> maxcliques = new ArrayList<List<Integer>>();
		// connect nodes sharing a clique large enough to matter for a k-plex
		for(List<Integer> l: allCliques) {
			// Only large enough cliques add edges: max 10 and k 2 give ceil(11/2.0) = 6, so
			// cliques of 5 or fewer are skipped. Because max is a double, the division is not
			// truncated.
			if(l.size() >= Math.ceil((max+1)/kplex)) {
				if(l.size() == max)
					maxcliques.add(l);
				for(int i : l){
					if(graph.get(i) == null){
						graph.put(i, new ArrayList<Integer>());
					}
					for(int k : l) {
						List<Integer> list = graph.get(i);
						if(k != i && ! list.contains(k)) {
							graph.get(i).add(k);
						}
					}
				}
			}

		}
		
		// The cliqueness time, measured from startTime, covers both the clique search and the
		// building of the co-membership graph.
		long cliquenessTime = System.currentTimeMillis();
		String cliqueness = ((cliquenessTime-startTime)/1000.0)+"";
		System.out.println("cliqueness time:" + cliqueness);
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int deg[]=DegeneracyUtils.degeneracyOrderingCoreness(g);
		
		// graph2 keeps a vertex only when its coreness is at least max − k, and keeps only
		// neighbours that also pass; max 10 and k 2 give a cut of 8. deg is read by vertex id, so
		// every id in graph must be below deg.length.
		double tot = graph.size();
		Map<Integer,List<Integer>> graph2 = new HashMap<>();
		for(int i : graph.keySet()) {
			
			if(deg[i]>= max - kplex ) {
				List<Integer> app2 = new ArrayList<Integer>();
				List<Integer> list = graph.get(i);
				for(int k : list) {
					if(k!= i && deg[k] >= max - kplex) {
						app2.add(k);
					}
				}
				graph2.put(i, app2);
			}
		}
		
		double count = graph2.size();
		long corenessTime = System.currentTimeMillis();
		String coreness = ((corenessTime-cliquenessTime)/1000.0)+"";
		System.out.println("coreness time:" + coreness);
		String result = cliqueness +"	"+ coreness;
		// Both times become a tab-separated pair with comma decimals, so 1.25 becomes 1,25.
		result = result.replace(".",",");
		// count is rebuilt below as the number of vertices that pass the cut, and that number
		// decides whether the solver runs.
		count = 0;
		// The path is relative to the working directory, and the folder must already exist for
		// PrintWriter to create the file. kplex.py later reads it as graph.txt from that same
		// folder.
		PrintWriter writer = new PrintWriter("kplex_without_improvments_max/graph.txt", "UTF-8");
		List<String> app2 = new ArrayList<String>();
		
		for(int i = 0; i< deg.length; i++) {
			if(deg[i] >= max - kplex) {
				count++;
				List<Integer> neighbours = g.neighbors(i);
				for(int k = 0; k < neighbours.size();k++) {
					if(deg[neighbours.get(k)] >= max - kplex) {
						String se =i +"	"+neighbours.get(k);
						String se2 = neighbours.get(k) +"	"+i;
						// Each undirected edge is written once: both orientations go into app2, so
						// 7-3 is skipped after 3-7. The list lookups make this quadratic in the
						// number of kept edges.
						if(! app2.contains(se) && ! app2.contains(se2)) {
							app2.add(se);
							app2.add(se2);
							writer.println(se );
						}
					}
				}
			}
		} 
		writer.close();
		// If the number of kept vertices equals the largest clique size, the method only prints
		// that this clique is the maximum k-plex. Otherwise kplex.py runs in the output folder
		// with k, the connected type and a large result limit.
		if(max != count) {
			System.out.println("Launching Berlowitz...");
			ProcessBuilder pb =
					new ProcessBuilder("python","kplex.py","--file=graph.txt","--k="+kplex,"--type=connected","--num_of_kplex=9999999999");
			File workingFolder = new File("kplex_without_improvments_max");
			pb.directory(workingFolder);
		
			long starTime = System.currentTimeMillis();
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
			// Standard output is read to its end before the error file is opened, so this loop
			// waits until the child closes its output.
			while ((line = stdInput.readLine()) != null) {
				System.out.println(line);
			}
			System.out.println("\nERRORS:");
			// read any errors from the attempted command
			int errors = 0;
			while ((line = stdError.readLine()) != null) {
				System.out.println(line);
				errors++;
			}
			stdError.close();
			// Error lines are counted only so that none can be printed when there were none; the
			// temporary file is deleted after it is read.
			errorFile.delete();
			if (errors == 0) System.out.println("none");
			
			long endTime = System.currentTimeMillis();
			// The solver time is printed but is not part of the returned string, which holds only
			// the cliqueness and coreness times.
			double totalTime = (endTime-starTime)/1000.0;
			System.out.println("berlowitz time: " +totalTime);
			return result;
		}else {
			System.out.println("the max k-plex is the biggest clique of size "+ (int) max);
			return result;
		}
	}
	
	/**
	 * Skips the clique search: the graph is parsed straight from the file, args[3] gives k,
	 * args[4] gives max, and only the coreness time is returned.
	 */
	public static String runCoreness(String[] args) throws Exception{
		if(DEBUG) System.setProperty("DEBUG","true");
		String help="Usage: java -jar this.jar graph_file format [algorithm]\n"+
				"-format is one of: \n"+
				" ascii (simple list of edges) \n"+
				" nde (see http://lasagne-unifi.sourceforge.net/) \n"+
				" dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm) \n"+
				" clq (see https://turing.cs.hbg.psu.edu/txn131/clique.html)\n"+
				"-algorithm is one of: \n"+
				" BKPivot \n"+
				" Tomita \n"+
				" Eppstein \n"+
				" TomitaXPivot \n"+
				" TomitaBS (uses bitsets) [default option] \n"+
				" TomitaM (uses adj matrix)\n"+
				"For more options you can try the exact class names in package \"bk\" in the sources"+
				" (e.g. bk.bitsets.BKPivot) but you should check correctness of their result\n";
		if(args.length<2){
			System.out.println(help);
			System.exit(0);
		}
		String gname=args[0];
		String format=args[1];		
		Parser.setParser(format);
		int kplex = Integer.parseInt(args[3]);
		String algname;
		if(args.length==2)
			algname="default";
		else
			algname=args[2];
		long startTime = System.currentTimeMillis();

		Map<Integer,List<Integer>> graph = Parser.getMapListGraph(new FileInputStream(new File(gname)));
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int deg[]=DegeneracyUtils.degeneracyOrderingCoreness(g);
		int max = Integer.parseInt(args[4]);
		double tot = graph.size();
		Map<Integer,List<Integer>> graph2 = new HashMap<>();
		for(int i : graph.keySet()) {
			
			if(deg[i]>= max - kplex ) {
				List<Integer> app2 = new ArrayList<Integer>();
				List<Integer> list = graph.get(i);
				for(int k : list) {
					if(k!= i && deg[k] >= max - kplex) {
						app2.add(k);
					}
				}
				graph2.put(i, app2);
			}
		}
		double count = graph2.size();
		// Percentage of vertices removed by the cut: 1000 vertices with 800 kept give 20.0. This
		// value keeps its dot, unlike the returned time.
		String st = ((((tot -count)/tot)*100)+"");
		long corenessTime = System.currentTimeMillis();
		String coreness = ((corenessTime-startTime)/1000.0)+"";
		System.out.println("coreness time:" + coreness);
		String nodi = ((int)tot) +	"	"+ ((int)count) +"	"+ ((int)(tot-count)) +"	"+st;
	
		System.out.println(nodi);
		String result = coreness;
		result = result.replace(".",",");
	
		return result;
	}
	
	public static String getAlgClassName(String alg) throws Exception{
		// Same mapping as in CorenessStats, plus the short name TomitaModified. The full name
		// bk.sparse.TomitaXPivotModified still works because names with a dot pass through
		// unchanged.
		if(alg==null || alg.equals("") || alg.equalsIgnoreCase("default")){
			alg="bk.bitsets.TomitaBS";
		} else if(alg.equals("BK1")){
			alg="bk.lists.BK1";
		} else if(alg.equals("Tomita")){
			alg="bk.lists.Tomita";
		} else if(alg.equals("TomitaModified")) {
			alg= "bk.sparse.TomitaXPivotModified";
		} else if(alg.equals("BK1Ord")){
			alg="bk.lists.BK1Ord";
		} else if(alg.equals("TomitaOrd")){
			alg="bk.lists.TomitaOrd";
		} else if(alg.equals("BK1BS")){
			alg="bk.bitsets.BK1BS";
		} else if (alg.equals("bk.sparse.TomitaXPivot")) {
			alg= "bk.sparse.TomitaXPivot";
		} else if(alg.equals("TomitaBS")){
			alg="bk.bitsets.TomitaBS";
		} else if(alg.equals("TomitaM")){
			alg="bk.matrix.Tomita";
		} else if(!alg.contains("."))
			alg="bk.lists."+alg;
		
		return alg;
	}
	
	public static AlgStats runAlg(InputStream graphfile, String alg, long tlimit) throws Exception{
		alg = getAlgClassName(alg);
		Class algClass = Class.forName(alg);
		// Reflection needs a public SearchAlg class with a constructor taking an InputStream; the
		// overloads without tlimit pass -1.
		Constructor c = algClass.getConstructor(new Class[]{InputStream.class});
		SearchAlg sa = (SearchAlg) c.newInstance(new Object[]{graphfile});
		if(DEBUG) System.out.println("Algotithm object created, class="+sa.getClass().getName());
		sa.setTimeLimit(tlimit);
		sa.search();
		sa.printStats();
		AlgStats stats = sa.getStats();
		stats.setCliques(sa.solution());
		return stats;
	}
	
	public static AlgStats runAlg(String fname, String alg, long tlimit) throws Exception{
		return runAlg(new FileInputStream(new File(fname)), alg, tlimit);
	}
	
	public static AlgStats runAlg(String fname, String alg) throws Exception{
		return runAlg(new FileInputStream(new File(fname)), alg, -1);
	}
	
	public static AlgStats runAlg(InputStream graph, String alg) throws Exception{
		return runAlg(graph, alg, -1);
	}
}
