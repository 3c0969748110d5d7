/*
 * A raw ArrayList of Sequence objects with lookup by reference identity (==, never equals),
 * searching either from the front or from the back. It removes the first or last occurrence of a
 * sequence, returns null for an out-of-range fetch, copies the elements into a typed array, and
 * checks whether a row and column Point falls inside the list. It also holds a maximum length
 * field and a fixed interval of 50.
 */
package structure;

import java.awt.Point;
import java.util.ArrayList;

/**
 * <pre>
 * {@link gui.Sequence}を要素とするArrayListの拡張クラスです。
 * </pre>
 * 
 * @see gui.Sequence
 */
public class SequenceArrayList extends ArrayList
    {
    // ---------------------------------------------------------
    // メンバ変数
    // ---------------------------------------------------------
    // 配列を格納するArrayListのインターバル値
    protected final int SEQUENCE_INTERVAL = 50;

    // 最大配列長
    public int nMaxLength;

    private boolean DEBUG = false;

    // ---------------------------------------------------------
    // メソッド
    // ---------------------------------------------------------

    public int getIndex(Sequence s)
        {
        int size = this.size();
        for (int i = 0; i < size; i++)
            {
            // Identity comparison: a copy made with the Sequence copy constructor is not found
            // here even when equals would match it. The first occurrence wins.
            if (s == this.get(i)) return i;
            }
        return -1;
        }

    // 常に-1を返します
    public int getIndex(Sequence s, boolean option)
        {
        int lastIndex = -1;
        boolean found = false;
        int size = this.size();
        for (int i = 0; i < size; i++)
            {
            if (s == this.get(i))
                {
                if (!found)
                    {
                    found = true;
                    }
                lastIndex = i;
                if (!option)
                    {
                    return -1;
                    }
                }
            }
        return -1;
        }

    // 先頭からSequenceを検索し、見つかれば削除する
    public boolean removeSequence(Sequence s)
        {
        int index = this.getIndex(s);
        if (index != -1)
            {
            // Because index is an int, this calls the positional remove(int) rather than
            // remove(Object).
            this.remove(index);
            return true;
            }
        return false;
        }

    // ---------------------------------------------------------
    // ユーティリティメソッド
    // ---------------------------------------------------------

    public boolean removeSequenceBackward(Sequence s)
        {
        int index;
        index = this.getIndexBackward(s);

        if (index != -1)
            {
            this.remove(index);
            return true;
            }
        return false;
        }

    // 末尾からSequenceを検索し、添字を返す。見つからなければ-1
    public int getIndexBackward(Sequence s)
        {
        // 配列を逆順に検索する
        for (int i = this.size() - 1; i >= 0; i--)
            {
            // Scanning from the end returns the last occurrence of the same object.
            if (s == this.get(i))
                {
                Sequence found = (Sequence)this.get(i);
                return i;
                }
            }

        return -1;
        }

    public Sequence getSequence(int index)
        {
        Sequence sq = null;
        try
            {
            // Any out-of-range index, negative ones included, yields null instead of an exception,
            // so callers must check for null.
            sq = (Sequence)this.get(index);
            }
        catch (IndexOutOfBoundsException e)
            {
            }
        return sq;
        }

    public Sequence[] getSequences()
        {
        Object[] o = this.toArray();
        Sequence[] s = new Sequence[o.length];
        for (int i = 0; i < o.length; i++)
            {
            s[i] = (Sequence)o[i];
            }
        return s;
        }

    /**
     * 引数に指定されたPointが配列の中にあるかを調べます
     * @param point Point.y=引数にしていしたsequenceの番目、point.x=塩基配列のインダックス
     * @return 配列の中にある場合はtrue、そうでなければfalse
     */
    public boolean isPointInSequence(Point point)
        {
        // The row is checked first, so getSequence at the next step cannot return null. Example: a
        // list of 3 with a row-2 base of length 5 accepts x from 0 to 4 only.
        if (point.y < 0 || point.y >= size()) return false;
        if (point.x < 0 || point.x >= getSequence(point.y).getBase().length())
            {
            return false;
            }
        return true;
        }

    }
// end of SequenceArrayList
