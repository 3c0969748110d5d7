/*
 * Plain data record for one tree node; next and back link it to other nodes.
 */
package algorithms.tree.fitch;

class node {

    node next;
    node back;
    boolean tip;
    boolean iter;
    int number;
    char[] nayme;
    double[] d;
    double[] w;
    double v;
    double dist;
    int xcoord;
    int ycoord;
    int ymin;
    int ymax;
};
