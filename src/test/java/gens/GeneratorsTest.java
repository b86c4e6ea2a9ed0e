/*
 * Runs three generators, through main or through generateNM, and checks what they write. The
 * output is a header line followed by edge lines, and the tests check that the count of distinct
 * edge lines matches the expected edge count. The file tests split on CRLF or lone CR, the
 * generators' line ends in those files. RunFolders snapshots the working folder before each test
 * and removes new files after it, so generated files do not pile up.
 */
package gens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import run.RunFolders;

/**
 * The generators write into their Windows folders, which elsewhere become the start of file
 * names in the working folder.
 */
class GeneratorsTest {
    /**
     * A new snapshot holder for each test instance, filled by setUp and consumed by tearDown.
     */
    private final RunFolders folders = new RunFolders();

    @BeforeEach
    void setUp() throws Exception {
        folders.setUp();
    }

    @AfterEach
    void tearDown() throws Exception {
        folders.tearDown();
    }

    private static List<String> clq(String file) throws Exception {
        // Splits on CRLF first, then on a lone CR, so either ending gives clean lines, and element
        // 0 is the header.
        return Arrays.asList(Files.readString(Paths.get(file)).split("\r\n|\r"));
    }

    @Test
    void baSmallWorldAddsMEdgesForEachVertexAfterTheTree() throws Exception {
        BASmallWorld.main(new String[] {"20", "3", "2"});
        List<String> lines = clq("C:\\Users\\user\\Documents\\GEPHI\\tesi\\BASW n20 mz3 m2.snc.clq");
        assertEquals("[BA-Small-World] n= 20", lines.get(0));
        // 2 tree edges, then 2 for each of the 17 other vertices, none twice
        assertEquals(36, new HashSet<>(lines.subList(1, lines.size())).size());
        // The distinct count and the line count are both 36, so no edge line is written twice.
        assertEquals(36, lines.size() - 1);
    }

    @Test
    void wsSmallWorldKeepsTheRingsEdgeCountWhileRewiring() throws Exception {
        // A ring of 20 vertices with k 4 has 20 * 4 / 2 = 40 edges, and the test expects 40
        // distinct lines after rewiring.
        WSSmallWorld.main(new String[] {"20", "0.3", "4"});
        List<String> lines = clq("C:\\Users\\user\\Documents\\GEPHI\\tesi\\SW WS n20 b0.3 k4.snc.clq");
        assertEquals("[WS-Small-World] n= 20", lines.get(0));
        assertEquals(40, new HashSet<>(lines.subList(1, lines.size())).size());
    }

    @Test
    void rangomGraphWithCertaintyLinksEveryPair() throws Exception {
        // With 10 vertices and 100 as the second argument, all 10 * 9 / 2 = 45 pairs must appear.
        RangomGraph.main(new String[] {"10", "100"});
        List<String> lines = clq("C:\\graphs\\10-100");
        assertEquals("header: n= 10", lines.get(0));
        assertEquals(45, new HashSet<>(lines.subList(1, lines.size())).size());
    }

    @Test
    void rangomGraphGenerateNMWritesExactlyMEdges() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // generateNM writes to any PrintStream, so the output is caught in memory and split on
        // CRLF or LF.
        RangomGraph.generateNM(10, 44, new PrintStream(bytes));
        List<String> lines = Arrays.asList(bytes.toString().split("\r\n|\n"));
        assertEquals("header: n= 10 m=44", lines.get(0));
        assertEquals(44, new HashSet<>(lines.subList(1, lines.size())).size());
        // 44 of the 45 possible pairs, each written exactly once.
        assertEquals(44, lines.size() - 1);
    }
}
