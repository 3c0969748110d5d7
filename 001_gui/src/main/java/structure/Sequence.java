/*
 * Holds one sequence record: descriptive fields plus a mutable buffer of base characters, where
 * '.' (the padding character) and '-' both count as gaps. The editing methods insert, delete,
 * shift or replace characters in that buffer and then set the owning document's isDocumentChanged
 * flag. Deletions call appendBase afterwards to pad the end back up to the manager's maximum
 * length plus its interval. A PhyditDoc must be attached, through the PhyditDoc constructor or
 * setPhyditDoc, before any editing call, because those calls dereference pDoc. Records leave the
 * object either as two-letter tagged lines ending in "//" or as FASTA text shown in a Swing
 * window.
 */
package structure;

import java.awt.Point;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * 
 * <pre>
 * 各塩基配列を表すクラスです。
 * 複数のSequenceは{@link gui.SequenceArrayManager}で管理されます。
 * </pre>
 * 
 */
public class Sequence
    {

    // ---------------------------------------------------------------
    // 塩基配列のプロパティ
    // ---------------------------------------------------------------

    public boolean b_Tag = true;

    public String s_ShortId;

    public String s_Name;

    public String s_AccNo;

    public int i_GI;

    public String s_GI;

    public String s_TX;

    public String s_Strain;

    public String s_Date;

    public String s_MedLine;

    public boolean b_Combined;

    public boolean b_Redundant;

    /**
     * Written as a "TR" line only when it is nonzero.
     */
    public int n_Translation;

    /**
     * Written as a "TY" line; the value 2 makes setSequenceLabel add a "T" suffix in the NWS and
     * NSA label styles.
     */
    public int n_Type;

    /**
     * Padding character appended by appendBase and at the end by insertGap; isGap, GetUnalign_DNA
     * and the complement methods treat it like '-'.
     */
    private final char cDefaultBase = '.';

    public String szSequenceLabel = null; // MultiAlighmentPanel上に表示される配列名

    /**
     * Stays null until setBase or the copy constructor fills it, and initData sets it back to
     * null, so getBase, getLength and every editing method need setBase first.
     */
    private StringBuffer s_Base = null;

    /**
     * Lowercase only, and existInIUB compares exactly, so an uppercase letter such as 'A' is not
     * accepted by insertCharacter.
     */
    public static final char[] IUB_NUCLEOTIDE_SYMBOLS =
        { 'a', 'c', 'g', 't', 'u', 'm', 'r', 'w', 's', 'y', 'k', 'v', 'h', 'd', 'b', 'x', 'n' };

    /**
     * Target of the isDocumentChanged flag set by every edit; the no-argument and copy
     * constructors leave it null.
     */
    private PhyditDoc pDoc;

    // Sequenceを管理するSequenceArrayManager
    private SequenceArrayManager sam;

    // ---------------------------------------------------------------
    // コンストラクタ
    // ---------------------------------------------------------------

    /**
     * プロパティ初期化メソッド(initData)の呼び出しのみ行います。
     */
    public Sequence()
        {
        initData();
        }

    /**
     * 引数に指定された塩基配列をコピーして新しい塩基配列を作成します。
     * 
     * @param sq コピーする塩基配列
     */
    public Sequence(Sequence sq)
        {
        // 初期化(普通はここでは初期化する必要ないけど)
        initData();
        this.b_Tag = sq.b_Tag;
        this.s_ShortId = sq.s_ShortId;
        this.s_Name = sq.s_Name;
        this.s_AccNo = sq.s_AccNo;
        this.i_GI = sq.i_GI;
        this.s_GI = sq.s_GI;
        this.s_TX = sq.s_TX;
        this.s_Strain = sq.s_Strain;
        this.s_Date = sq.s_Date;
        this.s_MedLine = sq.s_MedLine;
        this.b_Combined = sq.b_Combined;
        this.b_Redundant = sq.b_Redundant;
        this.n_Translation = sq.n_Translation;
        this.n_Type = sq.n_Type;
        this.szSequenceLabel = sq.szSequenceLabel;
        // A fresh buffer is built so that edits to the copy do not reach the source; sq.s_Base
        // must be non-null. pDoc and sam are not copied, so setPhyditDoc is needed before editing
        // the copy.
        this.s_Base = new StringBuffer(sq.s_Base.toString());
        }
    
    /**
     * 引数に指定されたPhyditDocをセットします。
     * 
     * @param pDoc {@link gui.PhyditDoc}
     */
    public Sequence(PhyditDoc pDoc)
        {
        initData();
        this.pDoc = pDoc;
        this.sam = this.pDoc.getSequenceArrayManager();
        }

    // ---------------------------------------------------------------
    // 便利メソッド(setter、getter的なもの)
    // ---------------------------------------------------------------

    /**
     * プロパティの初期化を行います。
     */
    public void initData()
        {
        // Text fields are reset to a single space rather than null, so writeToOutputStream still
        // writes their lines; b_Tag, s_GI and s_TX are left as they were.
        s_ShortId = " ";
        s_Name = " ";
        s_AccNo = " ";

        i_GI = 0;

        s_Strain = " ";
        s_Date = " ";
        s_MedLine = " ";

        b_Combined = false;
        b_Redundant = false;
        n_Translation = 0;
        n_Type = 0;

        szSequenceLabel = " ";
        s_Base = null;
        }

    /**
     * 引数に指定されたPhyditDocを{@link gui.Sequence#pDoc}にセットして、
     * {@link gui.Sequence#sam}にPhyditDocからSequenceArrayManagerを得て、セットします。
     * 
     * @param doc PhyditDoc
     */
    public void setPhyditDoc(PhyditDoc doc)
        {
        this.pDoc = doc;
        this.sam = this.pDoc.getSequenceArrayManager();
        }

    /**
     * 塩基配列を最大インターバル長まで伸ばします。
     */
    public void appendBase()
        {

        // samがない場合はpDocから取得します。
        if (this.sam == null)
            {
            // Fetched lazily here because the no-argument and copy constructors never set sam;
            // pDoc must already be set.
            this.sam = this.pDoc.getSequenceArrayManager();
            }

        // 配列長がインターバル分を除いて最大配列長に達するまでデフォルト文字で埋めます。
        int nIntervalDifference = s_Base.length() - sam.getSequenceInterval();

        // Pads until length minus interval reaches nMaxLength, so the final length is nMaxLength
        // plus the interval. Example: interval 50, nMaxLength 100, length 120 gives a difference
        // of 70, so 30 dots are appended and the length becomes 150. A longer buffer is never
        // shortened.
        while (nIntervalDifference < sam.nMaxLength)
            {
            s_Base = s_Base.append(this.cDefaultBase);
            nIntervalDifference++;
            }
        }

    /**
     * 引数に指定された塩基配列文字列を{@link gui.Sequence#s_Base}にセットします。
     * また、現在設定されている塩基配列(s_Base)は上書きされ、初期化されます。
     * 
     * @param szBaseString
     */
    // 配列をセットする
    public void setBase(String szBaseString)
        {
        // Replaces the buffer without padding it and without marking the document changed.
        this.s_Base = new StringBuffer(szBaseString);
        }

    /**
     * 現在設定されている塩基配列(s_Base)を文字列にして取得します。
     */
    public String getBase()
        {
        return this.s_Base.toString();
        }

    /**
     * 現在設定されている塩基配列(s_Base)の長さを取得します。
     */
    public int getLength()
        {
        return this.s_Base.length();
        }
    /**
     * このインスタンスの塩基の数(A,G,C,T,N以外は無視)を返す
     */
    public int getNucleotidesCount()
        {
        // Works on a copy so that the stored buffer is untouched. Only uppercase A, G, C, T and N
        // are counted. Example: "AC-gN." counts 3.
        StringBuffer tempBase = new StringBuffer(this.s_Base.toString());
        int index = tempBase.length()-1;
        while(index>=0)
            {
            // The nested ifs act as a combined AND: a character is removed only when it differs
            // from all five letters.
            if(tempBase.charAt(index) != 'A')
            if(tempBase.charAt(index) != 'G')
            if(tempBase.charAt(index) != 'C')
            if(tempBase.charAt(index) != 'T')
            if(tempBase.charAt(index) != 'N')
                {
                // A,G,C,T,N以外を削除
                tempBase.deleteCharAt(index);
                }
            index--;
            }
        return tempBase.length();
        }
    /**
     * 引数に指定された位置がデフォルト文字('.')もしくはダッシュのときtrueを返します
     * 
     */
    public boolean isGap(int nBasePosition)
        {
        // The position must lie inside the buffer, otherwise StringBuffer.charAt throws.
        if ( (this.s_Base.charAt(nBasePosition) == this.cDefaultBase)
            || (this.s_Base.charAt(nBasePosition) == '-'))
            {
            return true;
            }
        return false;
        }

    /**
     * 引数に指定された位置から配列の末尾までに大文字の塩基がない場合はtrueを返します。<br>
     * 
     * @param nBasePosition
     *        配列位置
     */
    public boolean isEndOfBase(int nBasePosition)
        {
        int i = nBasePosition;
        // Only uppercase letters stop the scan; lowercase letters, '-' and '.' are passed over. A
        // position at or past the end returns true at once.
        while (i < s_Base.length())
            {
            char buf = s_Base.charAt(i);
            if (buf >= 'A' && buf <= 'Z')
                { return false; }
            i++;
            }
        return true;
        }

    /**
     * 引数に指定された位置に"-"を挿入します。末尾の場合はデフォルトの文字"."を追加します。
     * 
     * @param nBasePosition
     *        挿入する場所
     */
    public void insertGap(int nBasePosition)
        {
        // 挿入する文字列が末尾の場合
        if (nBasePosition > s_Base.length()-1)
            {
            // At or past the end a '.' is appended instead of '-', so trailing padding stays made
            // of dots. Neither branch calls appendBase, so the buffer grows by one.
            this.s_Base.append(this.cDefaultBase);
            }
        else
            {
            this.s_Base.insert(nBasePosition, "-");
            }

        // ドキュメント変更前は保存するかダイアログを表示するためのフラグ
        pDoc.isDocumentChanged = true;

        }

    /**
     * 引数に指定された位置に引数に指定された文字を文字列に挿入します。
     * 
     * @param nBasePosition
     *        挿入する場所
     * @param c
     *        挿入する文字
     */
    public void insertGap(int nBasePosition, char c)
        {
        // 挿入する文字列が末尾の場合
        if (nBasePosition > s_Base.length()-1)
            {
            // Same placement rule as the one-argument insertGap, but the given character is used
            // at the end as well.
            this.s_Base.append(c);
            }
        else
            {
            this.s_Base.insert(nBasePosition, c);
            }

        // ドキュメント変更前は保存するかダイアログを表示するためのフラグ
        pDoc.isDocumentChanged = true;
        }

    /**
     * 指定した位置に、文字を追加します<br>
     * この時ヌクレオチドコードとして正しくないようなら配列への入力は行われず、falseが返ります。
     * 
     * @param c
     *        追加する文字
     * @param nBasePosition
     *        追加する位置
     */
    public boolean insertCharacter(char c, int nBasePosition)
        {
        // Only lowercase IUB symbols pass, and they are stored in uppercase. Example: 'r' is
        // inserted as 'R', while 'R' is refused and the method returns false.
        if ( (existInIUB(c)))
            {
            this.s_Base.insert(nBasePosition, Character.toUpperCase(c));
            pDoc.isDocumentChanged = true;
            return true;
            }
        return false;
        }
    /**
     * 配列中にある' - ' の削除を行います。<br>
     * baseSequence.deleteCharAt(X)では、末尾から削除される分が消えるので、<br>
     * 削除した長さ分だけbaseSequenceを伸ばすため、appendBaseを呼び出すようにする
     * 
     * @param nPos
     *        削除する位置
     */
    public boolean deleteGap(int nPos)
        {
        // baseSequenceから指定された位置で文字を削除します。
        if (this.s_Base.charAt(nPos) == this.cDefaultBase || this.s_Base.charAt(nPos) == '-')
            {
            // Removes the character only when it is a gap; appendBase then refills the end with
            // '.' so the length is restored.
            this.s_Base.deleteCharAt(nPos);
            this.appendBase();
            pDoc.isDocumentChanged = true;
            return true;
            }
        return false;
        }

    /**
     * 指定された位置にある文字と' - ' の削除を行います。<br>
     * baseSequence.deleteCharAt(X)では、末尾から削除される分が消えるので、<br>
     * 削除した長さ分だけbaseSequenceを伸ばすため、appendBaseを呼び出すようにする
     * 
     * @param nPos
     *        削除する位置
     */
    public boolean deleteGapOrCharacter(int nPos)
        {
        // Removes whatever character is at nPos, gap or base, then re-pads. The result is always
        // true.
        this.s_Base.deleteCharAt(nPos);
        this.appendBase();
        pDoc.isDocumentChanged = true;
        return true;

        }
    /**
     * 指定された位置にある文字と' - ' の削除を行います。<br>
     * 削除した長さ分だけbaseSequenceを伸ばすため、appendBaseを呼び出します。
     * 
     * @param nPos
     *        削除する位置
     */
    public boolean deletePriorGapOrCharacter(int nPos)
        {
        this.s_Base.deleteCharAt(nPos);
        this.appendBase();
        pDoc.isDocumentChanged = true;
        return true;

        }

    /**
     * 指定された位置から塩基を削除する
     * 
     * @param position
     */
    public void deleteCharacterAt(int position)
        {
        this.s_Base.deleteCharAt(position);
        this.appendBase();
        pDoc.isDocumentChanged = true;
        }

    /**
     * 引数に指定された位置の' - ' を文字列から後ろ向きに削除し、文字列を詰めます。
     * 
     * @param nPosition
     *        削除する位置
     * @return 削除した数より1少ない値
     */
    public int tightenBackward(int nPosition)
        {
        // 返却値
        int nDeleted = 0;

        // Startの位置ですでにgapの場合
        if (this.isGap(nPosition))
            {
            int i;

            // Walks left while positions are gaps; i stops at the first non-gap, or at -1 when the
            // gaps reach the start.
            for (i = nPosition; i >= 0; i--)
                {
                if (!this.isGap(i))
                    {
                    break;
                    }
                }

            // Deletes the gap run from i+1 through nPosition inclusive. Example: "AC---G" with
            // nPosition 4 gives i = 1 and deletes indices 2 to 4; the return value is 4 - 1 - 1 =
            // 2.
            this.s_Base.delete(i + 1, nPosition + 1);
            this.appendBase();

            pDoc.isDocumentChanged = true;

            nDeleted = nPosition - i - 1;
            return nDeleted;
            }

        return nDeleted;
        }

    /**
     * 引数に指定された位置の' - ' を文字列から前向きに削除し、文字列を詰めます。
     * 
     * @param nPosition
     *        削除する位置
     * @return 削除した数
     */
    public int tightenForward(int nPosition)
        {
        // 削除する個数
        int nDeleted = 0;

        // Startの位置ですでにgapの場合
        if (this.isGap(nPosition))
            {
            int i;

            // Walks right while positions are gaps; i stops at the first non-gap or at the length.
            for (i = nPosition; i < s_Base.length(); i++)
                {
                if (!this.isGap(i))
                    {
                    break;
                    }
                }

            // Deletes the half-open range [nPosition, i). Example: "A--GC" with nPosition 1 gives
            // i = 3, removes 2 characters and returns 2.
            this.s_Base.delete(nPosition, i);
            this.appendBase();

            pDoc.isDocumentChanged = true;

            nDeleted = i - nPosition;
            return nDeleted;
            }

        return nDeleted;
        }

    /**
     * 塩基文字列を前方向に一つ移動します。
     * 
     * @param nBlockPos
     *        移動するブロックの位置
     */
    public boolean moveBlockForward(int nBlockPos)
        {
        // getBlock gives the first (x) and last (y) index of the contiguous non-gap run around
        // nBlockPos. Both stay -1 when nBlockPos is a gap. A run ending at the last index cannot
        // move right.
        Point point = getBlock(nBlockPos);

        // 条件判定
        if ( (point.x == -1 || point.y == -1) // ヌクレオチドのブロックでない
            || point.y >= s_Base.length()-1 // そのブロックが最後に
                                              // ある
            || point.x < 0 // そのブロックが最初にある
        )
            {
            return false;
            }

        // 移動
        this.deleteGap(point.y + 1);
        // The gap just after the block is removed before a '-' is inserted in front of it;
        // deleting to the right first leaves index x valid. The net effect shifts the block one
        // place to the right.
        this.insertGap(point.x);
        pDoc.isDocumentChanged = true;

        return true;
        }


    /**
     * 塩基文字列を後方向に一つ移動します。
     * 
     * @param nBlockPos
     *        移動するブロックの位置
     */
    public boolean moveBlockBackward(int nBlockPos)
        {
        // Same block bounds as moveBlockForward, but the block needs a gap on its left, so x must
        // be above 0.
        Point point = getBlock(nBlockPos);

        // 条件判定
        if ( (point.x == -1 || point.y == -1) // ヌクレオチドのブロックでない
            || point.y >= s_Base.length() // そのブロックが最後に
                                            // ある
            || point.x <= 0 // そのブロックが最初にある
        )
            {
            return false;
            }

        // 移動
        this.insertGap(point.y + 1);
        // Inserting after the block first leaves index x-1 unchanged, and the gap there is then
        // removed. The net effect shifts the block one place to the left.
        this.deleteGap(point.x - 1);
        pDoc.isDocumentChanged = true;

        return true;
        }

    /**
     * 引数に指定された位置にある一つの塩基文字のみの場合、前方向と後方向に配列を探索し、 配列の最初と最後を見つけます。
     * 
     * @param nPos
     *        基準となる位置
     * 
     * @return Point型の最初と最後列を返却します。
     */
    public Point getBlock(int nPos)
        {
        // Both scans start at nPos, so a gap at nPos breaks both loops at once and (-1, -1) is
        // returned. Example: "..ACG-T" with nPos 3 gives (2, 4).
        Point p = new Point(-1, -1);

        for (int i = nPos; i < s_Base.length(); i++)
            {
            if (this.isGap(i))
                {
                break;
                }
            p.y = i;
            }

        for (int i = nPos; i >= 0; i--)
            {
            if (this.isGap(i))
                {
                break;
                }
            p.x = i;
            }

        return p;
        }

    /**
     * 範囲を置換します。
     * 
     * @param nRangeBegin
     *        開始位置
     * @param nRangeEnd
     *        終了位置
     * @param c
     *        範囲の各場所に置換する値
     */
    public boolean changeBases(int nRangeBegin, int nRangeEnd, char c)
        {
        boolean isReturn = true;

        // Both ends are inclusive and must lie inside the buffer. Example: begin 2 and end 4
        // overwrite three characters.
        for (int i = nRangeBegin; i <= nRangeEnd; i++)
            {
            s_Base.setCharAt(i, c);
            isReturn = true;
            }

        if (isReturn == true)
            {pDoc.isDocumentChanged = true;}

        return isReturn;
        }

    /**
     * 次に同じbaseを探します。
     */
    public int findNextBase(int nPosition, char base)
        {

        // Starts after nPosition and compares case-sensitively. Returns -1 when nothing matches.
        for (int i = nPosition + 1; i < s_Base.length(); i++)
            {
            if (s_Base.charAt(i) == base)
                {
                return i;
                }
            }

        return -1;
        }

    /**
     * 次のヌクレオチド(A,G,C,T,N)を探します。
     */
    public int findNextNucleotide(int nPosition)
        {
        // Only uppercase A, G, C, T and N match, starting after nPosition.
        for (int i = nPosition + 1; i < s_Base.length(); i++)
            {
            if (s_Base.charAt(i) == 'A')
                {
                return i;
                }
            else if (s_Base.charAt(i) == 'G')
                {
                return i;
                }
            else if (s_Base.charAt(i) == 'C')
                {
                return i;
                }
            else if (s_Base.charAt(i) == 'T')
                {
                return i;
                }
            else if (s_Base.charAt(i) == 'N')
                {
                return i;
                }
            }

        return -1;
        }

    /**
     * Bases を String で検索します。
     */
    public int findNextBases(String szFindBases, int nCurrentPosition)
        {

        // Unlike findNextBase, the search includes nCurrentPosition itself. StringBuffer.indexOf
        // returns -1 when there is no match.
        return s_Base.indexOf(szFindBases, nCurrentPosition);

        }

    /**
     * {@link gui.Sequence#b_Tag} と {@link gui.Sequence#s_Name}
     * と{@link gui.Sequence#s_ShortId} と {@link gui.Sequence#s_AccNo}が一致するかを調べます。
     * 
     * @param o
     *        比較対象のObject
     * @return 一致すればtrue、そうでなければfalse
     */
    public boolean equals(Object o)
        {
        // Each string field is compared only when both sides are non-null, so a null on either
        // side counts as a match. The bases themselves are not compared.
        boolean r = true;
        Sequence s = (Sequence)o;
        if (this.b_Tag != s.b_Tag)
            r = false;
        if (this.s_Name != null && s.s_Name != null)
            {
            if (!this.s_Name.equals(s.s_Name))
                r = false;
            }
        if (this.s_ShortId != null && s.s_ShortId != null)
            {
            if (!this.s_ShortId.equals(s.s_ShortId))
                r = false;
            }
        if (this.s_AccNo != null && s.s_AccNo != null)
            {
            if (!this.s_AccNo.equals(s.s_AccNo))
                {
                r = false;
                }
            }

        return r;
        }

    /**
     * 自身を返します。
     */
    protected Object clone() throws CloneNotSupportedException
        {
        return this;
        }

    public String getName()
        {
        return s_Name;
        }

    public void saveTagChange()
        {
        // Marks the document changed without touching the sequence.
        pDoc.isDocumentChanged = true;
        }

    public void ViewFastA_DNA()
        {
        String header;
        String str;

        // Builds a FASTA header ">name strain" followed by the gap-free bases on a single line.
        // The pane receives a copy of the text, so edits in it do not reach s_Base.
        header = ">" + s_Name + " " + s_Strain;
        str = header + "\n" + GetUnalign_DNA();

        JEditorPane edit = new JEditorPane("text", str);
        JFrame f = new JFrame(header);

        edit.setEditable(true);
        f.getContentPane().add(new JScrollPane(edit));
        f.pack();
        // setSize after pack replaces the packed size with a fixed 500 by 500.
        f.setSize(500, 500);
        f.setVisible(true);
        }

    public void ViewFastA_DNA(JDesktopPane pDesktopPane)
        {
        String header;
        String str;

        header = ">" + s_Name + " " + s_Strain;
        str = header + "\n" + GetUnalign_DNA();

        JEditorPane edit = new JEditorPane("text", str);
        // The four flags make the internal frame resizable, closable, maximizable and iconifiable.
        JInternalFrame iFrame = new JInternalFrame(header, true, true, true, true);

        edit.setEditable(true);
        JScrollPane scrollPane = new JScrollPane(edit);
        iFrame.getContentPane().add(scrollPane);
        pDesktopPane.add(iFrame);
        iFrame.pack();
        iFrame.setSize(500, 500);
        iFrame.setVisible(true);

        }

    // 挿入されたgapを除いたseqを返す
    public String GetUnalign_DNA()
        {
        String unAlign_DNA = "";
        // Drops only '.' and '-'; lowercase letters and every other character are kept. Example:
        // "A-C..G" becomes "ACG".
        for (int i = 0; i < s_Base.length(); i++)
            {
            if (s_Base.charAt(i) != this.cDefaultBase && s_Base.charAt(i) != '-')
                {
                unAlign_DNA += s_Base.charAt(i);
                }
            }
        return unAlign_DNA;
        }

    // 小文字のa,c,g,tを大文字にし、それ以外はすべてNにする
    public void Validate()
        {
        for (int i = 0; i < s_Base.length(); i++)
            {
            // The default branch covers every other character, so '.', '-' and uppercase letters
            // also become 'N'. Example: "ac.G" becomes "ACNN".
            switch (s_Base.charAt(i))
                {
                case 'a' :
                    s_Base.setCharAt(i, 'A');
                    break;
                case 'c' :
                    s_Base.setCharAt(i, 'C');
                    break;
                case 'g' :
                    s_Base.setCharAt(i, 'G');
                    break;
                case 't' :
                    s_Base.setCharAt(i, 'T');
                    break;
                default :
                    s_Base.setCharAt(i, 'N');
                    break;
                }
            }
        }

    public void writeToOutputStream(PrintWriter output) throws IOException
        {

        // short ID
        if (s_ShortId != null)
            {
            // Each field is written as a two-letter tag, a space and the value. Null fields are
            // skipped, booleans are written as 1 or 0, and s_GI and s_TX are not written.
            output.println("SI " + s_ShortId);
            }

        if (s_Name != null)
            {
            output.println("NM " + s_Name);
            }

        if (s_Strain != null)
            {
            output.println("ST " + s_Strain);
            }

        // AccNo
        if (s_AccNo != null)
            {
            output.println("AC " + s_AccNo);
            }

        if (b_Tag)
            {
            output.println("TG 1");
            }
        else
            {
            output.println("TG 0");
            }

        output.println("TY " + this.n_Type);

        if (b_Redundant)
            {
            output.println("RD 1");
            }
        else
            {
            output.println("RD 0");
            }

        if (b_Combined)
            {
            output.println("CB 1");
            }
        else
            {
            output.println("CB 0");
            }

        output.println("GI " + i_GI);

        if (s_MedLine != null)
            {
            output.println("MD " + s_MedLine);
            }

        if (n_Translation != 0)
            {
            output.println("TR " + n_Translation);
            }

        if (s_Date != null)
            {
            output.println("DT " + s_Date);
            }

        if (s_Base != null)
            {
            // 末尾のA,G,C,T以外の文字は出力しない
            StringBuffer strBuf = new StringBuffer(s_Base.toString());

            // Scans back to the last uppercase A, G, C or T and drops everything after it,
            // including 'N', gaps and padding. Example: "AC-GN.." is written as "AC-G". If no such
            // letter exists, deletePosition ends at -1 and an empty "SQ " line is written.
            int deletePosition = strBuf.length() - 1;
            while (deletePosition >= 0)
                {
                if (strBuf.charAt(deletePosition) == 'A'
                    || strBuf.charAt(deletePosition) == 'G'
                    || strBuf.charAt(deletePosition) == 'C'
                    || strBuf.charAt(deletePosition) == 'T')
                    break;
                deletePosition--;
                }
            strBuf.delete(deletePosition + 1, strBuf.length());

            output.println("SQ " + strBuf);
            }
        
        // Closes the record and is written even when the buffer is null.
        output.println("//");
        }

    // Seqを構成する塩基がIUBのものかをチェックする
    public static boolean existInIUB(char c)
        {
        // A linear, case-sensitive scan of the lowercase table.
        for (int i = 0; i < IUB_NUCLEOTIDE_SYMBOLS.length; i++)
            {
            if (c == IUB_NUCLEOTIDE_SYMBOLS[i])
                { return true; }
            }
        return false;
        }

    public String toString()
        {
        // Returns the name as stored, which can be null.
        return this.s_Name;
        }

    /**
     * MultialignmenyPanel上にある塩基配列ラベル{@link gui.Sequence#szSequenceLabel}を新しく作成して{@link gui.Sequence#szSequenceLabel}にセットします。
     * <pre>
     * ・パラメータSIDの場合：
     *   {@link gui.Sequence#s_ShortId}10文字を{@link gui.Sequence#szSequenceLabel}にセット
     * ・パラメータNMの場合：
     *   {@link gui.Sequence#s_Name}を{@link gui.Sequence#szSequenceLabel}にセット
     * ・パラメータNWSの場合：
     *   {@link gui.Sequence#s_Name}_{@link gui.Sequence#s_Strain}を{@link gui.Sequence#szSequenceLabel}にセット
     *   (n_Typeが2の場合は末尾にTを追加します。)
     * ・パラメータNSAの場合：
     *   {@link gui.Sequence#s_Name}_{@link gui.Sequence#s_Strain}を{@link gui.Sequence#szSequenceLabel}にセット
     *   (n_Typeが2の場合は末尾にT({@link gui.Sequence#s_AccNo})を追加します。)
     * </pre>
     * 最後に前後のスペースを除去し、その間にあるスペースを'_'(アンダーバー)に置換します。
     * 
     * @param szSequenceLabel ラベルの種類(SID, NM, NWS, NSA)
     */
    public void setSequenceLabel(String szSequenceLabel)
        {
        if (szSequenceLabel.equals("SID"))
            {
            // The SID style pads s_ShortId itself with spaces up to 10 characters, so the field
            // stays padded, or takes only its first 10 characters. The trim below removes the
            // padding from the label only. Example: "AB12" becomes the field "AB12      " and the
            // label "AB12".
            if (this.s_ShortId.length() <= 10)
                {
                while (this.s_ShortId.length() < 10)
                    {
                    this.s_ShortId = this.s_ShortId + " ";
                    }
                this.szSequenceLabel = this.s_ShortId;
                }
            else
                {
                this.szSequenceLabel = this.s_ShortId.substring(0, 10);
                }
            }
        else if (szSequenceLabel.equals("NM"))
            {
            this.szSequenceLabel = this.s_Name;
            }
        else if (szSequenceLabel.equals("NWS"))
            {
            // Example: name "E coli", strain "K12" and n_Type 2 give "E coli_K12T", which becomes
            // "E_coli_K12T" after the space replacement below.
            this.szSequenceLabel = s_Name + "_" + s_Strain;
            if (this.n_Type == 2)
                {
                this.szSequenceLabel = s_Name + "_" + s_Strain + "T";
                }
            }
        else if (szSequenceLabel.equals("NSA"))
            {
            this.szSequenceLabel = s_Name + "_" + s_Strain;
            if (this.n_Type == 2)
                {
                // The accession in parentheses is added only for type 2; other types get just
                // name_strain.
                this.szSequenceLabel = s_Name + "_" + s_Strain + "T" + "(" + s_AccNo + ")";
                }
            }
        // 前後のスペースを除去する
        this.szSequenceLabel = this.szSequenceLabel.trim();
        // 間のスペースを"_"に変換する
        this.szSequenceLabel = this.szSequenceLabel.replaceAll(" ", "_");
        }

    /**
     * このクラスで保持している塩基配列(s_Base)を逆にします。
     */
    public void invertSequence()
        {
        // Reverses the whole buffer, padding included, so trailing dots end up at the front and
        // are not re-padded.
        String szSequence = this.getBase();
        StringBuffer szSeqBuffer = new StringBuffer(szSequence);
        szSeqBuffer.reverse();
        this.setBase(szSeqBuffer.toString());
        pDoc.isDocumentChanged = true;
        }

    /**
     * このクラスで保持している塩基配列(s_Base)を相補鎖にします。
     */
    public void complSequence()
        {
        // Swaps uppercase A with T and G with C; lowercase letters and ambiguity codes are left
        // unchanged, and the order is kept. Example: "AG.cN" becomes "TC.cN".
        String szSequence = new String(this.getBase());
        StringBuffer szSeqBuffer = new StringBuffer(szSequence);
        for (int i = 0; i < szSeqBuffer.length(); i++)
            {
            if (szSeqBuffer.charAt(i) == this.cDefaultBase || szSeqBuffer.charAt(i) == '-')
                {
                }
            else
                {
                // A,G,C,T以外の文字はそのまま残す
                if (szSeqBuffer.charAt(i) == 'A')
                    {
                    szSeqBuffer.setCharAt(i, 'T');
                    }
                else if (szSeqBuffer.charAt(i) == 'G')
                    {
                    szSeqBuffer.setCharAt(i, 'C');
                    }
                else if (szSeqBuffer.charAt(i) == 'C')
                    {
                    szSeqBuffer.setCharAt(i, 'G');
                    }
                else if (szSeqBuffer.charAt(i) == 'T')
                    {
                    szSeqBuffer.setCharAt(i, 'A');
                    }
                }
            }
        this.setBase(szSeqBuffer.toString());
        pDoc.isDocumentChanged = true;
        }

    /**
     * このクラスで保持している塩基配列(s_Base)を逆相補鎖にします。
     */
    public void invertComplSequence()
        {
        String szSequence = new String(this.getBase());
        StringBuffer szSeqBuffer = new StringBuffer(szSequence);
        // まずは逆にします
        szSeqBuffer.reverse();
        // Reverses first and then complements each position. Example: "AGT." becomes ".TGA" and
        // then ".ACT".
        for (int i = 0; i < szSeqBuffer.length(); i++)
            {
            if (szSeqBuffer.charAt(i) == this.cDefaultBase || szSeqBuffer.charAt(i) == '-')
                {
                }
            else
                {
                // A,G,C,T以外の文字はそのまま残す
                if (szSeqBuffer.charAt(i) == 'A')
                    {
                    szSeqBuffer.setCharAt(i, 'T');
                    }
                else if (szSeqBuffer.charAt(i) == 'G')
                    {
                    szSeqBuffer.setCharAt(i, 'C');
                    }
                else if (szSeqBuffer.charAt(i) == 'C')
                    {
                    szSeqBuffer.setCharAt(i, 'G');
                    }
                else if (szSeqBuffer.charAt(i) == 'T')
                    {
                    szSeqBuffer.setCharAt(i, 'A');
                    }
                }
            }
        pDoc.isDocumentChanged = true;

        this.setBase(szSeqBuffer.toString());
        }

    /**
     * 引数に指定されたPointのy座標 - 1で指定された配列と、x座標より後ろの文字を比較して、一致しなかったところのx座標をpointに入れて返します
     * 
     * @param point pointのyを使用する
     */
    public Point compareToUpSeq(Point point)
        {
        int i = 0;
        Sequence seq = null;
        int j = 1;
        Point x = point;
        // point.y is taken as this sequence's row, and the row above (y-1) is fetched from the
        // manager. sam must be set.
        seq = sam.getSelectedSequence(x.y - 1);
        String szTemp = this.getBase();
        String szAnotherTemp = seq.getBase();
        try
            {
            // Compares from x+1 onward and advances j while both strings agree.
            while (szTemp.charAt(x.x + j) == szAnotherTemp.charAt(x.x + j))
                {
                j++;
                }
            }
        // 配列の末尾まで一致した場合は範囲外のExceptionをcatchしてそのまま返す
        catch (StringIndexOutOfBoundsException e)
            {
            // If the match runs to the end of either string, charAt throws and the point is
            // returned with x unchanged.
            return x;
            }
        // Moves x to the first mismatch and returns the same Point object that was passed in.
        // Example: x = 2, "ACGTA" against "ACGTC" stops at j = 2, giving x = 4.
        x.x = x.x + j;
        return x;
        }

    /**
     * このクラスで保持している塩基配列(s_Base)のアライン状態を解除します。
     */
    public void unAlign()
        {
        StringBuffer baseSequence = new StringBuffer(this.getBase());
        StringBuffer nucleotide = null;
        // Iterates backward so that each deletion leaves the indices still to be visited
        // unshifted.
        for (int i = baseSequence.length() - 1; i >= 0; i--)
            {
            // シーケンス中のギャップ文字を削除します
            if ( (baseSequence.charAt(i) == this.cDefaultBase) || (baseSequence.charAt(i) == '-'))
                {
                baseSequence = baseSequence.deleteCharAt(i);
                }
            }
        this.setBase(baseSequence.toString());
        pDoc.isDocumentChanged = true;
        // The buffer is left unpadded at this point; setLengthEqual on the manager is called last,
        // so sam must be set.
        sam.setLengthEqual();
        }

    /**
     * このクラスで保持している塩基配列(s_Base)を引数のポジションから後ろのアライン状態を解除します。
     * @param position アライン状態を解除する始点
     */
    public void unAlign(int position)
        {
        String baseSequence = this.getBase();
        // The prefix before position keeps its gaps, and position must be between 0 and the
        // length. Example: "A-C-G" with position 2 becomes "A-" + "CG" = "A-CG".
        String baseSequence1 = baseSequence.substring(0, position);
        String baseSequence2 = baseSequence.substring(position);
        StringBuffer baseSequence3 = new StringBuffer(baseSequence2);
        StringBuffer nucleotide = null;
        for (int i = baseSequence3.length() - 1; i >= 0; i--)
            {
            // シーケンス中のギャップ文字を削除します
            if ( (baseSequence3.charAt(i) == this.cDefaultBase)
                || (baseSequence3.charAt(i) == '-'))
                {
                baseSequence3 = baseSequence3.deleteCharAt(i);
                }
            }
        this.setBase(baseSequence1.concat(baseSequence3.toString()));
        pDoc.isDocumentChanged = true;
        sam.setLengthEqual();
        }

    }
// end of class
