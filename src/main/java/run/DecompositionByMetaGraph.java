/*
 * Enumerates the maximal cliques of a graph file, keeps only cliques large enough for the
 * requested size and k, and rebuilds a graph from their edges. That graph is cut down to vertices
 * whose coreness is at least max minus k and written out as a new graph file. The cliques of that
 * file with at least ceil(max/k) vertices become vertices of a meta graph, where two cliques are
 * linked when they share a vertex. For each meta vertex, the edges of its clique and of its
 * neighbouring cliques go to a text file, an external Python script runs on it, and the lines it
 * outputs are merged into a set whose size is returned.
 */
package run;

import it.enummax.extenders.SparseMultigraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import lib.AlgStats;
import lib.DegeneracyUtils;
import lib.SearchAlg;
import lib.graph.MapListGraph;
import lib.parser.Parser;

public class DecompositionByMetaGraph
{
	/**
	 * Besides gating the creation message in runAlg, true here makes run set the system property
	 * "DEBUG".
	 */
	public static boolean DEBUG = true;
	private static String path = null;
	public static String fs = File.separator;
	private static double tempo;
	private static int maxim;
	private static double numero;
	private static String kplesso;
	 
	public static void main(String[] args) throws Exception
	{
		// All three arguments are required: graph file, k and maximum clique size, in that order.
		String gname = args[0];
		String k = args[1];
		String max = args[2];
		System.out.println("---------" + gname+"---------");
			String format = "nde";
			String alg="bk.sparse.TomitaXPivot";
			// run reads positions 3 and 4 unconditionally, so all five entries must be present.
			String result = run(new String[]
					{gname, format, alg,k,max});
			System.out.println("final # of k-plexes found:"+result );
	}

