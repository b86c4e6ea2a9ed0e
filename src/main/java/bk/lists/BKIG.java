package bk.lists;

import bk.BK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.graph.IntGraph;
import lib.parser.Parser;

/**
 * Bron-Kerbosch base that keeps R, P and X as lists of vertex ids of an IntGraph.
 */
public abstract class BKIG extends BK {
    protected IntGraph g;
    // Optional filters of BK1raw's first level: only kernel vertices are roots, borderVis start in X.
    List<Integer> kernel;
    List<Integer> borderVis;

    public BKIG(IntGraph g) {
        super(g);
        this.g = g;
    }

    public BKIG(InputStream graph) {
        this(Parser.getIntGraph(graph));
    }

    /**
     * R starts empty; subclasses change the start sets by overriding init_P and init_X.
     */
    @Override
    public void start() {
        expand0(new ArrayList<Integer>(), init_P(), init_X());
    }

    /**
     * A fresh list on each call, so the search may change it freely.
     */
    public List<Integer> init_P() {
        return new ArrayList<Integer>(g.vertices());
    }

    public List<Integer> init_X() {
        return new ArrayList<Integer>();
    }

    /**
     * Eppstein overrides this to run the first level by degeneracy order.
     */
    abstract void expand0(List<Integer> R, List<Integer> P, List<Integer> X);

    abstract void expand(List<Integer> R, List<Integer> P, List<Integer> X);
}
