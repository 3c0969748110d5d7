/*
 * Builds the first page of the install wizard: a white panel whose centre holds a fixed
 * introduction text.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/** Class Name : IntroPanel
  * Description : text of the introduction page of the install wizard
*/
class IntroPanel extends JPanel
{
  public IntroPanel()
  {
    setLayout(new BorderLayout());
    setBackground(Color.white);
    JTextArea txtIntro = new JTextArea(
      "This wizard installs the TaldaRex program, a tool for molecular sequence data: "
      + "entry lists, alignment editing, pairwise and multiple alignment, distance and tree "
      + "analyses, BLAST and an entry database.\n\n"
      + "Choose the install folder and the path of your web browser, then press Install.\n\n"
      + "Press Next to continue.");
    // Word wrapping lets the text fit the panel width. The area is read-only, so the page only
    // informs the user.
    txtIntro.setLineWrap(true);
    txtIntro.setWrapStyleWord(true);
    txtIntro.setEditable(false);
    add(txtIntro, BorderLayout.CENTER);
  }
}
