package lib.graph;

/**
 * The common type of every graph kind that the searches take.
 */
public interface Graph {
}
