package bk.bitsets;

import java.io.InputStream;
import java.util.BitSet;

import lib.graph.Graph;

/**
 * Bron-Kerbosch with a pivot u on bit sets: branches, as BK1BS does, only on the vertices of P not
 * adjacent to u.
 */
public class BKPivot extends BK1BS {

    public BKPivot(Graph g) {
        super(g);
    }

    public BKPivot(InputStream graph) {
        super(graph);
    }

    @Override
    BitSet candidates(BitSet P, BitSet X) {
        // With no self loops, u is not its own neighbour, so a pivot taken from P stays among the
        // candidates.
        BitSet candidates = (BitSet) P.clone();
        candidates.andNot(g.neighbors(getPivot(P, X)));
        return candidates;
    }

    /**
     * Needs a non-empty P; by default its first vertex.
     */
    protected int getPivot(BitSet P, BitSet X) {
        return P.nextSetBit(0);
    }
}
