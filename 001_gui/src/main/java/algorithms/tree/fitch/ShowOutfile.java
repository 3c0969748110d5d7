package algorithms.tree.fitch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * <p>view the outfile in order to show information</p>
 *
 */
class ShowOutfile extends JPanel {

    /**
     * Static, so the no-arg constructor can read the path. Every panel shares the last path set.
     */
    static String file;

    public ShowOutfile(String which) {

        // Must be set before the panel below is built, since createEditorPane reads it.
        file = which;

        // Only affects frames created after this call, so it must come first.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JFrame f = new JFrame("OUTFILE -[" + file + "]");
        // Closing this window disposes only the viewer.
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JComponent newContentPane = new algorithms.tree.fitch.ShowOutfile();
        newContentPane.setOpaque(true); //content panes must be opaque
        f.setContentPane(newContentPane);
        f.pack();
        f.setVisible(true);

    }

    /**
     * <p>builds the panel with a scrollable view of the file</p>
     */
    public ShowOutfile() {
        super();
        setLayout(new BorderLayout());

        JEditorPane htmlPane = createEditorPane();

        JScrollPane scrollPane = new JScrollPane(htmlPane);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        scrollPane.setPreferredSize(new Dimension(800, 800));
        scrollPane.setMinimumSize(new Dimension(10, 10));
        scrollPane.setFont(new Font("SansSerif", Font.ITALIC, 10));
        add(scrollPane, BorderLayout.CENTER);

    }

    /** creates a read-only pane holding the file's text */
    JEditorPane createEditorPane() {
        File textFile = new File(file);

        JEditorPane textPane = new JEditorPane();
        textPane.setEditable(false);

        //load the file into textPane
        try (BufferedReader reader = new BufferedReader(new FileReader(textFile))) {
            // On a read failure only the message is printed and the pane stays empty.
            textPane.read(reader, textFile);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

        return textPane;
    }
}
