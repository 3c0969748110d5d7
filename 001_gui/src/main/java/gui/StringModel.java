/*
 * Fills a combo-box model with one label per sequence selected in the document, made from the
 * sequence name and strain and cut to 30 characters. A label that repeats one already in the list
 * gets a suffix.
 */
package gui;

import javax.swing.DefaultComboBoxModel;

public class StringModel extends DefaultComboBoxModel {
	
	PhyditDoc pDoc;
	Sequence[] arrSeqs = null;
	
	public StringModel(PhyditDoc aDoc) {
		super();
		pDoc = aDoc;
		arrSeqs = pDoc.Seq.getSelectedSequences();
		this.insertAllSequences(); 
	}

	public void insertAllSequences(){
		for(int i = 0; i < arrSeqs.length; i++){
			Sequence seMatrix = (Sequence)arrSeqs[i];
			String strElem = seMatrix.s_Name + " " + seMatrix.s_Strain; 
			String strActual = null;
			// A 35-character label keeps its first 27 characters plus "...", so no label exceeds
			// 30 characters.
			if (strElem.length() > 30){
				strActual =  strElem.substring(0, 27) + "..."; 
			}else{
				strActual = strElem;
			}
			
			// make duplicate entries distinguishable by appending the index
			int iIndex = this.getIndexOf(strActual);
			if(iIndex >-1){
			 // The suffix is the loop index, so a repeated "E.coli K12" at i = 3 becomes "E.coli
			 // K123".
			 strActual = (String)this.getElementAt(iIndex) + i;
			}
			
			this.addElement(strActual);	
		}
	}
}
