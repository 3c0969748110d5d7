package gui.treeview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

 /**
  * Abstract class as a display component of a phylogenetic tree
  * drawn by certain algorithm.
  */
 
abstract class PhyloTreeDisplay
    extends JPanel implements Printable {
  
  protected HashMap hmCoordinates;//Coordinates Map of PtreeNodes.  
  
  protected ArrayList alLines = new ArrayList(40); //Store lines that
  //  should be drawed on canvas. Type of elements of the list is int[]
  //  four elements as a set, stand for two sets of coordinates of the
  //  start and end point of the line.
  protected ArrayList alTexts = new ArrayList(20);//Similar with Lines
  
  protected Ptree pTree;//The tree that the display panel shows.
  
  protected PtreeNode pTreeRoot; //Root of the tree
  
  protected boolean rooted;//Store the tree is rooted or not.
  protected int iCurWidth;//Current width of window.
  protected int iCurHeight;//Current height of window.
  protected int iCurFontSize;//Current font size of display.

  protected boolean bPrintMode; //True if tree is drawing on a paper
  
 //Structure to store important draw data.
  class DrawData {
    int iTopMargin = 0;//Top margin of the panel    
    int iLeftMargin = 0;//Left margin of the panel    
    int iWidth = 0;//Effective width for drawing the tree
    int iHeight = 0;//Effective height for drawing the tree
    int iLeafCount = 0;//Total number of leaves in the tree
    float fLeafGap = 0;//Gap between leaves in the tree.
                       //   The unit is pixel.
    float fNodeGap = 0;//Gap between more than one leaves in the tree.
                       //   The unit is pixe.
  }
  
//  Gap between top-left left of the printable area
//   and the top-left corner (0,0) point of the panel.
  protected static Point pPrintGap = new Point(0,0);
  
  protected boolean showLeafLabels;
  
  protected boolean showInternalLabels;
  
  protected static final PhyloTreeDisplaySetting ptds 
  		= PhyloTreeDisplaySetting.getInstance();
  
  protected PtreeNodeIterator ni;

  protected int iTopMarginPercent;
  
  protected int iLeftMarginPercent;

  protected DrawData dd;
  
  
/**
 * Constructor
 * 
 * @param PtreePtree     The tree object to be displayed
 */
  
  public PhyloTreeDisplay(Ptree PtreePtree) {
    // JPanel(true) makes the panel double-buffered.
    super(true);
    
    this.pTree = PtreePtree;
    pTreeRoot = this.pTree.getRoot();
    
    ni = new PtreeNodeIterator(pTreeRoot);
    
    showLeafLabels = true;
    showInternalLabels = true;
    // Starts unrooted regardless of the tree's own rooted flag.
    rooted = false;
    bPrintMode = false;
    
    // Placeholder size until the first paint. paintComponent sees the real size differ and lays
    // the tree out again.
    iCurWidth = 100;
    iCurHeight = 100;
    
    iTopMarginPercent = 3;
    iLeftMarginPercent = 3;

    dd = new DrawData();
  }
  
  /**
   * Margins are a percentage of the current size, applied on both sides. For example, 400x300 at
   * 3% gives a top margin of 9, a left margin of 12, a width of 376 and a height of 282. Integer
   * division truncates the margins.
   */
  protected void initDrawData() {
    // Reset so that each layout pass counts leaves from zero.
    dd.iLeafCount = 0;    
    
    dd.iTopMargin = iCurHeight * iTopMarginPercent / 100;
    dd.iLeftMargin = iCurWidth * iLeftMarginPercent / 100;
    
    // In print mode the imageable origin is added to the margins so the tree lands inside the
    // printable area. Because width and height subtract the margins twice, the offset also shrinks
    // them twice.
    if (bPrintMode) {
      dd.iTopMargin += pPrintGap.y;
      dd.iLeftMargin += pPrintGap.x;
    }
    
    dd.iWidth = iCurWidth - dd.iLeftMargin * 2;
    dd.iHeight = iCurHeight - dd.iTopMargin * 2;    
  }
  
  /**
   * @return ptree     The tree is being displayed.
   */
  public Ptree getPtree() {
    return pTree;
  }

  /**
   * Get the list of the lines that should be drawed
   * @return ArrayList of int[], each int[] represent a line that
   *    element of ArrayList
   */
  public ArrayList getLines() {
    return alLines;
  }  
  
  public void addLine(Point p1, Point p2) {
    addLine(p1.x,p1.y,p2.x,p2.y);
  }
  
  
  /**
   * A segment already stored in either direction is skipped, so an edge shared by two nodes is
   * drawn once. The scan is linear, so adding n lines costs O(n²).
   */
  public void addLine(int x1, int y1, int x2, int y2) {
    int[] pTemp;
    for(int i = alLines.size() - 1 ; i >= 0 ; i --) {
      pTemp = (int[]) alLines.get(i);
      if(pTemp[0] == x1 && pTemp[1] == y1
          && pTemp[2] == x2 && pTemp[3] == y2 
          || pTemp[2] == x1 && pTemp[3] == y1
          && pTemp[0] == x2 && pTemp[1] == y2)
        return;
    }
    pTemp = new int[4];
    pTemp[0] = x1;
    pTemp[1] = y1;
    pTemp[2] = x2;
    pTemp[3] = y2;
    alLines.add(pTemp);
  }
  
  /**
   * Casting truncates toward zero, so 2.9 becomes 2. Nearly equal float segments can therefore
   * collapse into one stored line.
   */
  public void addLine(float x1, float y1, float x2, float y2){
    addLine((int)x1,(int)y1,(int)x2,(int)y2);
  }
  
  /**
   * Reports the component's real size, not iCurWidth/iCurHeight, so it differs from the page size
   * during printing.
   */
  public Point getWindowSize(){
    return new Point(this.getWidth(),this.getHeight());
  }
    
  public void addText(String s,int x, int y) {
    alTexts.add(new TextData(x,y,s));
  }
  
  /**
   * Get a list of texs data thats will be drawed
   * @return ArrayList Elements in the list are TextData
   */
  public ArrayList getTexts() {
    return alTexts;
  }

  /** 
   * Method to paint the display,
   * draw lines and texts.
   * 
   *@param g Graphic tool to draw on
   */
  public void draw(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    TextData td;
    int[] pTemp;
    int i = 0;
    Color clTemp = null;
    g2.setStroke(ptds.getStroke());
    g2.setColor(ptds.getLineColor());

    for(i = alLines.size() - 1 ; i >= 0;i--) {
      pTemp = (int[]) alLines.get(i);
      g2.drawLine(pTemp[0],pTemp[1],
                  pTemp[2],pTemp[3]);
    }
    
    g2.setFont(ptds.getFont());
    // Keeps the line colour so it can be restored on the caller's graphics after the text is
    // drawn.
    clTemp = g2.getColor();
    g2.setColor(ptds.getFontColor());

    //  font shifting y direction for the text
    float fEx = g2.getFontMetrics().getHeight() / 3;
    // The height is divided as an int before widening, so a height of 16 gives 5, not 5.33. Text
    // is placed 5 px right of its anchor and lowered by that amount.
    for(i = alTexts.size() -1; i >= 0 ; i--) {
      td = (TextData)alTexts.get(i);
      g2.drawString(td.strText,td.px + 5, (float)td.py + fEx);
    }
    g2.setColor(clTemp);
  }
  
  /**
   * Get all coordinate data of nodes in the tree
   * and store them in memory for drawing.
   */
  protected void getDrawingData() {
    // Both lists must be cleared first, because addLine drops duplicates of existing entries and
    // old layout would otherwise stay.
    alLines.clear();
    alTexts.clear();     
    PtreeNode pn;
    
    // The iterator is reused across passes, so it must be rewound.
    ni.reset();
    
    while(ni.hasNext()) {
      pn = ni.next();
      if(pn.isLeaf()){
        drawLeaf(pn);
      } else {
        drawInternal(pn);
      }
    }
    if(rooted) drawRoot();
  }
  
  /**
   *  Override this method, which is called when 
   *  component is painted.
   *  @param g graphic tool to write on component
   */
  public void paintComponent(Graphics g) {
    // The background is set before super.paintComponent so the fill uses the current setting.
    this.setBackground(ptds.getBackgroundColor());
    super.paintComponent(g);
    
    // Layout is recomputed only when the size or font size changes, or when nothing is laid out
    // yet. Colour and stroke are read by draw on every paint. A bold or italic change alone does
    // not cause a new layout.
    if(iCurWidth != getWidth() || iCurHeight != getHeight() 
       || iCurFontSize != ptds.getFontSize() || alLines.size() < 1) {
      iCurWidth = getWidth();
      iCurHeight = getHeight();
      iCurFontSize = ptds.getFontSize();
      getCoordinates();
    }
    
    
    draw(g);
  }
  /**
   * Draw the leaf of the tree, 
   * to get coordinate data of it.
   * 
   * @param pn Leaf node of the tree
   */
  protected abstract void drawLeaf(PtreeNode pn);
  
  /**
   * Draw the intenal node of the tree,
   * Get its coordinate data.
   * 
   * @param pInternal  Node to be drawn.
   */
  protected abstract void drawInternal(PtreeNode pInternal);
  
  /**
   * Draw the root of the tree.
   */
  protected abstract void drawRoot();
  
  /**
   * Get coordinates of all nodes in the tree and 
   * store them in memory.
   * @return HashMap Store the Map of Nodes and coordinates.
   */
  protected abstract HashMap getCoordinates();
  
  /**
   * For Printable interface
   */
  public int print(Graphics g, PageFormat pf, int pi) 
      throws PrinterException{
    // The whole tree goes on one page, so any index from 1 upward has no page.
    if (pi >= 1) {
      return Printable.NO_SUCH_PAGE;
    }
    // This flag must be set before getCoordinates so initDrawData adds the printable offset.
    bPrintMode = true;
    
    iCurWidth = (int)pf.getImageableWidth();
    iCurHeight = (int)pf.getImageableHeight();
    // pPrintGap is static and shared by every display.
    pPrintGap.setLocation(pf.getImageableX(),pf.getImageableY());
    
    //Draw everything on paper.
    getCoordinates();
    
    // The lines already carry the print offset. iCurWidth/iCurHeight now hold the page size, so
    // the next paint sees a mismatch and lays the tree out again for the screen.
    bPrintMode = false;
    draw(g);
    
    return Printable.PAGE_EXISTS;
  }

}
