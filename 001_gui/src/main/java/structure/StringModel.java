/*
 * Builds combo-box labels from the document's selected sequences as name plus strain, cutting any
 * label over 30 characters to 27 plus "...".
 */
package structure;

import javax.swing.DefaultComboBoxModel;

public class StringModel extends DefaultComboBoxModel {

	PhyditDoc pDoc;
	Sequence [] arrSeqs = null;
	
	public StringModel(PhyditDoc _pDoc){
		pDoc = _pDoc;
		arrSeqs = pDoc.Seq.getSelectedSequences();
		insertAllSequences();		
	}
	
	public void insertAllSequences(){

		for(int i=0; i<arrSeqs.length; i++){
			Sequence seq = arrSeqs[i];
			String strSeqName = new StringBuffer().append(seq.s_Name).append(" ").append(seq.s_Strain).toString();
			String strTemp = null;
			if(strSeqName.length() > 30){
				strTemp = new StringBuffer().append(strSeqName.substring(0, 27)).append("...").toString();
			}else{
				strTemp = strSeqName;
			}
			int nDup = this.getIndexOf(strTemp);
			if(nDup > -1){
				// When a label already exists, the loop index is appended to the existing entry to
				// form a new label.
				strTemp = new StringBuffer().append((String)this.getElementAt(nDup)).append(i).toString();
			}
			addElement(strTemp);
		}
	}
	
}
