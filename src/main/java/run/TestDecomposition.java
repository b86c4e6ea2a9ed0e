/*
 * Searches an input graph for k-plexes by splitting the work into cliques. A search class, chosen
 * by name and loaded by reflection, lists cliques, and cliques too short to matter are dropped.
 * The kept cliques are merged into one graph whose coreness values decide which outside vertices
 * join each clique's neighbourhood. For each kept clique, that neighbourhood is written to
 * src/graph.txt as a tab-separated edge list. An external Python script is then run on it, and the
 * size, k-plex text and time it reports are parsed. run returns the largest size, its k-plex and
 * the summed time, and main drives run over a fixed list of graph files.
 */
package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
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

public class TestDecomposition
{
	public static boolean DEBUG = true;
	private static String path = null; 
	public static String fs = File.separator;
	
	
	/**
	 * Each array entry is replaced by the string run returns for that graph, and the results are
	 * printed only after every graph is done.
	 */
	public static void main (String[] args) throws Exception {
		String[] array={"wiki-vote.nde"};
		for(int i=0; i<array.length; i++){
			System.out.println("---------"+array[i]+"---------");
			String g = "/graph/"+array[i];
			String format = "nde";
			String alg =  "bk.sparse.TomitaXPivot";
			array[i]=run(new String[] {g,format,alg});
		}
		for(int i=0; i<array.length; i++){
			System.out.println(array[i]);
		}
	}
	
	
	/**
	 * Expects a graph file, a format and an optional algorithm name; with fewer than two arguments
	 * it prints usage and exits the JVM instead of returning.
	 */
	public static String run(String args[]) throws Exception
	{
		
		if (DEBUG) {
			System.setProperty ("DEBUG", "true");
		}
		
		String help = "Usage: java -jar this.jar graph_file format [algorithm]\n" +
				"-format is one of: \n" +
				" ascii (simple list of edges) \n" +
				" nde (see http://lasagne-unifi.sourceforge.net/) \n" +
				" dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm) \n" +
				" clq (see https://graphformats.example/clique.html)\n" +
				"-algorithm is one of: \n" +
				" BKPivot \n" +
				" Tomita \n" +
				" Eppstein \n" +
				" TomitaXPivot \n" +
				" TomitaBS (uses bitsets) [default option] \n" +
				" TomitaM (uses adj matrix)\n" +
				"For more options you can try the exact class names in package \"bk\" in the sources (e.g. bk.bitsets.BKPivot) but you should check correctness of their result\n";
		
		if (args.length < 2) {
			System.out.println (help);
			System.exit(0);
		}
		
		String gname = args[0];
		String format = args[1];
		// Sets the format on the shared Parser before runAlg builds the algorithm object from the
		// file.
		Parser.setParser (format);
		// The k of the k-plex search: it is passed to the script and also used in the clique-size
		// cut and the coreness threshold below.
		int kplex=2;
		String algname;
		
		if (args.length == 2) {
			algname = "default";
		} 
		else {
			algname = args[2];
		}
		
		AlgStats s = runAlg (gname, algname);
		
		ArrayList <List<Integer>> allCliques=(ArrayList <List<Integer>>)s.getCliques();
		ArrayList <List<Integer>> cliquesAfterCut=new ArrayList <List<Integer>>();
		
		//costruzione del nuovo grafo chiusura delle clique trovate
		Map<Integer, List<Integer>> graph = new HashMap<Integer,List<Integer>>();
		// Largest clique size reported in the search stats, held as a double so the division below
		// is not integer division.
		double max=Integer.parseInt(s.get("max"));
		int tot=0;
		for(List<Integer> l: allCliques){
			//taglio clique più corte di ceil((max+1)/kplex)
			if(l.size() >= Math.ceil((max+1)/kplex)){
				tot++;
				cliquesAfterCut.add(l);
				// Each member is linked to every other member, skipping itself and neighbours
				// already listed, so the merged graph is the union of the kept cliques with no
				// duplicate edges.
				for(int i: l){
					if(graph.get(i)==null)
						graph.put(i,new ArrayList <Integer>());	
					for(int k: l){
						List <Integer> list=graph.get(i);
						if(k!=i && !list.contains(k))
							graph.get(i).add(k);
					
					}
				}
				
			}
		}
		
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		
		
		String result="";
		// maxim and kplesso hold the best size so far and its text; tempo sums the script's times
		// over all cliques.
		int maxim=0;
		String kplesso="";
		double tempo=0;
		
		
		for(List<Integer> k: cliquesAfterCut){
			// The same file is reopened, and so overwritten, for every clique, because the script
			// always reads graph.txt.
			PrintWriter writer = new PrintWriter("src/graph.txt", "UTF-8");
			String se;
			// Each written edge is stored in both orders, so an edge is written once whichever
			// endpoint reaches it first.
			List <String> app2=new ArrayList <String>();
			for(int i: k){
				for(int l: k)
				{
					se=i+"	"+l;
					String se2=l+"	"+i;
					if((l!=i) && !app2.contains(se) && !app2.contains(se2)){
						app2.add(se);
						app2.add(se2);
						writer.println(se);
					}
				}
			}
			System.out.println(k.size());	
			//costruzione del grafo per la clique(per calcolare le degeneracies)
			List <Integer> newNodes= new ArrayList <Integer>();
			
			for(int w:k){
				// Coreness of each vertex of the merged graph, indexed by vertex id; it is
				// recomputed for every clique vertex although g does not change.
				int[] deg =DegeneracyUtils.degeneracyOrderingCoreness(g);
				List <Integer> neighbours=g.neighbors(w);
				for(int j:neighbours){
					// Only neighbours with coreness above max-kplex join; with max=7 and kplex=2
					// that means coreness 6 or more.
					if((deg[j])>(max-kplex))
						{
							se=w+"	"+j;
							String se2=j+"	"+w;
							if(!app2.contains(se) && !app2.contains(se2)){
								newNodes.add(j);
								app2.add(se);
								app2.add(se2);
								writer.println(se);
							}
						}
				} 
				//andrebbe fatto per ogni nodo che è stato aggiunto per ora lo facciamo solo da nodi a clique!!
				for(int ne:newNodes)
					for(int no:newNodes)
					{
						// newNodes keeps growing across all clique vertices, so pairs already
						// checked come up again; app2 stops their edges from being written twice.
						if(ne!=no  && g.areNeighbors(ne, no) ){
							se=ne+"	"+no;
							String se2=no+"	"+ne;
							if(!app2.contains(se) && !app2.contains(se2)){
								app2.add(se);
								app2.add(se2);
								writer.println(se);
							}
						}
					}
					
			}
				
			// Closing flushes the edge list before the script reads the file.
			writer.close();	
			result=berlowitz(kplex);
			int ind=result.indexOf(" ");
			// For a result like "max:12 xyz&0.5&", the text from index 4 to the first space gives
			// size 12. The text between that space and the first & gives kplesso "xyz", and the
			// text between the first and last & gives time 0.5.
			int size=Integer.parseInt(result.substring(4,ind));
			int amp=result.indexOf("&");
			int amp2=result.lastIndexOf("&");
			double time=Double.parseDouble(result.substring(amp+1, amp2));
			System.out.println("time "+time);
			tempo+=time;
			// Strict comparison keeps the earlier clique's k-plex when a later one ties in size.
			if(size>maxim)
				{
					maxim=size;
					kplesso=result.substring(ind+1, amp);
				}
			
		}
		return maxim+" "+kplesso+" "+tempo;
	}	
	
