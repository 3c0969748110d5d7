package algorithms.tree.nj;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * next and back are kept apart from DefaultMutableTreeNode's parent and children, and strName is
 * independent of the user object.
 */
public class TreeOtu extends DefaultMutableTreeNode implements Serializable{
  String [] strConnectedOtuNames;
  String strName=null;

  boolean isTip;
  /**
   * Links the objects of one inferred OTU into a ring; stays null for tips.
   */
  private TreeOtu next = null;
  /**
   * Tree gives every node its own fresh back node.
   */
  private TreeOtu back = null;

  int nIdx;
  double dEvolutionaryRatio=0.0;

  /**
   * Construct a tree node.
   */
  public TreeOtu() {
    // Always two slots; setOtuName overwrites both.
    strConnectedOtuNames = new String[2];
  }

  /**
   * Construct a tree node whose name is strName.
   * @param strName the name of the node.
   */
  public TreeOtu(String strName) {
    this.strName = strName;
    strConnectedOtuNames = new String[2];
  }

  /**
   * Set this node's name to strName.
   * @param strName the name of the node.
   */
  public void setName(String strName) {
    this.strName = strName;
  }

  /**
   * Update the connectivity of this node.
   * @param s1 the first OTU to this node.
   * @param s2 the second OTU to this node.
   */
  public void setOtuName(String s1, String s2) {
    strConnectedOtuNames[0] = s1;
    strConnectedOtuNames[1] = s2;
  }

  /**
   * Return the name of this node.
   * @return the name of this node.
   */
  public String getName() {
    return strName;
  }

  /**
   * Set the next TreeOtu node.
   * @param next the next TreeOtu node.
   */
  public void setNext(TreeOtu next) {
    this.next = next;
  }

  /**
   * Set the back TreeOtu node.
   * @param back the back TreeOtu node.
   */
  public void setBack(TreeOtu back) {
    this.back = back;
  }

  /**
   * Return the next TreeOtu node.
   * @return the next TreeOtu node.
   */
  public TreeOtu getNext() {
    return next;
  }

  /**
   * Return the back TreeOtu node.
   * @return the back TreeOtu node.
   */
  public TreeOtu getBack() {
    return back;
  }

}
