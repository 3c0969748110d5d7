package gui.treeview;

import java.awt.Point;

public class DrawSlantedClado extends DrawRectClado{
	DrawSlantedClado(Ptree tree){
		super(tree);
		// Cleared so that setRootDrawSet adds no root stub offset.
		rooted = false;
	}
	
	// functions that different in other subclasses.
	protected void drawLeaf(PtreeNode n){
		// draw label
		drawLeafLabel(n);

		PtreeNode parent = (PtreeNode)n.getParent();

		// - 라인그리기
		if(parent != null){
			addLine((Point)hmCoordinates.get(n), (Point)hmCoordinates.get(parent));
		}
	}

	protected void drawInternal(PtreeNode n){
		// draw label
		drawInternalLabel(n);

		PtreeNode parent = (PtreeNode)n.getParent();

		// - 라인그리기
		if(parent != null)
			addLine((Point)hmCoordinates.get(n), (Point)hmCoordinates.get(parent));
	}

	protected Point getInternalCoordinate(PtreeNode n){

		// n의 리프 자식 2개를 지속적으로 찾는다
		PtreeNode b, e;

		e = b = n;

		while(!b.isLeaf()) b = b.getFirstChild();
		while(!e.isLeaf()) e = e.getLastChild();

		Point p = new Point();
		int iLeafCount = n.getLeafCount();

		// x is set by leaf count. Nodes with more leaves sit further left, and the root sits on
		// the left margin.
		p.x = dd.iLeftMargin + (int)(dd.fNodeGap * (iRootNodeLeafCount - iLeafCount));
		// 마지막 리프에서 위로 리프 간격의 절반씩 올려 중앙에 위치시킨다
		p.y = (int)( ((Point)hmCoordinates.get(e)).y - (dd.fLeafGap / 2) * (iLeafCount - 1));

		return p;
	}

	protected float getNodeGap(){
		// One step per leaf beyond the first. A single leaf uses the whole width.
		return iRootNodeLeafCount == 1 ? dd.iWidth : (float)dd.iWidth / (iRootNodeLeafCount - 1);
	}
}
