/*
 * Writes random graphs as edge lists. generate(), which main uses, streams an edge for each pair i
 * < j with probability p percent; generateNM() instead collects exactly m distinct edges in the
 * static map g by random sampling, falling back to a linear scan once sampling keeps failing, and
 * prints them at the end. main picks an unused file name under the folder and closes the writer
 * after generating.
 */
package gens;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Genera grafici random, impostando la densità, in formato DIMACS.
 */
public class RangomGraph {
    
    static BufferedWriter out = null;
    static Map<Integer,Set<Integer>> g;

    /**
     * Usa n p come parametri da riga di comando. 
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {

        int n = 5000;
        // p is a percentage; with this default of 5000, Math.random()*100 is always below p, so
        // every pair gets an edge.
        int p = 5000;

        String[] argv = {""+n, ""+p};

        if(args.length < 1){
            args = argv;
        }

        String folder = "C:\\graphs\\";
        String fname, finFname;
        File f;

        fname = args[0] + "-" + args[1];
        finFname = fname;

        f = new File(folder + finFname);
        int i = 0;
        while(f.exists()){ //Per non sbagliare i url
            finFname = fname + "-0" + i;
            f = new File(folder + finFname);
            i++; 
            System.out.println("changing" + i);
        }

        out = new BufferedWriter(new FileWriter(f), 10000);
        generate(Integer.parseInt(args[0]), Integer.parseInt(args[1]), out);

        out.flush();
        out.close();
    }

    /**
     * Genera un grafico di n vertici, ogni possibile coppia riceve un'arco con una probabilità p percento
     * @param n Il numero di vertici
     * @param p La probabilità percentuale di ricevere collegamento
     * @throws IOException
     */
    public static void generate(int n, int p, Writer out) throws IOException{
        
        // Lines end with a bare carriage return here, while printGraph below ends edges with
        // "\r\n".
        out.write("header: n= " + n + "\r"); 
        
        for(int i = 0; i < n-1; i++){

            if(i%50 == 0){
                System.out.println("Doing: " + i);
            }

            for(int j = i+1; j < n; j++){
                if(Math.random()*100 < p){
                    out.write("e " + i + " " + j + "\r");
                }
            } 
        }
    }

    public static void generateNM(int n, int m, PrintStream out) throws IOException{
        out.println("header: n= " + n + " m=" + m); 

        g = new HashMap<Integer,Set<Integer>>(); 
        for(int i = 0; i < n; i++){
            g.put(i, new HashSet<Integer>());
        }

        boolean almostFull = false;
        int tries;
        // tries counts failed random draws for the current edge only, but almostFull, once set,
        // stays set for every later edge.
        for(int k = 0; k < m; k++){

            tries = 0;
        
        while(true){

            if(almostFull){
                int a = (int)(Math.random()*n);
                // connect stores a pair in the smaller node's set, so a node a holding n-a-1
                // entries is linked to every higher node; such nodes, including n-1 with zero, are
                // skipped downwards with wrap-around to n-1.
                while(g.get(a).size() >= n-a-1){
                    a--;
                    if(a < 0) a = n-1;
                }
                if(forceConnect(a, n)){
                    break;
                }else{
                    System.out.println("FORCE CONNECT FAILED. EXITING");
                    System.exit(0);
                }
            }

            // The flag is set after 101 failed draws; this pass still makes one more random draw,
            // and from the next pass every edge goes through forceConnect.
            if(tries > 100){ 
                almostFull = true;
                System.out.println("Almost full! n=" + n + " m=" + m);
            }
            
            
            int a, b;
            a = (int)(Math.random()*n);
            b = (int)(Math.random()*n);

            tries++;
            if(connect(a, b)){
                break;
            }
            
        }
        }

        printGraph(out);
    }

    //restituisce l'intero in forma String con lunghezza 5
    public static String str(int i){
        if(i >= 10000){
            return ""+i;
        }else if(i >= 1000){
            return ""+"0"+i;
        }else if(i >= 100){
            return ""+"00"+i;
        }else if(i >= 10){
            return ""+"000"+i;
        }else{
            return ""+"0000"+i;
        }
    }

    /**
     * Keeps each pair once, in the smaller endpoint's set; self-loops and pairs already present
     * return false.
     */
    private static boolean connect(int a, int b){
        if(a>b){
            return g.get(b).add(a);
        }else if(b>a){
            return g.get(a).add(b);
        }
        return false;
    }

    /**
     * Scans all n nodes once from a random start, wrapping with % n; e.g. n = 5, b = 3 tries 3, 4,
     * 0, 1, 2.
     */
    public static boolean forceConnect(int a, int n){
        int b = (int)(Math.random()*n);
        for(int i = 0; i < n; i++){
            if(connect(a, (b + i)%n)){
                return true;
            }
        }
        return false;
    }

    /**
     * Prints each stored pair once as "e smaller larger".
     */
    private static void printGraph(PrintStream out){
        for(Integer i: g.keySet()){
            for(Integer j: g.get(i)){
                out.print("e "+i+" "+j + "\r\n");
            }
        }
    }

}
