package bk.sparse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.graph.Graph;
import lib.parser.Parser;

/**
 * Tomita's pivoting over the sparse graph: branches on the vertices of P not adjacent to the
 * pivot, the vertex of P and X with most neighbours in P (TomitaXPivotModified's getPivot).
 */
public class TomitaXPivot extends TomitaXPivotModified {

  public TomitaXPivot(Graph g) {
    super(g);
  }

  public TomitaXPivot(InputStream graph) {
    this(Parser.getSparseGraph(graph));
  }

  @Override
  protected void expand() {
    if (timeLimit > 0 && (System.currentTimeMillis() - startTime) >= timeLimit) {
      return;
    }
    nodes++;
    if (g.P_empty()) {
      if (g.X_empty()) {
        report();
      }
      return;
    }
    // getPivot reads P and X from the graph; R does not affect the choice.
    int u = getPivot(R);
    List<Integer> candidates = new ArrayList<Integer>();
    // Candidates are copied out first because fromPToX reorders the vertices array under P.
    for (int i = g.P_start(); i < g.P_start() + g.P_size(); i++) {
      if (!g.areNeighbors(u, g.getVertices()[i])) {
        candidates.add(g.getVertices()[i]);
      }
    }
    for (int v : candidates) {
      R.add(v);
      // addingToR and removingFromR pair up as a stack, so each level must pop exactly what it
      // pushed.
      g.addingToR(v);
      expand();
      g.removingFromR();
      R.remove(R.size() - 1);
      // This raises P_start by one; the loop below lowers it again for each candidate.
      g.fromPToX(v);
    }
    // gives the branched vertices back to P, as the caller had it
    for (int v : candidates) {
      g.fromXToP(v);
    }
  }
}
