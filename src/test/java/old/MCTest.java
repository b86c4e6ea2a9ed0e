/*
 * Writes the K4-plus-path graph to a temporary file, runs MC's main on it twice, once with BK and
 * once without a third argument, and captures standard output. Both runs must report 4 cliques
 * with largest size 4, and the run without BK must count fewer search nodes.
 */
package old;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import run.RunFolders;

class MCTest {

    @Test
    void mainCountsCliquesAndTomitaPrunesWithItsPivot(@TempDir Path dir) throws Exception {
        // K4 on 1..4, vertex 5 joined to 1 2 3, then the path 5-6-7; ids need not start at 0
        Path graph = Files.writeString(dir.resolve("g.txt"),
                "1 2\n1 3\n1 4\n2 3\n2 4\n3 4\n5 1\n5 2\n5 3\n5 6\n6 7\n");
        // The arguments are the file, its format and the algorithm. The run at the next line omits
        // the third, which the test's name ties to Tomita.
        String bk = RunFolders.stdout(() -> { MC.main(new String[] {graph.toString(), "ascii", "BK"}); return null; });
        String tomita = RunFolders.stdout(() -> { MC.main(new String[] {graph.toString(), "ascii"}); return null; });
        for (String out : new String[] {bk, tomita}) {
            // The counts must appear as two consecutive output lines.
            assertTrue(out.contains("cliques: 4\nmax size: 4\n"), out);
        }
        // Strictly fewer nodes in the run without BK. Both texts are shown if the assertion fails.
        assertTrue(nodes(tomita) < nodes(bk), tomita + bk);
    }

    private static int nodes(String out) {
        // (?s) lets .* cross line breaks, and the leading .* is greedy, so the digits after the
        // last "nodes: " replace the whole output.
        return Integer.parseInt(out.replaceAll("(?s).*nodes: (\\d+).*", "$1"));
    }
}
