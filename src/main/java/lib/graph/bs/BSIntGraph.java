/*
 * Builds, from a map of ids to neighbour ids, one bit set of all vertex ids and a neighbour bit
 * set for each vertex, for searches to intersect with P and X.
 */
package lib.graph.bs;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A graph whose vertex set and neighbourhoods are bit sets indexed by vertex id.
 */
public class BSIntGraph implements IBSIntGraph {
    private final IBitSet nodes = new IBitSet();
    private final Map<Integer, BitSet> neighbors = new HashMap<Integer, BitSet>();

    public BSIntGraph(Map<Integer, ? extends Collection<Integer>> graph) {
        for (Map.Entry<Integer, ? extends Collection<Integer>> e : graph.entrySet()) {
            nodes.set(e.getKey());
            BitSet adjacent = new BitSet();
            e.getValue().forEach(adjacent::set);
            neighbors.put(e.getKey(), adjacent);
        }
    }

    @Override
    public IBitSet nodes() {
        return nodes;
    }

    /**
     * An id that is no key of the map gives null, not an empty set.
     */
    public BitSet neighbors(int v) {
        return neighbors.get(v);
    }
}
