/*
 * Grabs the JVM Runtime handle and prints a console message when constructed.
 */
package gui;

public class RunExtProgExecute
{
    Runtime runTime                                      =  Runtime.getRuntime();
    public RunExtProgExecute() {
    	System.out.println("execute program");
    	
    }
}
