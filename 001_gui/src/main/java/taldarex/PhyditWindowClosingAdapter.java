/*
 * Forwards the window-closing event unchanged to the TaldaRex instance's exitForm handler, which
 * decides what closing does.
 */
package taldarex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PhyditWindowClosingAdapter extends WindowAdapter {

    private final TaldaRex taldarex;

    PhyditWindowClosingAdapter(TaldaRex taldarex) {
        this.taldarex = taldarex;
    }

    public void windowClosing (WindowEvent e) {
        taldarex.exitForm(e);
    }    

}
