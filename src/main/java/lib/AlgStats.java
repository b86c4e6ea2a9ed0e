package lib;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The statistics of one run, as strings, and the cliques it found.
 */
public class AlgStats {
    private final Map<String, String> stats;
    private ArrayList<List<Integer>> cliques;

    public AlgStats(Map<String, String> stats) {
        this.stats = stats;
    }

    public String get(String key) {
        return stats.get(key);
    }

    /**
     * Keeps the cliques as lists of vertex ids: a BitSet clique becomes the ascending list of its
     * set bits. null stays null.
     */
    @SuppressWarnings("unchecked")
    public void setCliques(Object solution) {
        if (solution == null) {
            cliques = null;
            return;
        }
        cliques = new ArrayList<List<Integer>>();
        // Any other non-null solution must be a Collection, or the cast throws ClassCastException.
        for (Object clique : (Collection<?>) solution) {
            if (clique instanceof BitSet) {
                List<Integer> members = new ArrayList<Integer>();
                ((BitSet) clique).stream().forEach(members::add);
                cliques.add(members);
            } else {
                // Lists are kept as given, not copied, so later changes to them show here.
                cliques.add((List<Integer>) clique);
            }
        }
    }

    public Object getCliques() {
        return cliques;
    }
}
