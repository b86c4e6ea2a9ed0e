package lib.graph.bs;

import java.util.BitSet;

/**
 * The vertex set type of IBSIntGraph; clone() keeps this class.
 */
public class IBitSet extends BitSet {
}
