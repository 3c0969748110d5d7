/*
 * Stacks the visible internal frames as full-width horizontal strips of equal height, top to
 * bottom in array order. The first visible frame is maximised to learn the usable area. Each
 * visible frame is then restored, placed, sized, brought to front and selected. Hidden frames keep
 * their bounds.
 */
package taldarex.actions;

import gui.tag.Debug;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import taldarex.TaldaRex;

public class tileHorizontal
    extends AbstractActionDefault
    implements Debug
{
    public tileHorizontal(TaldaRex root) 
    {
        super(root, 3);
    }

    public void actionPerformed(ActionEvent ae)
    {
	JInternalFrame[] frames = getTaldaRex().getAllFrames();
	if(frames.length <= 0){
	    return;
	}
	int actualFrameNum = 0;
	for(int i=0; i<frames.length; i++) {
	    if(frames[i].isVisible()) actualFrameNum++;
	}
	debug("tile num :"+actualFrameNum);
	// nothing to tile when every frame is hidden
	if(actualFrameNum == 0){
	    return;
	}
	int first = 0;
	while(!frames[first].isVisible()) first++;
	// maximize the first visible frame to learn the available desktop area
	try{frames[first].setMaximum(true);}catch(PropertyVetoException ex){}
	int originalx = frames[first].getX();
	int originaly = frames[first].getY();
	int w = frames[first].getWidth();
	int h = frames[first].getHeight();
	int istep = 0, jstep = 0;
	for(int i=0; i<frames.length; i++) {
	    istep = w; //pixels
	    // Integer division: a height of 601 with 4 visible frames gives strips 150 high, leaving 1
	    // pixel unused at the bottom.
	    jstep = h/actualFrameNum; //pixels
	    if (frames[i].isVisible()) {
		try{frames[i].setMaximum(false);}catch(PropertyVetoException ex){}
		frames[i].setLocation(originalx,originaly);
		frames[i].setSize(istep, jstep);
		frames[i].toFront();
		try{frames[i].setSelected(true);}catch(PropertyVetoException ex){}
		originaly += jstep;
	    }
	}
    }

    public void debug(String str){}
}
