/*
 * Computes summary statistics of a graph instead of running a search. It reuses the BK base for
 * construction and leaves solution and start empty. getStats derives vertex and edge counts,
 * density, degeneracy and the largest h with at least h vertices of degree h or more. These are
 * returned in an AlgStats whose toString prints them labelled, one per line.
 */
package util;

import bk.BK;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.AlgStats;
import lib.DegeneracyUtils;
import lib.graph.Graph;
import lib.graph.IntGraph;
import lib.parser.Parser;

public class GraphStats extends BK {
	
	IntGraph g;
	
	public GraphStats (InputStream is) {
		this (Parser.getIntGraph (is));
	}
	
	/**
	 * The graph must be an IntGraph, or the cast throws ClassCastException.
	 */
	public GraphStats (Graph graph) {
		super (graph);
		g = (IntGraph) graph;
	}
	

	@Override
	public Object solution() {
		return null;
	}

	@Override
	public void start() {}

	@Override
	public AlgStats getStats() {
		
		List <Integer> v = g.vertices ();
		int n = v.size();
		long m = 0;
		
		for (int x : v) {
			List <Integer> l = g.neighbors (x);
			m += l.size();
		}
		// Summing neighbour counts counts each undirected edge from both ends, hence the halving.
		m /= 2;
		
		// n - 1L makes the product long so it cannot overflow int; for n of 0 or 1 the divisor is
		// 0 and dens is not a finite number.
		double dens = 2.0*m / ((n - 1L)*n);
		int degen = DegeneracyUtils.degeneracy (g);
		
		// max h such that the graph contains at least h vertices of degree >= h
		int cards[] = new int[v.size()];
		Arrays.fill (cards, 0);
		for (int i : v) cards [g.neighbors (i).size()]++;
		int num = 0; 
		int dstar = 0;
		// Walks degrees from high to low, with num counting vertices of degree at least deg, and
		// stops once num exceeds deg. Degrees 3,2,2,1 give cards [0,1,2,1]: dstar is 1 at deg 3
		// and 2 at deg 2, and the walk stops at deg 1 since 1 < 3.
		for (int deg = cards.length-1; deg >= 0  && deg >= num; deg--) {
			num += cards[deg];
			dstar = Math.max (dstar, Math.min (deg, num));
		}
		
		Map <String, String> stats = new HashMap<String,String>();
		stats.put ("n", "" + v.size());
		stats.put ("m", "" + m);
		stats.put ("dens", "" + dens);
		stats.put ("deg", "" + degen);
		stats.put ("dstar", "" + dstar);
		
		return new AlgStats (stats) {
			public String toString() {
				return "Vertices: " + get("n") + "\n" +
					   "Edges: " + get("m") + "\n" +
					   "Density: " + get ("dens") + "\n" +
					   "Degeneracy: " + get ("deg") + "\n" +
					   "Dstar: " + get ("dstar") + "\n";
			}
		};
	}
}
