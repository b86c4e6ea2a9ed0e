/*
 * Runs a clique algorithm over a fixed list of graphs and, for each, measures how many vertices of
 * the clique co-membership graph fall below a coreness threshold. run gets the maximal cliques
 * through runAlg, links every two vertices that share one, computes coreness with DegeneracyUtils
 * and returns a tab-separated summary. getAlgClassName turns a short algorithm name into the class
 * that runAlg loads by reflection.
 */
package run;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

public class CorenessStats {
	public static boolean DEBUG=true;
	private static String path = null;
	public static String fs = File.separator;

	public static void main(String[] args) throws Exception {
		String[] array =  {"jazz.nde",
		         "geom.nde",
		         "ca-AstroPh.nde",
		         "advogato.nde",
		         "PGPgiantcompo.nde",
		         "ca-GrQc.nde",
		         "eva.nde",
		         "Newman-Cond_mat.nde",
		         "wiki-Vote.nde",
		         "ca-CondMat.nde",
		         "ca-HepPh.nde",
		         "soc-Epinions1.nde",
		         "soc-sign-Slashdot090221.nde",
		         "soc-Slashdot0811.nde",
		         "soc-Slashdot0902.nde",
		         "MathSciNet.nde",
		         "dblp20080824_MAX.nde"
		       };
		// Each graph is read from /graph/<name> as nde and searched with
		// bk.sparse.TomitaXPivotModified. Its summary replaces the file name in array, so the
		// second loop prints all the summaries together.
		for (int i = 0; i < array.length; i++) {
			System.out.println(array[i]);
			String g = "/graph/" + array[i];
			String format = "nde";
			String alg = "bk.sparse.TomitaXPivotModified";
			array[i] = run(new String[] {g, format, alg});
		}
		for (int i = 0; i < array.length; i++) 
			System.out.println(array[i]);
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
		// With fewer than two arguments the usage text is printed and the JVM exits. A third
		// argument, if given, names the algorithm.
		if(args.length<2){
			System.out.println(help);
			System.exit(0);
		}
		String gname=args[0];
		String format=args[1];		
		Parser.setParser(format);
		int kplex = 2;
		String algname;
		if(args.length==2)
			algname="default";
		else
			algname=args[2];
		long startTime = System.currentTimeMillis();
		AlgStats s = runAlg(gname, algname);

		
		// The cast needs getCliques to return an ArrayList of vertex lists; any other list type
		// fails here at runtime.
		ArrayList<List<Integer>> allCliques= (ArrayList<List<Integer>>) s.getCliques();
		double before = allCliques.size();
		List<Integer> app=new ArrayList<>();
		ArrayList<List<Integer>> cliques=new ArrayList<>();
		Map<Integer,List<Integer>> graph = new HashMap<Integer,List<Integer>>();
		// The largest clique size is halved as a double. With max 9 this gives 4.5, so with kplex
		// 2 the cut is 2.5 and a vertex passes only with coreness 3 or more.
		double max = Integer.parseInt(s.get("max"));
		max = max/2;
		// connect every pair of nodes that share a maximal clique
		for(List<Integer> l: allCliques) {
			for(int i : l){
			System.out.println(i);
				if(graph.get(i) == null){
					graph.put(i, new ArrayList<Integer>());
				}
				for(int k : l) {
					List<Integer> list = graph.get(i);
					// The contains check keeps each adjacency list free of duplicates when cliques
					// overlap; it costs time linear in the list length.
					if(k != i && ! list.contains(k)) {
						graph.get(i).add(k);
					}
				}
			}

		}
		MapListGraph g = new MapListGraph(graph);
		g.orderGraph();
		int deg[]=DegeneracyUtils.degeneracyOrderingCoreness(g);

		
		double count = 0;
		double tot = 0;
		int ok = 0;
		for(int i = 0; i< deg.length; i++) {
			ok++;
			if(deg[i] >= max - kplex) {
				count ++;
			}
			if(deg[i] > 0) {
				tot++;
			}
		}
		// The last field is the share of positive-coreness vertices below the cut, as a percentage
		// with a comma decimal: tot 200 and count 150 give 25.0, written as 25,0.
		String st = Double.toString((((tot -count)/tot)*100));
		st = st.replace(".",",");
		String result = ((int)tot) +"\t"+ ((int)count) +"\t"+ ((int)(tot-count)) +"\t"+st;
		return result;
	}
	
	public static String getAlgClassName(String alg) throws Exception{
		// Known short names map to fixed classes, a name containing a dot is returned as written,
		// and any other name gets the bk.lists prefix, so BKPivot becomes bk.lists.BKPivot.
		if(alg==null || alg.equals("") || alg.equalsIgnoreCase("default")){
			alg="bk.bitsets.TomitaBS";
		} else if(alg.equals("BK1")){
			alg="bk.lists.BK1";
		} else if(alg.equals("Tomita")){
			alg="bk.lists.Tomita";
		} else if(alg.equals("BK1Ord")){
			alg="bk.lists.BK1Ord";
		} else if(alg.equals("TomitaOrd")){
			alg="bk.lists.TomitaOrd";
		} else if(alg.equals("BK1BS")){
			alg="bk.bitsets.BK1BS";
		} else if (alg.equals("bk.sparse.TomitaXPivot")) {
			alg= "bk.sparse.TomitaXPivot";
		} else if (alg.equals("bk.sparse.TomitaXPivotModified")){
			alg= "bk.sparse.TomitaXPivotModified";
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
		// The class must implement SearchAlg and have a public constructor taking the graph
		// InputStream, or reflection throws here. The overloads without tlimit pass -1.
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
