package it.enummax.extenders;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * JUNG's SparseMultigraph whose vertices are ids of cliques, with the clique of each id.
 */
public class SparseMultigraph<V, E> extends edu.uci.ics.jung.graph.SparseMultigraph<V, E> {
	/**
	 * Keys are the clique ids used as vertices; setId2cliques keeps the given map itself.
	 */
	private HashMap<Integer, List<Integer>> id2cliques = new HashMap<Integer, List<Integer>>();

	public HashMap<Integer, List<Integer>> getId2cliques() {
		return id2cliques;
	}

	public void setId2cliques(HashMap<Integer, List<Integer>> id2cliques) {
		this.id2cliques = id2cliques;
	}

	/**
	 * A HashSet, where JUNG's answers an unmodifiable view.
	 */
	@Override
	public Collection<V> getNeighbors(V vertex) {
		// A fresh set on each call, so callers may change it without touching the graph.
		return new HashSet<V>(super.getNeighbors(vertex));
	}
}
