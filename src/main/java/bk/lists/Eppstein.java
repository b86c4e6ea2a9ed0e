package bk.lists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.DegeneracyUtils;
import lib.graph.IntGraph;

/**
 * Takes the vertices in a degeneracy order at the top level, each with its later neighbours as P
 * and its earlier ones as X, and searches below with Tomita's pivoting.
 */
public class Eppstein extends Tomita {

    public Eppstein(IntGraph g) {
        super(g);
    }

    public Eppstein(InputStream graph) {
        super(graph);
    }

    @Override
    void expand0(List<Integer> R, List<Integer> P, List<Integer> X) {
        Set<Integer> earlier = new HashSet<Integer>();
        for (int v : DegeneracyUtils.degeneracyOrdering(g)) {
            List<Integer> nP = new ArrayList<Integer>();
            List<Integer> nX = new ArrayList<Integer>();
            // Neighbours peeled earlier go to X, so each maximal clique is found only from its
            // first vertex in the order.
            for (int w : g.neighbors(v)) {
                (earlier.contains(w) ? nX : nP).add(w);
            }
            R.add(v);
            expand(R, nP, nX);
            // The cast removes the value v, not the element at index v.
            R.remove((Integer) v);
            earlier.add(v);
        }
    }
}
