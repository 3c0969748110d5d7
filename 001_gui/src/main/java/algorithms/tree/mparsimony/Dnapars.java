package algorithms.tree.mparsimony;

import structure.LongTask;
import gui.tag.Debug;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class Dnapars implements DnaparsConstant, Debug {
    /**
     * Fork at the bottom of the current tree; its back is kept null, and add, re_move and reroot
     * move it when the fork it names leaves or changes place.
     */
    static node root;

    static node p;

    /**
     * Set by openfile for file code 0; doinit opens br on it, and eof and eoln take it as an
     * argument but read through br.
     */
    static File infile;

    /**
     * Set by openfile for file code 1; doinit opens pwr on it.
     */
    static File outfile;

    /**
     * Set by openfile for file code 2; Execute opens pwrTree on it when trout is set.
     */
    static File treefile;

    /**
     * Set by openfile for file code 3; doinit opens pwrLog on it.
     */
    static File logfile;

    /**
     * Number of species, parsed from the first input line; tips occupy treenode[0] to treenode[spp
     * - 1].
     */
    static short spp;

    /**
     * Total node count, set to 2 * spp - 1 in inputnumbers: spp tips plus spp - 1 forks, so 5
     * species give 9.
     */
    static short nonodes;

    /**
     * Number of sites per sequence as read; weight, oldweight, alias, ally and location are
     * allocated with this length.
     */
    static short chars;

    /**
     * Number of distinct site patterns left after makeweights merges identical columns; every base
     * and numsteps array has this length.
     */
    static short endsite;

    /**
     * 1-based species number of the outgroup; savetree and the final tree printing reroot on
     * treenode[outgrno - 1].
     */
    static short outgrno;

    /**
     * Characters written so far on the current tree-file line; treeout starts a new line after a
     * comma once it passes 65.
     */
    static short col;

    /**
     * Number of data sets; Execute sets it to 1 and runs doinput and the maketree passes once per
     * set.
     */
    static short datasets;

    /**
     * Current data set, 1-based; inputoptions reads a new species and site line only when this is
     * not the first set.
     */
    static short ith;

    static short i;

    static short j;

    static short l;

    /**
     * Current maketree pass, 1 to njumble; pass 1 clears the stored trees and only the last pass
     * prints them.
     */
    static short jumb;

    /**
     * Number of maketree passes per data set; with jumble set each pass adds the species in
     * another random order.
     */
    static short njumble;

    static short inseed;

    static short inseed0;

    /**
     * When true maketree shuffles enterorder with randum before adding species.
     */
    static boolean jumble;

    /**
     * When true maketree reads and scores trees from the input instead of searching.
     */
    static boolean usertree;

    /**
     * Set by inputweights; printweights is called and describe labels the step table as weighted.
     */
    static boolean weights;

    /**
     * When false makeweights uses spp as the per-site step threshold.
     */
    static boolean thresh;

    /**
     * When true Execute opens the tree file and describe writes each tree through treeout.
     */
    static boolean trout;

    /**
     * Changes the bottom-row label in hyprint and adds a note in printree; in the user-tree path
     * it also triggers a reroot at the outgroup.
     */
    static boolean outgropt;

    /**
     * When true the counts and the aligned sequences are echoed to the output.
     */
    static boolean printdata;

    /**
     * When true species names and rearrangement progress go to standard output and the task
     * buffer.
     */
    static boolean progress;

    /**
     * Gates the tree diagram, the step total and the messages about how many trees were found.
     */
    static boolean treeprint;

    /**
     * When true describe prints the table of steps per site.
     */
    static boolean stepbox;

    /**
     * When true describe prints reconstructed states through hypstates.
     */
    static boolean ancseq;

    static boolean mulsets;

    static boolean interleaved;

    static boolean ibmpc;

    static boolean vt52;

    static boolean ansi;

    /**
     * True until the first data set has passed through doinput; later sets begin with their own
     * species and site line.
     */
    static boolean firstset;

    /**
     * Per-site weights; after makeweights the first endsite entries hold each pattern's summed
     * weight multiplied by 10.
     */
    static short weight[];

    /**
     * Copy of the weights in original site order, taken before sitesort reorders weight; describe
     * uses it to turn per-pattern steps back into per-site steps.
     */
    static short oldweight[];

    /**
     * 1-based site numbers in sorted order; after sitescrunch alias[i] is the representative site
     * of pattern i + 1.
     */
    static short alias[];

    /**
     * For each site, the 1-based number of the representative site with an identical column; a
     * representative points to itself.
     */
    static short ally[];

    /**
     * For a representative site, its 1-based pattern number; describe and hyptrav map a site s to
     * its pattern index as location[ally[s - 1] - 1] - 1.
     */
    static short location[];

    /**
     * Nodes by index minus 1: entries below spp are tips, the rest are forks stored as one member
     * of a ring of three, and all ring members share the fork's index.
     */
    static node treenode[];

    /**
     * Species names of 10 characters each, blank padded as read; addelement compares all 10
     * characters.
     */
    static char nayme[][];

    /**
     * Sequence characters by species and site, upper-cased, with '.' already replaced by the first
     * species' character.
     */
    static char y[][];

    /**
     * Head of a singly linked free list of gbases buffers shared by gnu and chuck.
     */
    static gbases garbage;

    /**
     * Cap on steps per site in unscaled weight units; threshwt holds it multiplied by each
     * pattern's scaled weight.
     */
    static double threshold;

    /**
     * Six base-64 digits, least significant first, advanced by randum; each must stay within 0 to
     * 63.
     */
    static short seed[] = new short[6];

    /**
     * 1-based species numbers in the order they are added; shuffled when jumble is set.
     */
    static short enterorder[];

    /**
     * One more than the number of trees held in bestrees, so 1 means none.
     */
    static short nextree;

    /**
     * 1-based number of the user tree being read or scored; evaluate records per-site steps only
     * while it is at most 8.
     */
    static short which;

    /**
     * User tree with the fewest steps so far; minsteps holds its scaled total.
     */
    static short minwhich;

    /**
     * Negated weighted step total of the last tree evaluate scored, so larger is better.
     */
    static double like;

    static double minsteps;

    /**
     * Best like among the branches tried for the species being placed; tryrearr also treats it as
     * the score of the current tree.
     */
    static double bestyet;

    /**
     * Best like seen in the global phase; a tree scoring at least bstlike2 is stored, and one
     * scoring above it replaces all stored trees.
     */
    static double bestlike;

    static double bstlike2;

    /**
     * True only while the last species is placed and during global rearrangements; tryadd stores
     * trees only then.
     */
    static boolean lastrearr;

    /**
     * When false add and re_move only relink pointers and leave the step sets stale.
     */
    static boolean recompute;

    /**
     * Scaled step totals of the first 8 user trees, indexed by which - 1.
     */
    static double nsteps[] = new double[8];

    static short fsteps[][]; /* steps per site for each user tree */

    /**
     * Node whose branch gave the best like in the latest addpreorder search; maketree inserts the
     * species there.
     */
    static node there;

    /**
     * Topology code written by savetree, indexed by node index minus 1; its first spp entries are
     * what bestrees keeps.
     */
    static short place[];

    static short bestrees[][]; /* stored tree topologies */

    /**
     * Per-pattern step cap, the rounded product of threshold and the scaled weight.
     */
    static long threshwt[];

    static short nothing[]; /* empty ancestor sets, one per site */

    /**
     * Scratch nodes with endsite-long arrays in which tryadd and tryrearr score candidate trees
     * without changing the real tree.
     */
    static node temp, temp1;

    /**
     * Last character read from a user tree; shared by addelement and findch so each starts where
     * the other stopped.
     */
    static char ch;

    /**
     * Marks which species addelement has already placed in the current user tree.
     */
    static boolean names[];

    /**
     * Reader on the input file; eof and eoln peek at it through mark and reset.
     */
    protected static BufferedReader br = null;

    protected static PrintWriter pwr = null;

    protected static PrintWriter pwrTree = null;

    protected static PrintWriter pwrLog = null;

    protected static String programName = null;

    /**************************************************************************
     * Formatter for floating point numbers
     **************************************************************************/
    static DecimalFormat deciFmt = null;

    /**
     * Counts calls to savetraverse and index_traverse; nothing in the class resets it.
     */
    static int callCnt = 0;

    /**
     * Receives the text mirrored from the output; setTask must run before Execute, whose first
     * statement uses it.
     */
    private static LongTask task = null;

    /**
     * Progress bar kept equal to the task's current value; setProgressBar must also run before
     * Execute.
     */
    private static JProgressBar pgb = null;

    private static final String newline = "\n";

    /**
     * The argument is only a local variable and is overwritten either way. A recycled buffer keeps
     * the base values of its last user and the array length endsite had when it was made.
     */
    public static gbases gnu(gbases garbage) {
        /*
         * returns a recycled gbases if one is available, otherwise a new one,
         * with next a null pointer.
         */
        if (Dnapars.garbage != null) {
            garbage = Dnapars.garbage;
            Dnapars.garbage = Dnapars.garbage.next;
        }
        else {
            garbage = new gbases();
            garbage.base = new short[endsite];

        }
        // Clearing next detaches the buffer from the rest of the free list.
        garbage.next = null;
        return garbage;
    }

    /**
     * Pushes onto the head, so the next gnu call returns the buffer chucked last.
     */
    public static void chuck(gbases garbage) {
        /* put a gbases back on the garbage list */
        garbage.next = Dnapars.garbage;
        Dnapars.garbage = garbage;
    }

    /**
     * Appends one blank at a time until the string reaches len; a string already that long or
     * longer comes back unchanged, so rightPadd(4, "ab") gives "ab  ".
     */
    public static String rightPadd(int len, String value) {
        int valLen = value.length();
        int padLen = 0;
        if (valLen >= len)
            return value;
        padLen = len - valLen;
        for (int t = 0; t < padLen; t++) {
            value = new StringBuffer().append(value).append(" ").toString();
        }
        return value;
    }

    /**
     * Puts the blanks in front instead, so leftPadd(4, "7") gives "   7"; printed numbers line up
     * on the right this way.
     */
    public static String leftPadd(int len, String value) {
        int valLen = value.length();
        int padLen = 0;
        if (valLen >= len)
            return value;
        padLen = len - valLen;
        for (int t = 0; t < padLen; t++) {
            value = new StringBuffer().append(" ").append(value).toString();
        }
        return value;
    }

    /**
     * For each pattern this is the Fitch step: the new set is the intersection of the two child
     * sets, and when that is empty it becomes their union at a cost of weight[i]. Example: q holds
     * {A} with 0 steps, r holds {C} with 10 steps, weight[i] is 10; the intersection is empty, so
     * p gets {A, C} and 20 steps. With one child null the other child's set and steps are copied;
     * both null is not handled.
     */
    public static void fillin(node p, node q, node r) {
        /* sets the base sets and step counts of p from its descendants q and r */
        short ch = 0;
        short x = 0;
        short sect;
        for (int i = 0; i < endsite; i++) {
            if (q != null)
                x = q.base[i];
            if (r != null)
                ch = r.base[i];
            if (q == null) {
                sect = ch;
                p.numsteps[i] = r.numsteps[i];
            }
            else if (r == null) {
                sect = x;
                p.numsteps[i] = q.numsteps[i];
            }
            else {
                sect = (short) (x & ch);
                /* sect is intersection */
                p.numsteps[i] = (short) (q.numsteps[i] + r.numsteps[i]);
            }
            // An empty set also charges weight[i] when one child is null; then the non-null
            // child's empty set is kept as it is.
            if (sect == 0) {
                if (q != null && q != r)
                    sect = (short) (x | ch);
                p.numsteps[i] += weight[i];
            }
            p.base[i] = sect;
        }
    }

    /**
     * For a fork, each ring member other than p gets a view, the set and steps seen through the
     * other two arms: p.next combines p.next.next.back with p.back, and p.next.next combines
     * p.back with p.next.back. The set at p.back and the arm sets must already be current.
     * Recursing into both arms refreshes every view above p; tips end the walk.
     */
    public static void preorder(node p) {
        /* traverse back to make views, and set numsteps */
        if (p == null)
            return;
        if (!p.getTip()) {
            fillin(p.next, p.next.next.back, p.back);
            fillin(p.next.next, p.back, p.next.back);
            preorder(p.next.back);
            preorder(p.next.next.back);
        }
    }

    /**
     * Afterwards newnode is linked to below's old neighbor, newnode.next to forknode and
     * newnode.next.next to below. Callers pass the species or subtree being inserted as forknode
     * and a free fork ring as newnode.
     */
    public static void add(node below, node forknode, node newnode) {
        /* put "newnode" into the tree to the right of "below", with "newnode's"
         * downpointer
         * leading to a new fork forming a three-way split with "forknode" and
         * below. */
        if (below != treenode[below.getIndex() - 1])
            below = treenode[below.getIndex() - 1];
        // The neighbor below was linked to now points at the new fork; a detached below has no
        // neighbor to update.
        if (below.back != null)
            below.back.back = newnode;
        /* below may not have attached to a node */
        newnode.back = below.back;
        below.back = newnode.next.next;
        newnode.next.next.back = below;
        /* set up back pointers */
        newnode.next.back = forknode;
        forknode.back = newnode.next;
        if (root == below)
            root = newnode;
        /* if we are inserting above the root then the fork node becomes the new
         * root */
        root.back = null;
        // With recompute off the pointers are final but the new fork's set and the views around it
        // stay stale until a later fillin, preorder or postorder.
        if (!recompute)
            return;
        // The new fork's own set comes from its two arms, then preorder pushes fresh views upward
        // from it and, unless it is the root, from the node below it.
        fillin(newnode, newnode.next.back, newnode.next.next.back);
        /* traverse back to make views, whichever are not valid */
        preorder(newnode);
        if (newnode != root)
            preorder(newnode.back);
    }

    /**
     * The returned fork ring is free afterwards; callers keep it and hand it back as the new fork
     * of a later tryadd or add.
     */
    public static node re_move(node item, node fork) {
        /* disconnect "item" from the tree. Returns the fork node item was
         * attached to. The remaining views are recomputed if recompute is set. */
        node w, x, leftback, rightback, below;
        if (item.back == null)
            return null;
        // The fork item hangs from is taken through treenode so its stored ring member is used.
        x = treenode[item.back.getIndex() - 1]; /* above */
        // w is the fork's arm other than item's; it takes over the fork's place in the tree.
        if (item == x.next.back)
            w = x.next.next.back;
        else
            w = x.next.back;

        /* find item's upnode, which will become the new site for fork */
        if (root == x)
            root = w; /* if fork was root make w root */
        // Linking the two neighbors of item.back's ring directly to each other closes the gap the
        // fork leaves, so the rest of the tree stays connected.
        leftback = item.back.next.back;
        rightback = item.back.next.next.back;
        if (leftback != null)
            leftback.back = rightback;
        if (rightback != null)
            rightback.back = leftback; /* go down both sides of fork, connect
         * those nodes */
        x.back = null;
        // Walks the whole ring clearing back links, so both x and item leave fully detached.
        below = x.next;
        while (below != x) {
            below.back = null;
            below = below.next;
            item.back = null;
        }
        // Without recompute the views around w keep the values they had while the fork was
        // present.
        if (!recompute)
            return x;
        // Refreshes the views above w and, unless w became the root, above its neighbor below.
        preorder(w);
        if (w != root)
            preorder(w.back);
        return x;
    }

    /**
     * Example: numsteps 30 with threshwt 20 counts as 20, while 10 counts as 10. Totals are in
     * tenths because makeweights scaled weight by 10, so printed step counts are divided by 10.
     */
    public static void evaluate(node r) {
        /* sum the number of steps over all sites */
        int i;
        long steps;
        double weightsum;
        weightsum = 0.0;
        for (i = 0; i < endsite; i++) {
            /* steps at a site, limited by its threshold */
            if (r.numsteps[i] <= threshwt[i])
                steps = r.numsteps[i];
            else
                steps = threshwt[i];
            // Per-site steps are kept for the first 8 user trees only, matching the 8 rows of
            // fsteps.
            weightsum += steps;
            if (!usertree || (which > 8))
                continue;
            fsteps[which - 1][i] = (short) steps;
        }
        // Tree 1 always sets the minimum; later trees replace it only with strictly fewer steps,
        // so a tie keeps the earlier tree.
        if (usertree && (which <= 8)) {
            nsteps[which - 1] = weightsum;
            if (which == 1) {
                minwhich = 1;
                minsteps = weightsum;
            }
            else {
                if (weightsum < minsteps) {
                    minwhich = which;
                    minsteps = weightsum;
                }
            }
        }
        /* keep track of best userdefined tree */
        like = -weightsum;
        /* keep track of best likelihood */
    }

    /**
     * Tip sets are left untouched; a fork's set is valid only once both arms are done, which is
     * why the recursion comes first. Only the stored ring member of each fork is filled, not the
     * views.
     */
    public static void postorder(node p) {
        /* traverses a binary tree, calling fillin at each fork after its
         * descendants */
        if (p.getTip())
            return;
        postorder(p.next.back);
        postorder(p.next.next.back);
        fillin(p, p.next.back, p.next.next.back);
    }

    /**
     * Lifts the root fork out and reinserts it on the branch between outgroup and its neighbor,
     * which leaves the unrooted tree unchanged. Step sets are not recomputed, so callers either
     * run postorder afterwards or use only the topology.
     */
    public static void reroot(node outgroup) {
        /* reorients tree, putting outgroup in desired position. */
        node newroot, oldroot;
        // The indexes are compared because outgroup.back may be any member of the root ring.
        if (outgroup.back.getIndex() == root.getIndex())
            return;
        /* outgroup already at root */
        oldroot = root;
        newroot = outgroup.back;
        /* store client pointers... */
        oldroot.next.back.back = oldroot.next.next.back;
        oldroot.next.next.back.back = oldroot.next.back;
        /* take out root ... */
        oldroot.next.back = outgroup;
        oldroot.next.next.back = newroot;
        /* ...and put in new tree */
        newroot.back = oldroot.next.next;
        outgroup.back = oldroot.next;
        /* fix up ends */
    }

    /**
     * Marks, for every fork reached from r, the ring member facing the root as bottom and the
     * other two as not; tips are always marked bottom. savetree then walks toward the root from
     * any node by following next to the bottom member and taking its back.
     */
    public static void savetraverse(node r) throws NullPointerException {
        /* traverse through a tree, marking the bottom node of each fork */

        callCnt++;
        r.setBottom(true);

        if (r.getTip())
            return;
        /* if r is really an interior node, take care of its back pointers */
        r.next.setBottom(false);
        savetraverse(r.next.back);

        r.next.next.setBottom(false);
        savetraverse(r.next.next.back);
    }

    /**
     * Produces a code in place that depends only on the unrooted topology: tips are walked in
     * number order and each records where its path toward the root meets the nodes already
     * labelled.
     */
    public static void savetree() {
        /* records the current tree topology in place */
        short k = 0, thiskid = 0;
        node p;

        // Rooting at the outgroup first makes the code independent of where the root happened to
        // sit, so equal trees give equal codes.
        reroot(treenode[outgrno - 1]);
        try {
            savetraverse(root);
        }
        catch (NullPointerException e) {
            JOptionPane.showMessageDialog(null, "NullPointerException error occurred at savetraverse");
        }
        for (k = 0; k < nonodes; k++) {
            place[k] = 0;
        }
        // The root carries label 1 before any tip is walked.
        place[root.getIndex() - 1] = 1;
        // Tip k labels each unlabelled node on its path toward the root with k, stopping at the
        // first node that already has a label.
        for (k = 1; k <= spp; k++) {
            p = treenode[k - 1];
            while (place[p.getIndex() - 1] == 0) {
                place[p.getIndex() - 1] = k;
                while (!p.getBottom())
                    p = p.next;
                p = p.back;
            }
            // place[k - 1] takes the meeting node's label, and the nodes below it carrying that
            // label are relabelled spp + k - 1. maketree later rebuilds the tree by adding tip j
            // on the branch of treenode[place[j - 1] - 1] with fork treenode[spp + j - 2], whose
            // index is spp + j - 1, matching this relabel.
            if (k > 1) {
                place[k - 1] = place[p.getIndex() - 1];
                thiskid = place[p.getIndex() - 1];
                boolean done = false;
                while (!done) {
                    place[p.getIndex() - 1] = (short) (spp + k - 1);
                    while (!p.getBottom())
                        p = p.next;
                    p = p.back;
                    // The relabelling stops at the root, whose back is null, or where the label
                    // changes.
                    done = (p == null);
                    if (!done) {
                        done = (place[p.getIndex() - 1] != thiskid);
                    }
                }
            }
        }
    }

    /**
     * bestrees rows 0 to nextree - 2 are kept in ascending order of their entries from the third
     * on, so this is a binary search. pos[0] returns the 1-based row holding the tree or, when
     * absent, the 1-based row it should be inserted at. The found argument is overwritten and only
     * the return value carries the answer. Example: with rows 1 to 4 the first probe is 2, and a
     * tree smaller at the first differing entry sets upper to 1.
     */
    public static boolean findtree(boolean found, short[] pos) {
        /* sees if this tree is already in bestrees.  If so, returns the
         * position where found.   */
        boolean notfound = false;
        boolean below = false;
        short lower, upper, sc;
        lower = 1;
        upper = (short) (nextree - 1);
        found = false;
        while ((!found) && lower <= upper) {
            pos[0] = (short) ((lower + upper) / 2);
            // The comparison starts at the third entry; the first two are never compared.
            sc = 3;
            notfound = false;
            while (!notfound) {
                notfound = (sc > spp);
                if (!notfound)
                    notfound = (place[sc - 1] != bestrees[pos[0] - 1][sc - 1]);
                if (!notfound)
                    sc++;
            }
            found = (sc > spp);
            below = (place[sc - 1] < bestrees[pos[0] - 1][sc - 1]);
            /* if this tree is higher in number than the one currently being
             * looked
             * at, then we want eventually to look at higher numbers... */
            if (found)
                break;
            if (below)
                upper = (short) (pos[0] - 1);
            else
                lower = (short) (pos[0] + 1);
            /* ... otherwise, lower. */
        }

        // When absent and the last probe lay below the tree, it belongs after that probe. With no
        // stored trees the loop never runs and pos[0] + 1 comes back, 1 when the caller starts
        // pos[0] at 0 as tryadd does.
        if (!found && !below)
            pos[0] = (short) (pos[0] + 1);
        /* if not found, this gives the rank order of this tree */
        return found;
    }

    /**
     * Rows pos - 1 to nextree - 2 move down one slot to make room. Example: nextree 4 and pos 2
     * copy row 2 to row 3 and row 1 to row 2 (0-based), place fills row 1, and nextree becomes 5.
     * tryadd calls this only while nextree is at most 945, which keeps writes inside the 945 rows.
     */
    public static void addtree(short pos) {
        /* add this tree to the tree storage, which is ordered by the
         * lexicographic ranking of the parenthesis structure and name
         * assignments, so that it is very easy to find trees in storage */
        short i, j;
        for (i = (short) (nextree - 1); i >= pos; i--) {
            for (j = 0; j < nonodes; j++) {
                bestrees[i][j] = bestrees[i - 1][j];
            }
        }
        // Only the first spp entries of place are stored, though each row has nonodes slots.
        for (j = 0; j < spp; j++) {
            bestrees[pos - 1][j] = place[j];
        }
        nextree++;
    }

    public static void tryadd(node p, node item, node nufork) {
        /* temporarily adds one fork and one tip to the tree, and calculates
         * the
         * cost.  If this is better than what was already found, save it in
         * bestrees.  nufork has the tip on it, while there is another node that
         * is to be allocated to the fork. */
        boolean found = false;
        short[] pos = new short[1];
        node q;
        // At the root the candidate joins item to the root's whole-tree set; elsewhere item is
        // joined to the set at p and then to the view from p.back, which scores item inserted on
        // the branch between p and p.back without touching the tree.
        if (p == root) {
            fillin(temp, item, p);
        }
        else {
            fillin(temp1, item, p);
            fillin(temp, temp1, p.back);
        }
        evaluate(temp);
        // The comparisons below use bestlike and bstlike2 as set by maketree's global phase.
        if (lastrearr) {
            /* for last species added, redo tree */
            if (like < bestlike) {
                /* if worse than best, keep it that way */
                if (item == nufork.next.next.next.back) {
                    // When item hangs from nufork itself, nufork's other two ring members swap
                    // order; no link to another node changes.
                    q = nufork.next;
                    nufork.next = nufork.next.next;
                    nufork.next.next = q;
                    q.next = nufork;
                }
            }
            else if (like >= bstlike2) {
                /* only do if at least as good as 2nd best */
                recompute = false;
                // The insertion is made for real with recompute off so only pointers move; after
                // coding, the tree is taken apart again below, and its sets remain valid because
                // its shape is restored.
                add(p, item, nufork);
                // q is the arm above the root before savetree reroots at the outgroup; reroot(q)
                // puts the root back on q's branch.
                q = root.next.back;
                savetree();
                reroot(q);
                if (like > bstlike2) {
                    /* if better than all, drop others, save this */
                    bestlike = like;
                    bstlike2 = like;
                    // A strictly better tree empties the storage and becomes its only entry.
                    pos[0] = 1;
                    nextree = 1;
                    addtree(pos[0]);
                }
                else if (!findtree(found, pos)) {
                    // Once 945 trees are held, further equally good trees are not added.
                    if (nextree <= 945) {
                        addtree(pos[0]);
                    }
                }
                /* if not found order of tree, find which and where */
                re_move(item, nufork);
                /* use them to do this */
                recompute = true;
            }
        }
        // Only a strictly better score replaces there, so among ties the branch met first in
        // preorder is kept.
        if (like > bestyet) {
            bestyet = like;
            there = p;
            /* find place of best addition of next species */
        }
    }

    /**
     * Tries every branch of the tree in preorder, the root's position included.
     */
    public static void addpreorder(node p, node item, node nufork) {
        /* traverses a binary tree, calling tryadd at each fork to
         * find best place to add idnode */
        if (p == null)
            return;
        tryadd(p, item, nufork);
        if (!p.getTip()) {
            addpreorder(p.next.back, item, nufork);
            addpreorder(p.next.next.back, item, nufork);
        }
    }

    /**
     * A nearest-neighbor move: p's fork, forknode, hangs from thirdnode; keep is p's sibling and
     * item is forknode's sibling at thirdnode. The score is built for keep joined with item, then
     * p, then the rest of the tree through thirdnode.back, which is the tree with p one level
     * lower and keep and item as siblings. Only a strict gain over bestyet is taken, so repeated
     * passes in rearrange end.
     */
    public static void tryrearr(node p, boolean[] success) {
        /* tries a rearrangement, and if it is an improvement, keeps it.
         * Assumes a view exists which is not out of date */
        node forknode = null;
        node keep = null;
        node item, gone, q;
        double oldlike = 0.0;
        // A detached p has no such move, and neither has a p whose fork is the root, which has no
        // fork below.
        if (p.back == null)
            return;
        forknode = treenode[p.back.getIndex() - 1];
        if (forknode.back == null)
            return;
        oldlike = bestyet;
        if (p.back.next.next == forknode)
            keep = forknode.next.next.back;
        else
            keep = forknode.next.back;
        /* find which subtree has to stay forknode for this to work */
        node thirdnode = treenode[forknode.back.getIndex() - 1];
        if (thirdnode.next.back == forknode)
            item = thirdnode.next.next.back;
        else
            item = thirdnode.next.back;
        fillin(temp1, keep, item);
        fillin(temp, temp1, p);
        fillin(temp1, temp, thirdnode.back);
        evaluate(temp1);
        if (like <= oldlike) {
            /* no improvement */
            if (p != forknode.next.next.back)
                return;
            // On failure, when p sits on forknode's second arm, the ring order of forknode's other
            // two members is reversed as in tryadd.
            q = forknode.next;
            forknode.next = forknode.next.next;
            forknode.next.next = q;
            q.next = forknode;
            return;
        }
        recompute = false;
        // The removal runs with recompute off; thirdnode's own set is then refreshed from its
        // arms, because add below uses it when filling the new fork.
        gone = re_move(p, forknode);
        fillin(thirdnode, thirdnode.next.back, thirdnode.next.next.back);
        recompute = true;
        // Reinserts p with the freed fork on the branch between thirdnode and its neighbor below,
        // now with recompute on so the views are rebuilt.
        add(thirdnode, p, gone);
        success[0] = true;
        // bestyet becomes the new score so the next try compares against the improved tree.
        bestyet = like;
        return;
    }

    /**
     * Visits every node including tips; a move made earlier in the walk changes which arms are
     * followed afterwards.
     */
    public static void repreorder(node p, boolean[] success) {
        /* traverses a binary tree, calling tryrearr at
         * each fork to try a local rearrangement. */
        if (p == null)
            return;
        tryrearr(p, success);
        if (!p.getTip()) {
            repreorder(p.next.back, success);
            repreorder(p.next.next.back, success);
        }
    }

    /**
     * Repeats full passes until one makes no move; each move strictly raises bestyet, so the loop
     * ends.
     */
    public static void rearrange(node r) {
        /* does rearrangements beginning at node R */
        boolean[] success = new boolean[1];
        success[0] = true;
        while (success[0]) {
            success[0] = false;
            repreorder(r, success);
        }
    }

    /**************************************************************************
     * findch - reads ahead in the user tree until the expected delimiter is
     * reached.
     * @param c - expected delimiter: ',', ')' or ';'
     **************************************************************************/
    public static void findch(char c) {
        boolean done = false;
        // A delimiter other than the expected one ends the program with a message naming the user
        // tree.
        while (!done) {
            if (c == ',') {
                if (ch == '(' || ch == ')' || ch == ';') {
                    JOptionPane.showMessageDialog(null, "ERROR IN USER TREE" + leftPadd(3, Integer.toString(which)) + ": UNMATCHED PARENTHESIS OR MISSING COMMA" + newline);
                    System.exit(-1);
                }
                if (ch == ',')
                    done = true;
            }
            else if (c == ')') {
                if (ch == '(' || ch == ',' || ch == ';') {

                    JOptionPane.showMessageDialog(null, "ERROR IN USER TREE" + leftPadd(3, Integer.toString(which)) + ": ");

                    JOptionPane.showMessageDialog(null, "UNMATCHED PARENTHESIS OR NON-BIFURCATED NODE");
                    System.exit(-1);
                }
                if (ch == ')')
                    done = true;
            }
            else if (c == ';') {

                if (ch != ';') {

                    JOptionPane.showMessageDialog(null, "ERROR IN USER TREE" + leftPadd(3, Integer.toString(which)) + ": ");

                    JOptionPane.showMessageDialog(null, "UNMATCHED PARENTHESIS OR MISSING SEMICOLON");
                    System.exit(-1);
                }
                else
                    done = true;
            }

            // A matched ')' is also consumed, so the caller continues past it; a matched ',' or
            // ';' stays in ch for the next reader.
            if ((ch == ')') || (!done)) {
                try {
                    // A pending line end is skipped with readLine, and any '\n' read is treated as
                    // a blank.
                    if (eoln(infile))
                        br.readLine();

                    ch = (char) br.read();

                    if (ch == '\n')
                        ch = ' ';
                }
                catch (IOException e) {
                    JOptionPane.showMessageDialog(null, "IO error occurred");
                }
            }

        }

    }

    /**
     * Reads one subtree of a user tree from the input and returns its node. A '(' takes the next
     * free fork, counting up from spp + 1, and reads two subtrees separated by ',' and closed by
     * ')'. Anything else is a name of up to 10 characters ending at ',', ')' or ':', with '_' read
     * as a blank; it is padded with blanks and matched exactly against nayme. A repeated name ends
     * the program. An unknown name is reported and ends the program.
     */
    static node addelement(node pP, short[] nextsp, short[] prevsp, boolean[] addedp) {
        /* recursively adds nodes to the user tree as read from the input */
        char[] ntemp = new char[10];
        node r;
        short nextone, sp;
        boolean found;
        StringBuffer sb = new StringBuffer();
        // Blanks and line ends before a subtree are skipped.
        do {
            try {
                if (eoln(infile))
                    br.readLine();
                ch = (char) br.read();
                if (ch == '\n')
                    ch = ' ';
            }
            catch (IOException e) {
            }
        } while (ch == ' ');

        if (ch == '(') {
            // prevsp counts forks taken so far; a tree on spp species has spp - 1 of them, so one
            // more opening parenthesis is an error.
            if (prevsp[0] >= spp - 1) {
                JOptionPane.showMessageDialog(null, "ERROR IN USER TREE: TOO MANY LEFT PARENTHESES");
                System.exit(-1);
            }

            // nextsp gives the fork index; starting from spp, the first '(' takes treenode[spp],
            // which treeread has already made root.
            nextsp[0] = (short) (nextsp[0] + 1);
            prevsp[0] = (short) (prevsp[0] + 1);
            r = treenode[nextsp[0] - 1];
            /* add left branch... */
            r.next.back = addelement(r.next.back, nextsp, prevsp, addedp);
            // Each returned subtree is linked back to the arm it hangs from, giving two-way links.
            r.next.back.back = r.next;

            findch(',');
            r.next.next.back = addelement(r.next.next.back, nextsp, prevsp, addedp);
            r.next.next.back.back = r.next.next;
            findch(')');

            return r;
        }

        // The name buffer is blank padded so shorter names compare equal to the padded names in
        // nayme.
        for (nextone = 0; nextone < 10; nextone++) {
            ntemp[nextone] = ' ';
        }

        nextone = 1;

        // Characters are stored until ',', ')' or ':' arrives or 10 have been stored; the stopping
        // character stays in ch for findch.
        do {
            if (ch == '_')
                ch = ' ';

            ntemp[nextone - 1] = ch;
            try {
                if (eoln(infile))
                    br.readLine();
                ch = (char) br.read();
                if (ch == '\n')
                    ch = ' ';
            }
            catch (IOException e) {
            }

            nextone = (short) (nextone + 1);
        } while (!((ch == ',') || (ch == ')') || (ch == ':') || (nextone > 10)));

        /* look the name up among the species */
        sp = 1;
        // Linear search over all species names for an exact 10-character match.
        do {
            found = true;
            for (nextone = 0; nextone < 10; nextone++) {
                found = found && (ntemp[nextone] == nayme[sp - 1][nextone]);
            }

            if (found) {
                if (addedp[sp - 1]) {
                    for (nextone = 0; nextone < 10; nextone++) {
                        sb.append(nayme[sp - 1][nextone]);
                    }
                    JOptionPane.showMessageDialog(null, "ERROR IN USER TREE: DUPLICATE NAME FOUND -- \n" + sb);
                    System.exit(-1);
                }
                else {
                    pP = treenode[sp - 1];
                    addedp[sp - 1] = true;
                    /* mark as present */
                }
            }
            else {
                sp = (short) (sp + 1);
            }
        } while (sp <= spp && !found);

        if (sp > spp) {
            try {
                sb.delete(0, sb.length());
            }
            catch (StringIndexOutOfBoundsException sioobe) {
            }
            for (nextone = 0; nextone < 10; nextone++) {
                sb.append(ntemp[nextone]);
            }
            JOptionPane.showMessageDialog(null, "Cannot find species: \n" + sb.toString());
            System.exit(-1);
        }
        // On this path pP is the tip just found; the value passed in is not used.
        return pP;
    }

    static void treeread() {
        /* read in a user-described tree and set it up.
         * uses addelement to set up ancestor and descendents */
        short[] nextsp = new short[1];
        short[] prevsp = new short[1];
        // treenode[spp] is the fork the first '(' takes, so root and the top of the parsed tree
        // are the same node.
        root = treenode[spp];
        nextsp[0] = spp;
        root.back = null;
        // Cleared for each tree, so every tree may use each species once.
        for (short i = 0; i < spp; i++) {
            names[i] = false;
        }
        prevsp[0] = 0;
        // The returned node is not needed because root already names the top fork.
        addelement(root, nextsp, prevsp, names);
        findch(';');

        if (treeprint) {
            pwr.println();
            pwr.println();

            task.setMsgBuf("\n");
            task.setMsgBuf("\n");
        }
        // Drops the rest of the line after the ';'.
        try {
            br.readLine();
        }
        catch (IOException e) {
        }
    }

    /**
     * Tips are placed two rows apart from tipy with x 0. A fork spans its first and last child's
     * rows, takes that span's height as x and the midpoint of its children's y as y. Example: tips
     * at rows 1 and 3 give a fork at x 2, y 2, and tipy ends at 5.
     */
    static void coordinates(node p, short[] tipy) {
        /* establishes coordinates of nodes */
        node q, first, last;
        if (p.getTip()) {
            p.xcoord = 0;
            p.ycoord = tipy[0];
            p.ymin = tipy[0];
            p.ymax = tipy[0];
            tipy[0] += 2;
            return;
        }
        q = p.next;
        do {
            coordinates(q.back, tipy);
            q = q.next;
        } while (!((p) == q));
        first = p.next.back;
        q = p.next;
        // Finds the ring member just before p; its arm is the last child.
        while (q.next != p)
            q = q.next;
        last = q.back;
        p.xcoord = (short) (last.ymax - first.ymin);
        p.ycoord = (short) ((first.ycoord + last.ycoord) / 2);
        p.ymin = first.ymin;
        p.ymax = last.ymax;
    }

    /**
     * Prints row i by walking from the root toward the child whose row range contains i. Each step
     * prints a segment whose width is the x difference times scale, rounded, and at least 3 before
     * a fork: '+' with dashes when the child sits on this row, '!' when the row lies between the
     * fork's children, blanks otherwise. Example: an x difference of 4 at scale 1.5 gives 6
     * columns.
     */
    static void drawline(short i, double scale) {
        /* draws one row of the tree diagram by moving up tree */
        node p, q;
        short n, j;
        boolean extra, done;
        p = root;
        q = root;
        extra = false;
        // The root's own row starts with its fork number instead of two blanks.
        if (i == p.ycoord && p == root) {
            // Fork numbers are index minus spp, written in 3 columns with leading dashes; extra
            // then shortens the next segment by one column.
            if ((p.getIndex() - spp) >= 10) {
                deciFmt.applyPattern("##");
                pwr.print("-" + deciFmt.format((p.getIndex() - spp)));
                task.setMsgBuf("-" + deciFmt.format((p.getIndex() - spp)));
            }
            else {
                pwr.print("--" + (p.getIndex() - spp));
                task.setMsgBuf("--" + (p.getIndex() - spp));
            }
            extra = true;
        }
        else {
            pwr.print("  ");
            task.setMsgBuf("  ");
        }
        do {
            if (!p.getTip()) {
                if (i >= p.next.back.ymin && i <= p.next.back.ymax)
                    q = p.next.back;
                if (i >= p.next.next.back.ymin && i <= p.next.next.back.ymax)
                    q = p.next.next.back;
            }
            // The walk ends when no child of p covers row i, which is always so at a tip, since q
            // then stays equal to p.
            done = (p == q);
            n = (short) (int) (scale * (p.xcoord - q.xcoord) + 0.5);
            if (n < 3 && !q.getTip())
                n = 3;
            if (extra) {
                n--;
                extra = false;
            }
            if (q.ycoord == i && !done) {
                if (q.getTip()) {
                    pwr.print('+');
                    task.setMsgBuf('+');
                    for (j = 1; j < n; j++) {
                        pwr.print('-');
                        task.setMsgBuf('-');
                    }
                }
                else {
                    pwr.print('+');
                    task.setMsgBuf('+');
                    for (j = 1; j <= n - 2; j++) {
                        pwr.print('-');
                        task.setMsgBuf('-');
                    }
                    if ((q.getIndex() - spp) >= 10) {
                        deciFmt.applyPattern("##");
                        pwr.print(deciFmt.format((q.getIndex() - spp)));
                        task.setMsgBuf(deciFmt.format((q.getIndex() - spp)));
                    }
                    else {
                        pwr.print("-" + (q.getIndex() - spp));
                        task.setMsgBuf("-" + (q.getIndex() - spp));
                    }
                    extra = true;
                }
            }
            else if (p.getTip()) {
                for (j = 1; j <= n; j++) {
                    pwr.print(' ');
                    task.setMsgBuf(' ');
                }
            }
            else {
                if (p.next.next.back.ycoord > i && p.next.back.ycoord < i && i != p.ycoord) {
                    pwr.print('!');
                    task.setMsgBuf('!');
                    for (j = 1; j < n; j++) {
                        pwr.print(' ');
                        task.setMsgBuf(' ');
                    }
                }
                else {
                    for (j = 1; j <= n; j++) {
                        pwr.print(' ');
                        task.setMsgBuf(' ');
                    }
                }
            }
            if (p != q)
                p = q;
        } while (!done);
        // A row that ends on a tip's own row finishes with its name.
        if (p.ycoord == i && p.getTip()) {
            for (j = 0; j < 10; j++) {
                pwr.print(nayme[p.getIndex() - 1][j]);
                task.setMsgBuf(nayme[p.getIndex() - 1][j]);
            }
        }
        pwr.println();

        task.setMsgBuf(newline);
    }

    static void printree() {
        /* prints out diagram of the tree */
        short ll;
        double scale;
        short[] tipy = new short[1];
        pwr.println();

        task.setMsgBuf(newline);
        // The first blank line is written even when diagrams are off.
        if (!treeprint)
            return;
        pwr.println();

        task.setMsgBuf(newline);
        tipy[0] = 1;
        coordinates(root, tipy);
        scale = 1.5;
        pwr.println();

        task.setMsgBuf(newline);
        // coordinates leaves tipy at 1 + 2 × tips, so the rows run from 1 to the last tip's row; 3
        // tips give rows 1 to 5.
        for (ll = 1; ll <= tipy[0] - 2; ll++) {
            drawline(ll, scale);
        }
        pwr.println();

        task.setMsgBuf(newline);
        pwr.print("    remember:");

        task.setMsgBuf("    remember:");
        if (outgropt) {
            pwr.println(" (although rooted by outgroup)");
            task.setMsgBuf(" (although rooted by outgroup)" + newline);
        }
        pwr.println(" this is an unrooted tree!");
        task.setMsgBuf(" this is an unrooted tree!");
        pwr.println();
        pwr.println();

        task.setMsgBuf(newline);

        task.setMsgBuf(newline);
    }

    public static short ancestset(short lset, short rset) {
        /* combine the state sets lset and rset of two sons */
        short sset = 0;
        sset = (short) (lset & rset);
        /* the intersection */
        if (sset == 0) {
            sset = (short) (lset | rset);
            /* union, if intersection is null */
        }
        return sset;
    }

    /**
     * Prints one row: the node below ('root' or blanks on the bottom row), the node itself,
     * whether a step lies on the branch, then one state per site from a to b, grouped by tens.
     */
    public static void hyprint(short a, short b, LOC_hyptrav hyptrav, LOC_hypstates hypstates) {
        /* print out names of states used at one site */
        short y;
        StringBuffer sb = new StringBuffer();
        if (hypstates.getBottom()) {
            if (!outgropt) {
                pwr.print("       ");

                task.setMsgBuf("       ");
            }
            else {
                pwr.print("root   ");

                task.setMsgBuf("root   ");
            }
        }
        else {
            // Fork numbers are printed as index minus spp, matching the tree diagram.
            pwr.print(leftPadd(4, Integer.toString(hyptrav.r.back.getIndex() - spp)) + "   ");

            task.setMsgBuf(leftPadd(4, Integer.toString(hyptrav.r.back.getIndex() - spp)) + "   ");
        }
        if (hyptrav.r.getTip()) {
            for (y = 0; y < 10; y++) {
                sb.append(nayme[hyptrav.r.getIndex() - 1][y]);
            }
            pwr.print(sb.toString());

            task.setMsgBuf(sb.toString());
        }
        else {
            pwr.print(leftPadd(4, Integer.toString(hyptrav.r.getIndex() - spp)) + "   ");
            task.setMsgBuf(leftPadd(4, Integer.toString(hyptrav.r.getIndex() - spp)) + "   ");
        }
        if (hypstates.getBottom()) {
            pwr.print("          ");
            task.setMsgBuf("          ");
        }
        else {
            if (hyptrav.nonzero) {
                pwr.print("   yes    ");
                task.setMsgBuf("   yes    ");
            }     /* Steps at site > 0 */
            else {
                if (hyptrav.maybe) {
                    pwr.print("  maybe   ");
                    task.setMsgBuf("  maybe   ");
                }      /* Possibly reversion */
                else {
                    pwr.print("   no     ");
                    task.setMsgBuf("   no     ");
                }
            }
        }
        // Each original site y is mapped to its pattern through location[ally[y - 1] - 1] - 1.
        for (y = a; y <= b; y++) {
            /* present site state vs. site state from below */
            hyptrav.tempset = hyptrav.r.base[location[ally[y - 1] - 1] - 1];
            hyptrav.anc = hyptrav.hypset[location[ally[y - 1] - 1] - 1];
            if (!hypstates.getBottom())
                hyptrav.anc = treenode[hyptrav.r.back.getIndex() - 1].base[location[ally[y - 1] - 1] - 1];
            // '.' marks a state equal to the node below; the bottom row always shows its states.
            if (((hyptrav.tempset == hyptrav.anc && (!hypstates.getBottom())))) {
                pwr.print('.');
                task.setMsgBuf('.');
            }
            /* . if states are same from below */
            else if (hyptrav.tempset == (short) (1 << bases.A.base)) {
                pwr.print('A');

                task.setMsgBuf('A');
            }
            else if (hyptrav.tempset == (short) (1 << bases.C.base)) {
                pwr.print('C');

                task.setMsgBuf('C');
            }
            else if (hyptrav.tempset == (short) (1 << bases.G.base)) {
                pwr.print('G');

                task.setMsgBuf('G');
            }
            else if (hyptrav.tempset == (short) (1 << bases.U.base))

            {
                pwr.print('T');

                task.setMsgBuf('T');
            }

            else if (hyptrav.tempset == (short) (1 << bases.O.base)) {
                pwr.print('-');
                task.setMsgBuf('-');
            }
            else {
                /* ambiguity code from the set bits */
                short n = 1;
                // m gets bit (j - A) for each state j in the set, so m is the set shifted down to
                // start at A; the character at m - 1 in the table is printed.
                short m = 0;
                for (short j = (short) bases.A.base; j <= bases.O.base; j++) {
                    if (((short) (1 << j) & hyptrav.tempset) != 0)
                        m += n;
                    n += n;
                }
                pwr.print("ACMGRSVTWYHKDBNO???????????????".charAt(m - 1));
                task.setMsgBuf("ACMGRSVTWYHKDBNO???????????????".charAt(m - 1));
            }
            // A blank follows every tenth site.
            if (y % 10 == 0) {
                pwr.print(' ');

                task.setMsgBuf(' ');
            }
        }
        pwr.println();

        task.setMsgBuf(newline);
    }

    /**
     * Reconstructs states for node r from hypset, the set proposed from below, prints its row and
     * recurses into both arms. At a fork the set becomes what both children and the ancestor
     * share, else the union of the pairwise shared parts, else the union of all three. This
     * overwrites r.base, so after hypstates the tree's sets hold reconstructed states instead of
     * the search's sets.
     */
    public static void hyptrav(node r, short[] hypset, short a, short b, LOC_hypstates hypstates) {
        LOC_hyptrav hyptrav = new LOC_hyptrav();
        gbases k = new gbases();
        gbases mpx = new gbases();
        short y, k0, k1;
        hyptrav.r = r;
        hyptrav.hypset = hypset;
        // Two work buffers from the free list; both go back through chuck at the end.
        k = gnu(k);
        mpx = gnu(mpx);
        hyptrav.maybe = false;
        hyptrav.nonzero = false;
        for (y = (short) (a - 1); y < b; y++) {
            /* initialize test for any steps at site */
            hyptrav.anc = hyptrav.hypset[location[ally[y] - 1] - 1];
            if (!hyptrav.r.getTip()) {
                k0 = hyptrav.r.next.back.base[location[ally[y] - 1] - 1];
                k1 = hyptrav.r.next.next.back.base[location[ally[y] - 1] - 1];
                hyptrav.tempset = (short) (k0 & k1 & hyptrav.anc);
                if (hyptrav.tempset == 0) {
                    hyptrav.tempset = (short) ((k0 & k1) | (k0 & hyptrav.anc) | (k1 & hyptrav.anc));
                    if (hyptrav.tempset == 0)
                        hyptrav.tempset = (short) ((k0 | k1) | hyptrav.anc);
                }
                hyptrav.r.base[location[ally[y] - 1] - 1] = hyptrav.tempset;
            }
            // Above the bottom row the ancestor is the reconstructed set of the fork below, taken
            // through treenode because r.back is a ring member.
            if (!hypstates.getBottom())
                hyptrav.anc = treenode[hyptrav.r.back.getIndex() - 1].base[location[ally[y] - 1] - 1];
            /* see if any steps (nonzero) */
            hyptrav.nonzero = ((hyptrav.nonzero)
                    || ((hyptrav.r.base[location[ally[y] - 1] - 1] & hyptrav.anc) == 0));
            /* see if could be rearrangements */
            hyptrav.maybe = ((hyptrav.maybe)
                    || (hyptrav.r.base[location[ally[y] - 1] - 1] != hyptrav.anc));
        }

        // nonzero is set when some site's set shares nothing with its ancestor and maybe when some
        // site merely differs; they print as yes, maybe or no.
        hyprint(a, b, hyptrav, hypstates);
        // Only the first row of each block is the bottom row.
        hypstates.setBottom(false);
        if (!hyptrav.r.getTip()) {
            // The first child's set is copied before recursing into it, because that recursion
            // overwrites it and the second child's ancestor set needs the earlier value.
            for (int i = 0; i < endsite; i++) {
                mpx.base[i] = hyptrav.r.next.back.base[i];
            }
            for (y = (short) (a - 1); y < b; y++) {
                // Each arm's ancestor set combines hypset with the other arm's set through
                // ancestset.
                k.base[location[ally[y] - 1] - 1] = ancestset(
                        hyptrav.hypset[location[ally[y] - 1] - 1],
                        hyptrav.r.next.next.back.base[location[ally[y] - 1] - 1]);
            }
            hyptrav(hyptrav.r.next.back, k.base, a, b, hypstates);
            for (y = (short) (a - 1); y < b; y++) {
                k.base[location[ally[y] - 1] - 1] = ancestset(
                        hyptrav.hypset[location[ally[y] - 1] - 1], mpx.base[location[ally[y] - 1] - 1]);
            }
            hyptrav(hyptrav.r.next.next.back, k.base, a, b, hypstates);
        }
        chuck(mpx);
        chuck(k);
    }

    public static void hypstates() {
        LOC_hypstates hypstates = new LOC_hypstates();
        int j;
        pwr.println("From    To     Any Steps?    State at upper node");

        task.setMsgBuf("From    To     Any Steps?    State at upper node" + newline);
        pwr.print("                            ");
        task.setMsgBuf("                            ");
        pwr.println(" ( . means same as in the node below it on tree)");

        task.setMsgBuf(" ( . means same as in the node below it on tree)" + newline);
        pwr.println();

        task.setMsgBuf(newline);

        // An empty set at every site serves as the root's ancestor, so the root's set comes from
        // its two arms alone.
        nothing = new short[endsite];
        for (int i = 0; i < endsite; i++) {
            nothing[i] = 0;
        }
        // Sites are shown in blocks of 40, each with its own full traversal; 95 sites give blocks
        // 1-40, 41-80 and 81-95.
        for (int i = 1; i <= ((chars - 1) / 40 + 1); i++) {
            pwr.println();
            task.setMsgBuf(newline);

            hypstates.setBottom(true);
            j = i * 40;
            if (j > chars)
                j = chars;
            hyptrav(root, nothing, (short) ((i - 1) * 40 + 1), (short) j, hypstates);
        }
        nothing = null;
    }

    /**
     * Writes the tree in parenthesis form: a tip as its name without trailing blanks and with
     * inner blanks as '_', a fork as (left,right). After a comma a new line starts once col passes
     * 65.
     */
    static void treeout(node p) {
        /* write out file with representation of final tree */
        short i, w;
        char c;
        if (p.getTip()) {
            w = 0;
            for (i = 1; i <= 10; i++) {
                if (nayme[p.getIndex() - 1][i - 1] != ' ')
                    w = i;
            }
            for (i = 0; i < w; i++) {
                c = nayme[p.getIndex() - 1][i];
                if (c == ' ')
                    c = '_';
                pwrTree.print(c);
            }
            col = (short) (col + w);
        }
        else {
            pwrTree.print('(');
            col++;
            treeout(p.next.back);
            pwrTree.print(',');
            col++;
            if (col > 65) {
                pwrTree.println();
                col = 0;
            }
            treeout(p.next.next.back);
            pwrTree.print(')');
            col++;
        }
        // Only the root call closes the tree: with more than one stored tree it writes the weight
        // 1 / count before ';', 0.25 for 4 trees, and leaves the line open.
        if (p != root)
            return;
        if (nextree > 2) {
            deciFmt.applyPattern("######.####");
            pwrTree.print(deciFmt.format(1.0 / ((nextree - 1))));
            pwrTree.print(";");
        }
        else
            pwrTree.println(";");
    }

    static void describe() {
        /* prints ancestors, steps and differences */
        short i, j, k = 0;
        long sitelike = 0;

        if (treeprint) {
            deciFmt.applyPattern("##########.###");
            // like is minus the scaled step total, so dividing by -10 gives steps: like -350
            // prints 35.
            pwr.println("requires a total of " + deciFmt.format(like / -10.0));
            task.setMsgBuf("requires a total of " + deciFmt.format(like / -10.0) + newline);
        }
        if (stepbox) {
            pwr.println();
            task.setMsgBuf(newline);

            if (weights) {
                pwr.print(" weighted");
                task.setMsgBuf(" weighted");
            }
            pwr.println(" steps in each site:");

            task.setMsgBuf(" steps in each site:");
            pwr.print("      ");

            task.setMsgBuf("      ");
            for (i = 0; i <= 9; i++) {
                deciFmt.applyPattern("####");
                pwr.print(deciFmt.format(i));
                task.setMsgBuf(deciFmt.format(i));
            }
            pwr.println("     *------------------------------------");

            task.setMsgBuf("     *------------------------------------" + newline);

            // Rows of ten sites; in row 0 the cell for site 0 stays blank.
            for (i = 0; i <= chars / 10; i++) {
                deciFmt.applyPattern("#####");

                pwr.print(deciFmt.format(i * 10));
                task.setMsgBuf(deciFmt.format(i * 10));
                pwr.print('!');
                task.setMsgBuf('!');
                for (j = 0; j <= 9; j++) {
                    k = (short) (i * 10 + j);
                    if (k != 0 && k <= chars) {
                        // The pattern's root steps divided by its scaled combined weight (integer
                        // division) give steps per unit weight, which are then multiplied by the
                        // site's own weight. Example: three identical sites of weight 1 form a
                        // pattern weight of 30, so 60 root steps print 2 for each of them.
                        sitelike = root.numsteps[location[ally[k - 1] - 1] - 1];
                        // A site of weight 0 prints 0.
                        if (oldweight[k - 1] > 0) {
                            deciFmt.applyPattern("####");
                            pwr.print(deciFmt.format(oldweight[k - 1]
                                    * (sitelike / weight[location[ally[k - 1] - 1] - 1])));
                            task.setMsgBuf(deciFmt.format(oldweight[k - 1]
                                    * (sitelike / weight[location[ally[k - 1] - 1] - 1])));
                        }
                        else {
                            pwr.print("   0");
                            task.setMsgBuf("   0");
                        }
                    }
                    else {
                        pwr.print("    ");
                        task.setMsgBuf("    ");
                    }
                }
                pwr.println();

                task.setMsgBuf(newline);
            }
        }
        if (ancseq) {
            hypstates();
            pwr.println();

            task.setMsgBuf(newline);
        }
        pwr.println();

        task.setMsgBuf(newline);
        // col is reset so the tree-file line wrapping starts from the left margin.
        if (trout) {
            col = 0;
            treeout(root);
        }
    }

    static void maketree() {
        /* contruct the tree */
        short numtrees = 0, i = 0, i_, j, k, maxwhich;
        double bestlike2 = 0.0;
        double threshi, like2, like4, wlike, bestdiffs, diff_, sd;
        node q = null, gone = null;
        // Scratch nodes sized to the current endsite, used to score candidates without touching
        // the tree.
        temp = new node();
        temp.numsteps = new short[endsite];
        temp.base = new short[endsite];
        temp1 = new node();
        temp1.numsteps = new short[endsite];
        temp1.base = new short[endsite];
        if (!usertree) {
            recompute = true;
            for (i = 1; i <= spp; i++) {
                // Species start in input order before any shuffle.
                enterorder[i - 1] = i;
            }
            if (jumble) {
                // Each position is swapped with a random one; randum stays below 1 because seed[5]
                // is masked to 0..3 and the lower digits add less than 1, so j falls in 1..spp.
                for (i = 0; i < spp; i++) {
                    j = (short) (int) (randum(seed) * spp + 1.0);
                    debug("randum number :" + j);
                    k = enterorder[j - 1];
                    enterorder[j - 1] = enterorder[i];
                    enterorder[i] = k;
                }
            }
            // With root at the first tip, add puts fork treenode[spp] between the first two
            // species and makes it root.
            root = treenode[enterorder[0] - 1];
            add(treenode[enterorder[0] - 1], treenode[enterorder[1] - 1], treenode[spp]);
            if (progress) {
                System.out.println("Adding species:");
                task.setMsgBuf("Adding species:" + newline);
                System.out.print("   ");
                task.setMsgBuf("   " + newline);
                for (i = 0; i < 10; i++) {
                    System.out.print(nayme[enterorder[0] - 1][i]);
                    task.setMsgBuf(nayme[enterorder[0] - 1][i]);
                }
                System.out.println();
                task.setMsgBuf(newline);
                System.out.print("   ");
                task.setMsgBuf("   " + newline);
                for (i = 0; i < 10; i++) {
                    System.out.print(nayme[enterorder[1] - 1][i]);
                    task.setMsgBuf(nayme[enterorder[1] - 1][i]);
                }
                System.out.println();

                task.setMsgBuf(newline);
            }
            lastrearr = false;
            // Each remaining species is placed at its cheapest branch, one at a time.
            for (i = 3; i <= spp; i++) {
                /*** Set current progress of task ***/
                task.setCurrent(task.getCurrent() + 1);
                pgb.setValue(task.getCurrent());

                // bestyet restarts at -10 × spp × chars before each search, -5000 for 5 species
                // and 100 sites.
                bestyet = -10.0 * spp * chars;
                q = treenode[enterorder[i - 1] - 1];
                // The i-th species added gets fork treenode[spp + i - 2], so forks are used in
                // order from index spp + 2.
                gone = treenode[spp + i - 2];
                there = root;
                // Every branch is scored first, then the species goes on the best one with
                // recompute on, and like takes that score for rearrange.
                addpreorder(root, q, gone);
                add(there, q, gone);
                like = bestyet;
                rearrange(root);
                if (progress) {
                    System.out.print("   ");
                    task.setMsgBuf("   ");
                    for (j = 0; j < 10; j++) {
                        System.out.print(nayme[enterorder[i - 1] - 1][j]);
                        task.setMsgBuf(nayme[enterorder[i - 1] - 1][j]);
                    }
                    System.out.println();

                    task.setMsgBuf(newline);
                }
                // The global phase runs only after the last species, and only then does tryadd
                // store trees.
                lastrearr = (i == spp);
                if (lastrearr) {
                    if (progress) {
                        System.out.print("\nDoing global rearrangements\n");
                        task.setMsgBuf("\nDoing global rearrangements\n");
                        System.out.print("  !");
                        task.setMsgBuf("  !");
                        for (j = 1; j <= nonodes; j++) {
                            System.out.print('-');
                            task.setMsgBuf('-');
                        }
                        System.out.println("!\n");
                        task.setMsgBuf("!\n");
                    }
                    bestlike = bestyet;
                    // Only pass 1 clears the stored trees; later passes add to them.
                    if (jumb == 1) {
                        bstlike2 = bestlike;
                        nextree = 1;
                    }
                    do {
                        if (progress) {
                            System.out.print("   ");
                            task.setMsgBuf("   ");
                        }
                        // bestlike2 records the score before this round; the loop repeats while a
                        // round raised bestlike.
                        bestlike2 = bestlike;
                        // Every node but the root, tips and forks alike, is removed with its
                        // subtree and reinserted at the best branch, while tryadd stores trees of
                        // equal best score.
                        for (i_ = 0; i_ < nonodes; i_++) {

                            /*** Adjust the current progress of the task ***/
                            task.setCurrent(task.getCurrent() + 1);
                            pgb.setValue(task.getCurrent());

                            there = root;
                            bestyet = -10.0 * spp * chars;
                            q = treenode[i_];
                            if (q != root) {
                                System.out.println(gone.getIndex());
                                task.setMsgBuf(gone.getIndex() + newline);
                                // gone receives the freed fork, which addpreorder and add then use
                                // for the reinsertion.
                                gone = re_move(q, gone);
                                there = root;
                                System.out.println(gone.getIndex());

                                task.setMsgBuf(gone.getIndex());
                                addpreorder(root, q, gone);
                                add(there, q, gone);
                            }
                            if (progress) {
                                System.out.print('.');

                                task.setMsgBuf('.');
                            }
                        }
                        if (progress) {
                            System.out.println();

                            task.setMsgBuf(newline);
                        }
                    } while (!(bestlike <= bestlike2));
                }
            }
            if (progress) {
                System.out.println();

                task.setMsgBuf(newline);
            }
            // Removing tips spp down to 2 takes the tree apart so the nodes are free for the next
            // pass or the rebuild.
            for (i = (short) (spp - 1); i >= 1; i--) {
                gone = re_move(treenode[i], gone);
            }
            // Stored trees are printed only after the last pass.
            if (jumb == njumble) {
                if (treeprint) {
                    pwr.println();

                    task.setMsgBuf(newline);
                    if (nextree == 2) {
                        pwr.println("One most parsimonious tree found:");

                        task.setMsgBuf("One most parsimonious tree found:" + newline);
                    }
                    else {
                        deciFmt.applyPattern("######");
                        pwr.println(deciFmt.format(nextree - 1) + " trees in all found");
                        task.setMsgBuf(deciFmt.format(nextree - 1) + " trees in all found" + newline);
                    }
                }
                // At most 945 trees are printed.
                if (nextree > 946) {
                    if (treeprint) {
                        deciFmt.applyPattern("####");
                        pwr.println("here are the first" + deciFmt.format(945L) + " of them");
                        task.setMsgBuf("here are the first" + deciFmt.format(945L) + " of them" + newline);
                    }
                    nextree = 946;
                }
                if (treeprint) {
                    pwr.println();

                    task.setMsgBuf(newline);
                }
                // Stored trees are rebuilt with recompute off, and postorder then supplies every
                // fork's set in one pass.
                recompute = false;
                for (i_ = 0; i_ <= (nextree - 2); i_++) {
                    root = treenode[0];
                    add(treenode[0], treenode[1], treenode[spp]);
                    // Species j is added on the branch of the node coded in bestrees, using fork
                    // treenode[spp + j - 2].
                    for (j = 3; j <= spp; j++) {
                        add(treenode[bestrees[i_][j - 1] - 1], treenode[j - 1],
                                treenode[spp + j - 2]);
                    }
                    reroot(treenode[outgrno - 1]);
                    postorder(root);
                    evaluate(root);
                    printree();
                    describe();
                    // Each tree is taken apart again before the next is rebuilt.
                    for (j = 1; j <= (spp - 1); j++) {
                        gone = re_move(treenode[j], gone);
                    }
                }
            }
        }
        else {
            /* read in user tree(s) */

            /*** Adjust the current progress of the task ***/
            task.setCurrent(task.getCurrent() + 1);
            pgb.setValue(task.getCurrent());

            try {
                // The number of user trees comes from the first token of the next line.
                String line = br.readLine();

                StringTokenizer st = new StringTokenizer(line);

                if (st != null && st.hasMoreTokens())
                    numtrees = Short.parseShort(st.nextToken());
            }
            catch (IOException e) {
            }

            if (treeprint) {
                pwr.print("User-defined tree");

                task.setMsgBuf("User-defined tree");

                if (numtrees > 1) {
                    pwr.print('s');

                    task.setMsgBuf('s');
                }
                pwr.println(":");

                task.setMsgBuf(":" + newline);
                pwr.println();
                pwr.println();
                pwr.println();

                task.setMsgBuf(newline);

                task.setMsgBuf(newline);

                task.setMsgBuf(newline);

            }
            // One row of per-site steps for each of the first 8 user trees.
            fsteps = new short[8][];
            for (i = 1; i <= 8; i++) {
                fsteps[i - 1] = new short[endsite];
            }
            // Each tree is read, optionally rerooted, filled bottom-up, scored and printed.
            for (which = 1; which <= numtrees; which++) {
                treeread();
                if (outgropt)
                    reroot(treenode[outgrno - 1]);
                postorder(root);
                evaluate(root);
                printree();
                describe();
            }
            pwr.println();

            task.setMsgBuf(newline);
            // The comparison table needs at least two trees and two sites.
            if ((numtrees > 1) && (chars > 1)) {
                pwr.print("Tree    Steps   Diff Steps   Its S.D.");
                task.setMsgBuf("Tree    Steps   Diff Steps   Its S.D.");
                pwr.print("   Significantly worse?\n\n");

                task.setMsgBuf("   Significantly worse?\n\n");
                if (numtrees > 8)
                    maxwhich = 8;
                else
                    maxwhich = numtrees;
                for (which = 1; which <= maxwhich; which++) {
                    deciFmt.applyPattern("###");
                    pwr.print(deciFmt.format(which));
                    task.setMsgBuf(deciFmt.format(which));
                    deciFmt.applyPattern("##########.#");
                    pwr.print(deciFmt.format(nsteps[which - 1] / 10.0));
                    task.setMsgBuf(deciFmt.format(nsteps[which - 1] / 10.0));
                    if (minwhich != which) {
                        bestdiffs = 0.0;
                        threshi = 0.0;
                        wlike = 0.0;
                        // For each pattern with weight, like2 is its unscaled weight, threshi sums
                        // the step differences from the best tree, and bestdiffs sums squared
                        // differences divided by like2, all divided by 10 to undo the scaling.
                        // diff_ is threshi / wlike and sd is sqrt(wlike / (wlike - 1) × (bestdiffs
                        // - diff_²)).
                        for (j = 0; j < endsite; j++) {
                            if (weight[j] > 0) {
                                like2 = weight[j] / 10.0;
                                wlike += like2;
                                threshi = threshi + (fsteps[which - 1][j] - fsteps[minwhich - 1][j])
                                        / 10.0;
                                like4 = (fsteps[which - 1][j] - fsteps[minwhich - 1][j]) / 10.0;
                                bestdiffs += like4 * like4 / like2;
                            }
                        }
                        diff_ = threshi / wlike;
                        sd = Math.sqrt(wlike / (wlike - 1.0) * (bestdiffs - diff_ * diff_));
                        deciFmt.applyPattern("##########.#");
                        pwr.print(deciFmt.format((nsteps[which - 1] - minsteps) / 10.0));
                        task.setMsgBuf(deciFmt.format((nsteps[which - 1] - minsteps) / 10.0));
                        deciFmt.applyPattern("#############.####");
                        pwr.print(deciFmt.format(sd));
                        task.setMsgBuf(deciFmt.format(sd));
                        if (threshi > 1.95996 * sd) {
                            pwr.print("          Yes\n");
                            task.setMsgBuf("          Yes\n");
                        }
                        else {
                            pwr.print("           No\n");
                            task.setMsgBuf("           No\n");
                        }
                    }
                    else {
                        pwr.print("  <------ best\n");
                        task.setMsgBuf("  <------ best\n");
                    }
                }
                pwr.println();
                pwr.println();

                task.setMsgBuf(newline);

                task.setMsgBuf(newline);
            }
            for (i = 1; i <= 8; i++) {
                fsteps[i - 1] = null;
            }
            fsteps = null;

        }
        if (jumb == njumble) {
            if (progress) {
                System.out.println("Output written to output file\n\n");
                task.setMsgBuf("Output written to output file\n\n");
                if (trout) {
                    System.out.println("Trees also written onto treefile\n\n");
                    task.setMsgBuf("Trees also written onto treefile\n\n");
                }
            }
            // Scratch arrays are released only after the last pass.
            temp.numsteps = null;
            temp.base = null;
            temp = null;
            temp1.numsteps = null;
            temp1.base = null;
            temp1 = null;
        }
    }

    /**
     * Runs a whole job: opens the files, reads and prepares each data set, runs the passes and
     * releases everything. Empty or null names fall back to infile, outfile and treefile; the log
     * always goes to Dnapars.log.
     */
    public void Execute(String infName, String outfName, String treefName) {
        String infileName, outfileName;
        int k = 0;
        int maxProgress;

        task.setMsgBuf("infile name :" + infName + newline);
        task.setMsgBuf("outfile name :" + outfName + newline);
        task.setMsgBuf("treefie name :" + treefName + newline);

        if (infName != null && infName.length() > 0)
            infileName = openfile(infName, "r", programName, 0);
        else
            infileName = openfile("infile", "r", programName, 0);

        if (outfName != null && outfName.length() > 0)
            outfileName = openfile(outfName, "w", programName, 1);
        else
            outfileName = openfile("outfile", "w", programName, 1);

        openfile("Dnapars.log", "w", programName, 3);

        debug(infileName);
        debug(outfileName);
        // Display and data set flags get fixed defaults here, ahead of any reading.
        ibmpc = false;
        ansi = true;
        vt52 = false;
        mulsets = false;
        datasets = 1;
        firstset = true;
        garbage = null;

        // doinit sets spp, chars and nonodes, which the allocations below depend on.
        doinit();

        debug("doinit() pass");
        // Tree storage has 945 rows, the same limit tryadd and maketree enforce.
        bestrees = new short[945][];
        for (k = 1; k <= 945; k++) {
            bestrees[k - 1] = new short[nonodes];
        }
        nayme = new char[spp][];
        for (k = 1; k <= spp; k++) {
            nayme[k - 1] = new char[10];
        }
        enterorder = new short[spp];
        names = new boolean[spp];
        place = new short[nonodes];
        weight = new short[chars];
        oldweight = new short[chars];
        alias = new short[chars];
        ally = new short[chars];
        location = new short[chars];
        if (trout) {
            if (treefName != null && treefName.length() > 0)
                openfile(treefName, "w", programName, 2);
            else
                openfile("treefile", "w", programName, 2);

            try {
                pwrTree = new PrintWriter(new FileOutputStream(treefile), true);
            }
            catch (NullPointerException e) {
                JOptionPane.showMessageDialog(null, "treefile is " + e.getMessage());
            }
            catch (FileNotFoundException e) {
                System.out.println("Cannot locate tree export file! "+e.getMessage());
                task.setMsgBuf("Cannot locate tree export file! " + e.getMessage() + newline);
                System.exit(0);
            }
        }

        pgb.setMinimum(0);
        for (ith = 1; ith <= datasets; ith++) {
            doinput();
            debug("doinput() pass");
            if (ith == 1)
                firstset = false;
            if (datasets > 1) {
                pwr.println("Data set # " + ith + ":");

                task.setMsgBuf("Data set # " + ith + ":" + newline);
                pwr.println();

                task.setMsgBuf(newline);
                if (progress) {
                    System.out.println("Data set # " + ith + ":");

                    task.setMsgBuf("Data set # " + ith + ":" + newline);
                    System.out.println();

                    task.setMsgBuf(newline);
                }
            }
            /* below sets what the progress bar maximum should be */
            if (!usertree) {
                // A search counts spp - 2 additions and nonodes node moves per pass and data set,
                // so one set, one pass and 5 species give 3 + 9 = 12; a user-tree run counts one
                // step per pass and set.
                maxProgress = (datasets * njumble) * (spp - 2) + (datasets * njumble) * nonodes;
            }
            else {
                maxProgress = datasets * njumble;
            }
            pgb.setMaximum(maxProgress);
            task.setLengthOfTask(maxProgress + 1);

            for (jumb = 1; jumb <= njumble; jumb++) {
                maketree();
                debug("maketree() pass " + jumb);
            }
            debug("maketree() pass");
            System.gc();
            // Step arrays are dropped after each data set; makevalues allocates new ones for the
            // next.
            for (i = 0; i < spp; i++) {
                treenode[i].numsteps = null;
                treenode[i].base = null;
            }
            for (i = spp; i < nonodes; i++) {
                p = treenode[i];
                for (int n = 1; n <= 3; n++) {
                    p.numsteps = null;
                    p.base = null;
                    p = p.next;
                }
            }
            threshwt = null;
        }
        System.gc();
        for (i = 0; i < spp; i++) {
            y[i] = null;
        }

        y = null;
        // Fork rings are broken before the nodes are released.
        for (i = spp; i < nonodes; i++) {
            treenode[i].next.next = null;
            treenode[i].next = null;
        }
        for (i = 0; i < nonodes; i++) {
            treenode[i] = null;
        }
        treenode = null;
        try {
            br.close();
            pwr.close();
            pwrLog.close();

            if (pwrTree != null)
                pwrTree.close();
        }
        catch (IOException e) {
            debug("IOError occurred"+ e.getMessage());
        }

        /*** make sure the progress bar is complete ***/
        task.setCurrent(task.getLengthOfTask());
    }

    /**
     * The order matters: options and weights come first, then the sequences, then makeweights,
     * which needs y and weight, then makevalues, which needs alias and endsite. An IOException
     * only prints a message and skips the remaining steps.
     */
    public static void doinput() {
        try {
            inputoptions();
            inputdata();
            makeweights();
            makevalues();
        }
        catch (IOException e) {
            /* IO error occurred */
            System.out.println("IOException Error occurred ");
            task.setMsgBuf("IOException Error occurred " + newline);
        }
    }

    public static void inputoptions() throws IOException {
        char ch = 0, ch2 = 0;
        short nseries = 0, extranum = 0, i;
        // Later data sets start with their own species and site line, and the species count must
        // match the first set.
        if (!firstset) {
            if (eoln(infile))
                br.readLine();

            String line = null;
            line = br.readLine();
            StringTokenizer st = new StringTokenizer(line);

            if (st != null && st.hasMoreTokens())
                nseries = Short.parseShort(st.nextToken());

            if (st != null && st.hasMoreTokens())
                extranum = Short.parseShort(st.nextToken());

            if (nseries != spp) {
                JOptionPane.showMessageDialog(null, "ERROR: INCONSISTENT NUMBER OF SPECIES IN DATA SET " + ith);
                System.exit(-1);
            }
            chars = extranum;
        }

        extranum = 0;

        /* get auxiliary options, if any, from the user */
        while (!eoln(infile)) {
            // Each 'w' on the rest of the line announces one weights line; any other non-blank
            // character ends the program.
            ch = (char) br.read();
            if (ch == '\n')
                ch = ' ';
            ch = Character.toLowerCase(ch);
            if (ch == 'w') {
                extranum = (short) (extranum + 1);
                continue;
            }
            if (ch != ' ') {
                JOptionPane.showMessageDialog(null, "BAD OPTION CHARACTER: " + ch +" ");
                System.exit(-1);
            }
        }
        br.readLine();

        // Every site defaults to weight 1 unless a weights line follows.
        for (i = 0; i < chars; i++) {
            weight[i] = 1;
        }
        for (i = 1; i <= extranum; i++) {
            // The first character of each announced line must be W.
            ch = (char) br.read();
            if (ch == '\n')
                ch = ' ';
            ch2 = Character.toUpperCase(ch);
            if (ch2 == 'W') {
                inputweights();
            }
            else {
                JOptionPane.showMessageDialog(null, "ERROR: INCORRECT AUXILIARY OPTIONS LINE WHICH STARTS WITH " + ch2 +" ");
                System.exit(-1);
            }
        }
        if (weights) {
            printweights();
        }
    }

    public static void printweights() {
        short i, j, k;
        pwr.println("\tSites are weighted as follows:");

        task.setMsgBuf("\tSites are weighted as follows:" + newline);
        pwr.println("\t\t");

        task.setMsgBuf("\t\t" + newline);
        for (i = 0; i <= 9; i++) {
            pwr.print(leftPadd(3, Integer.toString(i)));
            task.setMsgBuf(leftPadd(3, Integer.toString(i)));
        }
        pwr.println();

        task.setMsgBuf(newline);
        pwr.println("\t*-------------------------------------------");

        task.setMsgBuf("\t*-------------------------------------------" + newline);
        for (i = 0; i <= (chars / 10); i++) {
            pwr.print(leftPadd(5, Integer.toString(i * 10)) + "!\t");

            task.setMsgBuf(leftPadd(5, Integer.toString(i * 10)) + "!\t");
            for (j = 0; j <= 9; j++) {
                k = (short) (i * 10 + j);
                if (k > 0 && k <= chars) {
                    pwr.print(leftPadd(3, Integer.toString(weight[k - 1])));
                    task.setMsgBuf(leftPadd(3, Integer.toString(weight[k - 1])));
                }
                else {
                    pwr.print("\t\t");

                    task.setMsgBuf("\t\t");
                }
            }
            pwr.println();

            task.setMsgBuf(newline);
        }
        pwr.println();

        task.setMsgBuf(newline);
    }

    public static void inputweights() throws IOException {
        char ch = 0;
        short i;

        // inputoptions already read the label's first character, so 9 more complete a 10-character
        // label.
        for (i = 1; i < 10; i++) {
            ch = (char) br.read();
            if (ch == '\n')
                ch = ' ';/* skip the rest of the weights label */
        }
        for (i = 0; i < chars; i++) {
            // Blanks and line ends are skipped, so the weights may span lines.
            do {
                if (eoln(infile))
                    br.readLine();

                ch = (char) br.read();
                if (ch == '\n')
                    ch = ' ';
            } while (!(ch != ' '));
            weight[i] = 1;
            // A digit gives its value and any letter gives ch - 55, so 'A' is 10 and 'Z' is 35.
            if (Character.isDigit(ch)) {
                weight[i] = (short) (ch - '0');
            }
            else if (Character.isLetterOrDigit(ch)) {
                ch = Character.toUpperCase(ch);
                if (ch >= 'A' && ch <= 'I') {
                    weight[i] = (short) (ch - 55);
                }
                else if (ch >= 'J' && ch <= 'R') {
                    weight[i] = (short) (ch - 55);
                }
                else {
                    weight[i] = (short) (ch - 55);
                }
            }
            else {
                JOptionPane.showMessageDialog(null, "BAD WEIGHT CHARACTER: " + ch);
                System.exit(-1);
            }
        }
        // Drops the rest of the last weights line.
        br.readLine();
        weights = true;
    }

    public static void inputdata() throws IOException {
        /* reads the species data */
        char ch;
        short i, j, k, l = 0, count, i_;
        boolean done;
        if (progress) {
            System.out.println();

            task.setMsgBuf(newline);
        }
        // Width of the header gap, clamped to 9..37; 50 sites give 10 + 27 - 5 = 32.
        i = (short) ((10 + (chars + ((chars - 1) / 10)) / 2) - 5);
        if (i < 9)
            i = 9;
        if (i > 37)
            i = 37;

        if (printdata) {
            pwr.print("Name");
            task.setMsgBuf("Name");
            for (j = 1; j <= i; j++) {
                pwr.print(' ');
                task.setMsgBuf(' ');
            }
            pwr.println("Sequences");
            task.setMsgBuf("Sequences");
            pwr.print("----");
            task.setMsgBuf("----");
            for (j = 1; j <= i; j++) {
                pwr.print(' ');
                task.setMsgBuf(' ');
            }
            pwr.println("---------");
            pwr.println();

            task.setMsgBuf("---------" + newline);

            task.setMsgBuf(newline);
        }
        l = 0;
        i_ = 0;
        // In sequential layout each species is a name followed by bases over as many lines as
        // needed. In interleaved layout the first block has names and later blocks only bases, and
        // each round of this loop reads one block for all species.
        do {
            if (eoln(infile))
                br.readLine();
            for (i = 1; i <= spp; i++) {
                if ((interleaved && l == 0) || (!interleaved)) {
                    for (j = 0; j < 10; j++) {
                        nayme[i - 1][j] = (char) br.read();
                        if (eof(infile) | (eoln(infile))) {
                            JOptionPane.showMessageDialog(null, "ERROR: END-OF-LINE OR END-OF-FILE");
                            JOptionPane.showMessageDialog(null, "  IN THE MIDDLE OF A SPECIES NAME");
                            System.exit(-1);
                        }
                    }
                }
                // Interleaved reading resumes at column l, the length of the blocks read so far.
                count = (short) (interleaved ? l : 0);
                done = false;
                while (!done & !eof(infile)) {
                    if (interleaved)
                        done = true;
                    while (!((count >= chars) | eoln(infile) | eof(infile))) {
                        ch = (char) br.read();
                        if (ch == '\n')
                            ch = ' ';
                        // Blanks and digits in sequence lines are skipped.
                        if ((ch == ' ') || ((ch >= '0') && (ch <= '9')))
                            continue;
                        ch = Character.toUpperCase(ch);
                        if ("ABCDGHKMNRSTUVWXY?O-.".indexOf(ch) == -1) {
                            JOptionPane.showMessageDialog(null, "ERROR: BAD BASE: " + ch + " AT POSITION "
                                    + count + " OF SPECIES " + i);
                            System.exit(-1);
                        }
                        count = (short) (count + 1);
                        // '.' copies the first species' character at that site.
                        if (ch == '.')
                            ch = y[0][count - 1];
                        y[i - 1][count - 1] = ch;
                    }
                    if (interleaved)
                        continue;
                    if (count < chars) {
                        br.readLine();
                    }
                    else if (count == chars)
                        done = true;
                }
                // The first species fixes how far this block reaches; the others must match it.
                if (interleaved && (i == 1))
                    i_ = count;
                br.readLine();

                // Every species must end at the same column, or the program ends.
                if ((interleaved && (count != i_)) | (!interleaved && (count != chars))) {
                    JOptionPane.showMessageDialog(null, "ERROR: SEQUENCES OUT OF ALIGNMENT");
                    System.exit(-1);
                }
            }
            if (interleaved) {
                l = i_;
                done = (l == chars);
            }
            else {
                // The for loop leaves i at spp + 1, so a sequential file is read in a single
                // round.
                done = (i > spp);
            }
        } while ((!done));
        if (!printdata)
            return;
        // Printed in blocks of 60 sites, with '.' for a base equal to the first species' and a gap
        // every 10 sites.
        for (i = 1; i <= ((chars - 1) / 60 + 1); i++) {
            for (j = 1; j <= spp; j++) {
                for (l = 0; l < 10; l++) {
                    pwr.print(nayme[j - 1][l]);

                    task.setMsgBuf(nayme[j - 1][l]);
                }
                pwr.print("     ");

                task.setMsgBuf("     ");
                k = (short) (i * 60);
                if (k > chars)
                    k = chars;
                for (l = (short) ((i - 1) * 60 + 1); l <= k; l++) {
                    if ((j > 1) && (y[j - 1][l - 1] == y[0][l - 1]))
                        ch = '.';
                    else
                        ch = y[j - 1][l - 1];
                    pwr.print(ch);
                    task.setMsgBuf(ch);
                    if (l % 10 == 0 && l % 60 != 0) {
                        pwr.print("  ");

                        task.setMsgBuf("  ");
                    }
                }
                pwr.println();

                task.setMsgBuf(newline);
            }
            pwr.println();

            task.setMsgBuf(newline);
        }
        pwr.println();

        task.setMsgBuf(newline);
    }

    public static void makeweights() {
        /* make up weights vector to avoid duplicate computations */
        short i;
        for (i = 1; i <= chars; i++) {
            alias[i - 1] = i;
            oldweight[i - 1] = weight[i - 1];
            ally[i - 1] = i;
        }
        // sitesort groups equal columns, sitecombine folds each group into its first member, and
        // sitescrunch packs the representatives to the front.
        sitesort();
        sitecombine();
        sitescrunch();
        endsite = 0;
        // A site is a representative exactly when ally points to itself, so this counts the
        // patterns.
        for (i = 1; i <= chars; i++) {
            if (ally[i - 1] == i)
                endsite = (short) (endsite + 1);
        }
        // location maps each representative to its 1-based pattern number.
        for (i = 1; i <= endsite; i++) {
            location[alias[i - 1] - 1] = i;
        }
        if (!thresh) {
            threshold = spp;
        }
        threshwt = new long[endsite];
        // Weights are scaled by 10 and each threshold rounded: weight 3 becomes 30 and with
        // threshold 5 gives threshwt 150.
        for (i = 0; i < endsite; i++) {
            weight[i] *= 10;
            threshwt[i] = (long) (threshold * weight[i] + 0.5);
        }
    }

    public static void makevalues() {
        /* set up the base sets at tips */
        short i, j, k = 0;
        node p;
        char b = 0;
        // Every node is unlinked and numbered; ring members share their fork's index and are never
        // tips.
        for (i = 1; i <= nonodes; i++) {
            treenode[i - 1].back = null;
            treenode[i - 1].setTip(i <= spp);
            treenode[i - 1].setIndex(i);
            if (i > spp) {
                p = treenode[i - 1].next;
                while (p != treenode[i - 1]) {
                    p.back = null;
                    p.setTip(false);
                    p.setIndex(i);
                    p = p.next;
                }
            }
        }
        for (i = 0; i < spp; i++) {
            treenode[i].numsteps = new short[endsite];
            treenode[i].base = new short[endsite];
        }
        for (i = spp; i < nonodes; i++) {
            p = treenode[i];
            for (j = 1; j <= 3; j++) {
                p.numsteps = new short[endsite];
                p.base = new short[endsite];
                p = p.next;
            }
        }
        // A tip's set for pattern i comes from that species' character at the representative site
        // alias[i]; the set has one bit per state, with '-' as the gap state O, '?' as all states
        // including the gap, and N or X as the four bases without it.
        for (i = 0; i < endsite; i++) {
            for (j = 0; j < spp; j++) {
                b = y[j][alias[i] - 1];
                switch (b) {
                    case '-':
                        k = (short) (1 << bases.O.base);
                        break;
                    case '?':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base) | (1 << bases.G.base)
                                | (1 << bases.U.base) | (1 << bases.O.base));
                        break;
                    case 'A':
                        k = (short) (1 << bases.A.base);
                        break;
                    case 'B':
                        k = (short) ((1 << bases.C.base) | (1 << bases.G.base) | (1 << bases.U.base));
                        break;
                    case 'C':
                        k = (short) (1 << bases.C.base);
                        break;
                    case 'D':
                        k = (short) ((1 << bases.A.base) | (1 << bases.G.base) | (1 << bases.U.base));
                        break;
                    case 'G':
                        k = (short) (1 << bases.G.base);
                        break;
                    case 'H':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base) | (1 << bases.U.base));
                        break;
                    case 'K':
                        k = (short) ((1 << bases.G.base) | (1 << bases.U.base));
                        break;
                    case 'M':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base));
                        break;
                    case 'N':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base) | (1 << bases.G.base)
                                | (1 << bases.U.base));
                        break;
                    case 'O':
                        k = (short) (1 << bases.O.base);
                        break;
                    case 'R':
                        k = (short) ((1 << bases.A.base) | (1 << bases.G.base));
                        break;
                    case 'S':
                        k = (short) ((1 << bases.C.base) | (1 << bases.G.base));
                        break;
                    case 'T':
                        k = (short) (1 << bases.U.base);
                        break;
                    case 'U':
                        k = (short) (1 << bases.U.base);
                        break;
                    case 'V':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base) | (1 << bases.G.base));
                        break;
                    case 'W':
                        k = (short) ((1 << bases.A.base) | (1 << bases.U.base));
                        break;
                    case 'X':
                        k = (short) ((1 << bases.A.base) | (1 << bases.C.base) | (1 << bases.G.base)
                                | (1 << bases.U.base));
                        break;
                    case 'Y':
                        k = (short) ((1 << bases.C.base) | (1 << bases.U.base));
                        break;
                    default:
                        /* keeps the previous value */
                        break;
                }
                treenode[j].base[i] = k;
                // Tips start with zero steps; fillin adds steps only at forks.
                treenode[j].numsteps[i] = 0;
            }
        }
    }

    /**
     * Shell sort of alias by column content, comparing species 1, 2 and onward until the
     * characters differ; weight moves with alias so each site keeps its own weight. The gap halves
     * each round, so 10 sites use gaps 5, 2 and 1.
     */
    public static void sitesort() {
        /* shellsort the sites into rising order */
        short gap, i, j, k, l, count, alias_st, weight_st;
        boolean flip, tied;
        gap = (short) (chars / 2);
        while (gap > 0) {
            for (i = (short) (gap + 1); i <= chars; i++) {
                j = (short) (i - gap);
                flip = true;
                while (j > 0 && flip) {
                    k = alias[j - 1];
                    l = alias[j + gap - 1];
                    count = 1;
                    tied = true;
                    // flip ends up holding the comparison at the first species where the columns
                    // differ, and is false when they never differ, so equal columns are not
                    // swapped.
                    while (count <= spp && tied) {
                        flip = (y[count - 1][k - 1] > y[count - 1][l - 1]);
                        tied = (tied && (y[count - 1][k - 1] == y[count - 1][l - 1]));
                        count = (short) (count + 1);
                    }
                    if (!flip)
                        break;
                    alias_st = alias[j - 1];
                    alias[j - 1] = alias[j + gap - 1];
                    alias[j + gap - 1] = alias_st;
                    weight_st = weight[j - 1];
                    weight[j - 1] = weight[j + gap - 1];
                    weight[j + gap - 1] = weight_st;
                    j -= gap;
                }
            }
            gap = (short) (gap / 2);
        }
    }

    /**
     * Example: sorted columns P, P, Q: position 2 matches position 1, so its weight moves to
     * position 1, drops to 0, and its ally points at position 1's site; Q then starts the next
     * group.
     */
    static void sitecombine() {
        /* combine identical neighbouring sites, summing their weights */
        boolean flip;
        short count, count2, j;
        // count2 jumps to the first column that did not match, because count was advanced once
        // more after the failed comparison.
        for (count2 = 1; count2 < chars; count2 = (short) (count - 1)) {
            count = (short) (count2 + 1);
            flip = true;
            while (count <= chars && flip) {
                j = 1;
                while (j <= spp && flip) {
                    flip = (y[j - 1][alias[count2 - 1] - 1] == y[j - 1][alias[count - 1] - 1]) ? true
                            : false;
                    j = (short) (j + 1);
                }
                if (flip) {
                    weight[count2 - 1] += weight[count - 1];
                    weight[count - 1] = 0;
                    // The folded site now names the group's first site as its representative.
                    ally[alias[count - 1] - 1] = alias[count2 - 1];
                }
                count = (short) (count + 1);
            }
        }
    }

    /**
     * Walks positions: when position count2 holds a folded site, the next representative at or
     * after count is swapped in with its weight, so the representatives fill the first endsite
     * slots. It stops when no representative is left or count2 reaches chars. Example: after
     * folding, alias order P, P', Q puts Q into position 2.
     */
    static void sitescrunch() {
        /* move the representative of each site pattern to the front */
        boolean done, found;
        short count, count2, m;
        count2 = 1;
        count = 2;
        done = false;
        while (!done) {
            if (ally[alias[count2 - 1] - 1] != alias[count2 - 1]) {
                if (count <= count2)
                    count = (short) (count2 + 1);
                if (count <= chars) {
                    do {
                        found = (ally[alias[count - 1] - 1] == alias[count - 1]);
                        count = (short) (count + 1);
                    } while (!((found) || (count > chars)));
                    if (found) {
                        count--;
                        m = alias[count2 - 1];
                        alias[count2 - 1] = alias[count - 1];
                        alias[count - 1] = m;
                        m = weight[count2 - 1];
                        weight[count2 - 1] = weight[count - 1];
                        weight[count - 1] = m;
                    }
                    else {
                        done = true;
                    }
                }
                else {
                    done = true;
                }
            }
            count2++;
            done = ((done) || (count2 >= chars)) ? true : false;
        }
    }

    /**
     * The seed is six base-64 digits, least significant first, multiplied digit by digit by p;
     * carries move upward, and the top digit keeps two bits, so the state has 32 bits. The result
     * reads the digits as seed[5] + seed[4]/64 + ... and divides by 4, which lies in [0, 1).
     */
    static double randum(short[] seed) {
        /* random numbers between 0 and 1 */
        short p[] = new short[6];
        short sum[] = new short[6];
        short k, m, kk, psum;
        double sum2;
        p[0] = 13;
        p[1] = 24;
        p[2] = 22;
        p[3] = 6;
        for (k = 0; k <= 5; k++) {
            sum[k] = 0;
        }
        for (k = 0; k <= 5; k++) {
            psum = sum[k];
            kk = k;
            if (k > 3)
                kk = 3;
            for (m = 0; m <= kk; m++) {
                psum += p[m] * seed[k - m];
            }
            sum[k] = psum;
            for (m = k; m <= 4; m++) {
                sum[m + 1] += sum[m] / 64;
                sum[m] &= 63;
            }
        }
        for (k = 0; k < 6; k++) {
            seed[k] = sum[k];
        }
        seed[5] &= 3;
        sum2 = 0.0;
        for (k = 0; k <= 5; k++) {
            sum2 = sum2 / 64.0 + seed[k];
        }
        return sum2 / 4.0;
    }

    /**
     * Peeks one character through br with mark and reset, so nothing is consumed; the File
     * argument is not read.
     */
    public static boolean eof(File f) {
        boolean isEOF = false;
        try {
            // see if next char is eof
            br.mark(1);
            isEOF = (br.read() == -1);
            br.reset();
        }
        catch (EOFException eof) {
            return true;
        }
        catch (IOException ioe) {

        }
        return isEOF;
    }

    /**
     * True only when the next character is '\n'; at end of stream read gives -1, which as a char
     * is not '\n', so it returns false there.
     */
    public static boolean eoln(File f) {
        char x = ' ';
        try {
            br.mark(1);
            x = (char) br.read();
            br.reset();
        }
        catch (EOFException eof) {
            return true;
        }
        catch (IOException ioe) {

        }
        return ((x == '\n') ? true : false);
    }

    /**
     * Discards its message, so every debug call has no effect.
     */
    public static void debug(String msg) {
    }

    /**
     * Loops until the named file is readable for 'r' or, after an attempt to create it, writable
     * for 'w' or 'a'; otherwise it asks for another name on standard input. Returns the name
     * finally used.
     */
    public static String openfile(String filename, String mode, String application, int file) {
        File tempf = null;
        String str = "";
        boolean reading = false;
        BufferedReader toRead = null;

        toRead = new BufferedReader(new InputStreamReader(System.in));
        str = filename;
        do {
            try {
                tempf = new File(str);
            }
            catch (NullPointerException npe) {
                System.out.println("File object creation failed");
                task.setMsgBuf("File object creation failed" + newline);
            }
            switch (mode.charAt(0)) {
                case 'r':
                    if (tempf.canRead())
                        reading = true;
                    else {
                        System.out.println(application + " can't read " + str);
                        task.setMsgBuf(application + " can't read " + str + newline);
                        str = null;
                        while (str == null) {
                            System.out.print("Please enter a new filename>");
                            task.setMsgBuf("Please enter a new filename>");
                            try {
                                str = toRead.readLine();
                            }
                            catch (IOException ioe) {
                            }
                        }
                    }
                    break;
                case 'w':
                case 'a':
                    try {
                        tempf.createNewFile();
                    }
                    catch (IOException ioe) {
                    }
                    if (tempf.canWrite()) {
                        reading = true;
                    }
                    else {
                        System.out.println(application + " can't write " + str);
                        task.setMsgBuf(application + " can't write " + str + newline);
                        str = null;
                        while (str == null) {
                            System.out.print("Please enter a new filename>");
                            task.setMsgBuf("Please enter a new filename>" + newline);
                            try {
                                str = toRead.readLine();
                            }
                            catch (IOException ioe) {
                            }
                        }
                    }
                    break;
            }
        } while (!reading);
        // The file code picks the field: 0 infile, 1 outfile, 2 treefile, 3 logfile.
        if (file == 0)
            infile = tempf;
        else if (file == 1)
            outfile = tempf;
        else if (file == 2)
            treefile = tempf;
        else if (file == 3)
            logfile = tempf;

        return str;
    }

    /**
     * Opens the reader and writers on the files openfile chose, reads the counts, and allocates
     * the sequences and nodes; everything later relies on spp, chars and nonodes being set here.
     */
    public static void doinit() {
        node node2;
        node q = null;
        br = null;

        try {
            br = new BufferedReader(new FileReader(infile));
        }
        catch (NullPointerException e) {
            JOptionPane.showMessageDialog(null, "infile is " + e.getMessage());
        }
        catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! " + e.getMessage());
        }

        try {
            pwr = new PrintWriter(new FileOutputStream(outfile), true);
        }
        catch (NullPointerException e) {
            JOptionPane.showMessageDialog(null, "outfile is " + e.getMessage());
        }
        catch (FileNotFoundException e) {
            System.out.println("Cannot locate export file! " + e.getMessage());
            task.setMsgBuf("Cannot locate export file! " + e.getMessage() + newline);
            System.exit(0);
        }

        // logfile
        try {
            pwrLog = new PrintWriter(new FileOutputStream(logfile), true);
        }
        catch (NullPointerException e) {
            JOptionPane.showMessageDialog(null, "logfile is " + e.getMessage());
        }
        catch (FileNotFoundException e) {
            System.out.println("Cannot locate log file! " + e.getMessage());
            task.setMsgBuf("Cannot locate log file! " + e.getMessage() + newline);
            System.exit(0);
        }

        inputnumbers();
        getoptions();
        y = new char[spp][];
        for (int i = 0; i < spp; i++) {
            y[i] = new char[chars];
        }
        debug("nonodes :" + nonodes);
        treenode = new node[nonodes];
        for (short i = 0; i < spp; i++) {
            treenode[i] = new node();
        }
        /* interior nodes are rings of three nodes */
        for (short i = spp; i < nonodes; i++) {
            node2 = null;
            for (int j = 1; j <= 3; j++) {
                q = new node();
                q.next = node2;
                node2 = q;
            }
            // q is the last node made and q.next.next the first, whose next was null; pointing it
            // at q closes the ring.
            q.next.next.next = q;
            treenode[i] = q;
        }
        deciFmt = new DecimalFormat();
    }

    public static void inputnumbers() {

        /* Read in number of species and sites */
        try {
            // mark lets up to 1024 characters of the first line be read again after reset.
            br.mark(1024);

            String line = br.readLine();

            br.reset();

            debug("length :" + line.length());

            // stops before the line break, so inputoptions reads the end of this line
            br.skip(line.length());

            if (line != null) {
                StringTokenizer st = new StringTokenizer(line);

                if (st != null && st.hasMoreTokens())
                    spp = Short.parseShort(st.nextToken());

                if (st != null & st.hasMoreTokens())
                    chars = Short.parseShort(st.nextToken());

                if (printdata) {
                    pwr.println(spp + "species, " + chars + " sites");
                    task.setMsgBuf(spp + "species, " + chars + " sites" + newline);
                    pwr.println();

                    task.setMsgBuf(newline);
                }

            }

            // Example: 5 species give 9 nodes, 5 tips and 4 forks.
            nonodes = (short) (2 * spp - 1);

        }
        catch (IOException e) {
            System.out.println("IO Error ocurred ");
            task.setMsgBuf("IO Error ocurred " + newline);
        }
        catch (NullPointerException e) {
            System.out.println("Null Pointer Error occurred ");
        }

    }

    public static void getoptions() {

        pwr.println();

        task.setMsgBuf(newline);
        pwr.println("DNA parsimony algorithm, version 3.6a3");

        task.setMsgBuf("DNA parsimony algorithm, version 3.6a3" + newline);
        pwr.println();

        task.setMsgBuf(newline);
    }

    /**
     * Adds one to callCnt for each tip and each fork in r's subtree.
     */
    static void index_traverse(node r) {
        callCnt++;

        if (r.getTip()) {
            return;
        }

        index_traverse(r.next.back);

        index_traverse(r.next.next.back);
    }

    /**
     * Must be called before Execute, which writes to the task at once.
     */
    public void setTask(LongTask newTask) {
        task = newTask;
    }

    /**
     * Must be called before Execute, which sets the bar's range.
     */
    public void setProgressBar(JProgressBar progressBar) {
        pgb = progressBar;
    }
}
