/*
 * Lays out a phylogram: it reuses the rectangular cladogram drawing but places every node across
 * the panel at its summed branch length from the root times fScale, not by depth. initDrawData
 * picks fScale so the farthest leaf and its label fit the width, and the coordinate methods and
 * drawRoot then read that scale.
 */
package gui.treeview;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;

public class DrawPhylogram extends DrawRectClado{
	protected float fScale = 10;

	DrawPhylogram(Ptree tree){
		super(tree);
		rooted = pTree.isRooted();
	}

	public float getScale(){
		return fScale;
	}

	// paintComponent initialize functions
	protected void initDrawData(){
		super.initDrawData();

		ArrayList leafList = pTreeRoot.getLeaves();
		float a;
		float max = 0, realMax;
		int leafNum = leafList.size();
		PtreeNode leaf = null, returnLeaf = null;
		Graphics2D g2 = (Graphics2D)getGraphics();
		FontRenderContext frc = g2.getFontRenderContext();
		g2.dispose();

		int width  = getWidth() - dd.iLeftMargin * 2;

		// root is rooted
		realMax = rooted ? pTreeRoot.getBranchLength() : 0;

		for(int i=0; i<leafNum; i++){
			leaf = (PtreeNode)leafList.get(i);

			// This is the leaf's distance divided by the room left after its label, and the
			// largest ratio is the tightest fit. For example, width 500, label 100 and distance 2
			// give 2/400 = 0.005.
			a = leaf.getBranchLengthFromRoot() / (width - (float)ptds.getFont().getStringBounds(leaf.getLabel(), frc).getWidth());
			
			if( max < a){
				max = a;
				returnLeaf = leaf;
			}
		}

		// With no leaf at a positive length from the root, or a panel narrower than every label,
		// returnLeaf stays null and the scale is left as it was.
		if(returnLeaf == null) return;
		// Inverting the ratio gives the scale at which that leaf's line plus its label fill the
		// width exactly: 1/0.005 = 200, so distance 2 spans 400 pixels.
		fScale = 1/max;
		dd.iWidth = (int)(fScale * returnLeaf.getBranchLengthFromRoot());
	}

	// functions that will have differet actions in another subclass.
	protected Point getLeafCoordinate(PtreeNode n){
		Point p = new Point();

		p.x  = dd.iLeftMargin + (int)(n.getBranchLengthFromRoot() * fScale);
		p.y = dd.iTopMargin + (int)(dd.iLeafCount * dd.fLeafGap);

		return p;
	}

	protected Point getInternalCoordinate(PtreeNode n){
		Point p = new Point();

		p.x  = dd.iLeftMargin + (int)(n.getBranchLengthFromRoot() * fScale);
		// The node sits midway between its first and last child, so both children's points must
		// already be in hmCoordinates.
		p.y = ((Point)hmCoordinates.get(n.getFirstChild())).y + ((Point)hmCoordinates.get(n.getLastChild())).y;
		p.y /= 2;

		return p;
	}

	protected PtreeNode getMaxBranchLengthOfPtree(){
		ArrayList leafList = pTreeRoot.getLeaves();
		float a, max = 0;
		int leafNum = leafList.size();
		PtreeNode leaf = null, returnLeaf = null;

		for(int i=0; i<leafNum; i++){
			leaf = (PtreeNode)leafList.get(i);
			a = leaf.getBranchLengthFromRoot();

			if( max < a){
				max = a;
				returnLeaf = leaf;
			}
		}

		return returnLeaf;
	}

	protected void drawRoot(){
		Point p = (Point)hmCoordinates.get(pTreeRoot);

		// The root's own branch is drawn leftward from the root point, scaled like every other
		// branch.
		addLine(p.x - (int)(pTreeRoot.getBranchLength() * fScale), p.y, p.x, p.y);
	}

	protected void setRootDrawSet(){
		if(rooted){
			dd.iWidth -= (int)(pTreeRoot.getBranchLength() * fScale);
		}
	}
}
