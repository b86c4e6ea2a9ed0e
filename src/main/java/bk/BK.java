package bk;

import eps.EPS;

import java.util.ArrayList;
import java.util.List;

import lib.graph.Graph;

/**
 * Base of the clique searches; keeps the cliques reported as lists of vertex ids.
 */
public abstract class BK extends EPS {
    protected List<List<Integer>> cliqueList = new ArrayList<List<Integer>>();

    public BK(Graph g) {
        super(g);
    }

    /**
     * Counts every clique reported and keeps the largest size seen, whether or not the cliques
     * themselves are stored.
     */
    protected void report(List<Integer> R) {
        cliques++;
        if (storeSolution) {
            // R is copied because the caller keeps changing it after reporting.
            cliqueList.add(new ArrayList<Integer>(R));
        }
        if (R.size() > maxSize) {
            maxSize = R.size();
        }
    }

    @Override
    public Object solution() {
        return cliqueList;
    }
}
