/*
 * Stores a secondary structure as a partner table: Val[c] holds the column paired with c, or
 * UNPAIRED_CONST or LOOP_CONST. The table is loaded from "pos partner" lines that end in !EndSec,
 * either by the reader constructor or by setPairingData. writeToOutputStream and saveSecondary
 * write it back in the same format. insertGap and deleteGap keep partner indexes consistent as
 * alignment columns are added or removed, while Val_tmp holds a snapshot that swapToOrigin
 * restores.
 */
package structure;

import gui.JFileFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SecStruct implements Serializable {

    public int[] Val;
    /**
     * Snapshot of Val; setPairingData fills it from the loaded pairs and swapToOrigin reads it
     * back.
     */
    public int[] Val_tmp;
    public final static int UNPAIRED_CONST = -1;
    public final static int LOOP_CONST = -3;
    private int Size = -1;
    private boolean change = false;
    PhyditDoc pDoc;
    /**
     * Byte length, in the platform charset, of the last line read by the reader constructor; it is
     * overwritten on each line, not summed.
     */
    int nReadBytes;

    private boolean hasSecData = false;

    public SecStruct(PhyditDoc pDoc) {

        hasSecData = false;

        this.pDoc = pDoc;
        Val = new int[1];
        Val_tmp = new int[1];

        Val[0] = UNPAIRED_CONST;
        Val_tmp[0] = UNPAIRED_CONST;
    }

    /**
     * Reads "pos partner" lines until !EndSec. The reader must already be past !StartSec, because
     * that line would fail the integer parse. If input ends before !EndSec, Val and Val_tmp stay
     * a single unpaired column.
     */
    public SecStruct(BufferedReader bin, PhyditDoc pDoc) {

        this.pDoc = pDoc;
        nReadBytes = 0;

        Val = new int[1];
        Val_tmp = new int[1];
        Val[0] = UNPAIRED_CONST;
        Val_tmp[0] = UNPAIRED_CONST;

        ArrayList colSec = new ArrayList();
        ArrayList colMash = new ArrayList();
        String str = null;
        Integer NSec = null, NMash = null;

        try {

            while ((str = bin.readLine()) != null) {

                nReadBytes = str.getBytes().length;

                if (str.startsWith("OnOff")) {

                    // The value is parsed from after the six characters "OnOff "; a non-numeric
                    // value throws and the catch below reports it.
                    if (Integer.parseInt(str.substring(6)) == 1)
                        this.pDoc.setUsingSecFlag(true);
                    else
                        this.pDoc.setUsingSecFlag(false);

                    continue;

                } else if (str.equals("!EndSec")) {

                    // An !EndSec with no pair lines before it leaves a single unpaired column and
                    // hasSecData false.
                    if (colSec.size() == 0 || colMash.size() == 0) {

                        hasSecData = false;

                        Val = new int[1];
                        Val_tmp = new int[1];

                        Val[0] = UNPAIRED_CONST;
                        Val_tmp[0] = UNPAIRED_CONST;

                        return;
                    }

                    hasSecData = true;

                    // Size is the last listed position plus one, so the last pair line must carry
                    // the highest position, as writeToOutputStream produces; otherwise the store
                    // below throws and the catch reports it.
                    Size = ((Integer) colSec.get(colSec.size() - 1)).intValue() + 1;
                    Val = new int[Size];
                    // Unlike setPairingData, this path leaves Val_tmp all unpaired instead of
                    // copying Val into it.
                    Val_tmp = new int[Size];

                    for (int c = 0; c < Size; c++) {
                        Val[c] = UNPAIRED_CONST;
                        Val_tmp[c] = UNPAIRED_CONST;
                    }

                    for (int c = 0; c < colSec.size(); c++) {
                        NSec = (Integer) colSec.get(c);
                        NMash = (Integer) colMash.get(c);

                        Val[NSec.intValue()] = NMash.intValue();
                    }
                    break;
                }

                // Every other line must hold two integer tokens; a missing or non-numeric token
                // throws and stops loading.
                StringTokenizer token = new StringTokenizer(str);
                NSec = new Integer(token.nextToken());
                NMash = new Integer(token.nextToken());
                colSec.add(NSec);
                colMash.add(NMash);
            }

        } catch (Exception e1) {
            JOptionPane.showMessageDialog(null, "IO error from SecStruct: " + e1);
            return;
        }
    }

    /**
     * Reloads the partner table into this existing object from the same line format. OnOff lines
     * are skipped without touching the document flag, and an empty block gives one unpaired
     * column. hasSecData becomes true once any pair line is parsed.
     */
    public void setPairingData(BufferedReader bin) {

        ArrayList colSec = new ArrayList();
        ArrayList colMash = new ArrayList();
        String str = null;
        Integer NSec = null, NMash = null;

        try {

            while ((str = bin.readLine()) != null) {

                if (str.startsWith("OnOff"))
                    continue;
                else if (str.equals("!EndSec")) {

                    Size = colSec.size() == 0 ? 1 : ((Integer) colSec.get(colSec.size() - 1)).intValue() + 1;
                    Val = new int[Size];
                    Val_tmp = new int[Size];

                    for (int c = 0; c < Size; c++) {

                        Val[c] = UNPAIRED_CONST;
                        Val_tmp[c] = UNPAIRED_CONST;
                    }

                    for (int c = 0; c < colSec.size(); c++) {
                        NSec = (Integer) colSec.get(c);
                        NMash = (Integer) colMash.get(c);

                        Val[NSec.intValue()] = NMash.intValue();
                    }

                    //keep a copy of the original data in Val_tmp
                    System.arraycopy(Val, 0, Val_tmp, 0, Val.length);
                    break;
                }

                StringTokenizer token = new StringTokenizer(str);
                NSec = new Integer(token.nextToken());
                NMash = new Integer(token.nextToken());

                colSec.add(NSec);
                colMash.add(NMash);

                hasSecData = true;
            }

        } catch (Exception e1) {
            JOptionPane.showMessageDialog(null, "IO error from SecStruct: " + e1);
            return;
        }
    }

    /**
     * Writes each entry that is not unpaired in ascending column order, so LOOP_CONST entries
     * appear as their negative value and trailing unpaired columns are left out; reading the
     * output back can give a shorter Val.
     */
    public void writeToOutputStream(PrintWriter pout) throws IOException {

        pout.println("!StartSec");

        if (pDoc.getUsingSecFlag())
            pout.println("OnOff 1");
        else
            pout.println("OnOff 0");

        for (int c = 0; c < Val.length; c++)
            if (Val[c] != UNPAIRED_CONST)
                pout.println(c + " " + Val[c]);

        pout.println("!EndSec");
    }

    /**
     * Indexes at or past the end read as unpaired; the index must not be negative.
     */
    public int getMatch(int sec) {
        if (sec < Val.length)
            return Val[sec];
        else
            return UNPAIRED_CONST;
    }

    /**
     * Opens an unpaired column at gap by shifting the entries from gap onward one place right, and
     * always returns true. For example, [3,-1,-1,0] with gap 2 first grows to five entries because
     * its last entry is paired. It then becomes [4,-1,-1,-1,0]: column 3's entry moves to 4 and
     * its partner at 0 is bumped to 4.
     */
    public boolean insertGap(int gap) {
        // Columns past the end of Val are unpaired, as getMatch reads them, so nothing moves.
        if (gap >= Val.length) return true;
        int[] VaT = null;
        // The array grows only when the shift would lose a paired or loop last entry; an unpaired
        // last entry is simply dropped.
        if (Val[Val.length - 1] != UNPAIRED_CONST) {
            VaT = new int[Val.length + 1];
            System.arraycopy(Val, 0, VaT, 0, Val.length);
            Val = VaT;
            VaT = null;
        }

        // A partner before gap does not move, so its own entry is incremented to point at the
        // shifted column; a partner at or after gap moves as well, so the stored index gains one.
        for (int c = Val.length - 1; c > gap; c--)
            if (Val[c - 1] == UNPAIRED_CONST || Val[c - 1] == LOOP_CONST)
                Val[c] = Val[c - 1];
            else if (Val[c - 1] < gap) {
                Val[c] = Val[c - 1];
                Val[Val[c]]++;
            } else if (Val[c - 1] >= gap)
                Val[c] = Val[c - 1] + 1;

        Val[gap] = UNPAIRED_CONST;
        change = true;
        return true;
    }

    /**
     * Removes column gap only when it is unpaired, returning false for paired or loop columns.
     * Later entries shift left and the freed last slot becomes unpaired, so the length is
     * unchanged; [4,-1,-1,-1,0] with gap 2 becomes [3,-1,-1,0,-1].
     */
    public boolean deleteGap(int gap) {
        if (gap >= Val.length) return true;
        if (Val[gap] == UNPAIRED_CONST) {
            // Mirrors insertGap: a partner before gap keeps its place and its entry is
            // decremented, while a later partner's index drops by one.
            for (int c = gap + 1; c < Val.length; c++)
                if (Val[c] == UNPAIRED_CONST || Val[c] == LOOP_CONST)
                    Val[c - 1] = Val[c];
                else if (Val[c] < gap) {
                    Val[c - 1] = Val[c];
                    Val[Val[c - 1]]--;
                } else if (Val[c] > gap)
                    Val[c - 1] = Val[c] - 1;
            Val[Val.length - 1] = UNPAIRED_CONST;
            change = true;
            return true;
        }
        return false;
    }

    /**
     * Copies Val.length entries from the snapshot; entries past its end become unpaired.
     */
    public void swapToOrigin() {
        for (int i = 0; i < Val.length; i++)
            Val[i] = i < Val_tmp.length ? Val_tmp[i] : UNPAIRED_CONST;
    }

    public boolean getHasSecData() {
        return hasSecData;
    }

    public void setHasSecData(boolean hasSecData) {
        this.hasSecData = hasSecData;
    }

    /**
     * Asks for a file name, starting in ./sec relative to the working directory, adds .sec if
     * missing and writes the structure; cancelling writes nothing, and an IOException is only
     * printed.
     */
    public void saveSecondary() {

        JFileChooser chooserSaveFile = new JFileChooser("./sec");
        JFileFilter jf = new JFileFilter();

        //create file type string
        jf.addType("sec");
        jf.setDescription("taldaRex Secondary Structure file");
        chooserSaveFile.addChoosableFileFilter(jf);

        File fl = null;
        int nRetVal = chooserSaveFile.showSaveDialog(null);
        PrintWriter writer;

        try {
            if (nRetVal == JFileChooser.APPROVE_OPTION) {
                String szFilename = chooserSaveFile.getSelectedFile().getAbsolutePath();

                if (!szFilename.endsWith(".sec"))
                    szFilename += ".sec";

                fl = new File(szFilename);
                FileWriter f1 = new FileWriter(fl);
                BufferedWriter o1 = new BufferedWriter(f1);
                writer = new PrintWriter(o1, true);

                this.writeToOutputStream(writer);
                writer.close();
                o1.close();
                f1.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getReadBytes() {
        return nReadBytes;
    }
}
