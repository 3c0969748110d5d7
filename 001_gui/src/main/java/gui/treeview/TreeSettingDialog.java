/*
 * Modal dialog that edits the shared PhyloTreeDisplaySetting instance: font size, bold, italic,
 * line width, and the font, line and background colours. Values are copied into fields when the
 * dialog is built and are edited there and in the widgets. They are written back to the settings
 * only when OK is pressed. Each button sends its label as the action command, and actionPerformed
 * dispatches on that text, so labels and the compared strings must change together.
 */
package gui.treeview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class TreeSettingDialog extends JDialog implements ActionListener
{
    Color clFontColor;      // foreground color of font
    Color clBackColor;      // background color of font
    Color clLineColor;      //  color of lines
    JButton jbnFontColor;
    JButton jbnBackColor;
    JButton jbnLineColor;

    int iLineWidth;
    JSpinner jsLineWidth;
    int iFontSize;
    JSpinner jsFontSize;

    JCheckBox jcbBold;
    JCheckBox jcbItalic;

    TreeSettingDialog(JFrame parent, String title)
    {
        super(parent, title, true);
        // Runs first because the spinner models and colour buttons below are set up from the
        // copied fields.
        this.initFields();

        Container cp = getContentPane();
        cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

        // setting panel of font
        JPanel jpnFontSetting = new JPanel(new GridLayout(2, 2, 10, 5));
        jpnFontSetting.setBorder(new TitledBorder("Font Setting"));

        jpnFontSetting.add(new JLabel("Font Size"));  // font size
        jsFontSize = new JSpinner();
        jsFontSize.setBorder(null);
        // Font size spins from 1 to 50 in steps of 1; SpinnerNumberModel throws
        // IllegalArgumentException if the stored size lies outside that range.
        jsFontSize.setModel(new SpinnerNumberModel(iFontSize, 1, 50, 1));
        jpnFontSetting.add(jsFontSize);

        jcbBold = new JCheckBox("Bold");
        jcbBold.setSelected(PhyloTreeDisplaySetting.getInstance().isBold());
        jpnFontSetting.add(jcbBold);

        jcbItalic = new JCheckBox("Italic");
        jcbItalic.setSelected(PhyloTreeDisplaySetting.getInstance().isItalic());
        jpnFontSetting.add(jcbItalic);

        cp.add(jpnFontSetting);

        // setting panel of line
        JPanel jpnLineSetting = new JPanel(new GridLayout(1, 2, 5, 5));
        jpnLineSetting.setBorder(new TitledBorder("Line Setting"));

        jpnLineSetting.add(new JLabel("Line Width"));  // line width
        jsLineWidth = new JSpinner();
        jsLineWidth.setBorder(null);
        // Line width is limited to 1..10 in the same way.
        jsLineWidth.setModel(new SpinnerNumberModel(iLineWidth, 1, 10, 1));
        jpnLineSetting.add(jsLineWidth);

        cp.add(jpnLineSetting);

        // setting panel of colors
        JPanel jpnColorSetting = new JPanel();
        jpnColorSetting.setBorder(new TitledBorder("Color Setting"));
        jpnColorSetting.setLayout(new GridLayout(0, 1, 5, 5));

        // Each colour button previews its colour: font and line colour as text over the background
        // colour, while the background button shows the font colour on the background.
        this.jbnFontColor = new JButton("Font Color");
        this.jbnFontColor.setForeground(clFontColor);
        this.jbnFontColor.setBackground(clBackColor);
        this.jbnFontColor.addActionListener(this);
        jpnColorSetting.add(this.jbnFontColor);

        this.jbnLineColor = new JButton("Line Color");
        this.jbnLineColor.setForeground(clLineColor);
        this.jbnLineColor.setBackground(clBackColor);
        this.jbnLineColor.addActionListener(this);
        jpnColorSetting.add(this.jbnLineColor);

        this.jbnBackColor = new JButton("Background Color");
        this.jbnBackColor.setForeground(clFontColor);
        this.jbnBackColor.setBackground(clBackColor);
        this.jbnBackColor.addActionListener(this);
        jpnColorSetting.add(this.jbnBackColor);

        cp.add(jpnColorSetting);

        // OK, Cancel button
        JPanel jpnButton = new JPanel(new GridLayout(1, 2, 10, 5));

        JButton jbnOK = new JButton("OK");
        jbnOK.addActionListener(this);
        jpnButton.add(jbnOK);

        JButton jbnCancel = new JButton("Cancel");
        jbnCancel.addActionListener(this);
        jpnButton.add(jbnCancel);
        cp.add(jpnButton, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Reads the colours, line width and font size from the settings singleton; bold and italic are
     * read directly in the constructor instead.
     */
    protected void initFields()
    {
        clFontColor = PhyloTreeDisplaySetting.getInstance().getFontColor();
        clBackColor = PhyloTreeDisplaySetting.getInstance().getBackgroundColor();
        clLineColor = PhyloTreeDisplaySetting.getInstance().getLineColor();
        this.iLineWidth = PhyloTreeDisplaySetting.getInstance().getLineWidth();
        this.iFontSize = PhyloTreeDisplaySetting.getInstance().getFontSize();
    }

    /**
     * Working colours and widget states survive Cancel, so if the same dialog is shown again they
     * are not reloaded from the settings.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String strCmd = ae.getActionCommand();

        if (strCmd.equals("OK"))
        {
            // Commits every value at once; spinner values come back as Number objects and are
            // narrowed to int.
            PhyloTreeDisplaySetting.getInstance().setBackgroundColor(clBackColor);
            PhyloTreeDisplaySetting.getInstance().setFontColor(clFontColor);
            PhyloTreeDisplaySetting.getInstance().setLineColor(clLineColor);
            PhyloTreeDisplaySetting.getInstance().setLineWidth(
                    ((Number)jsLineWidth.getValue()).intValue());
            PhyloTreeDisplaySetting.getInstance().setFontSize(
                    ((Number)jsFontSize.getValue()).intValue());
            PhyloTreeDisplaySetting.getInstance().setBold(jcbBold.isSelected());
            PhyloTreeDisplaySetting.getInstance().setItalic(jcbItalic.isSelected());
            this.setVisible(false);
        }
        else if (strCmd.equals("Cancel"))
        {
            // Hides without writing anything back.
            this.setVisible(false);
        }
        else if (strCmd.equals("Font Color"))
        {
            JColorChooser jcc = new JColorChooser();
            Color clSelected = jcc.showDialog(this, "Select Font Color", this.clFontColor);
            if (clSelected != null)   // null when the chooser is cancelled
            {
                this.clFontColor = clSelected;
            }
            // Redrawn on both buttons that use the font colour as text, even when the chooser was
            // cancelled.
            jbnFontColor.setForeground(clFontColor);
            jbnBackColor.setForeground(clFontColor);
        }
        else if (strCmd.equals("Background Color"))
        {
            JColorChooser jcc = new JColorChooser();
            Color clSelected = jcc.showDialog(this, "Select Background Color", this.clBackColor);
            if (clSelected != null)
            {
                this.clBackColor = clSelected;
            }
            // The background colour fills all three colour buttons.
            jbnFontColor.setBackground(clBackColor);
            jbnBackColor.setBackground(clBackColor);
            jbnLineColor.setBackground(clBackColor);
        }
        else if (strCmd.equals("Line Color"))
        {
            JColorChooser jcc = new JColorChooser();
            Color clSelected = jcc.showDialog(this, "Select Line Color", this.clLineColor);
            if (clSelected != null)
            {
                this.clLineColor = clSelected;
            }
            // Only the Line Color button shows the line colour.
            jbnLineColor.setForeground(clLineColor);
        }
    }
}
