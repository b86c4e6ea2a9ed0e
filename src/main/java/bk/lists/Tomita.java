package bk.lists;

import java.io.InputStream;
import java.util.List;

import lib.graph.IntGraph;

/**
 * BKPivot with Tomita's pivot: the vertex of P and X with most neighbours in P.
 */
public class Tomita extends BKPivot {

    public Tomita(IntGraph g) {
        super(g);
    }

    public Tomita(InputStream graph) {
        super(graph);
    }

    @Override
    protected int getPivot(List<Integer> P, List<Integer> X) {
        return getTomitaPivot(P, X);
    }

    protected int getTomitaPivot(List<Integer> P, List<Integer> X) {
        // P is scanned before X, so on equal counts a vertex of P is picked.
        return mostNeighborsIn(P, List.of(P, X));
    }

    /**
     * The vertex of the given lists with most neighbours in P; the earliest wins ties.
     */
    protected int mostNeighborsIn(List<Integer> P, List<List<Integer>> lists) {
        // best stays -1 only if every list is empty; expand asks for a pivot only with a non-empty
        // P.
        int best = -1, bestVal = -1;
        for (List<Integer> part : lists) {
            for (int node : part) {
                int val = neighborsIn(P, node);
                if (val > bestVal) {
                    best = node;
                    bestVal = val;
                }
            }
        }
        return best;
    }

    /**
     * Costs one adjacency lookup for each member of P.
     */
    protected int neighborsIn(List<Integer> P, int node) {
        int neighNum = 0;
        for (int n : P) {
            if (g.areNeighbors(n, node)) {
                neighNum++;
            }
        }
        return neighNum;
    }
}
