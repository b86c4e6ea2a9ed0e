/*
 * Builds an undirected MapListGraph from an edge array and checks the core numbers and degeneracy
 * that DegeneracyUtils computes for it.
 */
package lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import lib.graph.MapListGraph;

class DegeneracyUtilsTest {

    /**
     * Each edge is added to the lists of both ends, so the map is symmetric. An edge given twice
     * would appear twice in each list.
     */
    private static MapListGraph graph(int[][] edges) {
        Map<Integer, List<Integer>> g = new HashMap<>();
        for (int[] e : edges) {
            // computeIfAbsent creates a vertex's list the first time that vertex appears in an
            // edge.
            g.computeIfAbsent(e[0], v -> new ArrayList<>()).add(e[1]);
            g.computeIfAbsent(e[1], v -> new ArrayList<>()).add(e[0]);
        }
        return new MapListGraph(g);
    }

    @Test
    void coreNumbersIndexedById() {
        // K4 on 1..4, vertex 5 joined to 1 and 2, vertex 6 hanging from 5; no vertex 0
        MapListGraph g = graph(new int[][] {{1, 2}, {1, 3}, {1, 4}, {2, 3}, {2, 4}, {3, 4},
                {5, 1}, {5, 2}, {5, 6}});
        // The array is indexed by vertex id, so slot 0 is for the absent vertex 0 and holds 0.
        // Removing 6 (degree 1, core 1) leaves 5 with degree 2, so 5 has core 2, and the K4
        // vertices have core 3. The degeneracy is the largest of these, 3.
        assertArrayEquals(new int[] {0, 3, 3, 3, 3, 2, 1}, DegeneracyUtils.degeneracyOrderingCoreness(g));
        assertEquals(3, DegeneracyUtils.degeneracy(g));
    }
}
