/*
 * Builds a right-aligned row of two buttons tied to a DnaparsGUI: one asks it to show its
 * parameters, the other disposes its window. The GUI is passed in once and kept in parent, and the
 * listeners read it only when clicked. So parent must be non-null, and its jFrame must be set
 * before Close is pressed.
 */
package algorithms.tree.mparsimony;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * ButtonPanel.java
 *
 * button panel  show parameters and close
 */
class ButtonPanel extends JPanel {

    DnaparsGUI parent;

    public ButtonPanel(DnaparsGUI aparent) {
        this.parent = aparent;
        this.initComponents();
    }

    private void initComponents() {

        EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
        BorderFactory.createEmptyBorder();
        
        Dimension pageRadioComponetMinSize = new Dimension(20, 20);
        Dimension pageRadioComponetPrefSize = new Dimension(40, 20);
        Dimension PageComponentButtonSize = new Dimension(78, 20);
        Dimension pageComponentMinSize = new Dimension(120, 20);
        Dimension pageComponentPrefSize = new Dimension(244, 20);

        Dimension pageComponentSize = new Dimension(244, 40);
        EmptyBorder pageLeftBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
        EmptyBorder smallLeftBorder = new EmptyBorder(new Insets(0, 20, 0, 10));
        Border buttonBorder = BorderFactory.createRaisedBevelBorder();

        // FlowLayout.RIGHT packs the buttons against the right edge in the order they are added,
        // so Show Parameters sits left of Close.
        this.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton l_jButton = new JButton("Show Parameters");
        l_jButton.setMnemonic('S');
        l_jButton.setBorder(buttonBorder);
        l_jButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                parent.showParameters();
            }
        });
        this.add(l_jButton);

        //close
        JButton c_jButton = new JButton("Close");
        c_jButton.setMnemonic('C');
        c_jButton.setBorder(buttonBorder);
        // Only Close gets a fixed preferred size of 78 by 20; Show Parameters keeps the size its
        // label gives it.
        c_jButton.setPreferredSize(PageComponentButtonSize);
        c_jButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Disposes the parent GUI's frame, not just this panel.
                parent.jFrame.dispose();
            }
        });
        this.add(c_jButton);
        
    }

    
}
