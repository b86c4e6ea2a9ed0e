/*
 * Exercises Parser's four text formats and the three graph kinds built from one input, and checks
 * that an unknown format name is refused. read sets the global format and then parses the text
 * into a map from vertex id to adjacency list. Tests compare against literal maps, so they fix
 * both neighbour content and list order.
 */
package lib.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import lib.graph.IntGraph;
import lib.graph.SparseGraph;
import lib.graph.bs.BSIntGraph;

class ParserTest {

    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<Integer, List<Integer>> read(String format, String s) {
        Parser.setParser(format);
        return Parser.getMapListGraph(text(s));
    }

    @Test
    void asciiDropsRepeatsAndSelfLoopsAndKeepsIds() {
        Map<Integer, List<Integer>> g = read("ascii", "10 20\n20\t10\n10 10\n20  30\n");
        assertEquals(Map.of(10, List.of(20), 20, List.of(10, 30), 30, List.of(20)), g);
    }

    @Test
    void ndeReadsBlankVertexLinesAndIdsAboveN() {
        // three vertex lines, one of them blank; vertex 9 has no edge
        Map<Integer, List<Integer>> g = read("nde", "3\n7 1\n\n9 0\n7 12\n12 7\n");
        // After the count 3 come three vertex lines, one of them blank, then the edges. 12 is kept
        // although it exceeds 3, 9 is kept with an empty list, and the repeated 12 7 adds nothing.
        assertEquals(Map.of(7, List.of(12), 9, List.of(), 12, List.of(7)), g);
    }

    @Test
    void dimacsReadsArcLinesOnly() {
        // The c and p lines yield no edges. The third number on each a line does not show up in
        // the adjacency lists.
        Map<Integer, List<Integer>> g = read("dimacs", "c comment\np max 3 2\na 1 2 5\na 2 3 1\n");
        assertEquals(Map.of(1, List.of(2), 2, List.of(1, 3), 3, List.of(2)), g);
    }

    @Test
    void clqReadsEdgeLinesWithCarriageReturnEnds() {
        // Lines end in a lone CR or in CRLF. The header line adds nothing, and the three e lines
        // form a triangle.
        Map<Integer, List<Integer>> g = read("clq", "header: n= 3\re 0 1\re 1 2\r\ne 2 0\r");
        assertEquals(Map.of(0, List.of(1, 2), 1, List.of(0, 2), 2, List.of(0, 1)), g);
    }

    @Test
    void everyGraphKindHoldsTheSameEdges() {
        Parser.setParser("ascii");
        String edges = "1 2\n2 3\n";
        IntGraph ig = Parser.getIntGraph(text(edges));
        BSIntGraph bs = Parser.getBitSetIntGraph(text(edges));
        SparseGraph sg = Parser.getSparseGraph(text(edges));
        // The BitSet graph answers through neighbors(u).get(v), the other two kinds through
        // areNeighbors.
        assertTrue(ig.areNeighbors(2, 3) && bs.neighbors(2).get(3) && sg.areNeighbors(2, 3));
        assertTrue(!ig.areNeighbors(1, 3) && !bs.neighbors(1).get(3) && !sg.areNeighbors(1, 3));
        // nodes() is a BitSet, and its toString lists the set bits in braces.
        assertEquals("{1, 2, 3}", bs.nodes().toString());
    }

    @Test
    void unknownFormatIsRefusedByName() {
        // The message must name the rejected format.
        Exception e = assertThrows(IllegalArgumentException.class, () -> Parser.setParser("gml"));
        assertTrue(e.getMessage().contains("gml"));
    }
}
