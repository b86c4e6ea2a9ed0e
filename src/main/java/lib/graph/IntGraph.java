package lib.graph;

import java.util.List;

/**
 * A graph whose vertices are integer ids with their neighbours as lists.
 */
public interface IntGraph extends Graph {

    List<Integer> vertices();

    /**
     * MapListGraph answers an empty list for an id that is no vertex.
     */
    List<Integer> neighbors(int v);

    boolean areNeighbors(int u, int v);
}
