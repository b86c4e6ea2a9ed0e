/*
 * Works on a sparse graph whose vertex array holds X and P as adjacent ranges, with X just before
 * P. Each call picks one vertex, adds it to R, notifies the graph and recurses, so it follows a
 * single path instead of branching. When P is empty it reports R.
 */
package bk.sparse;

import java.io.InputStream;
import java.util.List;

import lib.graph.Graph;
import lib.parser.Parser;

public class TomitaXPivotModified extends BK1 {

  public TomitaXPivotModified(Graph g) {
    super(g);
  }

  public TomitaXPivotModified(InputStream graph) {
    this(Parser.getSparseGraph(graph));
  }

  @Override
  protected void expand() {
    if (timeLimit > 0 && (System.currentTimeMillis() - startTime) >= timeLimit) {
      return;
    }
    nodes++;
    // R is reported as soon as P is empty, whatever X holds.
    if (g.P_empty()) {
      report();
      return;
    }
    int u = getPivot(R);
    R.add(u);
    // The graph is told about u right after R gets it, so its P and X ranges stay in step with R.
    g.addingToR(u);
    expand();
  }

  protected int getPivot(List<Integer> R) {
    return getTomitaPivot(R);
  }

  protected int getTomitaPivot(List<Integer> R) {
    int best = g.firstInP(), bestVal = neighborsInP(best);
    // P occupies the indices [P_start, P_start+P_size) of getVertices().
    int Pstart = g.P_start(), Pend = g.P_start() + g.P_size();
    for (int i = Pstart; i < Pend; i++) {
      int node = g.getVertices()[i], val = neighborsInP(node);
      if (val > bestVal) {
        best = node;
        bestVal = val;
      }
    }
    if (!g.X_empty()) {
      // X fills the X_size slots just before P_start; for example, with P_start=5 and X_size=2, X
      // is at indices 3 and 4.
      int Xstart = g.P_start() - g.X_size(), Xend = g.P_start();
      for (int i = Xstart; i < Xend; i++) {
        int node = g.getVertices()[i], val = neighborsInP(node);
        // The comparison is strict, so an X vertex is chosen only if it beats every vertex in P;
        // ties go to P.
        if (val > bestVal) {
          best = node;
          bestVal = val;
        }
      }
    }

    return best;
  }

  protected int neighborsInP(int node) {
    int neighs = 0;
    // This walks node's adjacency list, so the cost follows its degree rather than |P|.
    for (int neighbor : g.neighbors(node)) {
      if (g.isInP(neighbor)) {
        neighs++;
      }
    }
    return neighs;
  }

  protected int neighborsInPAlt(int node) {
	    int neighNum = 0;
	    int Psize = g.P_size(), Pstart = g.P_start();
	    // This gives the same count as neighborsInP, but it scans the P range with areNeighbors,
	    // so the cost follows |P|.
	    for (int i = Pstart; i < Pstart + Psize; i++){
	      int n = g.getVertices()[i];
	      if (g.areNeighbors(n, node)) {
	        neighNum++;
	      }
	    }
	    return neighNum;
	  }
}
