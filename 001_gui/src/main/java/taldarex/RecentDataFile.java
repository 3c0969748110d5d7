/*
 * Keeps file names in most-recent-first order on a Vector: adding a name puts it at index 0 after
 * removing all earlier copies, and replaceFile renames the first match in place, doing nothing
 * when none matches.
 */
package taldarex;

import java.util.Vector;

public class RecentDataFile extends Vector
{
    final int NUMBER_MAX_FILE = 9;

    /**
     * When more than nine names remain after removal, the one at index 9 is dropped; e.g. [a,b,c]
     * plus b gives [b,a,c].
     */
    public void addNewFileName(String filename)
    {
        for (int i = this.size()-1; i >= 0; i--) {
            if (filename.equals ((String)elementAt(i))) removeElementAt(i);
        }

        if (this.size() > NUMBER_MAX_FILE) removeElementAt(NUMBER_MAX_FILE);
        else if (this.size() > 0) {
            for (int i = size()-1; i >= 0; i--) {
                insertElementAt(elementAt(i), i+1);
                removeElementAt(i);
            }
        }
        insertElementAt(filename, 0);
    }

    public void replaceFile (String oldFile, String newFile)
    {
        int index = -1;
        for (int i = 0; i < this.size(); i++) {
            if (oldFile.equals ((String)elementAt(i))) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            this.setElementAt(newFile, index);
        }
    }

    public RecentDataFile getDataFileList()
    {
        return this;
    }
}
