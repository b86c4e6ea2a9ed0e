/*
 * Picks as pivot the vertex of P with the largest degree in the whole graph. It ignores X and does
 * not consider how many of those neighbours lie in P.
 */
package bk.lists;

import java.io.InputStream;
import java.util.List;

import lib.graph.IntGraph;

public class BKPivotMaxDegree extends BKPivot {

  public BKPivotMaxDegree(IntGraph g) {
    super(g);
  }

  public BKPivotMaxDegree(InputStream graph) {
    super(graph);
  }

  @Override
  protected int getPivot(List<Integer> P, List<Integer> X) {
    int maxNode = P.get(0);
    int maxDeg = g.neighbors(maxNode).size();
    // The comparison is strict, so ties keep the earliest vertex; P must be non-empty.
    for (int n : P) {
      if (g.neighbors(n).size() > maxDeg) {
        maxNode = n;
        maxDeg = g.neighbors(n).size();
      }
    }
    return maxNode;
  }

}
