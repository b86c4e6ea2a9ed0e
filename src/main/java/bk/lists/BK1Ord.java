package bk.lists;

import java.io.InputStream;
import java.util.List;

import lib.DegeneracyUtils;
import lib.graph.IntGraph;

/**
 * BK1 with P in degeneracy order, so the top level gives each vertex its later neighbours as P and
 * its earlier ones as X.
 */
public class BK1Ord extends BK1 {

    public BK1Ord(IntGraph g) {
        super(g);
    }

    public BK1Ord(InputStream graph) {
        super(graph);
    }

    /**
     * The peel order lists every vertex once, so P holds the same set, only reordered.
     */
    @Override
    public List<Integer> init_P() {
        return DegeneracyUtils.degeneracyOrdering(g);
    }
}
