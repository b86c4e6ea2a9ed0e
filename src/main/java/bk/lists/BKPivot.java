package bk.lists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.graph.IntGraph;

/**
 * Bron-Kerbosch with a pivot u: branches, as BK1raw does, only on the vertices of P not adjacent
 * to u.
 */
public class BKPivot extends BK1raw {

    public BKPivot(IntGraph g) {
        super(g);
    }

    public BKPivot(InputStream graph) {
        super(graph);
    }

    @Override
    void expand(List<Integer> R, List<Integer> P, List<Integer> X) {
        if (timeLimit > 0 && (System.currentTimeMillis() - startTime) >= timeLimit) {
            return;
        }
        nodes++;
        if (P.isEmpty()) {
            if (X.isEmpty()) {
                report(R);
            }
            return;
        }
        // Candidates are fixed before branching, and each v is looked up by its index in P at the
        // time it is processed.
        int u = getPivot(P, X);
        List<Integer> candidates = new ArrayList<Integer>();
        for (int v : P) {
            // As the parser drops self loops, u is not its own neighbour, so a pivot from P is its
            // own candidate.
            if (!g.areNeighbors(u, v)) {
                candidates.add(v);
            }
        }
        for (int v : candidates) {
            process(P.indexOf(v), R, P, X);
        }
    }

    /**
     * Needs a non-empty P; by default its first vertex.
     */
    protected int getPivot(List<Integer> P, List<Integer> X) {
        return P.get(0);
    }
}
