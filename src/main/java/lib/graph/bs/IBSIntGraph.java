package lib.graph.bs;

import lib.graph.Graph;

/**
 * A graph whose vertex set is an IBitSet.
 */
public interface IBSIntGraph extends Graph {

    /**
     * BSIntGraph answers its own set, not a copy.
     */
    IBitSet nodes();
}
