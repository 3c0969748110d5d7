/*
 * Lays out an unrooted tree in unit-length steps and then fits it to the component. The root sits
 * at the origin with its children on a unit circle around it. Each internal node fans its children
 * out at distance one, facing away from its parent. Points are kept in hmCoordinates by node, and
 * fpMin/fpMax track the bounding box. getCoordinates must run before drawing, because drawLeaf and
 * drawInternal join each non-root node to its parent's stored point.
 */
package gui.treeview;

import java.util.HashMap;

public class DrawUnrooted extends PhyloTreeDisplay{

	class FPoint {
		/** a pair of real numbers */
		FPoint(float x, float y){
			this.x = x;
			this.y = y;
		}
		FPoint(int x, int y){
			this.x = x;
			this.y = y;
		}
		public float x = 0, y = 0;
		public String toString(){ return "[" + x + "," + y + "]"; }
	}
	/** Maximum x, y coordinate */ FPoint fpMax = new FPoint(0,0);
	/** Minimum x, y coordinate */ FPoint fpMin = new FPoint(0,0);
	float fScale;

	DrawUnrooted(Ptree pTree){
		super(pTree);
		hmCoordinates = new HashMap();
	}
	protected void drawLeaf(PtreeNode p){
		PtreeNode pt = (PtreeNode) p.getParent();
		if(pt != null){
			FPoint fp1, fp2;
			fp1 = (FPoint) hmCoordinates.get(p);
			fp2 = (FPoint) hmCoordinates.get(pt);
			addLine(fp1.x, fp1.y, fp2.x, fp2.y);
		}
	}
	protected void drawInternal(PtreeNode p){
		PtreeNode pt = (PtreeNode) p.getParent();
		if(pt != null){
			FPoint fp1, fp2;
			fp1 = (FPoint) hmCoordinates.get(p);
			fp2 = (FPoint) hmCoordinates.get(pt);
			addLine(fp1.x, fp1.y, fp2.x, fp2.y);
		}
	}
	protected void drawRoot(){}

	/** Calculate and return a coordinate of each nodes.
	 * Input data : pTreeRoot, getWidth(), getHeight() */
	protected HashMap getCoordinates(){
		initDrawData();

		PtreeNodeIterator iter = new PtreeNodeIterator(pTreeRoot, 1);
		PtreeNode p;
		// The root is skipped because calcRootCoordinate places both the root and its children.
		iter.next();// No need to calculate the coordinate of pTreeRoot

		calcRootCoordinate();
		// calcInternalCoordinate reads the point of p and of p's parent, so this loop relies on
		// the iterator reaching each node after its parent; leaves have no children to place.
		while(iter.hasNext()){
			p = iter.next();
			if(!p.isLeaf())// This PtreeNode is NOT leaf.
				calcInternalCoordinate(p);
		}

		System.out.println("getWidth() : " + getWidth() + "\tfpMax.x - fpMin.x" + (fpMax.x - fpMin.x));
		fScale = (getWidth() - dd.iLeftMargin*2) / (fpMax.x - fpMin.x);
		System.out.println("fScale :" + fScale);
		float fScale2 = (getHeight() - dd.iTopMargin*2) / (fpMax.y - fpMin.y);
		// The smaller of the two scales is kept so the tree fits both ways; for example, a 400
		// width, margin 20 and x span 2 give 180, and a 300 height, margin 20 and y span 4 give
		// 65, so 65 wins.
		if(fScale > fScale2)
			fScale = fScale2;

		iter.reset();
		while(iter.hasNext()){
			p = iter.next();
			FPoint fp = (FPoint) hmCoordinates.get(p);
			fp.x -= fpMin.x; fp.x *= fScale; fp.x += dd.iLeftMargin;
			fp.y -= fpMin.y; fp.y *= fScale; fp.y += dd.iTopMargin;
			// If height limits the scale, x is centred instead: half the leftover width is added,
			// less the margin added above.
			if(fScale == fScale2){
				fp.x += (getWidth() - fScale*(fpMax.x - fpMin.x)) / 2 - dd.iLeftMargin;
			}else{
				fp.y += (getHeight() - fScale*(fpMax.y - fpMin.y)) / 2 - dd.iTopMargin;
			}
		}

		getDrawingData();// Preparing Draw Data.
		return hmCoordinates;
	}
	protected void calcRootCoordinate(){
		hmCoordinates.put(pTreeRoot, new FPoint(0,0));
		fpMax.x = 0; fpMax.y = 0; fpMin.x = 0; fpMin.y = 0;// No wrong data

		int iChildCount = pTreeRoot.getChildCount();
		double dInterval = Math.PI * 2 / iChildCount;
		for(int i=0; i < iChildCount; i++){
			// sin gives x and cos gives y, so angles start from +y; with 3 children the first
			// lands at (0,1), then 120 degrees apart.
			FPoint fp = new FPoint((float)Math.sin(dInterval*i), (float)Math.cos(dInterval*i));
			hmCoordinates.put(pTreeRoot.getChild(i), fp);
			if(fp.x < fpMin.x)
				fpMin.x = fp.x;
			else if(fp.x > fpMax.x)
				fpMax.x = fp.x;
			if(fp.y < fpMin.y)
				fpMin.y = fp.y;
			else if(fp.y > fpMax.y)
				fpMax.y = fp.y;
		}
	}
	protected void calcInternalCoordinate(PtreeNode p){
		int iChildCount = p.getChildCount();
		// With 2 children the interval is 90 degrees and dInit starts at -45, so the children sit
		// at ±45 degrees from the away direction.
		double dInterval = Math.PI * 2 / (iChildCount + 2);
		FPoint fp = (FPoint) hmCoordinates.get(p);
		FPoint fp2 = (FPoint) hmCoordinates.get(p.getParent());
		System.out.println("p :" + p + " _ " + fp + "\tParent : " + p.getParent() + " _ " + fp2);
		double dInit = -(dInterval*(iChildCount-1) / 2);
		double dx = fp2.x - fp.x, dy = fp2.y - fp.y;
		// The direction away from the parent is (-dx, -dy); atan2 also covers a vertical edge.
		dInit += Math.atan2(-dx, -dy);

		for(int i=0; i < iChildCount; i++){
			double dAngle = dInit + dInterval*i;
			FPoint fp3 = new FPoint(fp.x + (float)Math.sin(dAngle), fp.y + (float)Math.cos(dAngle));
			hmCoordinates.put(p.getChild(i), fp3);
			if(fp3.x < fpMin.x)
				fpMin.x = fp3.x;
			else if(fp3.x > fpMax.x)
				fpMax.x = fp3.x;
			if(fp3.y < fpMin.y)
				fpMin.y = fp3.y;
			else if(fp3.y > fpMax.y)
				fpMax.y = fp3.y;
		}
	}
}
