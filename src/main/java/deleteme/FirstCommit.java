/*
 * Declares a class whose main method is empty, so running it does nothing.
 */
package deleteme;

public class FirstCommit {

    public static void main(String[] args) {
    }
}
