/*
 * Filters a file chooser by extension: addType stores extensions lower-cased, and accept checks
 * the text after a file's last dot without regard to case. Folders always pass, so the user can
 * still browse.
 */
package gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files with one of the added extensions.
 */
public class JFileFilter extends FileFilter
{
    private Vector types = new Vector();
    private String description = "";

    public void addType(String extension)
    {
        types.add(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        // A name with no dot is refused, and "a.tar.gz" is tested as "gz" only.
        return dot >= 0 && types.contains(name.substring(dot + 1));
    }
}
