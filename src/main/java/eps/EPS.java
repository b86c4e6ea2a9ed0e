/*
 * Base for a timed search: a subclass puts its work in start(), and search() zeroes nodes and
 * deaths, then records wall-clock times around start(). printStats() and getStats() report
 * whatever the protected counters hold afterwards; cliques and maxSize are never reset here. The
 * time limit is only stored and reported, not enforced in this class.
 */
package eps;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lib.AlgStats;
import lib.SearchAlg;
import lib.graph.Graph;

public abstract class EPS implements SearchAlg {
    
    protected int cliques;
    protected long nodes;

    protected long deaths;

    protected long timeLimit;
    protected long startTime;
    protected long endTime;

    protected int maxSize;
    
    protected boolean storeSolution = true;
    protected boolean checkSolution = true;

    //da utilizzare per i messaggi nella console di output
    public static boolean DEBUG = System.getProperty("DEBUG") != null;

    public boolean aborted = false;

    /**
     * The graph argument is not kept; only the counters and limits get their defaults.
     */
    public EPS(Graph graph) {
        maxSize = 0;
        nodes = 0;
        timeLimit = -1; //senza limiti di tempo
        startTime = -1;
    }

    /**
     * Always throws, so a subclass built from a stream must supply its own constructor that does
     * not call this one.
     */
    public EPS(InputStream is){
        throw new RuntimeException("This constructor must be overridden.");
    }

    public void search() {
        nodes = 0;
        deaths = 0;
        if (DEBUG) System.out.println("Starting search; Timeout: " + timeLimit + "ms");
        startTime = System.currentTimeMillis();
        start();
        // If setAborted() ran during start(), this line overwrites its end time with the moment
        // start() actually returned.
        endTime = System.currentTimeMillis();
    }

    //questo è il metodo da overridare
    public abstract void start();

    //Imposto il tempo limite prima di avviare search()
    public void setTimeLimit(long limit){
        timeLimit = limit;
    }

    /**
     * Stampa risultati su System.out
     */
    public void printStats() {
        System.out.println("Cliques: " + cliques);
        // The "Sum" line prints the deaths counter.
        System.out.println("Sum: " + deaths);
        System.out.println("MaxSize: " + maxSize);
        System.out.println("Nodes: " + nodes);
        System.out.println("Time: " + (endTime - startTime));
        System.out.println("Aborted: " + aborted);
    }

    /**
     * @return Tutte le informazioni statistiche a fine esecuzione
     */
    @Override
    public AlgStats getStats() {
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("clq", "" + cliques);
        stats.put("nodes", "" + nodes);
        stats.put("time", "" + (endTime - startTime));
        stats.put("max", "" + maxSize);
        stats.put("limit", "" + timeLimit);
        stats.put("alg", this.getClass().getName());

        AlgStats sts = new AlgStats(stats);
        return sts;
    }

    @Override
    public void setAborted(){
        endTime = System.currentTimeMillis();
        aborted = true;
    }


}
