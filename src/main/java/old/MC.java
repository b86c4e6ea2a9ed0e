package old;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.parser.Parser;

/**
 * Base of the searches over an adjacency matrix A of n vertices 0..n-1.
 */
public abstract class MC {
	int n;
	boolean[][] A;
	int[] degree;
	int maxSize;
	long nodes;
	long cpuTime;

	MC(int n, boolean[][] A, int[] degree){
		this.n=n;
		this.A=A;
		this.degree=degree;
	}

	abstract void search();

	/**
	 * old.MC graph_file format [BK|Tomita]: reads the graph, numbering its vertices 0..n-1 in
	 * the order of their ids, and runs the chosen search (Tomita when none is named).
	 */
	public static void main(String[] args) throws IOException {
		Parser.setParser(args[1]);
		Map<Integer, List<Integer>> graph;
		try (InputStream is = new FileInputStream(args[0])) {
			graph = Parser.getMapListGraph(is);
		}
		// Collections.binarySearch below needs ids in ascending order, so the map must hand its
		// keys over sorted. A neighbour that is not a key gives a negative index and throws.
		List<Integer> ids = new ArrayList<>(graph.keySet());
		int n = ids.size();
		boolean[][] A = new boolean[n][n];
		int[] degree = new int[n];
		for(int i=0; i<n; i++){
			for(int w: graph.get(ids.get(i)))
				A[i][Collections.binarySearch(ids, w)]=true;
			// Counts list entries, so a neighbour listed twice counts twice.
			degree[i]=graph.get(ids.get(i)).size();
		}
		// Any third argument other than "BK", or none, runs Tomita.
		MC mc = args.length > 2 && args[2].equals("BK") ? new BK(n, A, degree) : new Tomita(n, A, degree);
		mc.search();
		System.out.println("max size: "+mc.maxSize);
		System.out.println("nodes: "+mc.nodes);
		// Reads cpuTime as a start instant in milliseconds, not as a duration.
		System.out.println("time: "+(System.currentTimeMillis()-mc.cpuTime)+" ms");
	}
}
