/*
 * Turns keys and mouse clicks on the alignment panel into caret moves and edits of the aligned
 * sequence rows, and hosts the dialogs that search, insert or jump to positions. Each handler
 * reads the caret cell (x is the column, y is the row), edits the selected sequence through the
 * shared SequenceArrayManager, and then moves the caret through caretOneMove, caretBlockMove or
 * caretJumpToPoint, which also scroll the display manager's upper-left origin and repaint. Edits
 * that make one row longer raise sequences.nMaxLength and pad every other row by one base, so all
 * rows stay the same length. Most edits set doc.isDocumentChanged. The previousX and shrinked
 * fields carry the caret column from one vertical move to the next.
 */
package gui.align;

import gui.AlignPopupMenu;
import gui.FindOligo;
import gui.InsertOligo;
import gui.SecStrEditor;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import taldarex.TaldaRex;

import structure.TaldarexException;
import structure.PhyditDoc;
import structure.SecStruct;
import structure.Sequence;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

public class AlignPanelEventBinder extends EventBinder {
	/**
	 * Subtracted from a digit key code in copyString. VK_1 to VK_9 share the character codes '1'
	 * to '9', so the difference is the digit itself: VK_3 (51) minus 48 gives 3.
	 */
	private final int	START_OF_NUMERIC_VALUE	= 48;
	private PhyditDoc doc;
	private AlignDisplayManager displayManager;
	private SecStruct	secStruct;

	/**
	 * Direction codes for caretOneMove, which decide whether x or y is scrolled first.
	 */
	public static final int horizontalMove = 1;
	public static final int verticalMove = 2;
	/**
	 * Kinds for caretBlockMove, which decide where the caret lands when the target is outside a
	 * sequence.
	 */
	public static final int blockRightMove = 3;
	public static final int blockLeftMove = 4;
	
	/**
	 * Both are read again from doc.alignFrame on each key event, so they always refer to the frame
	 * that currently has focus.
	 */
	JInternalFrame intFrame;
	JDesktopPane desktopPane;
	/**
	 * Column of the last successful caretOneMove. A vertical move that ran past the end of a
	 * shorter row goes back to this column.
	 */
	private int previousX;
	/**
	 * True after a vertical move clamped the caret to the end of a shorter row. The next vertical
	 * move then restores previousX.
	 */
	private boolean shrinked;
	
	/**
	 * Leaves the sequences, caret, display manager and document unset, so the handlers can't be
	 * used until they are assigned.
	 */
	public AlignPanelEventBinder() {
		super();
	}

	/**
	 * Takes the sequence manager, caret and display manager from the document's align frame, so
	 * that frame must already be built.
	 */
	public AlignPanelEventBinder(PhyditDoc doc) {
		super(doc.getSequenceArrayManager(), doc.alignFrame.textPane.getCaret());
		displayManager = doc.alignFrame.getDisplayManager();
		secStruct = doc.Sec;
		this.doc= doc;
	}

	/**
	 * Gets the document back through the display manager's align panel, so that panel must already
	 * point to its document.
	 */
	public AlignPanelEventBinder(SequenceArrayManager sequences, TaldarexCaret caret, AlignDisplayManager displayManager, SecStruct secStruct) {
		super(sequences, caret);
		this.sequences = sequences;
		this.displayManager = displayManager;
		this.secStruct = secStruct;
		doc = this.displayManager.getAlignPanel().getPhyditDoc();
	}
	
	public PhyditDoc getPhyditDoc() {
		return doc;
	}
	
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Typed characters edit only when no Alt, Shift or Ctrl is held and the selected internal
	 * frame is an AlignFrame. Only IUPAC nucleotide letters, upper or lower case, are inserted at
	 * the caret.
	 */
	public void keyTyped(KeyEvent e) {
		desktopPane = doc.alignFrame.getDesktopPane();
		intFrame = desktopPane.getSelectedFrame();
		if(e.isAltDown() || e.isShiftDown() || e.isControlDown())  {
			return;
		} else {
			if(!(intFrame instanceof AlignFrame)) return;
		}
		Point point = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(point.y);
		String sequenceBase = sequence.getBase();
		char c = e.getKeyChar();
		
		if((c=='A' || c=='a' || c=='G' || c=='g' || c=='C' 
			  || c=='c' || c=='T' || c=='t' || c=='N' || c=='n') ||
			  (c=='M' || c=='m' || c=='S' || c=='s' || c=='R'
			  || c=='r' || c=='B' || c=='b' || c=='D' || c=='d' 
			  || c=='H' || c=='h' || c=='K' || c=='k' || c=='V'
			  || c=='v' || c=='W' || c=='w' || c=='Y' || c=='y')) {
  			doc.isDocumentChanged = true;
  			// If the row ends in a gap, the new base takes that gap's place: the last character is
  			// cut off, so the row keeps its length. Otherwise the row grows by one, nMaxLength
  			// goes up and every other row is padded to match.
  			if (sequenceBase.endsWith("-") || sequenceBase.endsWith(".")) {
	  			if(insertCharacter(point, c)){						
  					String newStr = sequence.getBase();
  					sequence.setBase(newStr.substring(0, newStr.length()-1));
					point.x++;
		  			this.caretJumpToPoint(point);
  				}
  			} else {
  				if(insertCharacter(point, e.getKeyChar()))
  				{
  					point.x++;
	  				this.caretJumpToPoint(point);
  					sequences.nMaxLength++;
  					appendBaseToOthers(point.y);
  				}
  			}
		 }
	}

	/**
	 * Passes the insert to the caret row's sequence and returns its success flag, which decides
	 * whether the caller moves the caret.
	 */
	public  boolean insertCharacter(Point point, char cha) {
		return sequences.getSelectedSequence(point.y).insertCharacter(cha, point.x);
	}

