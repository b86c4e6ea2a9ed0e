package bk.lists;

import java.io.InputStream;

import lib.graph.IntGraph;

/**
 * Bron-Kerbosch without a pivot: BK1raw with no filters set.
 */
public class BK1 extends BK1raw {

    public BK1(IntGraph g) {
        super(g);
    }

    /**
     * Reads the graph with Parser.getIntGraph, in the format set there.
     */
    public BK1(InputStream graph) {
        super(graph);
    }
}
