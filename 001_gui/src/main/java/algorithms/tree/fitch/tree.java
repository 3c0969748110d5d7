/*
 * Holds a tree's node array, its start node and a likelihood value.
 */
package algorithms.tree.fitch;

class tree {

    node[] nodep;
    node start;
    double likelihood;
};
