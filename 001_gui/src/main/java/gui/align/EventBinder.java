/*
 * Abstract base for the alignment's input handlers: it joins mouse, mouse-motion and key listening
 * with shared references to the sequence manager and the caret. Subclasses supply every handler
 * and the transform from a pixel position to a cell position.
 */
package gui.align;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import structure.SequenceArrayManager;

public abstract class EventBinder implements MouseInputListener, KeyListener {

    protected TaldarexCaret caret;
    protected SequenceArrayManager sequences;

    /**
     * Leaves both fields null; a subclass using this constructor has to set them itself.
     */
    public EventBinder() {
    }

    /**
     * Keeps references, not copies, so caret changes made by a subclass are seen by every holder
     * of the same caret.
     */
    public EventBinder( SequenceArrayManager sequences, TaldarexCaret caret)
    {
        this.sequences = sequences;
        this.caret = caret;
    }


    public abstract void mouseClicked( MouseEvent e);

    public abstract void mouseDragged( MouseEvent e);

    public abstract void mouseEntered(MouseEvent e);

    public abstract void mouseExited(MouseEvent e);

    public abstract void mouseMoved(MouseEvent e);

    public abstract void mousePressed(MouseEvent e);

    public abstract void mouseReleased(MouseEvent e);

    public abstract void keyPressed(KeyEvent ke);

    public abstract void keyReleased(KeyEvent ke);

    public abstract void keyTyped(KeyEvent ke);

    /**
     screen coordinate (x,y) pixel =>  NormalLocation(x = n , y = n  )
     @param x x of coordinate
     @param y y of coordinate
     @return Point
    */
    public abstract Point transform(int x, int y);
}
