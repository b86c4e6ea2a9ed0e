/*
 * Picks Tomita's pivot on bit sets, after which BKPivot branches only on the vertices of P outside
 * the pivot's neighbourhood.
 */
package bk.bitsets;

import java.io.InputStream;
import java.util.BitSet;

import lib.graph.Graph;

/**
 * BKPivot with Tomita's pivot: the vertex of P and X with most neighbours in P.
 */
public class TomitaBS extends BKPivot {

    public TomitaBS(Graph g) {
        super(g);
    }

    public TomitaBS(InputStream graph) {
        super(graph);
    }

    @Override
    protected int getPivot(BitSet P, BitSet X) {
        BitSet PX = (BitSet) P.clone();
        PX.or(X);
        int best = -1, bestVal = -1;
        for (int u = PX.nextSetBit(0); u >= 0; u = PX.nextSetBit(u + 1)) {
            BitSet inP = (BitSet) P.clone();
            inP.and(g.neighbors(u));
            // P is cloned first because and() changes its receiver; strict > keeps the lowest id
            // on ties, so with P={1,2} and X={3}, 3 adjacent to both wins with 2.
            if (inP.cardinality() > bestVal) {
                best = u;
                bestVal = inP.cardinality();
            }
        }
        return best;
    }
}