	public static String run(String[] args) throws Exception
	{
		if (DEBUG)
		{
			System.setProperty("DEBUG", "true");
		}

		String help = "Usage: java -jar this.jar graph_file format [algorithm]\n"
				+ 
				"-format is one of: \n" +
				" ascii (simple list of edges) \n" +
				" nde (see http://nde-format.example/) \n" +
				" dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm) \n"+
				" clq (see https://clq-format.example/clique.html)\n" +
				"-algorithm is one of: \n" +
				" BKPivot \n" +
				" Tomita \n" +
				" Eppstein \n" +
				" TomitaXPivot \n" +
				" TomitaBS (uses bitsets) [default option] \n" +
				" TomitaM (uses adj matrix)\n" + 
				"For more options you can try the exact class names " +
				"in package \"bk\" in the sources (e.g. bk.bitsets.BKPivot) " +
				"but you should check correctness of their result\n" ; 

		// The help text is printed only below two arguments, but args[3] and args[4] are still
		// parsed later, so callers must pass five.
		if (args.length < 2)
		{
			System.out.println(help);
			System.exit(0);
		}
		String gname = args[0];
		String format = args[1];

		// The parser is set before runAlg loads the graph file.
		Parser.setParser(format);
		int k = Integer.parseInt(args[3]);
		
		String algname;
		if (args.length == 2)
		{
			algname = "default";

		}
		else
		{
			algname = args[2];
		}
		
		long startTime = System.currentTimeMillis();
		AlgStats s = runAlg(gname, algname);
		// The cast relies on getCliques returning an ArrayList.
		ArrayList<List<Integer>> allCliques = (ArrayList<List<Integer>>) s.getCliques();
		double before=allCliques.size();
		List<Integer> clique=new ArrayList<Integer>();

		Map<Integer,List<Integer>> graph=new HashMap<Integer, List<Integer>>();
		double max=Double.parseDouble(args[4]);
		int conta=0;

		System.out.println("max clique size: " + max );
		// Because max is a double, max/k is real division: max=9, k=2 gives 4.5, so only cliques
		// of 5 or more vertices add their edges. conta counts insertions in both directions, so
		// each new undirected edge adds 2.
		for(List<Integer> l:allCliques)
		{

			//count how many edges are added
			if(l.size()>=max/k)
			{
				for(int i:l)
				{
					if(graph.get(i)==null)
					{
						graph.put(i, new ArrayList<Integer>());
					}
					for(int j:l)
					{
						List<Integer> list = graph.get(i);
						// The contains check stops overlapping cliques from adding the same
						// neighbour twice; it is a linear scan of the list.
						if(j!=i && !list.contains(j))//gia' contenuto?
						{
							graph.get(i).add(j);					
							conta++;
						}
					}
				}
			}
		}


		long cliquenessTime=System.currentTimeMillis();
		String cliqueness=((cliquenessTime-startTime)/(1000.0))+"";

		System.out.println("graph after cliqueness: "+ graph.size());

		MapListGraph g=new MapListGraph(graph);
		g.orderGraph();
		System.out.println(g.neighbors(675));
		// deg[i] is read below as the coreness of vertex i.
		int[] deg=DegeneracyUtils.degeneracyOrderingCoreness(g);
		double tot=graph.size();
		int cont=0;
		Map<Integer,List<Integer>> graph2=new HashMap<Integer, List<Integer>>();
		for(int i:graph.keySet())
		{

			// A vertex is kept when its coreness is at least max-k (max=10, k=2 keeps coreness 8
			// and up). Neighbours are filtered by the same test, so graph2 is the subgraph induced
			// on kept vertices and may hold vertices with empty lists.
			if(deg[i]>=max-k)
			{
				List<Integer> app=graph.get(i);
				List<Integer> app2= new ArrayList<Integer>();
				for(int j:app)
					if(j!=i && deg[j]>=max-k)
						app2.add(j);
				graph2.put(i,app2);
			}			
		}
		System.out.println("conta"+conta);
		double count=graph2.size();

		// The share of vertices removed by the coreness filter is undefined (NaN) when graph is
		// empty.
		double percentuale=((tot-count)/tot)*100;
		String percent=Double.toString(percentuale);
		long corenessTime=System.currentTimeMillis();

		System.out.println(count);		
		String coreness=((corenessTime-cliquenessTime)/(1000.0))+"";
		System.out.println("coreness"+coreness);
		String result=cliqueness+"\t"+coreness;
		// Timings are turned to decimal commas, e.g. "1.5\t0.25" becomes "1,5\t0,25".
		result=result.replace(".", ",");
		List<String> app2=new ArrayList<String>();

		System.out.println("graph:"+ graph2.size());
		System.out.println("writing graph..."); 	
		// The name appends k and the truncated max to gname: "g.nde" with k=2 and max=10 gives
		// "g.nde210.nde".
		PrintWriter writer = new PrintWriter(gname+k+(int)max+".nde", "UTF-8");
		MapListGraph g2= new MapListGraph(graph2);
		g2.orderGraph();
		//write graph in .nde format
		writer.println(graph2.size());
		app2=new ArrayList<String>();
		for(int e=0;e<graph2.size();e++)
		{
			writer.println();
		}
		int archi=0;
		for(int q:graph2.keySet())
		{
			List<Integer> adj=graph2.get(q);
			for(int y:adj)
			{
				if(q!=y)
				{
					String se=q+" "+y;
					String se2=y+" "+q;
					// Both orientations are stored in app2 so each undirected edge is printed
					// once; lookups are linear, so the cost grows with the square of the edge
					// count.
					if(!app2.contains(se)&&!app2.contains(se2))
					{
						writer.println(se);
						app2.add(se);
						app2.add(se2);
						archi++;
					}
				}
			}
		}
		writer.close();
		// A name with no '/' gives -1+1=0 and keeps the whole string; "data/g.nde" gives "g.nde".
		int index1 = gname.lastIndexOf('/');
		index1++;
		String graphName=gname.substring(index1);

		System.out.println("creating Metagraph...");	
		// The minimum meta vertex size rounds up: max=9, k=2 gives 5.
		int minsize=(int) Math.ceil(max/k);
		System.out.println(minsize);
		HashSet<String>kplexes=new HashSet<String>();
		SparseMultigraph<Integer, String> cliqueGraph;
			// A threshold of 1 links two cliques as soon as they share one vertex.
			cliqueGraph = DecompositionByMetaGraph.makeCliquesGraphA(gname+k+(int)max+".nde", "bk.sparse.TomitaXPivot", minsize, 1,false, false);

		int nodes=cliqueGraph.getVertexCount();
		HashMap<Integer, List<Integer>> id2cliques = cliqueGraph.getId2cliques();
		// Ids are visited in the order set by the comparator of sortMapByValue, while clique lists
		// are still looked up in the plain id2cliques map.
		TreeMap<Integer, List<Integer>> id2cliques2 = DecompositionByMetaGraph.sortMapByValue(id2cliques);
		Set<Integer> ids=id2cliques2.keySet();
		System.out.println("writing graph...");
		for(int id:ids)
		{
			System.out.println("----------------------");
			List<Integer>  boundary= new ArrayList<Integer>();
			// The file is reopened at the same path on each pass, so each script run sees only the
			// current clique and its neighbours.
			PrintWriter writer2 = new PrintWriter("kplex_without_improvments_enum/"+gname+k+(int)max+".txt", "UTF-8");
			app2=new ArrayList<String>();
			List<Integer> nodi=id2cliques.get((id));
			System.out.println(id2cliques.get(id).toString());
			System.out.println("size: "+nodi.size());
			// boundary gathers the distinct vertices of the clique and its neighbouring cliques;
			// it only feeds the printed count.
			for(int p:nodi)
			{
				if (!boundary.contains(p))
					boundary.add(p);
				for (int l: nodi)
				{
					String se=p+"\t"+l;	
					String se2=l+"\t"+p;
					if(l!=p && !app2.contains(se) && !app2.contains(se2))
					{
						app2.add(se);
						app2.add(se2);
						writer2.println(se);
					}
				}
			}
			
				// The cast relies on getNeighbors returning a HashSet.
				HashSet<Integer> vicini=(HashSet<Integer>) cliqueGraph.getNeighbors(id);
				for(int vicino:vicini)
				{
					List<Integer> nodi2=id2cliques.get(vicino);
					for(int q:nodi2)
					{
						if (!boundary.contains(q))
							boundary.add(q);
						for(int z:nodi2)
						{
							String se=z+"\t"+q;	
							String se2=q+"\t"+z;
							if(z!=q && !app2.contains(se) && !app2.contains(se2))
							{
								app2.add(se);
								app2.add(se2);
								writer2.println(se);
							}
						}
					}
				}
			writer2.close();
			System.out.println("nodes: "+boundary.size());
			// The script is given ceil(max) as the size and reads gname+k+size+".txt" relative to
			// its working folder.
			berlowitz(k, (int) Math.ceil(max), gname);
			
			// The HashSet drops k-plexes found again from overlapping neighbourhoods of later ids.
			List<String>lista_kplex = Files.readAllLines(Paths.get("kplex_without_improvments_enum/" +graphName+k+(int)max+"_connected"));
			for(String km:lista_kplex)
			{
				kplexes.add(km);
				
			}
			long endTime=System.currentTimeMillis();
			String end=((endTime-startTime)/(1000.0))+"";
			System.out.println("total time"+end);
			System.out.println(kplexes.size());
		}
		System.out.println("printing k-plexes:");
		for(String km:kplexes)
			System.out.println(km);

		String num = kplexes.size()+"";
 		return num ;
	}
	/**
	 * Starts python kplex.py in folder kplex_without_improvments_enum on the file written by run,
	 * echoes its output, and returns a summary built from its "max" and "Running" lines. Standard
	 * output is read to its end before the error file.
	 */
	public static String berlowitz(int kplex, int clique, String gname) throws IOException
	{
		int index1 = gname.lastIndexOf('/');
		index1++;
		String graph=gname.substring(index1);
		System.out.println("Launching Berlowitz...");
		ProcessBuilder pb = new ProcessBuilder("python", "kplex.py", 
				"--file="+gname+kplex+clique+".txt", "--k="+kplex, "--type=connected", 
				"--num_of_kplex=600000", "--size="+clique,
				"--output="+graph+kplex+clique);
		File workingFolder = new File("kplex_without_improvments_enum"); // set working folder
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
		String result=null;
		int prov=0;
		while ((line = stdInput.readLine()) != null)
		{
			System.out.println(line);
			if(line.startsWith("max")){
				result=line;
			}
				if(line.startsWith("Running")){
					int last=line.lastIndexOf(" ");
					// Lines starting with "Running" must be at least 29 characters long, or
					// substring(29) throws.
					String numbers= line.substring(29);
					// If no "max" line came first, result is still null and this yields
					// "null&...".
					result+="&"+line.substring(last +1,line.length() )+"&"+numbers;
				System.out.println(result);
				}
			}
		System.out.println("\nERRORS:");
		int errors = 0;
		// Every line of standard error counts as one error; "none" is printed when there are none.
		while ((line= stdError.readLine()) != null)
		{
			System.out.println(line);
			errors++;

		}
		stdError.close();
		errorFile.delete();
		if (errors==0)
			System.out.println("none");
		return result;
	}


