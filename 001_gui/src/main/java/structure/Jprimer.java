/*
 * Holds one primer both as public fields and as a Vector of eight elements in the order listed
 * below, so one object can serve as a table row.
 */
package structure;

import java.util.Vector;

/**
 *<br>
 * FIELD NAME<br>
 * int 0 : Index<br>
 * string 1 : Oligomer<br>
 * int 2 : Start<br>
 * int 3 : End<br>
 * int 4 : Start(Cumm)<br>
 * int 5 : End(Cumm)<br>
 * int 6 : Length<br>
 * double 7 : Tm
 *
 */
public class Jprimer extends Vector {
    public String szOligomer = null;
    public int    nStart = 0;
    public int    nEnd = 0;
    public int    nStartCumm = 0;
    public int    nEndCumm = 0;
    public double dTm = 0;
    
    public Jprimer() {
      
	}
	
	public Jprimer(int nIndex,
               String szOligomer, int nStart, int nEnd, int nStartCumm, int nEndCumm,
               double dTm, PhyditDoc fdoc)
	{
		this.szOligomer = szOligomer;
		this.nStart = nStart;
		this.nEnd = nEnd;
		this.nStartCumm = nStartCumm;
		this.nEndCumm = nEndCumm;
		this.dTm = dTm;

		// Tm is rounded up before it is stored, e.g. 54.2 becomes 55.0 in both dTm and the row.
		this.dTm = Math.ceil(this.dTm);

		this.addElement(new Integer(nIndex));
		this.addElement(this.szOligomer);
		this.addElement(new Integer(this.nStart));
		this.addElement(new Integer(this.nEnd));
		this.addElement(new Integer(this.nStartCumm));
		this.addElement(new Integer(this.nEndCumm));
		// The Length element is computed from the oligomer text, which must not be null here.
		this.addElement(new Integer(this.szOligomer.length()));
		this.addElement(new Double(this.dTm));
	}
}
