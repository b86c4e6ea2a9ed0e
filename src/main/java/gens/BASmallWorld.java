/*
 * Builds a Barabási–Albert graph by preferential attachment: generate() seeds the first m0 nodes
 * as a random tree, then gives each later node m edges to partners drawn from linksPool, so a node
 * is picked in proportion to its degree. All state is static, and printGraph() writes through and
 * closes the writers out2 and out3 that main opens, so main must run first.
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
 * Barabasi-Albert Small-World graph.
 * Usare con prudenza con n grandi.
 */
public class BASmallWorld {
    
    static List<Set<Integer>> g;
   
    /**
     * Endpoint list with one entry per edge end; e.g. after edges 0-1 and 2-0 it is [0, 1, 2, 0],
     * so node 0 is drawn with chance 2/4.
     */
    static List<Integer> linksPool;
    static int temp;

    static BufferedWriter out;
    static BufferedWriter out2;
    static BufferedWriter out3;
    
    static long t0 = System.currentTimeMillis();

    public static void main(String[] args) throws IOException {
        int n = 50000;
        int m0 = 200;
        int m = 100;

        // With no arguments these defaults are used; otherwise args must hold n, m0 and m in that
        // order.
        String[] argv = {""+n, ""+m0, ""+m};

        if(args.length < 1){
            args = argv;
        }

        String folder = "C:\\Users\\user\\Documents\\GEPHI\\tesi\\";
        String extension = ".snc";
        String fname, finFname;
        File f;

        fname = "BASW n"+args[0]+" mz"+args[1]+" m"+args[2];
        finFname = fname;

        f = new File(folder + finFname + extension);
        int i = 0;
        // Existing names get a suffix: fname-00, fname-01 and so on, with i = 12 giving fname-012.
        while(f.exists()){ //Per non sbagliare i url
            finFname = fname + "-0" + i;
            f = new File(folder + finFname + extension);
            i++; 
            System.out.println("changing" + i);
        }

        out = new BufferedWriter(new FileWriter(f, true), 10000);
        out2 = new BufferedWriter(new FileWriter(f + ".g", true), 10000);
        out3 = new BufferedWriter(new FileWriter(f + ".clq", true), 10000);

        generate(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), out);
    }

    /**
     * 
     * @param n Nodi totali.
     * @param m0 Nodi di partenza.
     * @param m Nuovi link per nodo.
     * @param out Flusso di uscita. Deve essere aperto con un indirizzo corretto.
     * @throws IOException
     */
    public static void generate(int n, int m0, int m, BufferedWriter out) throws IOException {
        g = new ArrayList<Set<Integer>>(n);

        for(int i=0; i<n; i++){
            g.add(new HashSet<Integer>(m));
        }

        linksPool = new ArrayList<Integer>(n*m); 

        initTree(g, m0);
        System.out.println("graph initialized");

        for(int i = m0; i < n; i++){  //aggiungo i-esimo nodo
            if(i%10 == 0){
                System.out.println("Doing: " + i);
            }

            for(int j = 0; j < m; j++){ //Per ogni arco da aggiungere
                int tries = 0;
                // A draw fails and is repeated when the sampled node is i itself (i enters the
                // pool after its first edge) or is already linked to i; progress is printed every
                // 1000 failed tries.
                do{
                    tries++;
                    if(tries>10 && tries%1000 == 0){
                        System.out.println("xx = "+tries);
                    }
                    temp = getRandomFrom(linksPool);
                }while(!connect(temp, i));
            }
        }

        printGraph(out);
    }

    private static int getRandomFrom(List<Integer> l){
        return l.get((int)(Math.random() *l.size()));
    }

    private static void initGraphComplete(List<Set<Integer>> g, double m0){
        for(int i = 0; i < m0-1; i++){
            if(i%100 == 0){
                long t1 = System.currentTimeMillis();
                System.out.println("done " + i + " - " + (t1-t0));
                t0 = t1;
            } 
            for(int j = i+1; j<m0; j++){
                connect(i, j);
            }
        }
    }

    private static void initTree(List<Set<Integer>> g, double m0){
        // The pool is empty until this first edge, so it must come before any draw; each later
        // seed node attaches to a degree-weighted earlier node, giving a tree of m0 - 1 edges.
        connect(0, 1);

        for(int i = 2; i < m0; i++){
            if(i%100 == 0){
                long t1 = System.currentTimeMillis();
                System.out.println("done " + i + " - " + (t1-t0));
                t0 = t1;
            } 
            connect(i, getRandomFrom(linksPool));
        }
    }

    //connette a e b su g e restituisce VERO se avvenuta con successo
    private static boolean connect(int a, int b){
        
        // Both branches store the pair in a's set only, so a == b is rejected, and a pair already
        // there returns false without touching the pool.
        if(a < b){
                if(g.get(a).add(b)){ //Andata a buon fine
                linksPool.add(a);
                linksPool.add(b);
                return true;
                }
        }else if(a > b){
                if(g.get(a).add(b)){
                linksPool.add(a);
                linksPool.add(b);
                return true;
                }
        }
        return false;
    }

    /**
     * Each stored pair is written once per format: "i e j" to out, zero-padded "i;j" to out2, and
     * "e i j" after a node-count header to out3.
     */
    private static void printGraph(BufferedWriter out) throws IOException{
        out3.write("[BA-Small-World] n= " + g.size() + "\r\n");
        System.out.println("printing DIMACS format");

        for(int i = 0; i < g.size(); i++){
            for(int j: g.get(i)){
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

    /**
     * Left-pads to five digits, e.g. 42 becomes "00042"; values of 10000 or more are returned
     * unpadded.
     */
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
