/*
 * Sets the public kernel and borderVis fields of BK1raw before its search and checks which maximal
 * cliques it reports on the K4-plus-path graph. The reported cliques are sorted and gathered into
 * a set to compare with the expected three.
 */
package bk.lists;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import lib.parser.Parser;

class BK1rawTest {

    @Test
    @SuppressWarnings("unchecked")
    void kernelVerticesAreTheRootsAndBorderVerticesStartInX() {
        // K4 on 1..4, vertex 5 joined to 1 2 3, then the path 5-6-7
        Parser.setParser("ascii");
        BK1raw alg = new BK1raw(new ByteArrayInputStream(
                "1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n5 1\n5 2\n5 3\n5 6\n6 7\n".getBytes(StandardCharsets.UTF_8)));
        // With kernel 5 and 6 and border 4, the expected result is every maximal clique holding 5
        // or 6 but not 4: 1235, 5-6 and 6-7. 1234 holds no kernel vertex and is not reported.
        alg.kernel = List.of(5, 6);
        alg.borderVis = List.of(4);
        // Both fields are assigned before search runs.
        alg.search();
        Set<List<Integer>> cliques = new HashSet<>();
        // The solution is cast to lists of vertex ids, and each list is copied before sorting.
        for (List<Integer> c : (List<List<Integer>>) alg.solution()) {
            List<Integer> sorted = new ArrayList<>(c);
            Collections.sort(sorted);
            cliques.add(sorted);
        }
        assertEquals(Set.of(List.of(1, 2, 3, 5), List.of(5, 6), List.of(6, 7)), cliques);
    }
}
