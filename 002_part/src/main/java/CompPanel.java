/*
 * Draws the install summary as text at fixed pixel positions: labels in one column, and below each
 * the Java version, Java home, install folder and a fixed size. CommonPanel.setComps assigns
 * szPath and repaints, so the folder shown follows the user's choice.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class CompPanel extends JPanel implements InstallConstants 
{
  /**
   * Read on every paint, so a later assignment appears on the next repaint.
   */
  public String szPath =null;
  private String szVersion = System.getProperty("java.version");
  private String szHome = System.getProperty("java.home");


  public CompPanel(String szPath) 
  {
      this.szPath= szPath;
      setLayout(new BorderLayout());
      this.setBackground(Color.white);
  } 
  
  public void paint(Graphics g) {

        super.paintComponent(g);
        
        g.drawString(" 1.JAVA version :",10,10);
        g.drawString(" 2.JAVA VM installation folder :",10,60);
        g.drawString(" 3.TaldaRex installation folder :",10,110);
        g.drawString(" 4.Disk Space requirement :",10,160);

                
        g.drawString(szVersion,30,30);
        g.drawString(szHome,30,80);
        g.drawString(szPath,30,130);
        g.drawString("22,528,000 bytes",30,180);

    }

}
