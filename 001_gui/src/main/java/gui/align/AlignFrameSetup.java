/*
 * Constant defaults for the alignment frame's font, frame size and layout metrics.
 */
package gui.align;

import java.awt.Font;

public interface AlignFrameSetup {
    
    String  FONT_NAME             = "monospaced";
    int     FONT_STYLE            = Font.BOLD;
    int     FONT_SIZE             = 12;
    int     FRAME_WIDTH           = 500;
    int     FRAME_HEIGHT          = 400;

    
    int     ROW_LABEL_WIDTH       = 70;
    int     COL_LABEL_HEIGHT      = 70;
    int     STATUS_BAR_HEIGHT     = 30;

    int     NITCHE_SIZE           = 5;
    
    int     SCROLLBAR_SIZE        = 17;

    /**
     * Start offsets are two margins plus a label size, e.g. 2 * 5 + 70 = 80.
     */
    int  PANE_START_X = 2 * NITCHE_SIZE + ROW_LABEL_WIDTH;
    int  PANE_START_Y = 2 * NITCHE_SIZE + COL_LABEL_HEIGHT;
    
}