	/**
	 * Maps short names to class names: null, empty or "default" gives bk.bitsets.TomitaBS, any
	 * other name without a dot gets the prefix "bk.lists." ("Eppstein" becomes
	 * "bk.lists.Eppstein"), and other dotted names pass unchanged.
	 */
	public static String getAlgClassName(String alg) throws Exception
	{
		if (alg == null || alg.equals("") || alg.equalsIgnoreCase("default"))
			alg = "bk.bitsets.TomitaBS";
		else if (alg.equals("BK1"))
			alg = "bk.lists.BK1";
		else if (alg.equals("Tomita"))
			alg = "bk.lists.Tomita";
		else if (alg.equals("BK1Ord"))
			alg = "bk.lists.BK1Ord";
		else if (alg.equals("TomitaOrd"))
			alg = "bk.lists.TomitaOrd";
		else if (alg.equals("BK1BS"))
			alg = "bk.bitsets.BK1BS";
		else if (alg.equals("bk.sparse.TomitaXPivot"))
			alg = "bk.sparse.TomitaXPivot";
		else if (alg.equals("bk.sparse.TomitaXPivotModified"))
			alg = "bk.sparse.TomitaXPivotModified";
		else if (alg.equals("TomitaBS"))
			alg = "bk.bitsets.TomitaBS";
		else if (alg.equals("TomitaM"))
			alg = "bk.matrix.Tomita";
		else if (!alg.contains("."))
			alg = "bk.lists." + alg;
		return alg;
	}

