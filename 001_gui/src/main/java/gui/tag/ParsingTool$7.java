package gui.tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that disposes the ParsingTool passed to its constructor when an action fires.
 */
class ParsingTool$7
    implements ActionListener
{
    private final ParsingTool parsingTool;

    ParsingTool$7(ParsingTool parsingtool)
    {
        this.parsingTool = parsingtool;
    }

    public void actionPerformed(ActionEvent evt)
    {
        parsingTool.dispose();
    }
}
