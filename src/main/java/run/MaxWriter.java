/*
 * Runs a clique search on one graph, keeps only its larger cliques, writes their edges to a
 * tab-separated file, and runs an external Python k-plex script once on that file, printing the
 * size and k-plex it reports. main fixes the graph, format and algorithm and passes them to run.
 * run sets the parser format, calls runAlg to build and run the search class named through
 * getAlgClassName, then filters the returned cliques, writes the edge file and reads the script's
 * output. The edge file and the script's working folder are both src, resolved against the JVM
 * working directory, so both must point to the same place.
 */
package run;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.AlgStats;
import lib.SearchAlg;
import lib.parser.Parser;

/**
 * Main class. Prints usage guidelines or runs selected algorithm printing
 * stats about the search.
 */
public class MaxWriter {

    /**
     * Prints some extra messages on stdout
     */
    public static boolean DEBUG = true;

    private static String path = null;
    public static String fs = File.separator;

    public static void main(String[] args) throws Exception {

        String g = "/graph/geom.nde";
        String format = "nde";
        String alg = "bk.sparse.TomitaXPivot";
        run(new String[] { g, format, alg });

    }

    /**
     * args[0] is the graph file and args[1] its format; args[2], if given, names the algorithm.
     * Fewer than two arguments prints the help text and ends the JVM.
     */
    public static void run(String[] args) throws Exception {
        if (DEBUG)
            System.setProperty("DEBUG", "true");

        String help = "Usage: java -jar this.jar graph_file format [algorithm]\n"
                + "-format is one of: \n ascii (simple list of edges) \n "
                + "nde (see http://lasagne-unifi.sourceforge.net/) \n "
                + "dimacs (see http://lpsolve.sourceforge.net/5.5/DIMACS_maxf.htm) \n "
                + "clq (see https://clique-benchmarks.example/clique.html)\n"
                + "-algorithm is one of: \n BKPivot \n Tomita \n Eppstein \n"
                + " TomitaXPivot \n TomitaBS (uses bitsets) "
                + "[default option] \n TomitaM (uses adj matrix)\n"
                + "For more options you can try the exact class names in package "
                + "\"bk\" in the sources "
                + "(e.g. bk.bitsets.BKPivot) but you should check correctness "
                + "of their result\n";

        if (args.length < 2) {
            System.out.println(help);
            System.exit(0);
        }

        String gname = args[0];
        String format = args[1];
        // The format is set before runAlg, so it is in place before the search object is built
        // from the graph stream.
        Parser.setParser(format);

        String algname;
        // With exactly two arguments, "default" is passed on, which getAlgClassName maps to
        // bk.bitsets.TomitaBS.
        if (args.length == 2)
            algname = "default";
        else
            algname = args[2];

        long startTime = System.currentTimeMillis();

        AlgStats s = runAlg(gname, algname);
        // The cast needs getCliques to return an ArrayList of vertex lists.
        ArrayList<List<Integer>> cliques = (ArrayList<List<Integer>>) s.getCliques();

        double before = cliques.size();

        double y = 0;
        // The "max" stat must be an integer string, or parseInt throws NumberFormatException.
        double max = Integer.parseInt(s.get("max"));
        double LB = max;
        double UB = max * 2;
        String massimo = null;
        int iterazioni = 0;
        Map<Double, String> final_kplex = new HashMap<>();

        System.out.println("Starting max k-plex search\n\n");
        iterazioni++;
        System.out.println("--------iteration " + iterazioni + "---------\n");
        // iterazioni is always 1 here, so each run writes and overwrites src/graph1.csv.
        PrintWriter writer = new PrintWriter("src/graph" + iterazioni + ".csv", "UTF-8");
        writer.println("source\ttarget");

        ArrayList<List<Integer>> reductedCliques = new ArrayList<List<Integer>>();
        List<Integer> coveredNodes = new ArrayList<Integer>();
        // The doubles keep the halving fractional: max 7 gives ceil(8/2) = 4, and max 8 gives
        // ceil(4.5) = 5.
        double x = Math.ceil((max+1)/2);
        System.out.println(cliques.size());
        List<String> app2 = new ArrayList<>();
        for (List<Integer> l : cliques) {
            // Only cliques of at least x vertices are kept; with max 8 and x = 5, cliques of size
            // 5 to 8 remain.
            if (l.size() >= x) {
                System.out.println("yop");
                reductedCliques.add(l);
                for (int i : l) {
                    // Vertices are collected once each by a linear contains check, so the count is
                    // of distinct covered vertices.
                    if (!coveredNodes.contains(i))
                        coveredNodes.add(i);
                    for (int k : l) {
                        String se = i + "\t" + k;
                        String se2 = k + "\t" + i;
                        // Both orientations of a written pair go into app2, so each unordered edge
                        // appears once and self pairs never do: for clique [3,5], "3\t5" is
                        // written and "5\t3" is then skipped.
                        if (k != i && !app2.contains(se) && !app2.contains(se2)) {
                            app2.add(se);
                            app2.add(se2);
                            writer.println(se);
                        }
                    }
                }

            }
        }
        // Closing flushes the edges to disk before the script is started and reads the file.
        writer.close();
        double after = reductedCliques.size();

        int coverage = coveredNodes.size();

        System.out.println("#cliques after cut: " + reductedCliques.size());
        // Percentage of cliques removed: 200 before and 50 after gives 75.0; with no cliques at
        // all, 0/0 prints NaN.
        System.out.println("Reduction factor: " + (((before - after) / before) * 100));
        System.out.println("Covered nodes after cut: " + coverage);

        System.out.println("Launching Berlowitz...");
        // The script runs in src and is given the .csv file that the writer above produced there;
        // it skips the header line.
        ProcessBuilder pb = new ProcessBuilder("python", "kplex.py", "--file=graph" + iterazioni + ".csv",
        "--k=2",
        "--type=connected", "--num_of_kplex=100000000");
        File workingFolder = new File("src");
        pb.directory(workingFolder);
        // Standard error goes to a file, so a child that writes much there never blocks on a full pipe.
        File errorFile = File.createTempFile("kplex", ".err");
        pb.redirectError(errorFile);
        Process proc = pb.start();

        BufferedReader stdInput = new BufferedReader(new
                InputStreamReader(proc.getInputStream()));
        BufferedReader stdError = new BufferedReader(new
                FileReader(errorFile));
        // read the output from the command
        String line = null;

        // the line starting with "max" holds the size and the k-plex found
        String max_graph = null;
        // Reading ends when the script closes its stdout; if several lines start with "max", the
        // last one is kept.
        while ((line = stdInput.readLine()) != null) {
            if (line.startsWith("max"))
                max_graph = line;
            System.out.println(line);
        }

        while ((line = stdError.readLine()) != null) {
            System.out.println("\nERRORS:");
            System.out.println(line);
        }
        stdError.close();
        errorFile.delete();
        // The first token loses its first four characters, three for "max" plus one separator, and
        // the rest must parse as an integer; the second token is taken as the k-plex. With no
        // "max" line, max_graph is null and split throws NullPointerException.
        String[] maximum = max_graph.split(" ");
        y = Integer.parseInt(maximum[0].substring(4));
        massimo = maximum[1];

        // When y >= x, LB becomes y and the entry stored under y is the one printed below.
        // Otherwise LB stays at max, so the lookup finds an entry only if y equals max, and null
        // is printed otherwise.
        if (y >= x) {
            LB = y;
            System.out.println("yes");
            final_kplex.put(y, massimo);
        } else
            UB = x;
        final_kplex.put(y, massimo);
        System.out.println("max k-plex (dimension: "+LB+"): "+final_kplex.get(LB));
        System.out.println("solved in "+ iterazioni +" iterations");

        }

