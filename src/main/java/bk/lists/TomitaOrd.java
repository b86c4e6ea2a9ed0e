/*
 * Starts the pivoted search with P as DegeneracyUtils' peeling order rather than BKIG's plain
 * vertex list, and X still empty.
 */
package bk.lists;

import java.io.InputStream;
import java.util.List;

import lib.DegeneracyUtils;
import lib.graph.IntGraph;

/**
 * Tomita with P in degeneracy order.
 */
public class TomitaOrd extends Tomita {

    public TomitaOrd(IntGraph g) {
        super(g);
    }

    public TomitaOrd(InputStream graph) {
        super(graph);
    }

    @Override
    public List<Integer> init_P() {
        return DegeneracyUtils.degeneracyOrdering(g);
    }
}
