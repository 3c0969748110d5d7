/*
 * Lays out and draws a rectangular cladogram. getCoordinates sizes the area first: the width is
 * what remains after the margins and the widest leaf label. It spaces leaves evenly down the
 * height and node levels across the width, then walks the nodes and stores one Point per node in
 * hmCoordinates. Leaves stack downward in visit order, and each internal node sits midway between
 * its first and last child. drawLeaf, drawInternal and drawRoot turn those points into line
 * segments.
 */
package gui.treeview;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.HashMap;

public class DrawRectClado extends PhyloTreeDisplay{
	protected int iRootNodeLeafCount;

	DrawRectClado(Ptree tree){
		super(tree);
		hmCoordinates = new HashMap();

		iRootNodeLeafCount = pTreeRoot.getLeafCount();
	}

	protected void initDrawData(){
		super.initDrawData();

		dd.iWidth = iCurWidth - dd.iLeftMargin * 2 - getMaxLengthOfLeafLabel() ;
	}

	protected void drawLeaf(PtreeNode n){
		// draw label
		drawLeafLabel(n);

		PtreeNode parent = (PtreeNode)n.getParent();

		// - 라인그리기
		if(parent != null){
			Point me = ((Point)hmCoordinates.get(n));

			// This horizontal segment stays at the leaf's height and ends at the parent's column,
			// where the parent's vertical bar joins it.
			addLine(me.x, me.y, ((Point)hmCoordinates.get(parent)).x, ((Point)hmCoordinates.get(n)).y);
		}
	}

	protected void drawInternal(PtreeNode n){
		// draw label
		drawInternalLabel(n);

		PtreeNode parent = (PtreeNode)n.getParent();
		Point me = ((Point)hmCoordinates.get(n));

		// - 라인그리기
		if(parent != null){
			addLine(me.x, me.y, ((Point)hmCoordinates.get(parent)).x, me.y);
		}

		// | 라인그리기
		addLine(me.x, ((Point)hmCoordinates.get(n.getFirstChild())).y, me.x, ((Point)hmCoordinates.get(n.getLastChild())).y);
	}

	protected void drawRoot(){
		Point p = (Point)hmCoordinates.get(pTreeRoot);
		addLine(p.x - (int)dd.fNodeGap, p.y, p.x, p.y);
	}

	protected void drawLeafLabel(PtreeNode n){
		if(!showLeafLabels) return;
		if(n.getLabel().length() == 0) return;

		Point p = (Point)hmCoordinates.get(n);

		addText(n.getLabel(), p.x, p.y);
	}

	protected void drawInternalLabel(PtreeNode n){
		if(!showInternalLabels) return;
		if(n.getLabel().length() == 0) return;

		Point p = (Point)hmCoordinates.get(n);

		addText(n.getLabel(), p.x, p.y);
	}

	protected float getNodeGap(){
		// Rooted trees split the width into depth gaps and keep one of them for the root stub used
		// by setRootDrawSet and drawRoot, while unrooted trees split it into depth minus one. For
		// example, width 600 and depth 3 give 200 rooted and 300 unrooted.
		return rooted ? 
				(float)dd.iWidth / pTreeRoot.getDepth() : (float)dd.iWidth / (pTreeRoot.getDepth() - 1);
	}

	protected void setRootDrawSet(){
		if( rooted ){
			dd.iLeftMargin += (int)dd.fNodeGap;
			dd.iWidth -= (int)dd.fNodeGap;
		}
	}

	// 1. get initial drawing data - set coordinates to Hash
	protected HashMap getCoordinates(){
		initDrawData();

		// data initializing
		if(iRootNodeLeafCount == 1){
			// With one leaf there is nothing to divide. Otherwise four leaves over height 300 give
			// a gap of 100, which puts the leaves at 0, 100, 200 and 300 below the top margin.
			dd.fLeafGap = dd.iHeight;
		}else{
			dd.fLeafGap = (float)dd.iHeight / (iRootNodeLeafCount - 1);
		}

		dd.fNodeGap = getNodeGap();
		setRootDrawSet();

		// get all points now
		ni.reset();

		while(ni.hasNext()){
			PtreeNode n = ni.next();

			Point p;

			if(n.isLeaf()){
				p = getLeafCoordinate(n);
				dd.iLeafCount += 1;
			}else{
				p = getInternalCoordinate(n);
			}

			hmCoordinates.put(n,p);
		}

		getDrawingData();
		return hmCoordinates;
	}

	protected Point getLeafCoordinate(PtreeNode n){
		Point p = new Point();

		p.x  = dd.iLeftMargin + dd.iWidth;
		p.y = dd.iTopMargin + (int)(dd.iLeafCount * dd.fLeafGap);

		return p;
	}

	protected Point getInternalCoordinate(PtreeNode n){
		int iRootNodeDepth = pTreeRoot.getDepth();
		Point p = new Point();

		// The root lands exactly at the left margin, and a node moves one node gap right for each
		// unit its getDepth falls below the root's.
		p.x = dd.iLeftMargin + (int)(dd.fNodeGap * (iRootNodeDepth - n.getDepth()));
		p.y = ((Point)hmCoordinates.get(n.getFirstChild())).y + ((Point)hmCoordinates.get(n.getLastChild())).y;
		p.y /= 2;;

		return p;
	}

	protected int getMaxLengthOfLeafLabel(){
		ArrayList leavesWithLabel = pTreeRoot.getLeavesWithLabel();

		int max = 0, a;
		Font f = ptds.getFont();
		Graphics2D g = (Graphics2D)getGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		g.dispose();

		for(int i=0; i<iRootNodeLeafCount; i++){
			a = (int)f.getStringBounds((String)leavesWithLabel.get(i), frc).getWidth();
		
			if(max < a) max = a;
		}

		return max;
	}
}
