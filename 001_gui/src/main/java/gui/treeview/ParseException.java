/*
 * Checked exception whose message describes tree text NexusTree could not parse.
 */
package gui.treeview;

public class ParseException extends Exception {
    public ParseException(String s) {
        super(s);
    }
}
