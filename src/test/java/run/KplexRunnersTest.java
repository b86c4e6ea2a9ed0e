/*
 * Runs the k-plex command-line runners on small hand-made graphs and checks their printed lines,
 * returned strings or written files. Each test gets stub kplex.py copies and a snapshot of the
 * output folders from RunFolders, and tearDown deletes whatever files the run added. Most tests
 * read RunAlgTest's graph, written to a temporary g.nde, and pass ALG as the clique search. Output
 * is caught with RunFolders.stdout or taken from the runner's return value.
 */
package run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The k-plex runners, in the project's root, on graphs whose answers are worked out by hand. The
 * graph of RunAlgTest has the cliques 1234 and 1235, whose union is the 2-plex 12345, and the
 * path 5-6-7; its core numbers are 3 for 1..5 and 1 for 6 and 7.
 */
class KplexRunnersTest {
    /**
     * The clique search class given as the third argument to every runner.
     */
    private static final String ALG = "bk.sparse.TomitaXPivot";
    private final RunFolders folders = new RunFolders();
    /**
     * JUnit injects a fresh temporary folder for each test.
     */
    @TempDir
    Path dir;
    private String graph;

    @BeforeEach
    void setUp() throws Exception {
        folders.setUp();
        // The nde text starts with the count 7 and seven blank vertex lines before the edges.
        graph = Files.writeString(dir.resolve("g.nde"), RunAlgTest.GRAPH).toString();
    }

    @AfterEach
    void tearDown() throws Exception {
        folders.tearDown();
    }

    @Test
    void largestKPlexBisectsFromTheLargestClique() throws Exception {
        // probes 6: the largest 2-plex, 5, is too small but raises LB to 5, which ends the search
        String out = RunFolders.stdout(() -> { LargestKPlex.run(new String[] {graph, "nde", ALG}); return null; });
        assertTrue(out.contains("max k-plex (dimension: 5.0): [1,2,3,4,5]\nsolved in 1 iterations"), out);
    }

    @Test
    void maxWriterSearchesTheUnionOfTheLargerCliques() throws Exception {
        // The two cliques of size 4, 1234 and 1235, have the union 12345, the expected 2-plex.
        String out = RunFolders.stdout(() -> { MaxWriter.run(new String[] {graph, "nde", ALG}); return null; });
        assertTrue(out.contains("max k-plex (dimension: 5.0): [1,2,3,4,5]\nsolved in 1 iterations"), out);
    }

    @Test
    void testCliqueWritesTheConnectedThreePlexes() throws Exception {
        // a 5-cycle 1..5 with 6 hanging from 1
        String name = "kplex-runners-test-" + ProcessHandle.current().pid();
        Path folder = Paths.get("/graph");
        // The folder is removed afterwards only if this test created it.
        boolean made = !Files.isDirectory(folder);
        Path file = Files.createDirectories(folder).resolve("python" + name);
        Files.writeString(file, "1\t2\n2\t3\n3\t4\n4\t5\n5\t1\n1\t6\n");
        // finally removes the input file even when the run throws.
        try {
            TestClique.run(new String[] {name, "nde", ALG});
        } finally {
            Files.delete(file);
            if (made) {
                Files.delete(folder);
            }
        }
        // Read as a set because the order of output lines is not fixed. The file is written under
        // src, named after the input plus 3.txt_connected.
        Set<String> found = new HashSet<>(Files.readAllLines(Paths.get("src", name + "3.txt_connected")));
        // In a 3-plex of size s each vertex needs s - 3 neighbours inside. On the 5-cycle every
        // vertex has 2 = 5 - 3, and in 1236 vertices 3 and 6 each have 1 = 4 - 3.
        assertEquals(Set.of("[1,2,3,4,5]", "[1,2,3,6]", "[1,2,5,6]", "[1,4,5,6]"), found);
    }

    @Test
    void testDecompositionFindsTheTwoPlexAroundEachLargeClique() throws Exception {
        // The result starts with the size and then the 2-plex.
        assertTrue(TestDecomposition.run(new String[] {graph, "nde", ALG}).startsWith("5 [1,2,3,4,5] "));
    }

    @Test
    void decompositionByMetaGraphCollectsTheKPlexesOfEachCliqueNeighbourhood() throws Exception {
        // two copies of the graph's dense part, 1..5 and 11..15, bridged by 4-11: the
        // neighbourhoods give 12345 and 11..15; around the bridge, whose neighbours are 1234 and
        // both cliques of 11, they give 1234 and 11..15 again
        String name = "metagraph-test-" + ProcessHandle.current().pid() + ".nde";
        // The nde text is the count 10, ten blank vertex lines, then the edges.
        Files.writeString(Paths.get(name), "10\n" + "\n".repeat(10)
                + "1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n5 1\n5 2\n5 3\n4 11\n"
                + "11 12\n11 13\n11 14\n12 13\n12 14\n13 14\n15 11\n15 12\n15 13\n");
        // Per the comment above, the neighbourhoods yield 12345, 11..15 and 1234, where 11..15
        // comes twice, so three distinct k-plexes are expected.
        assertEquals("3", DecompositionByMetaGraph.run(new String[] {name, "nde", ALG, "2", "4"}));
    }