	/**
	 * Adds one base to every selected row except the one given. This keeps the rows equal in
	 * length after that row has grown by one.
	 */
	public void appendBaseToOthers(int currentPosition) {
		for(int i=0; i<sequences.getSelectedSequenceSize(); i++) {
			if(i != currentPosition){
				sequences.getSelectedSequence(i).appendBase();
			}
		}
	}

	/**
	 * Pads only the rows above the given index. It is used after multipleAddGap has already
	 * widened the caret row and the rows below it.
	 */
	public void appendBaseToUppers(int currentPosition) {
		for(int i=0; i<currentPosition; i++) {
			sequences.getSelectedSequence(i).appendBase();
		}
	}
	
	/**
	 * Dispatches key presses by modifier: Shift, then Ctrl, then Alt, then no modifier. Nothing
	 * happens while an area is selected, or when the focused internal frame is not an AlignFrame.
	 * Handled keys are consumed so that default Swing handling doesn't act on them too.
	 */
	public void keyPressed(KeyEvent e) {
		int modifiersEx = e.getModifiersEx();
		int keyCode	= e.getKeyCode();

		desktopPane = doc.alignFrame.getDesktopPane();
		intFrame = desktopPane.getSelectedFrame();
		if(!(intFrame instanceof AlignFrame)) {
			return;
		}
		
		if(caret.isAreaSelected()) {
		} else {
			if(e.isShiftDown()) {	//shift key is pressed
				// modifiersEx is compared exactly, so a mask combination does nothing here unless
				// it is the whole modifier state.
				if(modifiersEx == MouseEvent.CTRL_DOWN_MASK + MouseEvent.SHIFT_DOWN_MASK) {
					//ctrl & shift keys are pressed
					if(keyCode == KeyEvent.VK_M) {
						e.consume();
					}	
				}
				else if(modifiersEx == MouseEvent.ALT_DOWN_MASK + MouseEvent.SHIFT_DOWN_MASK) {
					//alt & shift keys are pressed
					if(keyCode == KeyEvent.VK_A) {
						System.out.println("alt + shift + a");
						e.consume();
					}
				} else {
					if(keyCode == KeyEvent.VK_A) {
						changeAllToGapBeforeCursor();
						e.consume();
						return;
					} else if(keyCode==KeyEvent.VK_L) {
						changeAllToGapAfterCursor();
						e.consume();
					} else if(keyCode == KeyEvent.VK_LEFT) {
						removeGap();
						return;
					} else if(keyCode == KeyEvent.VK_RIGHT) {
						addGap();
						return;
					} else if(keyCode == KeyEvent.VK_DOWN) {
						return;
					} else if(keyCode == KeyEvent.VK_UP) {
						return;
					} else if(keyCode == KeyEvent.VK_DELETE) {// delete key
						return;
					} else if(keyCode == KeyEvent.VK_F7) { // add secondary gap
						// Shift+F7 adds a gap to the secondary-structure line at the caret column.
						// Ctrl+F7 removes one.
						secStruct.insertGap(caret.getLocation().x);
						displayManager.repaint();
						return;
					} else if(keyCode == KeyEvent.VK_F9) {
						e.consume();
						return;
					} else if(keyCode == KeyEvent.VK_SPACE) {	//move block to right
						moveBlockToRight();
						e.consume();
						return;
					} else if(keyCode == KeyEvent.VK_MINUS) {	//unalign selected sequence after cursor
						unAlignSelectedSequenceAfterCursor();
						e.consume();
						return;
					} else if(keyCode == KeyEvent.VK_BACK_SPACE) {
						moveBlockToLeft();
						e.consume();
						return;
					}
				}
			} else if(e.isControlDown()) {	// ctrl key is pressed
				if(modifiersEx == MouseEvent.CTRL_DOWN_MASK + MouseEvent.ALT_DOWN_MASK) {
					return;
				} else {
					if(keyCode == KeyEvent.VK_LEFT) {
						Point point = new Point(caret.getLocation());
						// Ctrl+Left and Ctrl+Right jump by one screen width, counted in columns.
						point.x -= displayManager.getWidth();
						caretBlockMove(point, blockLeftMove);
						e.consume();
					} else if(keyCode == KeyEvent.VK_RIGHT) {
						Point point = new Point(caret.getLocation());
						point.x += displayManager.getWidth();
						caretBlockMove(point, blockRightMove);
						e.consume();
					} else if(keyCode == KeyEvent.VK_DELETE) {
						delOnePosition();
						e.consume();
					} else if(keyCode==KeyEvent.VK_BACK_SPACE) {
						delOnePriorPosition();
						e.consume();
					} else if(keyCode==KeyEvent.VK_END) {
						this.jumpToEndOfNucleotide();
					} else if(keyCode==KeyEvent.VK_F7) {
						if(this.secStruct.deleteGap(this.caret.getLocation().x))
							this.displayManager.repaint();
						e.consume();
					} else if(keyCode==KeyEvent.VK_G) {
						showFindOligo();
						e.consume();
					} else if(keyCode==KeyEvent.VK_U) {
						compareToUpperEntry();
						e.consume();
					} else if(keyCode==KeyEvent.VK_J) {
						moveToAbsPosition();
						e.consume();
						return;
					} else if(keyCode==KeyEvent.VK_SPACE) {
						moveToNextNucleotide();
						e.consume();
					} else if(keyCode==KeyEvent.VK_MINUS) {	//unalign Selected sequence
						unAlignSelectedSequence();
						e.consume();
					} else if(keyCode >= KeyEvent.VK_1 &&  keyCode <= KeyEvent.VK_9){
						copyString(keyCode);
						e.consume();
					} 
				}
			} else if(e.isAltDown()) {		// if Alt key is pressed
				// Keys the Alt branch recognises are consumed by the shared call after the chain.
				// Any other key returns unconsumed.
				if(keyCode == KeyEvent.VK_DELETE) {
					tightenAfterCursor();
					e.consume();
				} else if(keyCode == KeyEvent.VK_BACK_SPACE) {
					tightenBeforeCursor();
					e.consume();
				} else if(keyCode == KeyEvent.VK_N) {
					moveToNextBase();
					e.consume();
				} else if(keyCode == KeyEvent.VK_S) {
					moveToSecPairedPosition();
					e.consume();
				} else if(keyCode == KeyEvent.VK_F9) {
				} else if(keyCode == KeyEvent.VK_MINUS) {
					unAlignAllSelectedSequences();
					e.consume();
				} else {
					return;
				}
				e.consume();
			} else {
				if(keyCode == KeyEvent.VK_LEFT) {
					Point point = new Point(caret.getLocation());
					point.x--;
					caretOneMove(point, horizontalMove);
				} else if(keyCode == KeyEvent.VK_RIGHT) {
					Point point = new Point(caret.getLocation());
					point.x++;
					caretOneMove(point, horizontalMove);
				} else if(keyCode == KeyEvent.VK_DOWN) {
					Point point = new Point(caret.getLocation());
					point.y++;
					caretOneMove(point, verticalMove);
				} else if(keyCode == KeyEvent.VK_UP) {
					Point point = new Point(caret.getLocation());
					point.y--;
					caretOneMove(point, verticalMove);
				} else if(keyCode == KeyEvent.VK_SPACE) {
					// Plain Space inserts a gap at the caret, unless the caret is past the end of
					// the bases. It uses the same keep-or-grow rule for row length as keyTyped.
					Point point = new Point(caret.getLocation());
					Sequence sequence = null;
					boolean isEndOfBase = sequences.getSelectedSequence(point.y).isEndOfBase(point.x);
					sequence = sequences.getSelectedSequence(point.y);
					if (isEndOfBase) {
						return;
					} else{
						sequence.insertGap(point.x);
						String newStr = sequence.getBase();
						if (newStr.endsWith("-") || newStr.endsWith(".")) {
							sequence.setBase(newStr.substring(0, newStr.length()-1));
							point.x++;
						} else {
							sequences.nMaxLength++;
							appendBaseToOthers(point.y);
							point.x++;
						}
						caretOneMove(point, horizontalMove);
					}
				} else if(keyCode == KeyEvent.VK_BACK_SPACE) {
					Point point = new Point(caret.getLocation());
					// Backspace removes a gap just left of the caret. The caret moves left only if
					// deleteGap reports that a gap was removed.
					if (point.x==0) {
						return;	// caret doesn't move.
					} else {
						boolean isEndOfBase = sequences.getSelectedSequence(point.y).isEndOfBase(point.x-1);
						if(point.x>=1 && !isEndOfBase) {
							if(sequences.getSelectedSequence(point.y).deleteGap(point.x-1)) {
								point.x--;
								this.caretJumpToPoint(point);
							}
						}
					}
				} else if(keyCode == KeyEvent.VK_F2 || keyCode==KeyEvent.VK_F3) {
					 return;
				} else if(keyCode==KeyEvent.VK_F4) {
					return;
				} else if(keyCode==KeyEvent.VK_F7) {
					showSecondaryEditor();
					e.consume();
					return;
				} else if(keyCode==KeyEvent.VK_F9) {
					return;
				} else if(keyCode == KeyEvent.VK_HOME) {
					goToHome();
					e.consume();
					return;
				} else if(keyCode == KeyEvent.VK_END) {
					goToEnd();
					e.consume();
					return;
				} else if(keyCode == KeyEvent.VK_DELETE) {
					Point point = new Point(caret.getLocation());
					// Delete takes out a gap at the caret only when at least one column lies after
					// it. For example, with length 10 it acts for x up to 8.
					if((sequences.getSelectedSequence(point.y).getLength()-point.x) > 1) {
						sequences.getSelectedSequence(point.y).deleteGap(point.x);
					}
					displayManager.repaint();
					return;
				} else if(keyCode==KeyEvent.VK_SLASH) {
					multipleAddGap();
					e.consume();
					return;
				} else if(keyCode == KeyEvent.VK_COMMA) {
					multipleDeleteGap();
					e.consume();
					return;
				}
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		// A left click turns pixels into a cell and adds the scroll origin. The caret moves only
		// if that cell is inside a sequence and on screen. The click also clears any selection and
		// the clamped-column state.
		if(e.getButton()==MouseEvent.BUTTON1) {		// That is the case where the left button is pressed.
			Point point = transform(e.getX(), e.getY());
			Point reletivePoint = new Point(point.x+displayManager.getUpperLeftX(), point.y+displayManager.getUpperLeftY());
			if (sequences.isPointInSelectedSequences(reletivePoint)) {
				if (displayManager.isPointInScreen(reletivePoint)) {
					caret.setLocation(reletivePoint);
					this.shrinked = false;
					caret.deselect();
					displayManager.repaint();
				}
			}
		} else if(e.getButton()==MouseEvent.BUTTON3) {	// That is the case where the right button is pressed.
			// The popup is placed at the raw pixel position of the click, not at the cell.
			new AlignPopupMenu(displayManager.getAlignPanel(), e.getX(), e.getY());
		}
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * The rectangle counts as inside only if all four corners are inside a selected sequence. A
	 * single corner outside makes the result false.
	 */
	public boolean isRectangleInSequence(Point lowPoint, Point highPoint) {	
		boolean isInSequence = true;
		Point p = new Point(lowPoint);
		if(!sequences.isPointInSelectedSequences(p)) {	//upper left
			isInSequence = false;
		}
		p.setLocation(highPoint);
		if(!sequences.isPointInSelectedSequences(p)) {	// bottom right
			isInSequence = false;
		}
		p.setLocation(lowPoint.x, highPoint.y);
		if(!sequences.isPointInSelectedSequences(p)) {	//bottom left
			isInSequence = false;
		}
		p.setLocation(highPoint.x, lowPoint.y);
		if(!sequences.isPointInSelectedSequences(p)) {	//upper right
			isInSequence = false;
		}
		return isInSequence;
	}

	// point is the moved point derived from (x, y)
	public Point transform(int x, int y) {
		int charWidth = displayManager.getCharWidth();
		int charHeight = displayManager.getCharHeight();
		return new Point(x/charWidth, y/charHeight);
	}
	
	/**
	 * Turns pixels into cells by integer division. With 8-pixel-wide characters, x = 83 gives
	 * column 10.
	 */
	public Point transform(Point point) {
		int charWidth = displayManager.getCharWidth();
		int charHeight = displayManager.getCharHeight();
		return new Point(point.x/charWidth, point.y/charHeight);
	}
	
	/**
	 * Like transform, but adds the display's upper-left cell, which gives a position in the whole
	 * alignment rather than on screen.
	 */
	public Point absoluteTransform(Point point) {
		int charWidth = displayManager.getCharWidth();
		int charHeight = displayManager.getCharHeight();
		return new Point(displayManager.getUpperLeftX()+point.x/charWidth, displayManager.getUpperLeftY()+point.y/charHeight);
	}

	/**
	 * Moves the caret by one cell and scrolls to keep it visible. Horizontal moves adjust x before
	 * y, vertical moves y before x, and each adjustment is made only if the point is still off
	 * screen.
	 */
	public boolean caretOneMove(Point point, int direction) {
		boolean isInSequence = true;
		// Example: the caret is at column 50 and the row below has length 30. Moving down clamps x
		// to 29 and sets shrinked. Moving down again onto a row of length 60 goes back to column
		// 50.
		if(this.shrinked && direction == this.verticalMove) { //vertical move keeps the previous x position
			point.x = previousX;
		}
		
		if(sequences.isPointInSelectedSequences(point)) {
//			1. if x coordinate is on low area, set upper left point x to x
//			2. else chech again, and modify if necessary
			if(direction == horizontalMove) {
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
			} else {
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
			}
			caret.setLocation(point);
			displayManager.repaint();
			this.previousX = point.x;
			this.shrinked = false;
		} else {
			// A vertical move past the end of a shorter row, but still inside the maximum
			// rectangle, lands on that row's last column. The move still returns false.
			if (displayManager.getMaximumRectangle().contains(point) && direction == verticalMove) {
				point.x = sequences.getSelectedSequence(point.y).getBase().length() - 1;
				caret.setLocation(point);
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
				displayManager.repaint();
				this.shrinked = true;
			}
			isInSequence = false;
		}
		return isInSequence;
	}

	/**
	 * Handles screen-width jumps. When the target is outside the row, a left jump stops at column
	 * 0 and a right jump stops at the row's last column. In both cases the method still returns
	 * true.
	 */
	public boolean caretBlockMove(Point point, int kind) {
		boolean isInSequence = true;
		if(sequences.isPointInSelectedSequences(point)) {
			caret.setLocation(point);
			if(kind==blockLeftMove) {
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
			} else if(kind==blockRightMove) {
				if(!displayManager.isPointInScreen(point)) {
					// Scrolls so that the caret sits at the right edge of the screen, clamped at
					// 0. With a width of 60 and x = 130, the origin becomes 71.
					displayManager.setUpperLeftX(Math.max(point.x-displayManager.getWidth()+1, 0));
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
			}
			displayManager.repaint();
			isInSequence=true;
		} else {
			if(kind==blockLeftMove) {
				point.x=0;
				caret.setLocation(point);
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
				displayManager.repaint();
				isInSequence = true;
			} else if(kind==blockRightMove) {
				point.x=sequences.getSelectedSequence(point.y).getBase().length()-1;
				caret.setLocation(point);
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftX(point.x);
				}
				if(!displayManager.isPointInScreen(point)) {
					displayManager.setUpperLeftY(point.y);
				}
				displayManager.repaint();
				isInSequence = true;
			} else {
				displayManager.repaint();
				isInSequence = false;
			}
		}
		return isInSequence;
	}

	/**
	 * Sets the caret only if the point lies in a selected sequence, and scrolls x when
	 * isPointLowerXpos fails. It repaints either way, so a caller can use it just to refresh after
	 * an edit.
	 */
	public void caretJumpToPoint(Point point) {
		if(sequences.isPointInSelectedSequences(point)) {
			caret.setLocation(point);
			this.shrinked = false;
			if(!displayManager.isPointLowerXpos(point)) {
				displayManager.setUpperLeftX(point.x);
			}
			displayManager.repaint();
		}
		displayManager.repaint();
	}

	/**
	 * Shift+Right puts a '-' gap at the caret column and then moves the caret right one column.
	 */
	public void addGap() {
		doc.isDocumentChanged = true;
		Point point = new Point(caret.getLocation());
		sequences.getSelectedSequence(point.y).insertGap(point.x, '-');
		point.x++;
		this.caretJumpToPoint(point);
	}

	/**
	 * Shift+Left removes the gap at the caret. The caret moves left only when deleteGap succeeds.
	 */
	public void removeGap() {
		doc.isDocumentChanged = true;
		Point point = new Point(caret.getLocation());
		boolean result = sequences.getSelectedSequence(point.y).deleteGap(point.x);
		if (result == true) {
			point.x--;
			this.caretJumpToPoint(point);
		}
	}

	/**
	 * When moveBlockForward reports that it moved the block, this row has grown by one, so the
	 * other rows are padded to match.
	 */
	public void moveBlockToRight() {
		Point point = new Point(caret.getLocation());
		if(sequences.getSelectedSequence(point.y).moveBlockForward(point.x)) {
			sequences.nMaxLength++;
			point.x++;
			caretJumpToPoint(point);
			appendBaseToOthers(point.y);
		}
		doc.isDocumentChanged = true;
	}

	/**
	 * Deletes the gap or base at the caret. The caret stays at the same column because the
	 * following characters shift left into it.
	 */
	public void delOnePosition() {
		Point point = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(point.y);
		String base = sequence.getBase();
		boolean isEndOfBase = sequence.isEndOfBase(point.x);
		if(isEndOfBase || point.x<0) {
		} else {
			if(sequence.deleteGapOrCharacter(point.x)) {
				caretJumpToPoint(point);
			}
		}
		doc.isDocumentChanged = true;
	}

	/**
	 * Deletes the gap or base just before the caret, then moves the caret left onto the column
	 * that closed up.
	 */
	public void delOnePriorPosition() {
		Point point = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(point.y);
		String base = sequence.getBase();
		if (sequence.isEndOfBase(point.x) || point.x<1) {
		} else {
			if(sequence.deletePriorGapOrCharacter(point.x-1)) {
				point.x--;
				caretJumpToPoint(point);
			}
		}
		doc.isDocumentChanged = true;
	}
	
	/**
	 * Writes '.' into every column before the caret. With the caret at x = 5, columns 0 to 4 are
	 * changed. The display repaints only if changeBases reports a change.
	 */
	public void changeAllToGapBeforeCursor() {
		Point point = new Point(caret.getLocation());
		if(point.x<1) return;
		if(sequences.getSelectedSequence(point.y).changeBases(0, point.x-1, '.'))
			displayManager.repaint();
		doc.isDocumentChanged = true;
	}
	
	/**
	 * Writes '.' into every column after the caret up to the row's last one. Nothing happens when
	 * the caret is already on the last column.
	 */
	public void changeAllToGapAfterCursor() {
		int end;
		Point point = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(point.y);
		end = sequence.getLength();
		if(point.x>=end-1) return;
		if(sequence.changeBases(point.x+1, end-1, '.'))
			displayManager.repaint();
		doc.isDocumentChanged = true;
	}

	public void moveBlockToLeft() {
		Point point = new Point(caret.getLocation());
		if(sequences.getSelectedSequence(point.y).moveBlockBackward(point.x)) {
			point.x--;
			caretJumpToPoint(point);
		}
		doc.isDocumentChanged = true;
	}

	/**
	 * tightenBackward returns how many columns it removed before the caret. The caret moves left
	 * by that count so it stays on the same base.
	 */
	public void tightenBeforeCursor() {
		Point point = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(point.y);
		boolean isEndOfBase = sequence.isEndOfBase(point.x);
		if(!isEndOfBase) {
			point.x -= sequence.tightenBackward(point.x);
			caretJumpToPoint(point);
			doc.isDocumentChanged = true;
		}
	}

	public void tightenAfterCursor() {
		Point point = new Point(caret.getLocation());
		boolean isEndOfBase = sequences.getSelectedSequence(point.y).isEndOfBase(point.x);
		if (!isEndOfBase) {
			sequences.getSelectedSequence(point.y).tightenForward(point.x);
		}
		doc.isDocumentChanged = true;
		displayManager.repaint();
	}

	/**
	 * Works only when secondary-structure data is loaded. It accepts a paired column from 0 to
	 * nMaxLength and otherwise shows a notice. Any exception during the lookup shows the generic
	 * alert.
	 */
	public void moveToSecPairedPosition() {
		Point point = this.caret.getLocation();
		if(doc.Sec.getHasSecData()) {
			try {
				Point relative = sequences.moveToPairdBase(point, doc);
				if(relative.x>=0 && relative.x<=sequences.nMaxLength) {
					caretOneMove(relative, horizontalMove);
					caret.setLocation(relative);
				} else {
					JOptionPane.showMessageDialog(null, "No paired position or an invalid position", "Notice!", JOptionPane.ERROR_MESSAGE);
				}
			} catch(Exception e) {
				new TaldarexException(0).showAlertMessage();
			}
			
		} else {
			JOptionPane.showInternalMessageDialog(doc.alignFrame, "No secondary structure data", "Notice!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Opens the Jump to window and selects it. The input itself is handled in
	 * ShowJumpWindow.actionPerformed.
	 */
	public void moveToAbsPosition() {
		ShowJumpWindow showJumpWindow = new ShowJumpWindow(this);
		showJumpWindow.show();
		desktopPane = doc.alignFrame.getDesktopPane();
		if(desktopPane != null) {
			if(showJumpWindow != null) {
				desktopPane.add(showJumpWindow);
			} else {
				JOptionPane.showInternalMessageDialog(doc.alignFrame, "Null Pointer Exception!", "Notice!!", JOptionPane.ERROR_MESSAGE);	
			}
		} else {
			JOptionPane.showInternalMessageDialog(doc.alignFrame, "Null Pointer Exception!", "Notice!!", JOptionPane.ERROR_MESSAGE);
		}
		try {
			showJumpWindow.setSelected(true);
		} catch(PropertyVetoException pe) {
			JOptionPane.showInternalMessageDialog(doc.alignFrame, pe.getMessage(), "Notice!!", JOptionPane.ERROR_MESSAGE);
		}	
	}
	
	public void moveToNextBase() {
		Point point = new Point(caret.getLocation());
		// Moves the caret to the column that findNextBase returns when asked for 'N', searching
		// from the caret column.
		point.x = sequences.getSelectedSequence(point.y).findNextBase(point.x, 'N');
		caretJumpToPoint(point);
	}

	public void moveToNextNucleotide() {
		Point point = new Point(caret.getLocation());
		point.x = sequences.getSelectedSequence(point.y).findNextNucleotide(point.x);
		caretJumpToPoint(point);
	}
	
	/**
	 * Ctrl+Minus unaligns the whole caret row. Shift+Minus unaligns only from the caret on.
	 * Alt+Minus asks for confirmation first and then unaligns every selected row.
	 */
	public void unAlignSelectedSequence() {
		Point point = new Point(caret.getLocation());
		sequences.getSelectedSequence(point.y).unAlign();
		displayManager.repaint();
	}
	
	public void unAlignAllSelectedSequences() {
		int ret = JOptionPane.showConfirmDialog(null, "Unalign all selected sequences?", "Alert!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if(ret==JOptionPane.YES_OPTION) {
			Sequence[] seqs = sequences.getSelectedSequences();
			for(int i=0; i<seqs.length; i++) {
				seqs[i].unAlign();
			}
			displayManager.repaint();
		}
	}
		
	public void unAlignSelectedSequenceAfterCursor() {
		Point point = new Point(caret.getLocation());
		sequences.getSelectedSequence(point.y).unAlign(point.x);
		displayManager.repaint();
	}
	
	/**
	 * Searches the caret row for the oligo in TaldaRex.SEARCH_OLIGO, after applying the complement
	 * and reverse options from the document. If it finds a match, the caret moves to the column
	 * where the match starts.
	 */
	public void findOligo() {
		Sequence sequence = null;
		String returnStr = null;
		String oliStr = null;
		String sequenceStr = null;
		int i=0, j=0, k=0, oliLength = 0, checked = 0;
		
		oliStr = TaldaRex.SEARCH_OLIGO;
		if( oliStr == null ) {
			return;
		}
		oliLength = oliStr.length();
		
		// Search either original, comple or reverse...
		if( doc.COMPLE_SELECTED ) {
			oliStr = getComplSequence(new StringBuffer(oliStr));
		}
		if( doc.INVERT_SELECTED ) {
			oliStr = new StringBuffer(oliStr).reverse().toString();
		}
		// Above is for supporting compl & rever checkBox selection.
		Point point = new Point(caret.getLocation());
		// get the start position of search
		sequence = sequences.getSelectedSequence(point.y);
		sequenceStr = sequence.getBase();	// get the sequence String
		String savedStr = sequenceStr;
		i = point.x + 1;
		// The search starts one column right of the caret. With no match the caret stays where
		// it was.
		int savedPosition = point.x;	// if all search is failed, resume original position
		while( true ) {
			if( i == sequenceStr.length() ) {
				checked = 0;
				break;
			} else {
				// The first oligo character has to equal the row character exactly. After that,
				// gap columns ('-' and '.') are skipped, 'N' on either side matches anything, and
				// the other pairs are compared with isSameBase.
				if( oliStr.charAt(0) != sequenceStr.charAt(i) ) {	// 1st word did not match
					++i;
				} else {
					checked = 0;
					k = i;	// if oligo word matched to the 1st word, in-place to k
					for( j=0; j<oliLength; ++j ) {
						while( k < sequenceStr.length() && (sequenceStr.charAt(k) == '-' || sequenceStr.charAt(k) == '.') )
							++k;
						if( k == sequenceStr.length() ) {	// the sequence ends before the oligo
							checked = 0;
							break;
						}
						if( oliStr.charAt(j) == 'N' || sequenceStr.charAt(k) == 'N' ) {
							++k;
						} else if( !isSameBase(oliStr.charAt(j), sequenceStr.charAt(k)) ) {
							checked = 0;
							break;
						} else {
							++k;
							++checked;
						}
					}
					// checked counts only non-N matches. A match made up only of N positions
					// leaves it at zero, and the search moves on to the next column.
					if( checked != 0 )
						break;
					++i;
				}
			}
		} // end of - while(..
		if(checked != 0) {
			point.x = i;
		} else {
			point.x = savedPosition;
		}
		this.caretJumpToPoint(point);
	}

	/**
	 * Opens the oligo-search window on the desktop pane. A vetoed selection is ignored.
	 */
	public void showFindOligo() {
	FindOligo oliWin = new FindOligo(this); // new window creation..
	desktopPane = doc.alignFrame.getDesktopPane();
	try { 
		desktopPane.add(oliWin);
		oliWin.setSelected(true);
		oliWin.toFront();
		} catch(PropertyVetoException pve2){}
	}

	/**
	 * The complement is applied before the reversal, which gives the reverse complement when both
	 * options are set. The oligo is spliced in at the caret column, so this row grows by its
	 * length.
	 */
	public void insertOligo(String oliStr, boolean isComple, boolean isInvert) {
		Sequence sequence = null;
		String sequenceStr = null, returnStr = null;

		if(oliStr==null) return;
		if( isComple )
			oliStr = getComplSequence(new StringBuffer(oliStr));
		if( isInvert )
			oliStr = new StringBuffer(oliStr).reverse().toString();
		Point point = new Point(caret.getLocation());
		sequence = sequences.getSelectedSequence(point.y);
		sequenceStr = sequence.getBase();	// get the sequence String
		StringBuffer buf = new StringBuffer(sequenceStr).insert(point.x, oliStr);
		sequences.getSelectedSequence(point.y).setBase(buf.toString());
		// InsertOligo then raises nMaxLength and evens the rows before this repaint is drawn.
		doc.isDocumentChanged = true;
		displayManager.repaint();
	}
		
	/**
	 * Opens the oligo-insert window on the desktop pane. A vetoed selection is ignored.
	 */
	public void showInsertOligo() {
	InsertOligo insertOli = new InsertOligo(this); // new window creation..
	desktopPane = this.doc.alignFrame.getDesktopPane();
	try {
		desktopPane.add(insertOli);
		insertOli.setSelected(true);
		insertOli.toFront();
		} catch(PropertyVetoException pve3){}
	}

	/**
	 * Compares two upper-case IUPAC codes by their overlap. The pair is first put in order so that
	 * the smaller character comes first, which means each pair needs only one case. For example,
	 * ('R','A') becomes ('A','R') and returns true.
	 */
	public boolean isSameBase(char patWord, char textWord) {
		if( patWord == textWord) {
			return true;
		} else if( patWord == 'N' || textWord == 'N') {
			return true;
		}
		else {
			if( patWord > textWord ) {
				char t = patWord;
				patWord = textWord;
				textWord = t;
			}
			switch(patWord) {
				case 'A' : 
					switch(textWord) {
						case 'D' :
						case 'H' :
						case 'M' :
						case 'R' :
						case 'V' :
						case 'W' :
							return true;
						default :
							return false;
					}
				case 'C' : 
					switch(textWord) {
						case 'H' :
						case 'M' :
						case 'S' :
						case 'V' :
						case 'Y' :
							return true;
						default  :
							return false;
					}
				case 'G' :
					switch(textWord) {
						case 'K' :
						case 'R' :
						case 'S' :
						case 'V' :
							return true;
						default  :
							return false;
					}
				case 'T' :
					// W and Y sort after T, so their pairs with T land here.
					return textWord == 'W' || textWord == 'Y';
				case 'H' :
				case 'K' :
				case 'W' :
				case 'Y' :
					if( textWord == 'T' ) {
						return true;
					} else {
						return false;
					}
				case 'B' :
					if(textWord == 'T' || textWord== 'G' || textWord == 'C') {
						return true;
					} else {
						return false;
					}
				case 'D' :
					if(textWord == 'T' || textWord== 'G') {
						return true;
					} else {
						return false;
					}
				default  : return false;
			}
		}
	}
	
	/**
	 * Swaps A with T and G with C through the placeholders Z and Y, so a swap is not undone by a
	 * later replace. For example, "AGT" becomes "ZGT", then "ZYT", then "ZYA", then "TYA", then
	 * "TCA". Only upper-case letters are changed.
	 */
	public String getComplSequence(StringBuffer targetStr) {
		String tempStr = null;
		tempStr = targetStr.toString();
		tempStr = tempStr.replace('A', 'Z');
		tempStr = tempStr.replace('G', 'Y');
		tempStr = tempStr.replace('T', 'A');
		tempStr = tempStr.replace('C', 'G');
		tempStr = tempStr.replace('Z', 'T');
		tempStr = tempStr.replace('Y', 'C');
		System.out.println("str : " + tempStr);
		return tempStr;
	}
	
	/**
	 * Ctrl+U asks the sequence to compare itself with the row above it, starting from the caret,
	 * and moves the caret to the point it returns. If that column hasn't changed, the rows are
	 * reported as identical. Row 0 has no row above and is refused.
	 */
	public void compareToUpperEntry() {
		Point bef_point = this.caret.getLocation();
		Sequence seq = sequences.getSelectedSequence(bef_point.y);
		int bef_x = bef_point.x;
		if( bef_point.y <= 0 ) {	// this sequence is the uppermost sequence
			JOptionPane.showInternalMessageDialog(this.doc.alignFrame, "This sequence is the uppermost sequence", "Notice!!", JOptionPane.ERROR_MESSAGE);
		} else {
			Point aft_point = seq.compareToUpSeq(bef_point);
			caretOneMove(aft_point, horizontalMove);
			if( bef_x == aft_point.x ) {
				JOptionPane.showMessageDialog(null, "Identical sequence!", "Alert!!", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * Removes the gap at the caret column in the caret row and in each row of the list below it
	 * that reaches that column. The caret then moves left one column, whether or not any gap was
	 * removed.
	 */
	public void multipleDeleteGap() {
		Point currentPos = new Point(caret.getLocation());
		Sequence sequence = sequences.getSelectedSequence(currentPos.y);
		boolean isEndOfBase = sequence.isEndOfBase(currentPos.x);
		if( isEndOfBase ) {
			return;
		} else {
			SequenceArrayList seqList = sequences.getSelectedSequences(currentPos.y);
			for(int i=0; i<seqList.size(); i++) {
				if(sequences.isPointInSelectedSequences(currentPos.x, currentPos.y+i)) {
					seqList.getSequence(i).deleteGap(currentPos.x);
				}
			}		
		}
		currentPos.x--;
		this.caretJumpToPoint(currentPos);
		doc.isDocumentChanged = true;
	}
	
	public void goToHome() {
		Point currentPos = new Point(caret.getLocation());
		currentPos.x = 0;
		this.caretJumpToPoint(currentPos);
	}

	public void goToEnd() {
		Point currentPos = new Point(caret.getLocation());
		int length = sequences.getSelectedSequence(currentPos.y).getBase().length();
		currentPos.x = length-1;
		this.caretJumpToPoint(currentPos);
	}

	/**
	 * Scans from column 0 until isEndOfBase becomes true. Because of the post-increment, i ends up
	 * one past that column. If the first end column is 40, i becomes 41 and the caret goes to 39.
	 */
	public void jumpToEndOfNucleotide() {
		Point currentPos = new Point(caret.getLocation());
		Sequence sequence = doc.Seq.getSelectedSequence(currentPos.y);
		int i = 0;
		while(!sequence.isEndOfBase(i++));
		currentPos.x = i-2;
		this.caretJumpToPoint(currentPos);
	}
	
	/**
	 * Does nothing on row 0 or past the end of the bases. Otherwise it looks at the same column in
	 * the row above.
	 */
	public void multipleAddGap() {
		Point currentPos = new Point(caret.getLocation());
		boolean isEndOfBase = sequences.getSelectedSequence(currentPos.y).isEndOfBase(currentPos.x);
		if(currentPos.y == 0) return;
		if(isEndOfBase) {
			return;
		} else {
			Sequence sequence;
			--currentPos.y;
			sequence = sequences.getSelectedSequence(currentPos.y);
			// If the row above is shorter or has a gap at this column, a gap goes into the caret
			// row and the rows below it. The alignment then grows by one, and the rows above are
			// padded to match.
			if(!sequences.isPointInSelectedSequences(currentPos) || sequence.isGap(currentPos.x)) {
				++currentPos.y;
				SequenceArrayList seqList = sequences.getSelectedSequences(currentPos.y);
				for(int i=0; i<seqList.size(); i++) {
					if(sequences.isPointInSelectedSequences(currentPos.x, currentPos.y+i)) {
						seqList.getSequence(i).insertGap(currentPos.x);
					}
				}
				++currentPos.x;
				this.caretJumpToPoint(currentPos);
				this.sequences.nMaxLength++;
				appendBaseToUppers(currentPos.y);
				doc.isDocumentChanged = true;
			} else {
				// If the row above has a base at this column, nothing is inserted. y goes back to
				// the caret row, so the caret just moves one column right.
				++currentPos.x;
				++currentPos.y;
				this.caretJumpToPoint(currentPos);
				return;
			}
		}
	}
		
	/**
	 * Opens the secondary-structure editor at the caret position. A missing structure object, or
	 * one without data, raises a TaldarexException (codes 9 and 10) and an alert is shown instead.
	 */
	public void showSecondaryEditor() {
		try {
			if(this.doc.Sec==null)
				throw new TaldarexException(9);
			else if(this.doc.Sec.getHasSecData()==false)
				throw new TaldarexException(10);
			JInternalFrame sec = new SecStrEditor(this.doc.Sec, sequences, caret.getLocation(), this.doc.alignFrame.getDisplayManager());
			try {
				sec.setSelected(true);
				this.doc.alignFrame.getDesktopPane().add(sec);
				sec.show();
				sec.moveToFront();
			} catch(PropertyVetoException e) {
				new TaldarexException(0).showAlertMessage();
			}
		} catch(TaldarexException je) {
			je.showAlertMessage();
		}
	}

	/**
	 * A small internal frame that reads a 1-based column number and moves the caret there, keeping
	 * the caret's row.
	 */
	static class ShowJumpWindow extends JInternalFrame implements ActionListener {
		SequenceArrayManager sam;
		JLabel jLabel;
		JTextField jField;
		JButton ok, cancel;
		private final AlignPanelEventBinder binder;

		public ShowJumpWindow(AlignPanelEventBinder binder) {
			super("Jump to");
			this.binder = binder;
			
			jLabel = new JLabel("Input Number to move : ");
			jField = new JTextField(7);
			jField.addActionListener(this);
			// The Enter key in the field fires the same "OK" command as the button.
			jField.setActionCommand("OK");
			sam = binder.doc.Seq;

			ok = new JButton("OK");
			ok.addActionListener(this);
			cancel = new JButton("Cancel");
			cancel.addActionListener(this);
			
			getContentPane().setLayout(new FlowLayout());
			getContentPane().add(jLabel);
			getContentPane().add(jField);
			getContentPane().add(ok);
			getContentPane().add(cancel);
			
			setResizable(false);
			setSize(250, 100);
			setVisible(true);
		}

		public void actionPerformed(ActionEvent ae) {
			String commandString = ae.getActionCommand();
			try {
				if(commandString.equals("OK")) {
					String aPos = jField.getText();	// absolute position -
					if( aPos.equals("") ) {
						throw new TaldarexException(11);
					} else {
						int aPosInt = Integer.parseInt(aPos);
						// The input is 1-based. For example, "25" moves the caret to column 24. An
						// empty field, a number outside 1 to nMaxLength, or text that is not a
						// number each show a different TaldarexException alert.
						if( aPosInt < 1 || aPosInt > sam.nMaxLength ) {
							throw new TaldarexException(12);
						} else {
							Point jumpPoint = binder.caret.getLocation();
							jumpPoint.x = aPosInt - 1;
							// following lines are for the auto-jump-in-window mode
							binder.caretJumpToPoint(jumpPoint);
							binder.caret.setLocation(jumpPoint);
							// jump to the absolute position done.
							dispose();
							binder.doc.alignFrame.setSelected(true);
							binder.doc.alignFrame.toFront();
						}
					}
				} else if(commandString.equals("Cancel")) {
					dispose();
					binder.doc.alignFrame.setSelected(true);
					binder.doc.alignFrame.toFront();
				}
			} catch(TaldarexException je) {
				je.showAlertMessage();
			} catch(PropertyVetoException pve) {
				new TaldarexException(0).showAlertMessage();
			} catch(NumberFormatException nfe) {
				new TaldarexException(6).showAlertMessage();
			}
		}
	}
	
	/**
	 * Replaces the base at the caret with the base in the same column of the row keyCode - 48 rows
	 * below. For example, Ctrl+3 on row 2 copies from row 5. If there is no such row, or the caret
	 * is at or past nMaxLength, nothing changes.
	 */
	public void copyString(int keyCode) {
		Point point = caret.getLocation();
		Sequence paste_Seq = null, copied_Seq = null;
		StringBuffer paste_StrBuff = null;
		String copied_Str = null;
		paste_Seq = doc.Seq.getSelectedSequence(point.y); 
		copied_Seq = doc.Seq.getSelectedSequence(point.y+(keyCode-START_OF_NUMERIC_VALUE));
		if( copied_Seq == null ) {		// Exception : point.y + (keyCode-START_OF_NUMERIC_VALUE) == unexisting value
			return;
		} else {
			if( point.x >= doc.Seq.nMaxLength ) {	// Exception : point.x == last position of caret + 1
				return;
			} else {
				paste_StrBuff = new StringBuffer(paste_Seq.getBase());
				copied_Str = copied_Seq.getBase();
				paste_StrBuff.setCharAt(point.x, copied_Str.charAt(point.x));
				// The caret is moved before the new base string is stored. The repaint after
				// setBase draws the copied base.
				this.caretJumpToPoint(new Point(point.x+1, point.y)); // caret moves..
				paste_Seq.setBase(paste_StrBuff.toString());	// set base to the result of replace methods
				this.displayManager.repaint();
			}
		}
	}

	public TaldarexCaret getCaret(){
		return this.caret;
	}
}