        /**
         * Known short names map to fixed classes, and any other name without a dot gets the
         * bk.lists prefix, so "BKPivot" becomes "bk.lists.BKPivot". Dotted names not listed are
         * returned unchanged.
         */
        public static String getAlgClassName(String alg) throws Exception {
            if (alg == null || alg.equals("") || alg.equalsIgnoreCase("default"))
                alg = "bk.bitsets.TomitaBS";
            else if (alg.equals("BK1"))
                alg = "bk.lists.BK1";
            else if (alg.equals("Tomita"))
                alg = "bk.lists.Tomita";
            else if (alg.equals("BK1Ord"))
                alg = "bk.lists.BK1Ord";
            else if (alg.equals("TomitaOrd"))
                alg = "bk.lists.TomitaOrd";
            else if (alg.equals("BK1BS"))
                alg = "bk.bitsets.BK1BS";
            else if (alg.equals("bk.sparse.TomitaXPivot"))
                alg = "bk.sparse.TomitaXPivot";
            else if (alg.equals("TomitaBS"))
                alg = "bk.bitsets.TomitaBS";
            else if (alg.equals("TomitaM"))
                alg = "bk.matrix.Tomita";
            else if (!alg.contains("."))
                alg = "bk.lists." + alg;

            return alg;
        }

        /**
         * Runs some algorithm over an instance and returns some statistics
         * about the solution.
         * 
         * @param graphfile Graph instance
         * @param alg       Full name of the alg. class or one of the short names
         *                  accepted by {@link #getAlgClassName(String)}
         * @param tlimit    Time limit, -1 for no time limit
         * 
         * @return Statistics of the search
         * @throws Exception
         */
        public static AlgStats runAlg(InputStream graphfile, String alg, long tlimit)
                throws Exception {
            alg = getAlgClassName(alg);

            Class algClass = Class.forName(alg);
            // The class must have a public constructor taking an InputStream, or getConstructor
            // throws NoSuchMethodException.
            Constructor c = algClass.getConstructor(InputStream.class);

            SearchAlg sa = (SearchAlg) c.newInstance(graphfile);
            if (DEBUG)
                System.out.println("Algotithm object created, class=" +
                        sa.getClass().getName());

            // The limit is set before search, and the solution is read only after search and
            // attached to the stats that are returned.
            sa.setTimeLimit(tlimit);
            sa.search();
            sa.printStats();
            AlgStats stats = sa.getStats();
            stats.setCliques(sa.solution());

            return stats;
        }

        public static AlgStats runAlg(String fname, String alg, long tlimit)
                throws Exception {
            return runAlg(new FileInputStream(new File(fname)), alg, tlimit);
        }

        public static AlgStats runAlg(String fname, String alg) throws Exception {
            return runAlg(new FileInputStream(new File(fname)), alg, -1);
        }

        public static AlgStats runAlg(InputStream graph, String alg)
                throws Exception {
            return runAlg(graph, alg, -1);
        }

    }
