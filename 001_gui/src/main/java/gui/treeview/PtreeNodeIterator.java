/*
 * Walks a PtreeNode subtree one node at a time, in postorder by default or in preorder when built
 * with order 1. The walk state is the current node plus a stack that holds pending ancestors in
 * postorder or pending children in preorder. reset clears both. hasNext is true before the first
 * next and afterwards while the stack is non-empty.
 */
package gui.treeview;

import java.util.Stack;

public class PtreeNodeIterator
{
    protected PtreeNode root;
    protected PtreeNode current;
    protected Stack stk;
    protected PtreeNode ptn;

    public static final int POSTORDER = 0;
    public static final int PREORDER = 1;
    private int iOrder = POSTORDER;

    //===================================================================
    // Constructor
    //===================================================================

    PtreeNodeIterator(PtreeNode root)
    {
        this.root = root;
        this.stk = new Stack();
        this.current = null;
    }

    PtreeNodeIterator(PtreeNode root, int order) // order : 0=postorder, 1=preorder
    {
        this(root);
        this.iOrder = order;
    }

    //===================================================================
    // Public methods
    //===================================================================

    public void reset()
    {
        this.current = null;
        this.stk.clear();
    }

    public boolean hasNext()
    {
        if (current == null && root != null)
        {
            return true;
        }
        else
        {
            return ! stk.empty();
        }
    }

    /**
     * Postorder starts at the leftmost leaf, pushing each ancestor on the way down. After that it
     * moves to the next sibling's leftmost leaf, or pops the parent when there is no sibling. For
     * ((A,B),C) the order is A, B, the (A,B) node, C, root.
     */
    public PtreeNode next()
    {
        if (iOrder == POSTORDER)
        {
            if (this.current == null)   // 最初はルートから, 一番左のリーフに行く
            {
                this.current = this.root;

                while(! this.current.isLeaf())
                {
                    this.stk.push(this.current);
                    this.current = this.current.getChild();
                }
            }
            else
            {
                this.ptn = this.current.getNextSibling();      // まずは兄弟ノードを調べる

                if (this.ptn == null || this.current == this.root)   // 兄弟ノードがなければ（あるいは現ノードがルートであれば）
                {                                                //   スタックからまずはポップ
                    this.current = (PtreeNode)this.stk.pop();
                }
                else  // 兄弟ノードがあれば
                {
                    while(! this.ptn.isLeaf())   // リーフに行く
                    {
                        this.stk.push(this.ptn);
                        this.ptn = this.ptn.getChild();
                    }
                    this.current = this.ptn;
                }
            }
        }
        else if (iOrder == PREORDER)
        {
            // Once the stack is empty, a further call returns null instead of popping.
            if (current != null)  // next() が初回でなければ,
            {
                if (stk.empty())
                {
                    return null;
                }

                current = (PtreeNode) stk.pop();
            }
            else   // 初回ならば
            {
                current = root;    // ルートを現在のノードにセット
            }

            // Children are pushed last to first so the leftmost one is popped next.
            for(int i = this.current.getChildCount() - 1; i >= 0; i--)
            {
                stk.push((PtreeNode) this.current.getChild(i));
            }

        }
        return this.current;
    }
    
    /**
     * Detaches the last returned node from its parent, located through the parent's label-based
     * getIndex; the stack is left as it is.
     */
    public void remove()
    {
        if(this.current != null)
        {
            ((PtreeNode)(this.current.getParent())).remove(this.current.getParent().getIndex(this.current));
        }
    }
}
