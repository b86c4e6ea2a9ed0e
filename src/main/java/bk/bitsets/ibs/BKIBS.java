/*
 * Runs the same clique search as the BitSet-based base, but over an IBSIntGraph with R, P and X
 * held as IBitSets. start seeds the search with an empty R and X and a copy of the graph's nodes
 * as P, then calls the subclass's expand0. Each call to report counts a clique, can store a copy
 * of R, and raises maxSize if R is larger.
 */
package bk.bitsets.ibs;

import bk.BK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.graph.Graph;
import lib.graph.bs.IBSIntGraph;
import lib.graph.bs.IBitSet;
import lib.parser.Parser;

public abstract class BKIBS extends BK {
    IBSIntGraph g;
    List<IBitSet> solution;

    public BKIBS(Graph g) {
        super(g);
        if (DEBUG) {
            System.out.println("Building alg..");
        }
        if (DEBUG) {
            System.out.println("Graph null? " + (g == null));
        }
        // The cast requires an IBSIntGraph; any other Graph fails here.
        this.g = (IBSIntGraph) g;

    }

    public BKIBS(InputStream graph) {
        this(Parser.getIBitSetIntGraph(graph));
    }

    @Override
    public void start() {
        expand0(new IBitSet(), init_P(), new IBitSet());
    }

    public IBitSet init_P() {
        if (DEBUG) {
            System.out.println("g: " + g);
        }
        if (DEBUG) {
            System.out.println("g.nodes(): " + g.nodes());
        }
        // P is a copy, so removing candidates during the search leaves g.nodes() intact.
        return (IBitSet) g.nodes().clone();
    }

    abstract void expand0(IBitSet R, IBitSet P, IBitSet X);

    abstract void expand(IBitSet R, IBitSet P, IBitSet X);

    void report(IBitSet R) {
        cliques++;
        // The list is created lazily, so solution() returns null until the first report.
        if (solution == null) {
            solution = new ArrayList<IBitSet>();
        }
        if (storeSolution) {
            solution.add((IBitSet) R.clone());
        }
        if (R.cardinality() > maxSize) {
            maxSize = R.cardinality();
        }
    }

    @Override
    public Object solution() {
        return solution;
    }

}
