/*
 * Enumerates maximal cliques by Bron–Kerbosch with Tomita pivoting, reusing BK's counters, search
 * and report: each call picks a pivot from P or N and branches only on candidates the pivot is not
 * adjacent to.
 */
package old;

import java.util.ArrayList;
import java.util.List;

public class Tomita extends BK {

	public Tomita(int n, boolean[][] A, int[] degree) {
		super(n, A, degree);
		cliques=0;
	}

	void expand(List<Integer> C, List<Integer> P, List<Integer> N){
		nodes++;
		if(P.isEmpty() && N.isEmpty()){
			report(C);
		}
		else if(!P.isEmpty()){
			int v=getTomitaPivot(P,N);
			List<Integer> tP=new ArrayList<>(P.size());
			// P\N(u): candidates not adjacent to the pivot
			for(int w: P){
				if(A[v][w] && v!=w)
					continue;
				tP.add(w);
			}
			int m=tP.size();
			// Walking tP backward makes i the number of branches still to come, which only sizes
			// newP and newN; moving v from P to N after each branch stops later branches from
			// finding the same cliques again.
			for(int i=m-1; i>=0; i--){
				v=tP.get(i);
				C.add(v);
				ArrayList<Integer> newP = new ArrayList<>(i);
				ArrayList<Integer> newN = new ArrayList<>(i);
				for(int w:P){
					if(A[v][w])
						newP.add(w);
				}
				for(int w:N)
					if(A[v][w])
						newN.add(w);
				expand(C,newP,newN);
				C.remove((Integer)v);
				P.remove((Integer)v);
				N.add(v);
			}
		}
	}

	protected int getTomitaPivot(List<Integer> P, List<Integer> N){
		int best=P.get(0);
		int bestVal=neighborsIn(P,best);
		int node, val;
		// pivot: the vertex of P and N with the most neighbours in P
		for(int i=1; i<P.size(); i++){
			node=P.get(i);
			val=neighborsIn(P,node);
			// Strict > keeps the earliest vertex on ties, and P is scanned before N, so a vertex
			// of N becomes pivot only with strictly more neighbours in P.
			if(val>bestVal){
				best=node;
				bestVal=val;
			}
		}
		if(!N.isEmpty()){
			for(int i=0; i<N.size(); i++){
				node=N.get(i);
				val=neighborsIn(P,node);
				if(val>bestVal){
					best=node;
					bestVal=val;
				}
			}
			return best;
		}
		return best;
	}

	protected int neighborsIn(List<Integer> P, int node) {
		int neighNum=0;
		for(int n:P){
			if(A[n][node])
				neighNum++;
		}
		return neighNum;
	}
}
