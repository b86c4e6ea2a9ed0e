/*
 * Checks that the list, matrix and sparse clique searches report exactly the maximal cliques of
 * small graphs. Each test parses an edge list with the ascii parser through stream, runs a search,
 * and passes it to cliques. cliques sorts every reported clique, so results compare as sets
 * whatever order the vertices come out in. The fixed graph has the four maximal cliques in
 * CLIQUES, and the restricted constructors are checked against subsets of them. A seeded random
 * graph compares the sparse pivoting search with plain BK1raw.
 */
package bk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import bk.lists.BK1raw;
import bk.lists.BKPivot;
import bk.lists.BKPivotMaxDegree;
import bk.matrix.Tomita;
import bk.matrix.TomitaPPivot;
import bk.matrix.TomitaXPivot;
import lib.AlgStats;
import lib.SearchAlg;
import lib.graph.IntGraph;
import lib.parser.Parser;

class CliqueSearchTest {
    // K4 on 1..4, vertex 5 joined to 1 2 3, then the path 5-6-7
    static final String GRAPH = "1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n5 1\n5 2\n5 3\n5 6\n6 7\n";
    /**
     * Each clique is ascending. 1234 is the K4 and 1235 holds because 5 misses 4. 5-6 is maximal
     * because 6 touches none of 1, 2, 3, and 6-7 because 7 touches only 6.
     */
    static final Set<List<Integer>> CLIQUES =
            Set.of(List.of(1, 2, 3, 4), List.of(1, 2, 3, 5), List.of(5, 6), List.of(6, 7));

    static InputStream stream(String edges) {
        // The format is chosen globally through setParser, so it is set here before any Parser
        // method reads the returned stream.
        Parser.setParser("ascii");
        return new ByteArrayInputStream(edges.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The cliques that the search reports, each sorted; fails if one comes twice.
     */
    @SuppressWarnings("unchecked")
    static Set<List<Integer>> cliques(SearchAlg alg) {
        alg.search();
        AlgStats s = alg.getStats();
        // The solution goes into the stats so getCliques returns lists even for searches whose
        // solution holds BitSets, as AlgStatsTest shows for that conversion.
        s.setCliques(alg.solution());
        Set<List<Integer>> set = new HashSet<>();
        for (List<Integer> c : (List<List<Integer>>) s.getCliques()) {
            List<Integer> sorted = new ArrayList<>(c);
            Collections.sort(sorted);
            set.add(sorted);
        }
        // Two orderings of one clique sort to the same list and shrink the set, so a set smaller
        // than the raw list means a duplicate.
        assertEquals(set.size(), ((List<?>) s.getCliques()).size(), "a clique reported twice");
        return set;
    }

    @Test
    void listAndMatrixSearchesReportEachMaximalCliqueOnce() {
        // Every entry is a constructor taking a parsed IntGraph, so one loop can build each search
        // on the same input.
        List<Function<IntGraph, SearchAlg>> searches = List.of(BKPivot::new, BKPivotMaxDegree::new,
                BK1raw::new, Tomita::new, TomitaPPivot::new, TomitaXPivot::new);
        for (Function<IntGraph, SearchAlg> search : searches) {
            // The graph is parsed again for each search, so every search starts from the same
            // freshly built graph.
            SearchAlg alg = search.apply(Parser.getIntGraph(stream(GRAPH)));
            assertEquals(CLIQUES, cliques(alg), alg.getClass().getName());
            // The max statistic is the size of the largest clique, reported as the string 4 for
            // the K4.
            assertEquals("4", alg.getStats().get("max"));
        }
    }

    @Test
    void matrixSearchesRestrictedToVisitAndVisited() {
        // Passing 4 as visited leaves out the one clique holding it, 1234, and keeps the other
        // three.
        Set<List<Integer>> without4 = Set.of(List.of(1, 2, 3, 5), List.of(5, 6), List.of(6, 7));
        // With toVisit as well, only cliques lying wholly inside 1 2 3 5 6 remain: 6-7 drops out
        // because 7 is outside toVisit.
        Set<List<Integer>> inToVisit = Set.of(List.of(1, 2, 3, 5), List.of(5, 6));
        List<Integer> toVisit = List.of(1, 2, 3, 5, 6);
        List<Integer> visited = List.of(4);
        assertEquals(without4, cliques(new Tomita(Parser.getIntGraph(stream(GRAPH)), visited)));
        assertEquals(without4, cliques(new TomitaPPivot(Parser.getIntGraph(stream(GRAPH)), visited)));
        assertEquals(without4, cliques(new TomitaXPivot(Parser.getIntGraph(stream(GRAPH)), visited)));
        assertEquals(inToVisit, cliques(new Tomita(Parser.getIntGraph(stream(GRAPH)), toVisit, visited)));
        assertEquals(inToVisit, cliques(new TomitaPPivot(Parser.getIntGraph(stream(GRAPH)), toVisit, visited)));
        assertEquals(inToVisit, cliques(new TomitaXPivot(Parser.getIntGraph(stream(GRAPH)), toVisit, visited)));
    }

    @Test
    void sparseUndoLosesAndRepeatsNoClique() {
        // overlapping cliques on 30 vertices; plain BK without pivot is the reference
        StringBuilder edges = new StringBuilder();
        // The fixed seed 7 gives the same graph, and so the same expected cliques, on every run.
        Random random = new Random(7);
        for (int u = 0; u < 30; u++) {
            for (int v = u + 1; v < 30; v++) {
                // Each of the 435 pairs among 30 vertices gets an edge with chance 35 in 100.
                if (random.nextInt(100) < 35) {
                    edges.append(u).append(' ').append(v).append('\n');
                }
            }
        }
        // Each search parses the same edge text separately, so both see identical graphs.
        Set<List<Integer>> expected = cliques(new BK1raw(stream(edges.toString())));
        // The sparse search is written out in full because the matrix TomitaXPivot is imported
        // under the same simple name.
        assertEquals(expected, cliques(new bk.sparse.TomitaXPivot(stream(edges.toString()))));
    }
}