    @Test
    void corenessStatsCountsTheVerticesAboveHalfTheLargestClique() throws Exception {
        // K8 on 0..7 and the edge 7-8: threshold 8/2 - 2 = 2 leaves out 8 (core 1)
        StringBuilder edges = new StringBuilder("9\n" + "\n".repeat(9) + "7 8\n");
        for (int u = 0; u < 8; u++) {
            for (int v = u + 1; v < 8; v++) {
                edges.append(u).append(' ').append(v).append('\n');
            }
        }
        String file = Files.writeString(dir.resolve("k8.nde"), edges).toString();
        // The fields are tab-separated: 9 vertices in all, 8 kept, 1 left out.
        assertTrue(CorenessStats.run(new String[] {file, "nde", ALG}).startsWith("9\t8\t1\t11,1"));
    }

    @Test
    void corenessTesterSearchesTheKeptVertices() throws Exception {
        // The last argument, 2, is the k of the 2-plex. The largest 2-plex found is 12345.
        String out = RunFolders.stdout(() -> CorenessTester.run(new String[] {graph, "nde", ALG, "2"}));
        assertTrue(out.contains("max:5 [1,2,3,4,5]"), out);
        assertEquals(9, Files.readAllLines(Paths.get("kplex_without_improvments_max", "graph.txt")).size());
    }

    @Test
    void corenessTesterSkipsTheSearchWhenTheLargestCliqueIsAllThatIsKept() throws Exception {
        // A K4 with 5 hanging from 4. The cores are 3 for 1..4 and 1 for 5, so with largest clique
        // 4 and k 2 only the K4 stays and no search runs.
        String file = Files.writeString(dir.resolve("k4.nde"), "5\n\n\n\n\n\n1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n4 5\n").toString();
        String out = RunFolders.stdout(() -> CorenessTester.run(new String[] {file, "nde", ALG, "2"}));
        assertTrue(out.contains("the max k-plex is the biggest clique of size 4") && !out.contains("max:"), out);
    }

    @Test
    void corenessTesterRunCorenessKeepsCoreAtLeastMaxMinusK() throws Exception {
        // With max 5 and k 2 the threshold is 3. 1..5 (core 3) stay and 6, 7 (core 1) go, and 2 of
        // 7 is 28.57 percent.
        String out = RunFolders.stdout(() -> CorenessTester.runCoreness(new String[] {graph, "nde", ALG, "2", "5"}));
        assertTrue(out.contains("7\t5\t2\t28.57"), out);
    }

    @Test
    void corenessTester2SearchesTheUnconnectedKPlexes() throws Exception {
        String out = RunFolders.stdout(() -> CorenessTester2.run(new String[] {graph, "nde", ALG, "2"}));
        assertTrue(out.contains("5\t5\t0\t0.0") && out.contains("max:5 [1,2,3,4,5]"), out);
    }

    @Test
    void corenessTester2RunCorenessWithTheGivenMax() throws Exception {
        // With max 6 and k 2 the threshold is 4. No vertex has core 4, so 0 stay and all 7 go, 100
        // percent.
        String out = RunFolders.stdout(() -> CorenessTester2.runCoreness(new String[] {graph, "nde", ALG, "2", "6"}));
        assertTrue(out.contains("7\t0\t7\t100.0"), out);
    }

    @Test
    void corenessTester2RunCoreness2TakesMaxFromTheCliques() throws Exception {
        // The largest clique, 4, minus k gives threshold 2. 1..5 stay and 6, 7 go, the same 2 of
        // 7.
        String out = RunFolders.stdout(() -> CorenessTester2.runCoreness2(new String[] {graph, "nde", ALG, "2"}));
        assertTrue(out.contains("7\t5\t2\t28.57"), out);
    }

    @Test
    void graphTranslatorSwapsTheFirstTwoWordsOfEdgeLines() throws Exception {
        Path out = dir.resolve("out");
        // The c line yields nothing. In each e line the first two words swap, so "e 1 2" becomes
        // "1 e 2".
        GraphTranslator.randomGraph2rdf(new ByteArrayInputStream("c x\ne 1 2\ne 3 4\n".getBytes(StandardCharsets.UTF_8)), out.toString());
        assertEquals(List.of("1 e 2", "3 e 4"), Files.readAllLines(out));
    }
}
