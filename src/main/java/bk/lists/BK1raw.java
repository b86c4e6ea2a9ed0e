/*
 * Enumerates cliques over list-based R, P and X without a pivot. In turn, each vertex of P moves
 * into R, the candidates are narrowed to its neighbours, and R is reported when both P and X are
 * empty. expand0 can first move the borderVis vertices into X and branch only from kernel
 * vertices. process does the work for both entry points and moves each finished vertex into X.
 */
package bk.lists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.graph.IntGraph;

public class BK1raw extends BKIG {

    public BK1raw(IntGraph g) {
        super(g);
    }

    public BK1raw(InputStream graph) {
        super(graph);
    }

    @Override
    void expand0(List<Integer> R, List<Integer> P, List<Integer> X) {
        if (kernel == null || borderVis == null) {
            expand(R, P, X);
        } else {
            System.out.println("Filters applied. |P|=" + P.size()
                    + " |K|=" + kernel.size() + " |BV|=" + borderVis.size());
            // A vertex in X is never branched on, and it blocks reporting any R it is adjacent to
            // throughout.
            for (int i : borderVis) {
                X.add(i);
                P.remove(Integer.valueOf(i));
            }
            // Only kernel vertices are used as roots, each at its current index in P.
            for (int i : kernel) {
                // The index is looked up again for each root because earlier calls to process
                // remove vertices from P and shift the positions.
                process(P.indexOf(i), R, P, X);
            }
        }
    }

    @Override
    void expand(List<Integer> R, List<Integer> P, List<Integer> X) {
      // Once timeLimit milliseconds have passed, every further call returns at once, so the
      // results can be partial.
      if (timeLimit > 0 && (System.currentTimeMillis() - startTime) >= timeLimit) {
        return;
      }
      nodes++;
        if (P.isEmpty()) {
            if (X.isEmpty()) {
                report(R);
            }
        } else {
            // Each process call removes P[0], so this loop makes exactly |P| branches.
            while (!P.isEmpty()) {
                process(0, R, P, X);
            }
        }
    }

    void process(int i, List<Integer> R, List<Integer> P, List<Integer> X) {
        int v = P.remove(i);
        R.add(v);
        // New lists are built so that the caller's P and X stay intact for the sibling branches.
        List<Integer> nP = new ArrayList<Integer>();
        List<Integer> nX = new ArrayList<Integer>();
        for (int w : P) {
            if (g.areNeighbors(v, w)) {
                nP.add(w);
            }
        }
        for (int w : X) {
            if (g.areNeighbors(v, w)) {
                nX.add(w);
            }
        }
        expand(R, nP, nX);
        // The cast selects remove(Object), which removes the value v rather than an index.
        R.remove((Integer) v);
        // v goes into X so that later sibling branches cannot report a clique that contains v
        // again.
        X.add(v);
    }

}
