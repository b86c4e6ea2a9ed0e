package bk.sparse;

import bk.BK;

import java.util.ArrayList;
import java.util.List;

import lib.graph.Graph;
import lib.graph.SparseGraph;

/**
 * Base of the searches over a SparseGraph, which keeps P and X in place; R is a list.
 */
public abstract class BK1 extends BK {
  protected SparseGraph g;
  protected List<Integer> R;

  public BK1(Graph g) {
    super(g);
    // Any Graph other than a SparseGraph fails here with ClassCastException.
    this.g = (SparseGraph) g;
  }

  @Override
  public void start() {
    // R is renewed on every start, while P and X live in the graph.
    R = new ArrayList<Integer>();
    expand();
  }

  protected abstract void expand();

  protected void report() {
    report(R);
  }
}
