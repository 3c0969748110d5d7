/*
 * Holds one shared set of tree display settings (font size, bold and italic flags, colours and
 * line width), created once when the class loads and reached through getInstance. Setters store
 * only plain values. getStroke and getFont compare their cached BasicStroke or Font with those
 * values and build a new one when they differ, so callers should fetch the stroke and font each
 * time they draw rather than keep them.
 */
package gui.treeview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/**
 * Class store display settings of a phylogenetic tree
 */
public class PhyloTreeDisplaySetting {
  
  /**
   * The only instance; the private constructor stops any other from being made.
   */
  private static PhyloTreeDisplaySetting pts 
     = new PhyloTreeDisplaySetting();
  
  int iFontSize;
  Color clBackGround;
  int iLineWidth;
  Color clFont;
  Color clLine;
  BasicStroke bs;
  Font font;
  /**
   * bold and italic start false because initFields leaves them unset, so the first font is plain.
   */
  boolean italic;
  boolean bold;
  
  private PhyloTreeDisplaySetting() {
    initFields();
  }
  
  public static PhyloTreeDisplaySetting getInstance() {
    return pts;
  }
  
  protected void initFields() {
    iLineWidth = 1;
    clBackGround = Color.WHITE;
    clFont = Color.BLUE;
    iFontSize = 12;
    clLine = Color.BLACK;
    
    // The stroke and font are built from the defaults just set, so their first getters return them
    // unchanged.
    bs = new BasicStroke((float)iLineWidth,
                         BasicStroke.CAP_ROUND,
                         BasicStroke.JOIN_ROUND);
    font = new Font("Dialog",Font.PLAIN,iFontSize);
  }
  
  public int getFontSize() {
    return iFontSize;
  }
  
  public void setFontSize(int iFontSize) {
    this.iFontSize = iFontSize;
  }
  
  public boolean isItalic() {
    return italic;
  }
  
  public void setItalic(boolean nItalic) {
    italic = nItalic;
  }
  
  public boolean isBold() {
    return bold;
  }
  
  public void setBold(boolean nBold) {
    bold = nBold;
  }
  
  public Color getBackgroundColor() {
    return clBackGround;
  }
  
  public void setBackgroundColor(Color c) {
    clBackGround = c;
  }

  public int getLineWidth() {
    return iLineWidth;
  }
  
  public void setLineWidth(int iWidth) {
    iLineWidth = iWidth;
  }
  
  public Color getFontColor() {
    return clFont;
  }
  
  public void setFontColor(Color c) {
    clFont = c;
  }

  public Color getLineColor() {
    return clLine;
  }   
  
  public void setLineColor(Color c) {
    clLine = c;
  }
  
  /**
   * Rebuilds the stroke with round caps and joins whenever setLineWidth has changed the width;
   * e.g. after setLineWidth(3) the next call returns a new 3-pixel stroke.
   */
  public BasicStroke getStroke() {
    if(bs.getLineWidth() != iLineWidth)
      bs = new BasicStroke((float)iLineWidth,
                           BasicStroke.CAP_ROUND,
                           BasicStroke.JOIN_ROUND);
    return bs;
  }
  
  public Font getFont() {
    if(font.getSize() != iFontSize
      || font.isBold() != bold
      || font.isItalic() != italic) {
      // The style flags add together: bold plus italic gives PLAIN + BOLD + ITALIC, i.e. both
      // styles. deriveFont keeps the current font's family.
      int iStyle = Font.PLAIN;
      if(bold == true) iStyle = iStyle + Font.BOLD;
      if(italic == true) iStyle = iStyle + Font.ITALIC;
      
      font = font.deriveFont(iStyle,(float)iFontSize);
      
    }
    return font;
  }
}
