/*
 * Runs each algorithm name through a runner's runAlg on an nde copy of the K4-plus-path graph.
 * Every run must report a largest clique of size 4 and return its cliques sorted. Runner lets
 * LargestKPlex.runAlg and CorenessTester.runAlg both be passed as method references. Results stay
 * in a list so a test can count repeated cliques as well as compare sets.
 */
package run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import lib.AlgStats;
import lib.parser.Parser;

class RunAlgTest {
    // K4 on 1..4, vertex 5 joined to 1 2 3, then the path 5-6-7
    static final String GRAPH = "7\n\n\n\n\n\n\n\n1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n5 1\n5 2\n5 3\n5 6\n6 7\n";
    static final Set<List<Integer>> CLIQUES =
            Set.of(List.of(1, 2, 3, 4), List.of(1, 2, 3, 5), List.of(5, 6), List.of(6, 7));

    /**
     * The shape shared by both runAlg methods, so either can be passed.
     */
    interface Runner {
        AlgStats runAlg(InputStream graph, String alg) throws Exception;
    }

    private static List<List<Integer>> run(String name) throws Exception {
        // Runs under LargestKPlex unless another runner is given.
        return run(LargestKPlex::runAlg, name);
    }

    @SuppressWarnings("unchecked")
    private static List<List<Integer>> run(Runner runner, String name) throws Exception {
        // The format is global, so it is set before each parse.
        Parser.setParser("nde");
        AlgStats s = runner.runAlg(new ByteArrayInputStream(GRAPH.getBytes(StandardCharsets.UTF_8)), name);
        // Every named search, modified ones included, must report max 4.
        assertEquals("4", s.get("max"), name);
        // A list rather than a set, so a clique reported twice still counts twice.
        List<List<Integer>> cliques = new ArrayList<>();
        for (List<Integer> c : (List<List<Integer>>) s.getCliques()) {
            List<Integer> sorted = new ArrayList<>(c);
            Collections.sort(sorted);
            cliques.add(sorted);
        }
        return cliques;
    }

    @Test
    void everyNamedAlgorithmEnumeratesTheMaximalCliquesOnce() throws Exception {
        for (String name : List.of("default", "bk.sparse.TomitaXPivot", "Tomita", "TomitaXPivot",
                "Eppstein", "BKPivot", "TomitaM", "BK1", "bk.lists.BK1", "BK1Ord", "TomitaOrd", "BK1BS",
                "bk.bitsets.BKPivot")) {
            List<List<Integer>> cliques = run(name);
            assertEquals(CLIQUES, new HashSet<>(cliques), name);
            // Equal sets and equal sizes together mean each maximal clique is reported exactly
            // once.
            assertEquals(CLIQUES.size(), cliques.size(), name);
        }
    }

    @Test
    void modifiedSparseSearchFollowsOnePivotToOneMaximalClique() throws Exception {
        for (List<List<Integer>> cliques : List.of(run("bk.sparse.TomitaXPivotModified"),
                run(CorenessTester::runAlg, "TomitaModified"))) {
            // These searches report a single clique. Which one depends on the pivot, so the test
            // only checks that it is one of the four maximal cliques.
            assertEquals(1, cliques.size());
            assertTrue(CLIQUES.contains(cliques.get(0)));
        }
    }
}
