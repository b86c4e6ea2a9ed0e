package lib;

import java.util.ArrayList;
import java.util.List;

import lib.graph.IntGraph;

/**
 * Core numbers and degeneracy ordering, by peeling a vertex of least remaining degree at a time
 * (Batagelj and Zaversnik's bucket method).
 */
public class DegeneracyUtils {

    /**
     * The largest core number of the graph.
     */
    public static int degeneracy(IntGraph g) {
        int degeneracy = 0;
        // 0 for a graph with no vertices or no edges.
        for (int core : degeneracyOrderingCoreness(g)) {
            degeneracy = Math.max(degeneracy, core);
        }
        return degeneracy;
    }

    /**
     * The core number of every vertex, indexed by vertex id, of length largest id + 1 (0 for an
     * id that is no vertex).
     */
    public static int[] degeneracyOrderingCoreness(IntGraph g) {
        // The order list is thrown away; only the core numbers are kept.
        return peel(g, new ArrayList<Integer>());
    }

    /**
     * The vertices in the order they are peeled: each has the fewest neighbours among the
     * vertices after it.
     */
    public static List<Integer> degeneracyOrdering(IntGraph g) {
        List<Integer> order = new ArrayList<Integer>();
        peel(g, order);
        return order;
    }

    private static int[] peel(IntGraph g, List<Integer> order) {
        List<Integer> vertices = g.vertices();
        int maxId = -1, maxDeg = 0;
        for (int v : vertices) {
            maxId = Math.max(maxId, v);
        }
        // Arrays are indexed by id, so ids must be non-negative, and the sizes follow the largest
        // id, not the vertex count.
        int[] deg = new int[maxId + 1];
        for (int v : vertices) {
            deg[v] = g.neighbors(v).size();
            maxDeg = Math.max(maxDeg, deg[v]);
        }
        // vert holds the vertices sorted by degree, bin[d] the first place of degree d
        int[] bin = new int[maxDeg + 1], pos = new int[maxId + 1], vert = new int[vertices.size()];
        for (int v : vertices) {
            bin[deg[v]]++;
        }
        // Turns counts into start places: counts 2, 0, 3 for degrees 0, 1, 2 give starts 0, 2, 2.
        for (int d = 0, start = 0; d <= maxDeg; d++) {
            int count = bin[d];
            bin[d] = start;
            start += count;
        }
        for (int v : vertices) {
            pos[v] = bin[deg[v]]++;
            vert[pos[v]] = v;
        }
        // Placing the vertices advanced each bin start to the next bin's start; this shifts them
        // back.
        for (int d = maxDeg; d > 0; d--) {
            bin[d] = bin[d - 1];
        }
        bin[0] = 0;
        for (int i = 0; i < vert.length; i++) {
            int v = vert[i];
            order.add(v);
            for (int u : g.neighbors(v)) {
                // Peeled vertices never have a higher degree than v, so only unpeeled neighbours
                // move; deg[v] is v's core number once it is peeled.
                if (deg[u] > deg[v]) {
                    // u moves to the front of its bin, then into the bin below
                    int du = deg[u], pu = pos[u], pw = bin[du], w = vert[pw];
                    vert[pu] = w;
                    pos[w] = pu;
                    vert[pw] = u;
                    pos[u] = pw;
                    bin[du]++;
                    deg[u]--;
                }
            }
        }
        // deg now holds each vertex's core number, and 0 for ids that are no vertex.
        return deg;
    }
}
