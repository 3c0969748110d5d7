/*
 * Keeps a list of Ptree objects for a subclass that decides through checkFormat which text it
 * accepts. setTree replaces the list, and toPtreeArray copies it out.
 */
package gui.treeview;

import java.util.ArrayList;

abstract class PtreeData {
  
  ArrayList alPtree;  
  
  PtreeData() {
    alPtree = new ArrayList();
    
  }
  
  abstract boolean checkFormat(String s);
  

  public void setTree(Ptree[] pTree) {
    alPtree.clear();
    for(int i = 0;i < pTree.length;i++) {
      alPtree.add(pTree[i]);
    }
  }
  
  public Ptree[] toPtreeArray() {
    Ptree[] pTree = new Ptree[alPtree.size()];
    return (Ptree[])(alPtree.toArray(pTree));
  }
  
  /**
   * Returns the first tree and throws IndexOutOfBoundsException when the list is empty.
   */
  public Ptree toPtree() {
    return ((Ptree)(alPtree.get(0)));
  }
}
