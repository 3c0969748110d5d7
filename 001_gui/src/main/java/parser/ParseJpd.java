/*
 * Empty class in the parser package, with no fields and an empty constructor.
 */
package parser;

public class ParseJpd {

    /**
     * constructor
     */
    public ParseJpd() {

    }
}
