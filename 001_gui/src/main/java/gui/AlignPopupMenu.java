/*
 * Builds a right-click menu of editing, navigation, gap, block-move, strand and search commands
 * over an alignment panel, and shows it as soon as it is constructed. The constructor takes the
 * panel's event binder, its document, the sequence manager and the caret location, and stores them
 * in fields for later commands. Each item carries a short action command string. actionPerformed
 * dispatches on that string to the binder, to the sequence on the caret's row or to the whole
 * manager, then repaints the document's frames. When the menu hides, the alignment frame is
 * selected again.
 */
package gui;

import gui.align.AlignPanel;
import gui.align.AlignPanelEventBinder;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AlignPopupMenu extends JPopupMenu implements ActionListener, PopupMenuListener
{

    /**
     * Event binder of the invoking panel; most cursor-based edits and moves are delegated to it.
     */
    AlignPanelEventBinder apev;

    /**
     * Document of the invoking panel, used for the secondary-structure check, the tag frame and
     * the repaint after each command.
     */
    structure.PhyditDoc pDoc;

    /**
     * Sequence manager from the document; it supplies the caret row's sequence and the operations
     * that act on all sequences.
     */
    structure.SequenceArrayManager sam;

    /**
     * Caret location taken at construction: y picks the row's sequence in actionPerformed, and x
     * is the column used by "Delete All Gaps After Cursor".
     */
    Point point;

  public AlignPopupMenu(AlignPanel invoker, int x, int y)
  {
    super("Align Menu");

    // A non-focusable popup lets the alignment panel keep keyboard focus while the menu is open.
    setFocusable(false);

    // Listens to itself so that popupMenuWillBecomeInvisible can select the alignment frame again
    // when the menu closes.
    addPopupMenuListener(this);

    apev = invoker.getEventBinder();

    pDoc = invoker.getPhyditDoc();
    sam = pDoc.getSequenceArrayManager();
    point = invoker.getCaret().getLocation();


    // Reused temporaries: further down, submenu and subsubItem hold plain items, not menus.
    JMenuItem menuItem;
    JMenu menu;
    JMenuItem submenu;

    menuItem = new JMenuItem("Link to Gene Bank");
    menuItem.setActionCommand("GNBANK");
    menuItem.addActionListener(this);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0));
    add(menuItem);

    addSeparator();

    // Delete group: two cursor-based deletions, a nested Tighten menu, then three gap-removal
    // items, in that display order.
    menu = new JMenu("Delete");

    submenu = new JMenuItem("Before Cursor");
    submenu.setActionCommand("BFRCSR");
    submenu.addActionListener(this);
    submenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.SHIFT_MASK));
    menu.add(submenu);

    submenu = new JMenuItem("After Cursor");
    submenu.setActionCommand("AFTCSR");
    submenu.addActionListener(this);
    submenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.SHIFT_MASK));
    menu.add(submenu);

    JMenu subsub = new JMenu("Tighten");
    JMenuItem subsubItem = new JMenuItem("Before Cursor");
    subsubItem.setActionCommand("TITNBFRE");
    subsubItem.addActionListener(this);
    subsubItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,KeyEvent.ALT_MASK));
    subsub.add(subsubItem);

    subsubItem = new JMenuItem("After Cursor");
    subsubItem.setActionCommand("TITNAFTR");
    subsubItem.addActionListener(this);
    subsubItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,KeyEvent.ALT_MASK));
    subsub.add(subsubItem);

    menu.add(subsub);

    // Handled by calling unAlign on the caret row's sequence directly, not through the binder.
    submenu = new JMenuItem("Delete All Gaps(Unalign)");
    submenu.setActionCommand("DELGAP");
    submenu.addActionListener(this);
    submenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK));
    menu.add(submenu);

    // Handled by the sequence manager, so it unaligns every sequence, not just the caret row.
    submenu = new JMenuItem("Delete All Gaps of All Sequences(Unalign All)");
    submenu.setActionCommand("DELGAPALL");
    submenu.addActionListener(this);
    submenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,KeyEvent.ALT_MASK));
    menu.add(submenu);

    // Handled by unAlign with the caret column, so only the part after point.x is affected.
    submenu = new JMenuItem("Delete All Gaps After Cursor");
    submenu.setActionCommand("DELGAPAFTSCR");
    submenu.addActionListener(this);
    submenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,KeyEvent.SHIFT_MASK));
    menu.add(submenu);

    add(menu);

    // The items are created first and parked in locals, then added below in the order Absolute,
    // Paired, Home, End, Next 'N', Next Base.
    menu = new JMenu("Jump to");

    menuItem = new JMenuItem("Absolute Position");
    menuItem.setActionCommand("ABSPOS");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,KeyEvent.CTRL_MASK));
    menuItem.addActionListener(this);
    submenu = menuItem;

    menuItem = new JMenuItem("Paired Position");
    menuItem.setActionCommand("PRDPOS");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.ALT_MASK));
    menuItem.addActionListener(this);
    subsubItem = menuItem;

    menuItem = new JMenuItem("To Home");
    menuItem.setActionCommand("TOHOME");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,0));
    menuItem.addActionListener(this);
    JMenuItem menuItem2 = menuItem;

    menuItem = new JMenuItem("To End");
    menuItem.setActionCommand("TOEND");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END,0));
    menuItem.addActionListener(this);
    JMenuItem menuItem3 = menuItem;

    menuItem = new JMenuItem("To Next 'N'");
    menuItem.setActionCommand("TON");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.ALT_MASK));
    menuItem.addActionListener(this);
    JMenuItem menuItem4 = menuItem;

    menuItem = new JMenuItem("To Next Base");
    menuItem.setActionCommand("TOBASE");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,KeyEvent.CTRL_MASK));
    menuItem.addActionListener(this);
    JMenuItem menuItem5 = menuItem;


    // Insertion order here sets display order, independent of the order of creation above.
    menu.add(submenu);
    menu.add(subsubItem);
    menu.add(menuItem2);
    menu.add(menuItem3);
    menu.add(menuItem4);
    menu.add(menuItem5);

    // Paired position is only available when a secondary structure is loaded
    if(pDoc.Sec == null) {
      // The state is fixed when the menu is built; loading a structure while the menu is open does
      // not enable the item.
      subsubItem.setEnabled(false);
    } else {
      subsubItem.setEnabled(true);
    }

    add(menu);

    // Gap menu: single add and remove, then their multiple variants, all delegated to the binder.
    menu = new JMenu("Gap");
    menuItem = new JMenuItem("add");
    menuItem.setActionCommand("ADGAP");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK));
    menuItem.addActionListener(this);
    submenu = menuItem;


    menuItem = new JMenuItem("remove");
    menuItem.setActionCommand("REMGAP");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK));
    menuItem.addActionListener(this);
    subsubItem = menuItem;


    menuItem = new JMenuItem("multiple add ");
    menuItem.setActionCommand("MULTIADGAP");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0));
    menuItem.addActionListener(this);
    // Reassigning the local only points it at a new item; the item already added to the Jump menu
    // stays there.
    menuItem2 = menuItem;


    menuItem = new JMenuItem("multiple remove");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, 0));
    menuItem.setActionCommand("MULTIREMGAP");
    menuItem.addActionListener(this);
    menuItem3 = menuItem;

    menu.add(submenu);
    menu.add(subsubItem);
    menu.add(menuItem2);
    menu.add(menuItem3);

    add(menu);

    // Two block moves, left and right, each delegated to the binder.
    menu = new JMenu("Move block to");

    menuItem = new JMenuItem("to Left");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, KeyEvent.SHIFT_MASK));
    menuItem.setActionCommand("MBLOCKLEFT");
    menuItem.addActionListener(this);
    JMenuItem sub = menuItem;

    menuItem = new JMenuItem("to Right");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.SHIFT_MASK));
    menuItem.setActionCommand("MBLOCKRIGHT");
    menuItem.addActionListener(this);
    JMenuItem subsub2=menuItem;

    menu.add(sub);
    menu.add(subsub2);

    add(menu);

    // Every transform comes in a single-row form, applied to the caret row's sequence, and an All
    // form, applied through the sequence manager.
    menu = new JMenu("Manipulation");

    menuItem = new JMenuItem("Complementary");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("COMPL");
    menuItem.addActionListener(this);
    menuItem2 = menuItem;

    menuItem = new JMenuItem("Complementary All");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("COMPLALL");
    menuItem.addActionListener(this);
    menuItem3 = menuItem;

    menuItem = new JMenuItem("Inverted");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("INVT");
    menuItem.addActionListener(this);
    menuItem4 = menuItem;

    menuItem = new JMenuItem("Inverted All");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("INVTALL");
    menuItem.addActionListener(this);
    menuItem5 = menuItem;


    menuItem = new JMenuItem("Complementary & Inverted");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("CMPNINV");
    menuItem.addActionListener(this);
    submenu = menuItem;

    menuItem = new JMenuItem("Complementary & Inverted All");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_MASK|KeyEvent.CTRL_MASK));
    menuItem.setActionCommand("CMPNINVALL");
    menuItem.addActionListener(this);
    subsubItem = menuItem;

    // Display order pairs each single-row transform with its All version.
    menu.add(menuItem2);
    menu.add(menuItem3);
    menu.add(menuItem4);
    menu.add(menuItem5);
    menu.add(submenu);
    menu.add(subsubItem);

    add(menu);

    // The last four items go straight onto the top-level popup, not into a submenu; their
    // listeners are attached after adding, which still happens before the menu is shown.
    menuItem = new JMenuItem("Compare Up");
    menuItem.setActionCommand("CMPUP");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.CTRL_MASK));
    JMenuItem m = menuItem;

    menuItem = new JMenuItem("Find Oligo");
    menuItem.setActionCommand("FNDOLIGO");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,KeyEvent.CTRL_MASK));
    JMenuItem m2 = menuItem;

    menuItem = new JMenuItem("Insert Oligo");
    menuItem.setActionCommand("INSERTOLIGO");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,KeyEvent.ALT_MASK));
    JMenuItem m3 = menuItem;

    menuItem = new JMenuItem("Set Secondary Structure Position");
    menuItem.setActionCommand("SSTP");
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7,0));
    JMenuItem m4 = menuItem;


    add(m);
    add(m2);
    add(m3);
    add(m4);

    m.addActionListener(this);
    m2.addActionListener(this);
    m3.addActionListener(this);
    m4.addActionListener(this);

    // Shows the popup at x, y relative to the invoking panel, so constructing this object is
    // enough to display the menu.
    this.show(invoker, x, y);
  }


  /**
   * Dispatches on the item's action command; any recognised command ends with a single repaint of
   * the document's frames.
   */
  public void actionPerformed(ActionEvent e)
  {
    String argString = e.getActionCommand();

    // The row sequence is looked up for every command, but only DELGAP, DELGAPAFTSCR, COMPL, INVT
    // and CMPNINV use it.
    structure.Sequence s = sam.getSelectedSequence(point.y);

    if(argString.equals("GNBANK")) {
      pDoc.tagFrame.openGeneBank();
    } else if(argString.equals("BFRCSR")) {
      apev.changeAllToGapBeforeCursor();
    } else if(argString.equals("AFTCSR")) {
      apev.changeAllToGapAfterCursor();
    } else if(argString.equals("TITNBFRE")) {
      apev.tightenBeforeCursor();
    } else if(argString.equals("TITNAFTR")) {
      apev.tightenAfterCursor();
    } else if(argString.equals("DELGAP")) {
      s.unAlign();
    } else if(argString.equals("DELGAPALL")) {
      sam.unAlignAll();
    } else if(argString.equals("DELGAPAFTSCR")) {
      s.unAlign(point.x);
    } else if(argString.equals("ABSPOS")) {
      apev.moveToAbsPosition();
    } else if(argString.equals("PRDPOS")) {
      apev.moveToSecPairedPosition();
    } else if(argString.equals("TOBASE")) {
      apev.moveToNextNucleotide();
    } else if(argString.equals("TON")) {
      apev.moveToNextBase();
    } else if(argString.equals("TOHOME")) {
      apev.goToHome();
    } else if(argString.equals("TOEND")) {
      apev.goToEnd();
    } else if(argString.equals("COMPL")) {
      s.complSequence();
    } else if(argString.equals("COMPLALL")) {
      sam.complAllSequences();
    } else if(argString.equals("INVT")) {
      s.invertSequence();
    } else if(argString.equals("INVTALL")) {
      sam.invertAllSequences();
    } else if(argString.equals("CMPNINV")) {
      s.invertComplSequence();
    } else if(argString.equals("CMPNINVALL")) {
      sam.invertComplAllSequences();
    } else if(argString.equals("CMPUP")) {
      apev.compareToUpperEntry();
    } else if(argString.equals("SSTP")) {
      apev.showSecondaryEditor();
    } else if(argString.equals("ADGAP")) {
      apev.addGap();
    } else if(argString.equals("REMGAP")) {
      apev.removeGap();
    } else if(argString.equals("MULTIADGAP")) {
      apev.multipleAddGap();
    } else if(argString.equals("MULTIREMGAP")) {
      apev.multipleDeleteGap();
    } else if(argString.equals("MBLOCKLEFT")) {
      apev.moveBlockToLeft();
    } else if(argString.equals("MBLOCKRIGHT")) {
      apev.moveBlockToRight();
    } else if(argString.equals("FNDOLIGO")) {
      apev.showFindOligo();
    } else if(argString.equals("INSERTOLIGO")) {
      apev.showInsertOligo();
    } else {
      // An unrecognised command returns here and skips the repaint.
      return;
    }

    // One repaint after any handled command keeps every frame of the document in step with the
    // edit.
    pDoc.repaintFrames();

  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

  /**
   * Runs when the popup hides and selects the document's alignment frame again; the cast holds
   * because the constructor shows the popup on an AlignPanel, and a vetoed selection is ignored.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
  {
    try {
      ((AlignPanel)getInvoker()).getPhyditDoc().alignFrame.setSelected(true);
    } catch (PropertyVetoException e) {
    }
  }

  public void popupMenuCanceled(PopupMenuEvent event)
  {
  }

}
