/*
 * Internal frame holding a color chooser that starts at white, with OK and Cancel buttons; on OK
 * the chosen color goes into the ConfigureFrame color field named by strBase.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class ColorChooser extends JInternalFrame implements ActionListener
{

    JPanel chooserPanel;
    JPanel buttonPanel;
    JButton ok,cancel;
    JColorChooser jColorChooser;
    /**
     * Key for the field of cf that receives the color: A, G, C, T, N and L set base colors, and AP
     * and NP set background colors.
     */
    String strBase;
    ConfigureFrame cf;


    public ColorChooser(JFrame jf,String strBase,ConfigureFrame cf) {

        this.strBase = strBase;
        this.cf = cf;

        chooserPanel = new JPanel();
        chooserPanel.setLayout(new BorderLayout());
        buttonPanel = new JPanel();
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        jColorChooser = new JColorChooser(Color.white);
        chooserPanel.add(jColorChooser,BorderLayout.CENTER);


        ok = new JButton("OK");
        ok.addActionListener(this);
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        contentPane.add(chooserPanel,BorderLayout.CENTER);
        contentPane.add(buttonPanel,BorderLayout.SOUTH);

        setSize(450, 350);
        setResizable(false);
        setVisible(true);

    }


    public void actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its label, so this test matches the OK button;
        // Cancel falls through to dispose and leaves the colors unchanged.
        if (e.getActionCommand().equals("OK"))
        {
            Color selected = jColorChooser.getColor();
            if (strBase.equals("A"))
                cf.aColor = selected;
            else if (strBase.equals("G"))
                cf.gColor = selected;
            else if (strBase.equals("C"))
                cf.cColor = selected;
            else if (strBase.equals("T"))
                cf.tColor = selected;
            else if (strBase.equals("N"))
                cf.nColor = selected;
            else if (strBase.equals("L"))
                cf.lColor = selected;
            else if (strBase.equals("AP"))
                    cf.aBgColor = selected;
            else if (strBase.equals("NP"))
                    cf.nBgColor = selected;
            else
                return;
            dispose();
        }
        else
            dispose();
    }
}
