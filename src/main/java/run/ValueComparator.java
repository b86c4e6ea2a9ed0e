package run;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders clique ids by their cliques, larger first, ties by id.
 */
public class ValueComparator implements Comparator<Integer> {
	private final Map<Integer, List<Integer>> base;

	public ValueComparator(Map<Integer, List<Integer>> base) {
		this.base = base;
	}

	@Override
	public int compare(Integer a, Integer b) {
		// Passing b before a puts larger cliques first. Both ids must be keys of base.
		int bySize = Integer.compare(base.get(b).size(), base.get(a).size());
		// The id tie-break keeps distinct ids of equal size from comparing equal.
		return bySize != 0 ? bySize : Integer.compare(a, b);
	}
}
