package bk.bitsets;

import java.io.InputStream;
import java.util.BitSet;

import lib.graph.Graph;

/**
 * Tomita's pivoting on bit sets: the pivot is the vertex of P and X with most neighbours in P,
 * and the search branches on P minus the pivot's neighbours.
 */
public class TomitaBS extends BKBS {

    public TomitaBS(Graph g) {
        super(g);
    }

    public TomitaBS(InputStream graph) {
        super(graph);
    }

    @Override
    void expand0(BitSet R, BitSet P, BitSet X) {
        expand(R, P, X);
    }

    @Override
    void expand(BitSet R, BitSet P, BitSet X) {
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
        BitSet candidates = (BitSet) P.clone();
        candidates.andNot(g.neighbors(getTomitaPivot(P, X)));
        for (int v = candidates.nextSetBit(0); v >= 0; v = candidates.nextSetBit(v + 1)) {
            BitSet nP = (BitSet) P.clone();
            nP.and(g.neighbors(v));
            BitSet nX = (BitSet) X.clone();
            nX.and(g.neighbors(v));
            R.set(v);
            expand(R, nP, nX);
            R.clear(v);
            P.clear(v);
            X.set(v);
        }
    }

    int getTomitaPivot(BitSet P, BitSet X) {
        BitSet PX = (BitSet) P.clone();
        PX.or(X);
        int best = -1, bestVal = -1;
        for (int u = PX.nextSetBit(0); u >= 0; u = PX.nextSetBit(u + 1)) {
            BitSet inP = (BitSet) P.clone();
            inP.and(g.neighbors(u));
            if (inP.cardinality() > bestVal) {
                best = u;
                bestVal = inP.cardinality();
            }
        }
        return best;
    }
}
