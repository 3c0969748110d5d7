package gui.treeview;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

 /**
  * Class for phylogenetic tree,which is a derivation of 
  *    Graph tree, but unduplicated.
  * Layout of the phylogenetic tree is like a hierachial
  *    denodrogram, which can distinguish the Root, nodes, and leaves 
  *    of the tree, and every leaf has its branch length attribute.
  * Therefore, class Ptree use same data structure as GraphTree,
  *     which is called PtreeNode, to store information of the tree.
  * Implemented as a tree of PtreeNodes.
  */
  
class Ptree implements Cloneable {
  //Root of the tree, Pnode object contain references of 
  //  its childen nodes.
  protected PtreeNode root;
  /**
   * Stays null until setTreeName is called.
   */
  protected String strName;
  
//Whether or not the tree is rooted, true if rooted, false otherwise,
//  default is rooted.
  protected boolean bRooted; 
        
  /**
   * Constructor of class Ptree 
   * Root is set to null, all the other filed is initiated by call 
   *  "initField" method.
   *  
   */
  Ptree() {
    initField();
    setRoot(null);
  }
  
  /**
   * Constructor of tree class, if you want 
   * an empty tree with a name string and a initial branch length.
   * 
   * @param name The name of the Leaf
   * @param branchlength branch Length of the root
   */
  Ptree(String name, float branchlength) {
    initField();
    setRoot(new PtreeNode(name, branchlength));
  }
  
  /**
   * Constructor of tree class, if you want 
   * a tree built from a root node and substrees.
   * 
   * @param root The root of the tree.
   */
  Ptree(PtreeNode root) {
    initField();
    // Same effect as setRoot.
    this.root = root;
  }
  
  /** Do not public the root node, to protect the tree structure.
   * 
   * @return PtreeNode     The root node of the tree
   */
  protected PtreeNode getRoot() {
    return root;
  }

  /**
   * Initiate fields of the Ptree object
   */
  protected void initField() {
    // Trees default to rooted.
    bRooted = true;
  }
  
  public void setRoot(PtreeNode PtreeRoot) {
    this.root = PtreeRoot;
  }

  /**
   * whether or not the tree is empty.
   * 
   * @return boolean
   */
  public boolean isEmpty() { return getRoot() == null; }
  
  
/**
 * Insert a children node into another PNode
 * @param parent Parent node.
 * @param name  Name of the Child.
 * @param branchlength branchLength of the child.
 * @return  The newly created child PNode.
 *          null, if parent is null.
 */ 
  static PtreeNode insertChild(PtreeNode parent, 
                               String name, float branchlength) {
    PtreeNode child = null;
    // A null parent creates nothing and returns null.
    if(parent == null) return null;
    child = new PtreeNode(name, branchlength);
    
    parent.setChild(child);
    
    return child;
  }
  
  /**
   * Insert a children into another PNode
   * @param parent Parent node.
   * @return  The newly created child PNode.
   */  
  static PtreeNode insertChild(PtreeNode parent) {
    PtreeNode child = null;
    if(parent == null) return null;
    child = new PtreeNode();
    
    parent.setChild(child);
    
    return child;
  }

  
  /**
   * Remove a PNode From the tree
   * 
   * @param   pNode    PNode to be remove.
   * @return  Pnode    PNode removed.
   */
  static PtreeNode removeNode(PtreeNode pNode) {
    // Null in, null out. Each child is given pNode's parent and takes pNode's place in its
    // child list, in order.
    if(pNode == null ) return null;
    
    TreeNode parentNode = pNode.getParent();
    int iSize = pNode.getChildCount();
    int iIndex = parentNode == null ? -1 : ((PtreeNode)parentNode).alSubNode.indexOf(pNode);
    if(iIndex >= 0) ((PtreeNode)parentNode).remove(iIndex);
    
    for(int i = 0;i < iSize ;i ++) {
      pNode.elementAt(i).setParent(parentNode);
      if(iIndex >= 0) ((PtreeNode)parentNode).setChild(iIndex + i, pNode.elementAt(i));
    }
    return pNode;
  }
  
  /**
   * Insert a child Node into the tree's root.
   */
  public void add() {
    // On an empty tree the root is null, so nothing is added.
    insertChild(root);
  }
  
  public void add(String name, float branchlength) {
    insertChild(root,name,branchlength);
  }
  
  /**
   * The ith child from zero current node
   * 
   * @param  i     The index of child node in List Children
   *               start with zero.
   * @return PNode The ith child node
   */
  public PtreeNode elementAt(int i) {
    // Needs a non-null root.
    return root.elementAt(i);
  }  
  
  /**
   * The Iterator of PTree just as a 
   *    iterator of the root node.
   * 
   * @return PNodeIterator
   */
  public PtreeNodeIterator iterator() {
    return new PtreeNodeIterator(root);
  }  
  
  public int getLeafCount(){
    // Dereferences the root, so the tree must not be empty.
    return root.getLeafCount();
  }
  
  public ArrayList getLeaves() {
    return getRoot().getLeaves();
  }  

  public int getHeight() {
    PtreeNodeIterator ni = new PtreeNodeIterator(getRoot());
    PtreeNode pn;
    int nTheLongestPath = 0;
    int nPath = 0;
    while(ni.hasNext()) {
      pn = ni.next();
      if(pn.isLeaf()) {
        nPath = 0;
        for(TreeNode t = pn.getParent(); t != null; t = t.getParent()) {
          nPath++;
          if(t == getRoot()) break;
        }
        if(nTheLongestPath < nPath)
          nTheLongestPath = nPath;
      }
    }
    
    return nTheLongestPath;
  }
  
  /**
   * Check whether all nodes in the tree have branch length.
   * 
   * @return boolean true if all nodes have NO branch length. false otherwise
   */
  public boolean isAllNodeNoBranchLength() {
    PtreeNodeIterator iNode = root.iterator();
    
    while(iNode.hasNext()){
      if(iNode.next().getBranchLength() != 0){
        return false;
      }
    }
    
    // The root is checked on its own after the walk. The result is true only when every visited
    // node and the root have a length of exactly 0.
    if(root.getBranchLength() != 0)
      return false;
    
    return true;
  }
  
  public String getTreeName(){
    return strName;
  }
  
  public void setTreeName(String s){
    strName = s;
  }
  
  public boolean isRooted() {
    return bRooted;
  }
  
  public void setRooted(boolean b) {
    bRooted = b;
  }
  
  /**
   * Override Object's method
   * 
   * @return    String Newick format of the tree.
   */
  public String toString(){
    // The text comes entirely from Newick.getNewickString.
    return Newick.getNewickString(this);
  }
  
  
  
}
