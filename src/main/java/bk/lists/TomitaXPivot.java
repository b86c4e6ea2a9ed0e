package bk.lists;

import java.io.InputStream;
import java.util.List;

import lib.graph.IntGraph;

/**
 * Tomita with the pivot rule of bk.matrix.TomitaXPivot: the vertex of X with most neighbours in
 * P while X has vertices, else the first vertex of P.
 */
public class TomitaXPivot extends Tomita {

    public TomitaXPivot(IntGraph g) {
        super(g);
    }

    public TomitaXPivot(InputStream graph) {
        super(graph);
    }

    @Override
    protected int getTomitaPivot(List<Integer> P, List<Integer> X) {
        // With X empty, no counting is done; ties within X keep the earliest vertex.
        return X.isEmpty() ? P.get(0) : mostNeighborsIn(P, List.of(X));
    }
}
