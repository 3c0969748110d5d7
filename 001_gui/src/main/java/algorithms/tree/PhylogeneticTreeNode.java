package algorithms.tree;

/**
 * Tree node carrying branch length, name, sequence, marker, number and weight. Defaults are
 * distance 0, number -1 and weight 1.
 */
public class PhylogeneticTreeNode extends javax.swing.tree.DefaultMutableTreeNode {

    private double distance;
    private String name = null;
    private StringBuffer sequence = null;
    private boolean marker = false;
    private int number = -1;
    private double weight = 1;

    /**
     * get the length of branch
     *
     * @return the distance value
     */
    public double getDistance() {
        return this.distance;
    }

    /**
     * get the name
     *
     * @return the name value
     */
    public String getName() {
        return this.name;
    }

    /**
     * get the sequence
     *
     * @return the sequence value
     */
    public StringBuffer getSeqeucne() {
        // Returns the stored buffer itself, so edits made through it change this node's sequence.
        return this.sequence;
    }

    /**
     * get the marker
     *
     * @return the marker value
     */
    public boolean getMarker() {
        return this.marker;
    }

    /**
     * get the number
     *
     * @return the number value
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * get the weight
     *
     * @return the weight value
     */
    public double getWeight() {
        return this.weight;
    }

    /**
     * set the length of branch
     *
     * @param distance
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param seq the sequence to set
     */
    public void setSequence(String seq) {
        // Copies the text into a new buffer; a null string throws NullPointerException.
        this.sequence = new StringBuffer(seq);
    }

    public void setSequence(StringBuffer seq) {
        // Keeps the caller's buffer, so later changes by the caller show up here too.
        this.sequence = seq;
    }

    /**
     * @param markervalue the marker to set
     */
    public void setMarker(boolean markervalue) {
        this.marker = markervalue;
    }

    /**
     * clear the marker
     */
    public void setOff() {
        this.marker = false;
    }

    /**
     * set the marker
     */
    public void setOn() {
        this.marker = true;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Get all the leaf nodes of the current sub tree root from
     *
     * @return PhylogeneticTreeNode[]
     */
    public PhylogeneticTreeNode[] getLeafNodes() {
        java.util.Vector vector = new java.util.Vector();
        // Depth-first, in child order; called on a leaf, the result holds just this node.
        getLeaf(vector, this);
        java.lang.Object[] objects = vector.toArray();
        PhylogeneticTreeNode[] leaf = new PhylogeneticTreeNode[objects.length];
        for (int i = 0; i < leaf.length; i++) {
            leaf[i] = (PhylogeneticTreeNode) objects[i];
        }
        return leaf;
    }

    /*
     * private function to getLeaf
     */
    private void getLeaf(java.util.Vector vector, PhylogeneticTreeNode nodes) {
        if (nodes.isLeaf()) {
            vector.add(nodes);
        } else {
            java.util.Enumeration kids = nodes.children();
            while (kids.hasMoreElements()) {
                this.getLeaf(vector, (PhylogeneticTreeNode) kids.nextElement());
            }
        }
    }

    /**
     * get the children for this node
     *
     * @return PhylogeneticTreeNode[] or null if this node is leaf
     */
    public PhylogeneticTreeNode[] getChildren() {
        // A node with no children counts as a leaf.
        if (this.isLeaf()) {
            return null;
        }
        java.util.Enumeration enu = children();
        // Expects exactly two children and returns only the first two. With one child, the second
        // nextElement throws NoSuchElementException.
        PhylogeneticTreeNode[] kids = new PhylogeneticTreeNode[2];
        kids[0] = (PhylogeneticTreeNode) enu.nextElement();
        kids[1] = (PhylogeneticTreeNode) enu.nextElement();
        return kids;
    }
}