	/**
	 * The named class must have a public constructor taking an InputStream and must implement
	 * SearchAlg, or reflection or the cast throws.
	 */
	public static AlgStats runAlg(InputStream graphfile, String alg, long tlimit) throws Exception
	{
		alg = getAlgClassName(alg);
		Class algClass = Class.forName(alg);
		Constructor c = algClass.getConstructor(new Class[]
		{ InputStream.class });
		SearchAlg sa = (SearchAlg) c.newInstance(new Object[]
		{ graphfile });
		if (DEBUG)
			System.out.println("Algotithm object created, class=" + sa.getClass().getName());
		sa.setTimeLimit(tlimit);
		sa.search();
		sa.printStats();
		AlgStats stats = sa.getStats();
		// The solution is stored in the stats so callers reach the cliques through getCliques.
		stats.setCliques(sa.solution());
		return stats;
	}

	public static AlgStats runAlg(String fname, String alg, long tlimit) throws Exception
	{
		return runAlg(new FileInputStream(new File(fname)), alg, tlimit);
	}

	public static AlgStats runAlg(String fname, String alg) throws Exception
	{
		// Both single-name overloads pass a time limit of -1.
		return runAlg(new FileInputStream(new File(fname)), alg, -1);
	}

	public static AlgStats runAlg(InputStream graph, String alg) throws Exception
	{
		return runAlg(graph, alg, -1);
	}
	/**
	 * Counts the entries of first found in other, e.g. [1,2,3] against [3,4] gives 1. Equal lists
	 * give 0, so a clique compared with itself never reaches a threshold of 1 or more.
	 */
	public static int containsHowMany(List <Integer> first, List <Integer> other)
	{
		if(first.equals(other))
			return 0;
		int contains = 0;
		for(Integer i : first)
		{
			if(other.contains(i))
				contains ++;
		}
		return contains;
	}
	
