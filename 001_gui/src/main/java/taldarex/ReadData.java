/*
 * Builds a small internal frame holding a progress label, a stop button and a progress bar, and
 * adds it, packed, visible and selected, to the desktop pane of the document's tag frame. The
 * constructor does all of this through initComponent, which also resets the stop flag and the
 * LongTask progress state. The bar's maximum and the task length are both taken from iMax. The
 * stop button forces LongTask's class-level current value up to its length, if not already done,
 * and sets bThreadStop.
 */
package taldarex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import structure.LongTask;
import structure.PhyditDoc;

public class ReadData implements Runnable 
{
    private JProgressBar pgb = null;
    JInternalFrame intFrame = null;
    private JLabel lblCurrVal;
    private JLabel lblTotVal;
    /**
     * Upper bound for both the bar and LongTask; it is still 0 when the constructor runs
     * initComponent, so the bar range starts as 0 to 0.
     */
    int iMax = 0;
    boolean bThreadStop = false;
    LongTask task = new LongTask();
    PhyditDoc pDoc = null;

    /**
     * pDoc must be non-null, with a tag frame already inside a desktop pane, since initComponent
     * adds the new frame to that pane.
     */
    public ReadData (File f, PhyditDoc pDoc) {
        this.pDoc = pDoc;
        initComponent();
    }

    public void initComponent () {
        pgb = new JProgressBar();
        pgb.setMinimum(0);
        pgb.setMaximum(iMax);

        bThreadStop = false;
        task = new LongTask();
        task.init();
        // setLengthOfTask, setCurrent and isDone are called on the class, so this length is shared
        // class-wide rather than held by the task instance.
        LongTask.setLengthOfTask(iMax);

        intFrame = new JInternalFrame("Import taldarex data", true, true, false);
        JPanel main = new JPanel(new BorderLayout());

        lblCurrVal = new JLabel();

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        topPanel.add(new JLabel("Progress : "));
        topPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        topPanel.add(lblCurrVal);
        topPanel.add(Box.createHorizontalGlue());
        ImageIcon imageStop = new ImageIcon(TaldaRex.class.getResource("images/stop.gif"));
        JButton btnStop = new JButton(new ImageIcon (imageStop.getImage ()
                                                     .getScaledInstance (17, 20, Image.SCALE_SMOOTH)));
        btnStop.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                // Jumps the shared current value to the task length unless LongTask already
                // reports done; the stop flag is raised in both cases.
                if (!LongTask.isDone())
                    LongTask.setCurrent(LongTask.getLengthOfTask());
                bThreadStop = true;
            }
        });
        btnStop.setPreferredSize(new Dimension (65, 30));
        btnStop.setBorder(BorderFactory.createRaisedBevelBorder());
        topPanel.add(btnStop);
        main.add(topPanel, BorderLayout.NORTH);

        pgb.setPreferredSize(new Dimension(250 ,40));
        pgb.setMaximumSize(new Dimension(250, 40));
        main.add(pgb, BorderLayout.CENTER);

        main.setBorder(BorderFactory.createCompoundBorder (
                                                           BorderFactory.createEmptyBorder(10, 10, 10, 10),
                                                           BorderFactory.createCompoundBorder (
                                                                                               BorderFactory.createEtchedBorder (),
                                                                                               BorderFactory.createEmptyBorder(10, 10, 10, 10)
                                                                                               )
                                                           )
                       );
        main.setPreferredSize (new Dimension(350, 105));
        main.setMinimumSize(new Dimension (350, 105));
        JLabel lblEmpty2 = new JLabel("   ");
        main.add(lblEmpty2, BorderLayout.SOUTH);

        intFrame.getContentPane().add(main);
        // Clicks on the frame's close box are ignored, so closing it is left to code.
        intFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        intFrame.pack();
        intFrame.moveToFront();
        intFrame.setVisible(true);
        pDoc.tagFrame.getDesktopPane().add(intFrame);
        // A vetoed selection is ignored and the frame simply stays unselected.
        try {intFrame.setSelected(true);}
        catch (PropertyVetoException e) {}

    }

    public void run ()
    {
    }
}
