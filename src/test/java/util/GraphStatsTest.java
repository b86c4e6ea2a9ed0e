/*
 * Checks the text report of GraphStats for a triangle with one tail edge, after search has filled
 * its stats.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import lib.AlgStats;
import lib.parser.Parser;

class GraphStatsTest {

    @Test
    void figuresOfATriangleWithATail() {
        // triangle 1 2 3, tail 3-4: degrees 2 2 3 1
        Parser.setParser("ascii");
        GraphStats gs = new GraphStats(new ByteArrayInputStream("1 2\n2 3\n3 1\n3 4\n".getBytes(StandardCharsets.UTF_8)));
        gs.search();
        AlgStats s = gs.getStats();
        // Density is 2m / (n(n - 1)) = 8 / 12. It is written as the same double expression, so its
        // string form matches exactly. The triangle gives degeneracy 2.
        assertEquals("Vertices: 4\nEdges: 4\nDensity: " + (8.0 / 12) + "\nDegeneracy: 2\nDstar: 2\n", s.toString());
    }
}