	/**
	 * Runs kplex.py with src as working directory, so graph.txt is the file run just wrote. Each
	 * stdout line starting with max resets the result, and each line starting with Running appends
	 * its last word between & marks. The result is null if no max line appears.
	 */
	public static String berlowitz(int kplex) throws IOException{
		System.out.println("Launching Berlowitz...");
		ProcessBuilder pb = new ProcessBuilder("python", "kplex.py","--file=graph.txt", "--k="+kplex,"--type=connected","--num_of_kplex=100000");
		 File workingFolder = new File("src");
		pb.directory(workingFolder);
		// Standard error goes to a file, so a child that writes much there never blocks on a full pipe.
		File errorFile = File.createTempFile("kplex", ".err");
		pb.redirectError(errorFile);
		Process proc = pb.start();
		
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		BufferedReader stdError = new BufferedReader(new FileReader(errorFile));
		
		// read the output from the command
		String line=null;
		String result=null;
		int prov=0;
		// Standard output is read until the child closes it; the error file is read only after
		// that.
		while ((line = stdInput.readLine()) != null) {
			System.out.println(line);
			if(line.startsWith("max")){
				result=line;
			}
			if(line.startsWith("Running")){
				int last=line.lastIndexOf(" ");
				// A line "Running time 0.5" appends "&0.5&", which run then splits on the first
				// and last &.
				result+="&"+line.substring(last+1, line.length())+"&";
				System.out.println(result);
			}
			
		}
		
		
		// Print the output from any errors
	
		int errors=0;
		System.out.println("\nERRORS:");
		while ((line= stdError.readLine()) != null){
			System.out.println(line);
			errors++;
		}    
		stdError.close();
		// The temporary error file is removed once its lines have been echoed and counted.
		errorFile.delete();
		if (errors==0) System.out.println("none");
		  
		return result;

	}
	
	
	/**
	 * Null, empty or default give bk.bitsets.TomitaBS; listed short names map to their packages;
	 * other names without a dot get the bk.lists prefix, so BKPivot becomes bk.lists.BKPivot;
	 * dotted names pass through unchanged.
	 */
	public static String getAlgClassName (String alg) throws Exception {
			
		if (alg == null || alg.equals("") || alg.equalsIgnoreCase("default")) {
			alg = "bk.bitsets.TomitaBS";
		}
		
		if (alg.equals("BK1")) {
			alg = "bk.lists.BK1";
		}
		else if (alg.equals("Tomita")) {
			alg = "bk.lists.Tomita";
		}
		else if (alg.equals("BK1Ord")) {
			alg = "bk.lists.BK1Ord";
		}
		else if (alg.equals("TomitaOrd")) {
			alg = "bk.lists.TomitaOrd";
		}
		else if (alg.equals("BK1BS")) {
			alg = "bk.bitsets.BK1BS";
		}
		else if (alg.equals("bk.sparse.TomitaXPivot")) {
			alg = "bk.sparse.TomitaXPivot";
		}
		else if (alg.equals("bk.sparse.TomitaXPivotModified")) {
			alg = "bk.sparse.TomitaXPivotModified";
		}
		else if (alg.equals("TomitaBS")) {
			alg = "bk.bitsets.TomitaBS";
		}
		else if (alg.equals("TomitaM")) {
			alg = "bk.matrix.Tomita";
		}
		else if (!alg.contains(".")) {
			alg = "bk.lists." + alg;
		}
		
		return alg;
	}
	
	
	/**
	 * The class must have a public constructor taking an InputStream and must be a SearchAlg. The
	 * search runs before stats and solution are read, and the solution is stored in the stats as
	 * the clique list that run casts to ArrayList.
	 */
	public static AlgStats runAlg (InputStream graphfile, String alg, long tlimit) throws Exception {
		alg = getAlgClassName (alg);
		
		Class algClass = Class.forName (alg);
		Constructor c = algClass.getConstructor (new Class[] {InputStream.class});
		SearchAlg sa = (SearchAlg)c.newInstance (new Object[] {graphfile});
		if (DEBUG) {
			System.out.println ("Algotithm object created, class=" + sa.getClass().getName());
		}
		
		sa.setTimeLimit (tlimit);
		sa.search();
		sa.printStats ();
		AlgStats stats = sa.getStats ();
	
		stats.setCliques(sa.solution ());
	
		return stats;
	}
	
	
	public static AlgStats runAlg (String fname, String alg, long tlimit) throws Exception {
		return runAlg (new FileInputStream (new File (fname)), alg, tlimit);
	}
	
	public static AlgStats runAlg (String fname, String alg) throws Exception {
		// Without a given limit, -1 is passed as the time limit.
		return runAlg (new FileInputStream (new File (fname)), alg, -1);
	}
	
	public static AlgStats runAlg (InputStream graph, String alg) throws Exception {
		return runAlg (graph, alg, -1);
	}
}
