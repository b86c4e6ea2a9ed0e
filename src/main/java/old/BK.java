/*
 * Enumerates every maximal clique of the adjacency matrix A with the plain Bron–Kerbosch
 * recursion, with no pivot: search puts all n vertices in P and calls expand once, and report
 * counts each clique and records the largest size in maxSize.
 */
package old;

import java.util.ArrayList;
import java.util.List;

public class BK extends MC{

	int cliques;
	boolean print=false;

	BK(int n, boolean[][] A, int[] degree){
		super(n, A, degree);
		cliques=0;
	}

	@Override
	void search() {
		cpuTime = System.currentTimeMillis();
		nodes=0;
		ArrayList<Integer> C = new ArrayList<>(n);
		ArrayList<Integer> P = new ArrayList<>(n);
		ArrayList<Integer> N = new ArrayList<>(n);
		for(int i=0; i<n; i++){
			P.add(i);
		}
		expand(C, P, N);
		System.out.println("cliques: "+cliques);
	}

	void expand(List<Integer> C, List<Integer> P, List<Integer> N){
		nodes++;
		if(P.isEmpty() && N.isEmpty()){
			report(C);
			return;
		}
		int m=P.size();
		int v;
		for(int i=0; i<m; i++){
			// P.get(0) is always the next untried candidate, because each pass moves v from P to N
			// at its end, so the m passes try each original candidate once.
			v=P.get(0); 
			C.add(v);
			ArrayList<Integer> newP = new ArrayList<>(m/2);
			ArrayList<Integer> newN = new ArrayList<>(m/2);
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

	protected void report(List<Integer> c) {
		cliques++;
		if(c.size()>maxSize)
			maxSize=c.size();
		if(print)
			System.out.println(c);
	}
}
