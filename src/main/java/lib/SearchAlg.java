package lib;

/**
 * A search that the runners load by class name and run on one graph.
 */
public interface SearchAlg {

    void search();

    void setTimeLimit(long limit);

    void printStats();

    AlgStats getStats();

    /**
     * BK answers its clique list, which fills only when storeSolution is set.
     */
    Object solution();

    void setAborted();
}
