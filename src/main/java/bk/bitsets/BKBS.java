/*
 * Runs a clique search over a BSIntGraph, with the sets R, P and X held as BitSets. start begins
 * the search with an empty R and X and a copy of every graph node as P, then hands control to the
 * subclass's expand0. Subclasses call report for each R they accept; report counts it, can store a
 * copy, and tracks the largest size seen.
 */
package bk.bitsets;

import bk.BK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import lib.graph.Graph;
import lib.graph.bs.BSIntGraph;
import lib.parser.Parser;

public abstract class BKBS extends BK {
    BSIntGraph g;
    List<BitSet> solution;

    public BKBS(Graph g) {
        super(g);
        if (DEBUG) {
            System.out.println("Building alg..");
        }
        if (DEBUG) {
            System.out.println("Graph null? " + (g == null));
        }
        // The cast requires the graph to be a BSIntGraph; any other Graph fails here with a
        // ClassCastException.
        this.g = (BSIntGraph) g;

    }

    public BKBS(InputStream graph) {
        this(Parser.getBitSetIntGraph(graph));
    }

    @Override
    public void start() {
        expand0(new BitSet(), init_P(), new BitSet());
    }

    public BitSet init_P() {
        if (DEBUG) {
            System.out.println("g: " + g);
        }
        if (DEBUG) {
            System.out.println("g.nodes(): " + g.nodes());
        }
        // A clone is returned so the search can clear bits in P without changing the graph's own
        // node set.
        return (BitSet) g.nodes().clone();
    }

    abstract void expand0(BitSet R, BitSet P, BitSet X);

    abstract void expand(BitSet R, BitSet P, BitSet X);

    void report(BitSet R) {
        cliques++;
        // The list is created on the first report even when storeSolution is false, so solution()
        // returns null only if nothing was ever reported.
        if (solution == null) {
            solution = new ArrayList<BitSet>();
        }
        if (storeSolution) {
            // R is copied so that later changes to the caller's R do not alter the stored entry.
            solution.add((BitSet) R.clone());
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
