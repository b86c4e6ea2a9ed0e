/*
 * Builds a Watts–Strogatz small-world graph: generate() joins each node to the next socSize/2
 * nodes around a ring, then rewires each stored edge with probability beta to a random new
 * partner. g keeps each pair once, in the smaller endpoint's set, and printGraph() writes it in
 * three formats to the static writers opened by main, closing them afterwards.
 */
package gens;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Non permette di scegliere il numero di archi.
 */
public class WSSmallWorld {
    
    static BufferedWriter out;
    static BufferedWriter out2;
    static BufferedWriter out3;

    static long t0 = System.currentTimeMillis();

    static List<Set<Integer>> g;

    public static void main(String[] args) throws IOException {
        int n = 20000;
        int socSize = 300; // La dimensione media del vicinato
        double totJumps = 5000.0;
        int totArches = n * socSize / 2;
        // Default beta: totArches = 20000 * 300 / 2 = 3,000,000 ring edges, so beta = 5000 /
        // 3,000,000, about 0.0017, for about 5000 rewired edges on average.
        double jumpChance = totJumps / totArches;

        String[] argv = {""+n, ""+jumpChance, ""+socSize};

        if(args.length < 1){
            args = argv;
        }

        String folder = "C:\\Users\\user\\Documents\\GEPHI\\tesi\\";
        String extension = ".snc";
        String fname, finFname;
        File f;

        fname = "SW WS n"+args[0]+" b"+args[1]+" k"+args[2];
        finFname = fname;

        f = new File(folder + finFname + extension);
        int i = 0;
        while(f.exists()){ //Per non sbagliare i url
            finFname = fname + "-0" + i;
            f = new File(folder + finFname + extension);
            i++; 
            System.out.println("changing" + i);
        }

        out = new BufferedWriter(new FileWriter(f, true), 10000);
        out2 = new BufferedWriter(new FileWriter(f + ".g", true), 10000);
        out3 = new BufferedWriter(new FileWriter(f + ".clq", true), 10000);

        generate(Integer.parseInt(args[0]), Double.parseDouble(args[1]), Integer.parseInt(args[2]));
    }

    /**
     * 
     * @param n Ordine del grafo
     * @param beta La probabilità di saltare
     * @param socSize Dimensione del vicinato passato e futuro
     * @throws IOException 
     */
    public static void generate(int n, double beta, int socSize) throws IOException {
        g = new ArrayList<Set<Integer>>(n);

        for(int i=0; i<n; i++){
            g.add(new HashSet<Integer>(socSize/2));
        }

        for(int i=0; i<n; i++){
            long t1 = System.currentTimeMillis();
            if(i%100 == 0){
                System.out.println("done " + i + " - " + (t1-t0));
                t0 = t1;
            }

            // Integer halving: socSize 300 gives 150 forward links per node, and an odd 301 also
            // gives 150; (i + j) % n wraps, so for n = 10 node 9 links to 0, stored in g[0].
            for(int j=1; j<=socSize/2; j++){
                connect(i, (i+j)%n);
            }
        }

        Set<Integer> toRemove = new HashSet<Integer>(socSize/2);
        for(int i=0; i<n; i++){
            for(int j: g.get(i)){
                if(Math.random() < beta) toRemove.add(j);
            }
            // Removal waits until the loop over g.get(i) ends, since removing while iterating the
            // set would break the iteration.
            g.get(i).removeAll(toRemove);

            // One replacement per removed neighbour, each retried until a new pair is added;
            // connect(i, r) stores the pair in g[min(i, r)], a set already processed, so rewired
            // edges are never rewired again.
            for(int j=0; j<toRemove.size(); j++){ //connessioni succ
                while(!connect(i, (int)(Math.random()*n)));
            }
            // toRemove is shared across nodes, so it is cleared before the next node.
            toRemove.clear();
        }

        printGraph();
    }

    /**
     * Returns false for a == b or for a pair already present.
     */
    private static boolean connect(int a, int b){
        if(a<b){ 
            return g.get(a).add(b);
        }else if(a>b){
            return g.get(b).add(a);
            
        }else {
            return false;
        }
    }

    private static void printGraph() throws IOException {
        out3.write("[WS-Small-World] n= " + g.size() + "\r\n");
        System.out.println("printing SNC+GEPHI format");

        for(int i = 0; i < g.size(); i++){
            for(int j: g.get(i)){
                //j>i
                out2.write(str(i)+";"+str(j) + "\r\n");

                out.write(i + " e " + j + "\r\n");

                out3.write("e " + i + " " + j + "\r\n"); 
            }
        }

        out.flush();
        out.close();
        
        out2.flush();
        out2.close();

        out3.flush();
        out3.close();
    }

    private static String str(int i){
        if(i >= 10000){
            return ""+i;
        }else if(i >= 1000){
            return "0"+i;
        }else if(i >= 100){
            return "00"+i;
        }else if(i >= 10){
            return "000"+i;
        }else{
            return "0000"+i;
        }
    }
}