	/**
	 * Meta vertex ids run 0, 1, 2... over only the cliques of at least minSize vertices, and each
	 * edge is labelled "a, b" with the ids of its ends.
	 */
	public static SparseMultigraph<Integer, String> makeCliquesGraphA(String graph, final String alg, final int minSize, final int threshold, boolean removeAllIsolated, boolean export) throws Exception
	{
		String format = "nde";
		Parser.setParser(format);
		long startTime = System.currentTimeMillis();
		AlgStats algStat = runAlg(graph, alg);
		SparseMultigraph<Integer, String> cliquesGraph  = new SparseMultigraph<Integer, String>();
		HashMap<Integer, List<Integer>> id2cliques = cliquesGraph.getId2cliques();
		int i = 0;
		for (Object clique : ((List) algStat.getCliques()).toArray())
		{
			List<Integer> cliqueList = (List<Integer>) clique;
			if (cliqueList.size() >= minSize)
			{
				id2cliques.put(i, cliqueList);
				cliquesGraph.addVertex(i);
				i++;
			}
		}
		System.out.println("nodes added");
		System.out.println(cliquesGraph.getVertexCount());
		// copy of the vertices, so that each pair is compared only once
		ArrayList<Integer> verticesRemaining = new ArrayList<Integer>();
		verticesRemaining.addAll(cliquesGraph.getVertices());
		for (Integer node : cliquesGraph.getVertices())
		{
			// verticesRemaining still holds node itself here, but that pair gives 0 through
			// containsHowMany.
			for (Integer otherNode: verticesRemaining)
			{
				List<Integer> listNode = id2cliques.get(node);
				List<Integer> listOtherNode = id2cliques.get(otherNode);
				int numberCommonNodes = containsHowMany(listNode, listOtherNode);
				if (numberCommonNodes >= threshold ){
					cliquesGraph.addEdge(node.toString() + ", " + otherNode.toString(), node, otherNode);	
				}

			}
			// node is an Integer, so this removes by value; remove(int) would remove by index.
			verticesRemaining.remove(node);
		}
		System.out.println("edges added");	
		System.out.println("Cliques of cliques graph generated");
		// This stores back the same map obtained from getId2cliques above.
		cliquesGraph.setId2cliques(id2cliques);
		return cliquesGraph;
	}
	
	    @SuppressWarnings({ "rawtypes", "unchecked" })
		public static TreeMap<Integer,List<Integer>> sortMapByValue(HashMap<Integer,List<Integer>> map){
	       Comparator comparator = new ValueComparator(map);
	        //TreeMap is a map sorted by its keys. 
	        //The comparator is used to sort the TreeMap by keys. 
	        TreeMap result = new TreeMap(comparator);
	        result.putAll(map);
	        return result;
	    }

	
	
}
