package lib.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import lib.graph.IntGraph;
import lib.graph.MapListGraph;
import lib.graph.SparseGraph;
import lib.graph.bs.BSIntGraph;
import lib.graph.bs.IBSIntGraph;

/**
 * Reads undirected graphs in the format picked by setParser:
 * <ul>
 * <li>ascii: one edge "u v" a line;</li>
 * <li>nde: a line with the number n of vertex lines, then n vertex lines ("id degree", or blank),
 * then one edge "u v" a line;</li>
 * <li>dimacs: edges on lines "a u v ...", other lines skipped;</li>
 * <li>clq: edges on lines "e u v", other lines skipped.</li>
 * </ul>
 * Ids stay as written; self loops and repeated edges are dropped. Lines may end with LF, CRLF or
 * CR.
 */
public class Parser {
    private static final List<String> FORMATS = Arrays.asList("ascii", "nde", "dimacs", "clq");
    /**
     * Static, so the format set applies to every later read by every caller.
     */
    private static String format = "ascii";

    public static void setParser(String format) {
        if (!FORMATS.contains(format)) {
            throw new IllegalArgumentException("Unknown graph format: " + format);
        }
        Parser.format = format;
    }

    public static Map<Integer, List<Integer>> getMapListGraph(InputStream is) {
        // TreeMap keeps ids ascending, and MapListGraph.vertices follows that order.
        Map<Integer, List<Integer>> graph = new TreeMap<Integer, List<Integer>>();
        read(is).forEach((v, neighbors) -> graph.put(v, new ArrayList<Integer>(neighbors)));
        return graph;
    }

    public static IntGraph getIntGraph(InputStream is) {
        return new MapListGraph(getMapListGraph(is));
    }

    public static BSIntGraph getBitSetIntGraph(InputStream is) {
        return new BSIntGraph(read(is));
    }

    public static IBSIntGraph getIBitSetIntGraph(InputStream is) {
        return getBitSetIntGraph(is);
    }

    public static SparseGraph getSparseGraph(InputStream is) {
        return new SparseGraph(read(is));
    }

    private static Map<Integer, TreeSet<Integer>> read(InputStream is) {
        String text;
        try {
            // The whole stream is read into memory as UTF-8 before parsing.
            text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<Integer, TreeSet<Integer>> graph = new TreeMap<Integer, TreeSet<Integer>>();
        // CRLF is tried first so it counts as one break: "1 2\r\n2 3\r3 4\n" gives three lines.
        // split drops trailing empty strings.
        String[] lines = text.split("\r\n|\r|\n");
        int first = 0;
        if (format.equals("nde")) {
            // Vertex lines add ids with no edges; the degree field is not read.
            int n = Integer.parseInt(lines[0].trim());
            for (first = 1; first <= n; first++) {
                String[] vertex = lines[first].trim().split("\\s+");
                if (!vertex[0].isEmpty()) {
                    graph.computeIfAbsent(Integer.parseInt(vertex[0]), v -> new TreeSet<Integer>());
                }
            }
        }
        for (int i = first; i < lines.length; i++) {
            // A blank or all-space line gives one empty token, which ascii and nde skip.
            String[] t = lines[i].trim().split("\\s+");
            boolean edge = format.equals("dimacs") ? t[0].equals("a")
                    : format.equals("clq") ? t[0].equals("e") : !t[0].isEmpty();
            if (edge) {
                int at = format.equals("dimacs") || format.equals("clq") ? 1 : 0;
                // Tokens after the two ids are ignored; a non-number throws NumberFormatException.
                addEdge(graph, Integer.parseInt(t[at]), Integer.parseInt(t[at + 1]));
            }
        }
        return graph;
    }

    private static void addEdge(Map<Integer, TreeSet<Integer>> graph, int u, int v) {
        // A vertex met only in a self loop gets no entry at all.
        if (u != v) {
            // TreeSet drops repeated edges and keeps neighbours ascending.
            graph.computeIfAbsent(u, w -> new TreeSet<Integer>()).add(v);
            graph.computeIfAbsent(v, w -> new TreeSet<Integer>()).add(u);
        }
    }
}
