/*
 * Chooses pivots only from P, scoring each vertex by how many members of P it is adjacent to. The
 * required variant limits the choice to vertices in requiredVertices. Both scores come from
 * neighborsIn, which scans P with areNeighbors.
 */
package bk.matrix;

import java.io.InputStream;
import java.util.List;

import lib.graph.Graph;
import lib.graph.IntGraph;

public class TomitaPPivot extends Tomita {

  public TomitaPPivot(IntGraph g) {
    super(g);
  }

  public TomitaPPivot(InputStream graph) {
    super(graph);
  }

  public TomitaPPivot(Graph g, List<Integer> visited) {
    super(g, visited);
  }

  public TomitaPPivot(Graph g, List<Integer> toVisit, List<Integer> visited) {
    super(g, toVisit, visited);
  }

  @Override
  protected int getTomitaPivot(List<Integer> P, List<Integer> X) {
    // P must be non-empty; with a strict comparison, ties keep the earliest vertex.
    int best = P.get(0), bestVal = neighborsIn(P, best);
    for (int i = 1; i < P.size(); i++) {
      int node = P.get(i), val = neighborsIn(P, node);
      if (val > bestVal) {
        best = node;
        bestVal = val;
      }
    }
    return best;
  }

  @Override
  protected int getTomitaRequiredPivot(List<Integer> P, List<Integer> X) {
    // -1 is returned when P holds no required vertex.
    int best = -1, bestVal = -1;
    for (int node : P) {
      if (requiredVertices.contains(node)) {
        int val = neighborsIn(P, node);
        if (val > bestVal) {
          best = node;
          bestVal = val;
        }
      }
    }

    return best;
  }
  
  @Override
  protected int neighborsIn(List<Integer> P, int node) {
    // Each call makes |P| areNeighbors checks, so scoring all of P costs |P|² checks.
    int neighNum = 0;
    for (int n : P) {
      if (g.areNeighbors(n, node)) {
        neighNum++;
      }
    }
    return neighNum;
  }
}
