package lib.graph;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;

/**
 * Sorted adjacency arrays, plus the P and X sets of a clique search kept in place in one array of
 * all vertices: X at [P_start - X_size, P_start), P at [P_start, P_start + P_size). At first P
 * holds every vertex and X none.
 */
public class SparseGraph implements Graph {
    private final int[] vertices;
    private final int[] position;
    private final int[][] adjacency;
    private int pStart = 0;
    private int pSize;
    private int xSize = 0;
    // the sizes of P and X before each addingToR still in force
    private final Deque<int[]> saved = new ArrayDeque<int[]>();

    public SparseGraph(Map<Integer, ? extends Collection<Integer>> graph) {
        int maxId = -1;
        for (int v : graph.keySet()) {
            maxId = Math.max(maxId, v);
        }
        vertices = new int[graph.size()];
        position = new int[maxId + 1];
        // Ids index position and adjacency, so they must be non-negative; ids with no entry get an
        // empty list.
        adjacency = new int[maxId + 1][0];
        for (Map.Entry<Integer, ? extends Collection<Integer>> e : graph.entrySet()) {
            int v = e.getKey();
            // Vertices start in map order, all in P: pStart 0, pSize the vertex count, xSize 0.
            position[v] = pSize;
            vertices[pSize++] = v;
            // Sorted so that areNeighbors can binary search.
            adjacency[v] = e.getValue().stream().mapToInt(Integer::intValue).sorted().toArray();
        }
    }

    public int[] getVertices() {
        return vertices;
    }

    public int P_start() {
        return pStart;
    }

    public int P_size() {
        return pSize;
    }

    public int X_size() {
        return xSize;
    }

    public boolean P_empty() {
        return pSize == 0;
    }

    public boolean X_empty() {
        return xSize == 0;
    }

    public int firstInP() {
        return vertices[pStart];
    }

    public boolean isInP(int v) {
        return position[v] >= pStart && position[v] < pStart + pSize;
    }

    public int[] neighbors(int v) {
        return adjacency[v];
    }

    public boolean areNeighbors(int u, int v) {
        return Arrays.binarySearch(adjacency[u], v) >= 0;
    }

    /**
     * Keeps in P and X only the neighbours of u: those of P move to the front of P, those of X to
     * the back of X, and the sizes shrink. removingFromR undoes it.
     */
    public void addingToR(int u) {
        saved.push(new int[] {pSize, xSize});
        // Example: with P = [a b c] and only c adjacent to u, c swaps to pStart and P becomes [c].
        int inP = 0, inX = 0, pEnd = pStart + pSize, xStart = pStart - xSize;
        for (int w : adjacency[u]) {
            int at = position[w];
            // Bounds are fixed before any swap; every swap stays inside P's range or X's range, so
            // later membership tests still hold.
            if (at >= pStart && at < pEnd) {
                swap(at, pStart + inP++);
            } else if (at >= xStart && at < pStart) {
                // X is kept just below pStart, so its neighbours gather at pStart - 1, pStart - 2,
                // ..., where the shrunk X lies.
                swap(at, pStart - 1 - inX++);
            }
        }
        pSize = inP;
        xSize = inX;
    }

    /**
     * Gives back P and X as they were before the last addingToR (as sets).
     */
    public void removingFromR() {
        // Only the sizes come back; the dropped members still lie beside P and X, reordered.
        // pStart must be back where it was at the matching addingToR.
        int[] sizes = saved.pop();
        pSize = sizes[0];
        xSize = sizes[1];
    }

    /**
     * Moves v, a vertex of P, to X.
     */
    public void fromPToX(int v) {
        // v swaps to the front of P and pStart moves past it, so v becomes X's last slot and no
        // other vertex leaves its set.
        swap(position[v], pStart++);
        pSize--;
        xSize++;
    }

    /**
     * Moves v, a vertex of X, back to P.
     */
    public void fromXToP(int v) {
        // Any vertex of X works: the one it swaps with is X's last slot, so that vertex stays in
        // X.
        swap(position[v], --pStart);
        pSize++;
        xSize--;
    }

    /**
     * Keeps position the inverse of vertices: vertices[position[v]] == v for every vertex.
     */
    private void swap(int i, int j) {
        int v = vertices[i], w = vertices[j];
        vertices[i] = w;
        vertices[j] = v;
        position[w] = i;
        position[v] = j;
    }
}
