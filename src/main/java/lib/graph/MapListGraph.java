package lib.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An IntGraph over a map from each vertex id to the list of its neighbours.
 */
public class MapListGraph implements IntGraph {
    private final Map<Integer, List<Integer>> adjacency;

    public MapListGraph(Map<Integer, List<Integer>> adjacency) {
        // Keeps the given map, not a copy, so changes to the map show in the graph.
        this.adjacency = adjacency;
    }

    /**
     * Sorts each neighbour list.
     */
    public void orderGraph() {
        for (List<Integer> neighbors : adjacency.values()) {
            Collections.sort(neighbors);
        }
    }

    @Override
    public List<Integer> vertices() {
        return new ArrayList<Integer>(adjacency.keySet());
    }

    /**
     * An id that is no vertex has no neighbours.
     */
    @Override
    public List<Integer> neighbors(int v) {
        List<Integer> neighbors = adjacency.get(v);
        // This is the stored list, so a caller's change alters the graph.
        return neighbors == null ? Collections.<Integer>emptyList() : neighbors;
    }

    @Override
    public boolean areNeighbors(int u, int v) {
        // contains scans u's whole list; sorting it with orderGraph does not shorten the scan.
        return neighbors(u).contains(v);
    }
}
