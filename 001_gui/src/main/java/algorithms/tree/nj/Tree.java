package algorithms.tree.nj;

import java.io.Serializable;
import java.util.Vector;

/**
    This class is for tree handling. It has a set of TreeOtu nodes, which 
    are the descendant of class TreeNode. Each TreeOtu node is an ancestor
    or, a child or an external node. This class is used to reconstruct a
    phylogenetic tree given a distance matrix.
*/

public class Tree implements Serializable {
  Vector treeNodes;
  
  /**
    First node of this tree.
  */
  TreeOtu startNode;
  
  int nExistOtu=0;
  int nInferedOtu=0;
  int nIndex=0;
  
  String[] arrNames;
  
/**
    The Tree Constructor.
    @param n number of exist OTUs.
    @param m number of OTUs to be inferred.
    @param a array of exist OTU names.
*/
  public Tree(int n, int m, String[] a) {
    nExistOtu = n;
    nInferedOtu = m;
    
    treeNodes=new Vector();
    // Vector.set only replaces existing slots, so the size is fixed first to slots 0..m.
    treeNodes.setSize(m+1);

    arrNames=a;
  	initTree();
  }

/**
 * Create a new tree.
 */
  
  public void initTree() {
    TreeOtu node = null, ptr=null;

    //create nodes for exist OTUs
    for(int i=0; i<nExistOtu; i++) {
      node = new TreeOtu();
      // DefaultMutableTreeNode then rejects add on tips with IllegalStateException.
      node.setAllowsChildren(false);
      node.isTip=true;
      node.setName(arrNames[i]);
      node.setBack(new TreeOtu());
      // Tips use a one-based nIdx, one above their slot.
      node.nIdx=i+1;
      treeNodes.set(i, node);
    }

    //create nodes for inferred nodes
    for(int i=nExistOtu+1; i<=nInferedOtu; i++) {
      ptr=null;

      // Each inferred node is three TreeOtu objects sharing nIdx, linked by next; node ends as the
      // last one created.
      for(int j=1; j<=3; j++) {
        // Create one node.
        node = new TreeOtu();
        node.nIdx=i;
        node.setBack(new TreeOtu());
        node.isTip = false;
        node.setNext(ptr);
        ptr=node;
      }
      
      // node.next.next is the first object created, whose next was still null.
      node.getNext().getNext().setNext(node); // close the ring of three nodes
      treeNodes.set(i-1, node);
    }

    //create ancestor node
    ptr = null;
    // The ancestor is a ring of two with nIdx m+1.
    for(int i=1; i<=2; i++) {
      node = new TreeOtu();
      node.setBack(new TreeOtu());
      node.isTip = false;
      node.nIdx=nInferedOtu+1;
      node.setNext(ptr);
      ptr=node;
    }
    
    node.getNext().setNext(node);
    // Slot m always holds the ancestor. n must stay at most m or a tip is overwritten, and n above
    // m+1 makes set throw.
    treeNodes.set(nInferedOtu, node);

    startNode = (TreeOtu)treeNodes.elementAt(0);
  }
}
