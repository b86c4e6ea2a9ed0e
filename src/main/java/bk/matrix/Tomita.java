package bk.matrix;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.graph.Graph;
import lib.graph.IntGraph;
import lib.parser.Parser;

/**
 * Tomita's pivoting on lists, counting neighbours in P on an adjacency matrix indexed by vertex
 * id. visited vertices start in X and the others in P; with toVisit, P starts as toVisit, and
 * the pivot is chosen among those required vertices first.
 */
public class Tomita extends bk.lists.Tomita {
  protected boolean[][] adj;
  protected List<Integer> requiredVertices;
  private final List<Integer> visited;

  public Tomita(Graph g) {
    // visited defaults to an empty list because init_P passes it to removeAll, which rejects null.
    this(g, null, new ArrayList<Integer>());
  }

  public Tomita(InputStream graph) {
    this(Parser.getIntGraph(graph));
  }

  public Tomita(Graph g, List<Integer> visited) {
    this(g, null, visited);
  }

  public Tomita(Graph g, List<Integer> toVisit, List<Integer> visited) {
    super((IntGraph) g);
    this.requiredVertices = toVisit;
    this.visited = visited;
    List<Integer> vertices = this.g.vertices();
    // adj is indexed by id, so ids must be non-negative, and its size grows with the square of the
    // largest id: ids up to 9999 take 10^8 entries. An empty graph gives a 0 by 0 matrix.
    int maxId = vertices.isEmpty() ? -1 : Collections.max(vertices);
    adj = new boolean[maxId + 1][maxId + 1];
    for (int v : vertices) {
      for (int w : this.g.neighbors(v)) {
        adj[v][w] = true;
      }
    }
  }

  @Override
  public List<Integer> init_P() {
    // A copy, so removing visited leaves requiredVertices unchanged; visited vertices are kept out
    // of P and start in X instead.
    List<Integer> P = requiredVertices != null ? new ArrayList<Integer>(requiredVertices) : super.init_P();
    P.removeAll(visited);
    return P;
  }

  @Override
  public List<Integer> init_X() {
    return new ArrayList<Integer>(visited);
  }

  @Override
  protected int getPivot(List<Integer> P, List<Integer> X) {
    // Without toVisit, the required-vertex rule is skipped entirely.
    int pivot = requiredVertices == null ? -1 : getTomitaRequiredPivot(P, X);
    return pivot == -1 ? getTomitaPivot(P, X) : pivot;
  }

  /**
   * The pivot among required vertices; -1 gives way to getTomitaPivot.
   */
  protected int getTomitaRequiredPivot(List<Integer> P, List<Integer> X) {
    return -1;
  }

  @Override
  protected int neighborsIn(List<Integer> P, int node) {
    int neighNum = 0;
    for (int n : P) {
      // Reads the matrix built in the constructor, a constant-time check in place of a
      // neighbour-list search.
      if (adj[n][node]) {
        neighNum++;
      }
    }
    return neighNum;
  }
}
