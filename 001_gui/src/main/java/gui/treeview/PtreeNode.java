/*
 * Node of a labelled tree with branch lengths, kept as an ordered child list plus a back link to
 * the parent, and exposed to Swing through TreeNode. setChild wires both directions. Sibling
 * navigation goes through getIndex, which finds a child by matching the labels of its leftmost and
 * rightmost leaves rather than by identity. Whole-subtree queries (getDepth, getLeaves,
 * getLeavesWithLabel, isAllNodeNoBranchLength) walk the subtree with the one iterator each node
 * owns and reset it first, so two walks over the same node must not be interleaved.
 */
package gui.treeview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class PtreeNode implements TreeNode
{
    String nodeLabel;                           // label of the node
    float branchLength;                         // length of the branch at the node
    protected ArrayList alSubNode = new ArrayList();  // array for subnodes
    protected boolean childAllowed = true;
    protected PtreeNode parent = null;

    protected static final String strEmpty = ""; // empty string instead of null string
    /**
     * One postorder iterator per node, shared by every subtree walk and handed out by iterator();
     * any reset restarts whoever else is using it.
     */
    protected PtreeNodeIterator ni = new PtreeNodeIterator(this); // iterator for tree node

    //-------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------
    public PtreeNode()
    {
        this(strEmpty, 0);
    }

    public PtreeNode(String ndLabel, float brLength)
    {
        this.nodeLabel = ndLabel;
        this.branchLength = brLength;
    }

    //-------------------------------------------------------------------
    // Settings and getting methods
    //-------------------------------------------------------------------

    public int getChildCount()
    {
        return this.alSubNode.size();
    }

    public PtreeNode elementAt(int i)
    {
        return (PtreeNode) this.alSubNode.get(i);
    }

    public PtreeNode remove(int i)
    {
        return (PtreeNode) this.alSubNode.remove(i);
    }

    public String getLabel()
    {
        return this.nodeLabel;
    }

    public float getBranchLength()
    {
        return this.branchLength;
    }

    /**
     * Adds this node's length and every ancestor's, root included; with root 0, parent 0.5 and
     * this node 1.2 the result is 1.7.
     */
    public float getBranchLengthFromRoot()
    {
        PtreeNode tmpPn = this;
        float fSum = this.getBranchLength();

        while((tmpPn = (PtreeNode) tmpPn.getParent()) != null)
        {
            fSum += tmpPn.getBranchLength();
        }

        return fSum;
    }

    public void setLabel(String strLabel)
    {
        this.nodeLabel = strLabel;
    }

    public void setBranchLength(float fLength)
    {
        this.branchLength = fLength;
    }

    public void setData(String strLabel, float fLength)
    {
        this.nodeLabel = strLabel;
        this.branchLength = fLength;
    }

    /**
     * The parent link is set before adding, so the child's getParent, getLevel and sibling lookups
     * see this node; nothing is removed from an earlier parent's list.
     */
    public void setChild(PtreeNode pNode)
    {
        pNode.setParent(this);
        this.alSubNode.add(pNode);
    }

    public void setChild(int idx, PtreeNode pNode)
    {
        pNode.setParent(this);
        this.alSubNode.add(idx, pNode);
    }

    /**
     * Same as getFirstChild; on a leaf the empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public PtreeNode getChild()
    {
        return (PtreeNode)this.alSubNode.get(0);
    }

    public PtreeNode getFirstChild()
    {
        return (PtreeNode)this.alSubNode.get(0);
    }

    public PtreeNode getLastChild()
    {
        return (PtreeNode)this.alSubNode.get(this.alSubNode.size() - 1);
    }

    /**
     * Returns the child with the most leaves, and the lowest index wins a tie because only a
     * strictly larger count replaces the best; the node needs at least one child, or index -1 is
     * looked up.
     */
    public PtreeNode getMostWeightedChild()
    {
        int iMaxLeaves = -1;
        int iMaxIndex = -1;
        int iLeaves;

        for (int i = 0; i < getChildCount(); i++)
        {
            iLeaves = ((PtreeNode) getChildAt(i)).getLeafCount();
            
            if (iLeaves > iMaxLeaves)
            {
                iMaxIndex = i;
                iMaxLeaves = iLeaves;
            }
        }
        return (PtreeNode)getChildAt(iMaxIndex);

    }

    public PtreeNode getChild(int index)
    {
        return (PtreeNode)this.alSubNode.get(index);
    }

    public String toString()
    {
        // Quoted label, a colon, then the length, e.g. 'A':0.5.
        return (new StringBuffer(20)).append('\'')
                                     .append(this.nodeLabel)
                                     .append('\'')
                                     .append(':')
                                     .append((float)this.branchLength)
                                     .toString();
    }

    public StringBuffer toStringBuffer()
    {
        return (new StringBuffer(20)).append('\'')
                                     .append(this.nodeLabel)
                                     .append('\'')
                                     .append(':')
                                     .append((float)this.branchLength);
    }

    //-----------------------------------------------------------------
    // TreeNode Interface
    //-----------------------------------------------------------------

    public boolean isLeaf()
    {
        return (this.alSubNode.size() == 0) ? true : false;
    }

    public boolean isRoot()
    {
        return (this.parent == null) ? true : false;
    }

    public TreeNode getChildAt(int index)
    {
        return (TreeNode)this.alSubNode.get(index);
    }

    public TreeNode getParent()
    {
        return this.parent;
    }

    public void setParent(TreeNode parent)
    {
        this.parent = (PtreeNode)parent;
    }

    public void setParent(PtreeNode parent)
    {
        this.parent = parent;
    }

    public boolean getAllowsChildren()
    {
        return this.childAllowed;
    }

    /**
     * Descends the argument to its leftmost and rightmost leaves. It then scans children from the
     * last one for a child whose own leftmost and rightmost leaf labels form the same pair. A leaf
     * argument uses its own label at both ends. If two children share both edge labels, the higher
     * index is returned; -1 means no child matched.
     */
    public int getIndex(TreeNode node)
    {
        PtreeNode targetFirstChild = (PtreeNode)node;
        PtreeNode targetLastChild  = targetFirstChild;

        while ( ! targetFirstChild.isLeaf() )
            targetFirstChild = targetFirstChild.getFirstChild();

        while ( ! targetLastChild.isLeaf() )
            targetLastChild = targetLastChild.getLastChild();

        String oLeftChildLabel = targetFirstChild.getLabel();
        String oRightChildLabel = targetLastChild.getLabel();

        for (int i = this.alSubNode.size() - 1; i >= 0; i--)
        {
            PtreeNode ptn = (PtreeNode) this.alSubNode.get(i);
            PtreeNode p2 = ptn;

            while ( ! ptn.isLeaf() )
            {
                ptn = ptn.getFirstChild();
            }

            if (oLeftChildLabel.equals(ptn.getLabel()))
            {
                while (! p2.isLeaf())
                {
                    p2 = p2.getLastChild();
                }

                if (oRightChildLabel.equals(p2.getLabel()))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public Enumeration children()
    {
        return Collections.enumeration(this.alSubNode);
    }

    /**
     * The following entry in the parent's list, located through the label-based getIndex; null for
     * the root and for the last child.
     */
    public PtreeNode getNextSibling()
    {
        if(this.parent == null)
        {
            return null;
        }
        else
        {
            int i = this.parent.getIndex(this) + 1;

            return (this.parent.getChildCount() > i) ? (PtreeNode)this.parent.getChildAt(i) : null;
        }
    }

    /**
     * If another sibling has as many leaves as this node, the first such sibling after it is
     * returned. Otherwise the result is the sibling with the largest count below this node's, and
     * the lowest index wins a tie. For counts [3,2,3,1] with this at index 0, index 2 is returned;
     * at index 2 no later equal exists, so index 1 is returned. Null for the root or when nothing
     * qualifies.
     */
    public PtreeNode getNextWeightedSibling()
    {
        if (isRoot())
        {
            return null;
        }

        int size = getParent().getChildCount();
        int leaves = this.getLeafCount();
        int iEqualCounts = 0;
        int iMaxLeaves = -1;
        int iMaxIndex = -1;
        int nl;

        for (int i = size - 1; i >= 0; i--)
        {
            nl = ((PtreeNode) getParent().getChildAt(i)).getLeafCount();
            
            if (nl == leaves)
            {
                iEqualCounts++;
            }
            else if (iMaxLeaves <= nl && nl < leaves)
            {
                iMaxIndex = i;
                iMaxLeaves = nl;
            }
        }

        if (iEqualCounts > 1)
        {
            PtreeNode tn = null;

            for (int i = 0; i < size; i++)
            {
                tn = (PtreeNode) getParent().getChildAt(i);

                if (getParent().getIndex(tn) > getParent().getIndex(this))
                {
                    if (tn.getLeafCount() == this.getLeafCount())
                    {
                        return tn;
                    }
                }
            }
        }
        
        if (iMaxIndex == -1)
        {
            return null;
        }
        else
        {
            return (PtreeNode) getParent().getChildAt(iMaxIndex);
        }
    }

    /**
     * Counts levels from this node to its deepest leaf with this node as 1, so a leaf gives 1 and
     * a node whose children are all leaves gives 2; resets and consumes the shared iterator.
     */
    public int getDepth()
    {
        int idx = 0;
        int iMaxLevel = 0;
        PtreeNode pn;
        int iLevel;

        ni.reset();

        int iRootLevel = this.getLevel();

        while (ni.hasNext())
        {
            pn = ni.next();

            if (pn.isLeaf())
            {
                iLevel = pn.getLevel() - iRootLevel + 1;

                if (iLevel > iMaxLevel)
                {
                    iMaxLevel = iLevel;
                }
            }
        }
        return iMaxLevel;
    }

    /**
     * The root is level 1 and each ancestor adds one.
     */
    public int getLevel()
    {
        int iLevel = 1;
        TreeNode tmpParent = this;

        while((tmpParent = tmpParent.getParent()) != null)
        {
            iLevel++;
        }
        return iLevel;
    }

    /**
     * Recursive; a leaf counts 1, so a node with one leaf child and one two-leaf subtree gives 3.
     */
    public int getLeafCount()
    {
        if (this.isLeaf())
        {
            return 1;
        }
        else
        {
            int n = 0;
            for (int i = getChildCount() - 1; i >= 0; i--)
            {
                n += (getChild(i)).getLeafCount();
            }
            return n;
        }
    }

    /**
     * Leaves come back left to right in postorder; a leaf returns a list holding only itself
     * without touching the iterator.
     */
    public ArrayList getLeaves()
    {
        ArrayList al = new ArrayList();

        if (this.alSubNode.size() == 0)
        {
            al.add((PtreeNode) this);
            return al;
        }

        PtreeNode pn;

        this.ni.reset();

        while (ni.hasNext())
        {
            pn = (PtreeNode) ni.next();

            if (pn.isLeaf())
            {
                al.add((PtreeNode) pn);
            }
        }
        return al;
    }

    /**
     * Same walk as getLeaves, but the labels are collected instead of the nodes.
     */
    public ArrayList getLeavesWithLabel()
    {
        ArrayList al = new ArrayList();

        if (this.alSubNode.size() == 0)
        {
            al.add((String)this.nodeLabel);
            return al;
        }

        PtreeNode pn;

        this.ni.reset();

        while (this.ni.hasNext())
        {
            pn = (PtreeNode)this.ni.next();

            if (pn.isLeaf())
            {
                al.add((String)pn.getLabel());
            }
        }
        return al;
    }

    // following methods are some minor functions

    public static boolean isAllNodeNoBranchLength(PtreeNode tn)
    {
        // True only when every node of tn's subtree, tn included, has a branch length of exactly
        // 0; resets and uses tn's own iterator.
        PtreeNodeIterator ni = tn.iterator();
        ni.reset();

        while (ni.hasNext())
        {
            if (ni.next().getBranchLength() != 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Resets and returns the node's single shared iterator rather than a new one.
     */
    public PtreeNodeIterator iterator()
    {
        this.ni.reset();
        return this.ni;
    }
}
