package bk.bitsets;

import java.io.InputStream;
import java.util.BitSet;

import lib.graph.Graph;

/**
 * Bron-Kerbosch without a pivot on bit sets: branches on every vertex of P, moving each to X after
 * its branch.
 */
public class BK1BS extends BKBS {

    public BK1BS(Graph g) {
        super(g);
    }

    public BK1BS(InputStream graph) {
        super(graph);
    }

    /**
     * The first level needs no special handling here, so it is the same as expand.
     */
    @Override
    void expand0(BitSet R, BitSet P, BitSet X) {
        expand(R, P, X);
    }

    @Override
    void expand(BitSet R, BitSet P, BitSet X) {
        // A limit of 0 or less means none; once it has passed, every pending call returns at once.
        if (timeLimit > 0 && (System.currentTimeMillis() - startTime) >= timeLimit) {
            return;
        }
        nodes++;
        // With P empty, R is maximal only if X is empty too; a vertex left in X would extend it.
        if (P.isEmpty()) {
            if (X.isEmpty()) {
                report(R);
            }
            return;
        }
        BitSet candidates = candidates(P, X);
        for (int v = candidates.nextSetBit(0); v >= 0; v = candidates.nextSetBit(v + 1)) {
            BitSet nP = (BitSet) P.clone();
            nP.and(g.neighbors(v));
            BitSet nX = (BitSet) X.clone();
            nX.and(g.neighbors(v));
            R.set(v);
            expand(R, nP, nX);
            // Moving v from P to X stops later branches from finding the cliques with v again;
            // candidates is a copy, so changing P here is safe for the loop.
            R.clear(v);
            P.clear(v);
            X.set(v);
        }
    }

    /**
     * The vertices to branch on, a copy since P shrinks meanwhile: all of P.
     */
    BitSet candidates(BitSet P, BitSet X) {
        return (BitSet) P.clone();
    }
}
