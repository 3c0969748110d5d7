package algorithms.tree.fitch;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * set the scrollbar to auto visible the lastest information
 */
class setPosition extends Thread {

    JTextArea progressText;
    JProgressBar pgBar;

    setPosition(JTextArea pgtext, JProgressBar pgbar) {
        progressText = pgtext;
        pgBar = pgbar;
    }

    public void run() {
        int length;
        // Runs until interrupted. Every 10 ms it moves the caret to the end so
        // the newest text stays visible.
        while (true) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
               return;
            }

            length = progressText.getDocument().getLength();
            progressText.setCaretPosition(length);
            int x = this.pgBar.getValue();
            this.pgBar.setValue(x);
        }
    }
};
