/*
 * Chooses the pivot from X: the X vertex with the most neighbours in P. When X is empty it falls
 * back to P's first vertex. The required variant picks the best required vertex in X, or else the
 * first required vertex in P, or -1 if there is none.
 */
package bk.matrix;

import java.io.InputStream;
import java.util.List;

import lib.graph.Graph;

public class TomitaXPivot extends Tomita {

  public TomitaXPivot(Graph g) {
    super(g);
  }

  public TomitaXPivot(InputStream graph) {
    super(graph);
  }

  public TomitaXPivot(Graph g, List<Integer> visited) {
    super(g, visited);
  }

  public TomitaXPivot(Graph g, List<Integer> toVisit, List<Integer> visited) {
    super(g, toVisit, visited);
  }

  @Override
  protected int getTomitaPivot(List<Integer> P, List<Integer> X) {
    // If X is empty the loop below is skipped and P.get(0) is returned, so P must be non-empty in
    // that case.
    int best = X.isEmpty() ? P.get(0) : X.get(0), bestVal = neighborsIn(P, best);
    if (!X.isEmpty()) {
      for (int i = 1; i < X.size(); i++) {
        int node = X.get(i), val = neighborsIn(P, node);
        // For example, with X=[4,7] and P-neighbour counts of 2 and 3, vertex 7 wins; on a tie the
        // earlier vertex is kept.
        if (val > bestVal) {
          best = node;
          bestVal = val;
        }
      }
    }   
    return best;
  }

  @Override
  protected int getTomitaRequiredPivot(List<Integer> P, List<Integer> X) {
    // -1 marks that no required vertex has been found so far, which triggers the fallback below.
    int best = -1, bestVal = -1;
    if (!X.isEmpty()) {
      for (int node : X) {
        if (requiredVertices.contains(node)) {
          int val = neighborsIn(P, node);
          if (val > bestVal) {
            best = node;
            bestVal = val;
          }
        }
      }
    }
    
    // no required vertex in X: fall back to the first required vertex in P
    if (best < 0) {
      for (int node : P) {
        if (requiredVertices.contains(node)) {
          best = node;
          break;
        }
      }
    }
    return best;
  }

}
