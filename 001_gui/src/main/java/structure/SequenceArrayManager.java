/*
 * Holds the document's full sequence list, which it inherits, plus two side lists:
 * selectedSequences for sequences whose b_Tag is set, and cuttedSequences for sequences taken out
 * of the main list. Adding a sequence widens the inherited nMaxLength, and a tagged one also joins
 * the selection; most add paths then pad every selected sequence with '.'. Selection calls find an
 * insertion slot from the nearest earlier tagged sequence, so the selection follows main-list
 * order. Cell reads, bulk invert, complement and unalign edits, and consensus building all address
 * sequences by their row in the selection, and edits set pDoc.isDocumentChanged.
 */
package structure;

import gui.tag.Debug;
import gui.tag.TagData;
import gui.tag.TagTableModel;

import java.awt.Point;
import java.awt.Rectangle;

public class SequenceArrayManager extends SequenceArrayList 
										implements Debug{

	/**
	 * Sequences with b_Tag set; the y of every Point and Rectangle in the read methods below is an
	 * index into this list, not into the main list.
	 */
	private SequenceArrayList selectedSequences;
	/**
	 * Filled only by removeSequence and removeSequenceBackward; emptied through
	 * removeCuttedSequence.
	 */
	private SequenceArrayList cuttedSequences;

	private PhyditDoc pDoc;
	
	public SequenceArrayManager(PhyditDoc _pDoc){
		pDoc = _pDoc;
		selectedSequences = new SequenceArrayList();
		cuttedSequences = new SequenceArrayList();
		// Starting at 0 lets the first added sequence set the maximum length.
		nMaxLength = 0;
	}

	public void add(Sequence _seq){
		if(_seq.getLength() > nMaxLength)
			nMaxLength = _seq.getLength();
		
		super.add(_seq);
		
		if(_seq.b_Tag == true){
			selectedSequences.add(_seq);
		}	
		setLengthEqual();
	}
	/**
	 * select runs before super.add, so its backward scan from index-1 sees only the sequences that
	 * will precede the new one. _noChange false marks the document as modified.
	 */
	public void add(int index, Sequence _seq, boolean _noChange){
		if(_seq.getLength() > nMaxLength){
			nMaxLength = _seq.getLength();
		}

		if(_seq.b_Tag == true){
			select(index, _seq);
		}

		super.add(index, _seq);
		if(_noChange == false){
			pDoc.isDocumentChanged = true;
		}
		setLengthEqual();
	}
	
	/**
	 * Unlike the other add overloads, this one never calls setLengthEqual, so selected sequences
	 * are not padded here.
	 */
	public void add(Sequence _seq, boolean _noChange){
		if(_seq.getLength() > nMaxLength){
			nMaxLength = _seq.getLength();
		}
		super.add(_seq);
		if(_seq.b_Tag == true){
			selectedSequences.add(_seq);
		}

		if(_noChange == false){
			pDoc.isDocumentChanged = true;
		}
	}
	public int getSequenceInterval(){
		return 50;
	}
	/**
	 * same length형태로 변환
	 */
	public void setLengthEqual(){
		Sequence seq = null;
		String strBases = null;
		int lackCnt = 0;
		int nSeqInterval = 50;
		
		for(int i=0; i<selectedSequences.size(); i++){
			seq = null;
			seq = getSelectedSequence(i);
			lackCnt = nMaxLength + nSeqInterval - seq.getLength();
			strBases = seq.getBase();

			if(lackCnt > 0){
				StringBuffer sbLack = new StringBuffer(lackCnt);
				for(int j=0; j<lackCnt; j++){
					// j always equals the buffer's current length, so each insert acts as an
					// append.
					sbLack = sbLack.insert(j, (char)'.');
				}
				strBases = strBases + sbLack.toString();
			}
			
			seq.setBase(strBases);
		}			
	}
	
	/**
	 * The sequence leaves the selection and the main list and goes onto the cut list, but its
	 * b_Tag stays set.
	 */
	public void removeSequence(int index){
		Sequence seq = getSequence(index);
		if(seq.b_Tag){
			selectedSequences.removeSequence(seq);
		}
		super.remove(index);
		cuttedSequences.add(seq);

		pDoc.isDocumentChanged = true;
	}
	
	/**
	 * Same as removeSequence, except that the selection drops the sequence through its
	 * removeSequenceBackward.
	 */
	public void removeSequenceBackward(int index){
		Sequence seq = getSequence(index);
		if(seq.b_Tag){
			selectedSequences.removeSequenceBackward(seq);
		}
		super.remove(index);
		cuttedSequences.add(seq);
		pDoc.isDocumentChanged = true;
	}
	
	/**
	 * The scan starts at _index itself. For example, with tags at 1 and 4 the selection is [s1,
	 * s4]. select(3) scans 3, 2, 1, finds s1 at selection index 0, and because 1 > 0 it inserts at
	 * 1, giving [s1, s3, s4]. With no earlier tag, the sequence goes to the front of a non-empty
	 * selection.
	 */
	public void select(int _index){
		int nSelIndex = findOnePreviousSelected(_index);
		Sequence seq = getSequence(_index);
		if(nSelIndex == -1){
			if(getSelectedSequenceSize() > 0){
				selectedSequences.add(0, seq);
			}else{
				selectedSequences.add(seq);
			}
		}else if(getSelectedSequenceSize() - 1 > nSelIndex){
			selectedSequences.add(nSelIndex + 1, seq);
		}else{
			selectedSequences.add(seq);
		}
		seq.b_Tag = true;
	}

	/**
	 * Uses the count of tagged sequences before _index as the insert position, while the first and
	 * last rows go straight to the front or the end. This method never sets seq.b_Tag and only
	 * marks the table row as tagged. For example, with tags at 0 and 2 and _index 3 in a 6-row
	 * list, the count is 2, which equals the selection size, so the sequence is appended.
	 */
	public boolean selectByTagFrame(int _index, TagTableModel model){
		Sequence seq = getSequence(_index);
		if(_index == 0){
			selectedSequences.add(0, seq);
		}else if(_index == size() - 1){
			selectedSequences.add(seq);
		}else{
			int nSelIndex = getPreTaggedCnt(_index - 1);
			if(nSelIndex == 0){
				if(selectedSequences.size() > 0){
					selectedSequences.add(0, seq);
				}else{
					selectedSequences.add(seq);
				}
			}else if(nSelIndex > 0 && nSelIndex < selectedSequences.size()){
				selectedSequences.add(nSelIndex, seq);
			}else if(nSelIndex > 0 && nSelIndex == selectedSequences.size()){
				selectedSequences.add(seq);
			}else{//selectedSequence의 index가 제대로 찾아지지 않은 경우, 예외처리
				// A count larger than the selection size returns before the table row is touched.
				return false;

			}
		}
		((TagData)model.getModelVector().elementAt(_index)).setTag(true);
		return true;
	}
	
	/**
	 * Counts tagged sequences in 0.._index, both ends included.
	 */
	public int getPreTaggedCnt(int _index){
		int count = 0;
		for(int i=0; i<= _index; i++){
			if(getSequence(i).b_Tag)
				count += 1;
		}
		return count;
	}
	/**
	 * Both ends are inclusive. When _startIdx > _endIdx the loop does not run and 0 is returned.
	 */
	public int getTaggedCnt(int _startIdx, int _endIdx){
		int count = 0;
		for(int i=_startIdx; i<=_endIdx; i++){
			if(getSequence(i).b_Tag)
				count += 1;
		}
		return count;
	}
	
	/**
	 * Scans from _index-1 because the caller, add(int, Sequence, boolean), has not yet placed _seq
	 * at _index.
	 */
	public void select(int _index, Sequence _seq){
		int nSelIndex = findOnePreviousSelected(_index - 1);
		if(nSelIndex == -1){
			if(getSelectedSequenceSize() > 0){
				selectedSequences.add(0, _seq);
			}else{
				selectedSequences.add(_seq);
			}
		}else if(getSelectedSequenceSize() - 1 > nSelIndex){
			selectedSequences.add(nSelIndex + 1, _seq);
		}else if(nSelIndex == selectedSequences.getIndex(_seq)){
			selectedSequences.add(nSelIndex, _seq);
		}else{
			selectedSequences.add(_seq);
		}
		_seq.b_Tag = true;
	}

	/**
	 * 중복된 Sequence가 존재하는 경우 중복으로 SelectedSequences에 추가하지 않기위해서...
	 */
	public void selectUnmatched(int _index){
		boolean bAdd = true;
		Sequence seq = getSequence(_index);
		for(int i=0; i<selectedSequences.size(); i++){
			if(((seq).s_AccNo.equals(((Sequence)selectedSequences.getSequence(i)).s_AccNo))){
				bAdd = false;
				break;
			}
		}
		if(bAdd){
			// Placement is the same as in select(int, Sequence).
			int nSelIndex = findOnePreviousSelected(_index - 1);
			if(nSelIndex == -1){
				if(getSelectedSequenceSize() > 0){
					selectedSequences.add(0, seq);
				}else{
					selectedSequences.add(seq);
				}
			}else if(getSelectedSequenceSize() - 1 > nSelIndex){
				selectedSequences.add(nSelIndex + 1, seq);
			}else{
				selectedSequences.add(seq);
			}
			seq.b_Tag = true;
		}
	}
	
	/**
	 * Returns a position in the selection, not in the main list. It returns -1 when no tagged
	 * sequence lies at or below _idx, and a negative _idx returns -1 at once.
	 */
	public int findOnePreviousSelected(int _idx){
		Sequence seq = null;
		int nSelPreIdx = -1;
		
		for(int i=_idx; i >= 0; i--){
			seq = getSequence(i);
			if((seq).b_Tag){
				nSelPreIdx = i;
				break;
			}
		}
		if(nSelPreIdx == -1){
			return nSelPreIdx;
		}
		return selectedSequences.getIndex(getSequence(nSelPreIdx));
	}
	
	public void deselect(int _index){
		Sequence seq = getSequence(_index);
		selectedSequences.removeSequence(seq);
		seq.b_Tag = false;
	}
	/**
	 * Only the table row is untagged; seq.b_Tag keeps its value. Always returns true.
	 */
	public boolean deselectByTagFrame(int _index, TagTableModel model){
		Boolean isTagged = false;
		Sequence seq = getSequence(_index);
		selectedSequences.removeSequence(seq);
		((TagData)model.getModelVector().elementAt(_index)).setTag(false);
		return true;
	}
	
	/**
	 * Rebuilds the selection from b_Tag in main-list order, which resyncs it after tag changes
	 * made outside select and deselect.
	 */
	public void updateSelectedSequences(){
		Sequence seq = null;
		selectedSequences.clear();
		for(int i=0; i<size(); i++){
			seq = getSequence(i);
			if(seq.b_Tag){
				selectedSequences.add(seq);
			}
		}
	}
	
	public int getSelectedSequenceSize(){
		return selectedSequences.size();
	}

	public Sequence [] getSelectedSequences(){
		return selectedSequences.getSequences();
	}
	public Sequence getSelectedSequence(int index){
		return selectedSequences.getSequence(index);
	}
	/**
	 * Indexes follow List.subList: from is inclusive and to is exclusive. The returned list is new
	 * but holds the same Sequence objects.
	 */
	public SequenceArrayList getSelectedSequences( int from, int to ) {
		SequenceArrayList arrTmp = new SequenceArrayList();
            arrTmp.addAll( selectedSequences.subList( from, to ) );
            return arrTmp;
	}
	public SequenceArrayList getSelectedSequences( int from ) {
		return getSelectedSequences(from, selectedSequences.size());
	}
	public int getCuttedSequenceSize(){
		return cuttedSequences.size();
	}
	public Sequence [] getCuttedSequences(){
		return cuttedSequences.getSequences();
	}
	public Sequence getCuttedSequence(int index){
		return cuttedSequences.getSequence(index);
	}

	public SequenceArrayList getCuttedSequences( int from, int to ) {
		SequenceArrayList arrTmp = new SequenceArrayList();
		arrTmp.addAll( cuttedSequences.subList( from, to ) );
		return arrTmp;
	}
 
	public SequenceArrayList getCuttedSequences( int from ) {
		return getCuttedSequences(from, cuttedSequences.size());
	}
 
	public void removeCuttedSequence(int index){
		cuttedSequences.remove(index);
	}
	
	/**
	 * Removing from the end keeps the indexes that are still to be visited valid.
	 */
	public void removeAllCuttedSequences(){
		for(int i=cuttedSequences.size() - 1; i>=0; i--){
			removeCuttedSequence(i);
		}
	}
	
	/**
	 * x is a column in the base string and y is a row in the selection.
	 */
	public char getData(Point _pt){
		Sequence seq = getSelectedSequence(_pt.y);
		return seq.getBase().charAt(_pt.x);
	}
	/**
	 * 좌표에서부터 width와 height까지의 box로 저장된 문자들을 반환한다.
	 * @param _pt 기준좌표
	 * @param width width
	 * @param height height
	 * @return measureArea 영역에 해당되는 문자
	 */
	public String [] getBoxData(Point _pt, int width, int height){
		int startX = Math.min(_pt.x, _pt.x + width);
		int endX = Math.max(_pt.x, _pt.x + width);
		int startY = Math.min(_pt.y, _pt.y + height);
		int endY = Math.max(_pt.y, _pt.y + height);
		SequenceArrayList selectedSequence = getSelectedSequences(startY, endY); 
		// The array is sized by the normalized row count, so height may be negative.
		// Rows run from startY up to but not including endY.
		String [] str = new String [endY - startY]; 
		for(int i=0; i<endY - startY; i++){
			str[i] = ((Sequence)selectedSequence.getSequence(i)).getBase().substring(startX, endX);
		}
		return str;
	}
	/**
	 * No normalization here, so the rectangle must have a non-negative width and height and lie
	 * inside every row it covers.
	 */
	public String [] getBoxData(Rectangle _rect){
		SequenceArrayList seqSelected = getSelectedSequences(_rect.y, _rect.y + _rect.height); 
		String [] str = new String [_rect.height]; 
		for(int i=0; i<_rect.height; i++){
			str[i] = ((Sequence)seqSelected.getSequence(i)).getBase().substring(_rect.x, _rect.x + _rect.width);
		}
		return str;
	}
	/**
	 * measureArea가 open base영역을 벗어나도 정보를 추출한다.
	 */
	public String [] getBoxDataWithoutOutOfBound(Point _pt, int width, int height){
		int startX = Math.min(_pt.x, _pt.x + width);
		int endX = Math.max(_pt.x, _pt.x + width);
		int startY = Math.min(_pt.y, _pt.y + height);
		int endY = Math.max(_pt.y, _pt.y + height);
		if(startX < 0)
			startX = 0;
		SequenceArrayList selectedSequence = getSelectedSequences(startY, endY); 
		String [] str = new String [endY - startY]; 
		for(int i=0; i<endY - startY; i++){
			str[i] = ((Sequence)selectedSequence.getSequence(i)).getBase();
			if(startX >= str[i].length()){
				str[i] = new String();
			}else if(endX < str[i].length()){
				str[i] = str[i].substring(startX, endX);
			}else{
				str[i] = str[i].substring(startX);
			}
		}
		return str;
	}
	/**
	 * The array serves only for its length; each sequence is fetched again by selection index.
	 */
	public void invertAllSequences(){
		Sequence selectedSequence = null;
		Sequence [] seq = selectedSequences.getSequences();
        for (int i = 0; i < seq.length; i++) {
        	selectedSequence = getSelectedSequence(i);
        	
			selectedSequence.invertSequence();
        }
		pDoc.isDocumentChanged = true;
	}

	/**
	 * Each selected sequence is inverted first, then complemented.
	 */
	public void invertComplAllSequences(){
		Sequence selectedSequence = null;
		Sequence [] seq = selectedSequences.getSequences();
        for (int i = 0; i < seq.length; i++) {
        	selectedSequence = getSelectedSequence(i);
			selectedSequence.invertSequence();
			selectedSequence.complSequence();
        }
		pDoc.isDocumentChanged = true;
	}

	public void complAllSequences(){
		Sequence selectedSequence = null;
		Sequence [] seq = selectedSequences.getSequences();
        for (int i = 0; i < seq.length; i++) {
			selectedSequence = getSelectedSequence(i);
			selectedSequence.complSequence();
        }
		pDoc.isDocumentChanged = true;
	}

	/**
	 * Strips every '.' and '-'. The scan runs backward so that deletions do not shift characters
	 * not yet checked. For example, "A-C..G" becomes "ACG".
	 */
	public String unAlign(String str){
		StringBuffer sb = new StringBuffer(str);
		String temp = null;
		String strSpace = ".";
		String strGap = "-";
		
		for(int i=sb.length() - 1; i >= 0; i--){
			temp = sb.charAt(i) + "";
			if(strSpace.equals(temp) || strGap.equals(temp)){
				sb = sb.deleteCharAt(i);
			}
		}
	
		return sb.toString();
	}
	/**
	 * 모든 선택된 sequence를 unalign한다.
	 */
	public void unAlignAll(){
		Sequence [] seq = selectedSequences.getSequences();

		for(int i=0; i<seq.length; i++){
			Sequence temp = (Sequence) seq[i];
			StringBuffer sb = new StringBuffer(temp.getBase());
			String carrier = null;
			String strSpace = ".";
			String strGap = "-";
		
			for(int j=sb.length() - 1; j >= 0; j--){
				carrier = sb.charAt(j) + "";
				if(strSpace.equals(carrier) || strGap.equals(carrier)){
					sb = sb.deleteCharAt(j);
				}
			}
			temp.setBase(sb.toString());
		}
		pDoc.isDocumentChanged = true;
		setLengthEqual();
	}
	/**
	 * group에 속하는 pairing이 된 염기를 찾는다.
	 */
	public Point moveToPairdBase(Point _ptSource, PhyditDoc _doc){
		int nPairingIdx = 0;
		nPairingIdx = (int)_doc.Sec.Val[_ptSource.x];
		return new Point(nPairingIdx, _ptSource.y);
	}
	/**
	 * 주어진 point가 selected Sequences에 존재하는지 확인한다.
	 */
	public boolean isPointInSelectedSequences(Point _pt){
		return selectedSequences.isPointInSequence(_pt);
	}
	public boolean isPointInSelectedSequences(int x, int y){
		return selectedSequences.isPointInSequence(new Point(x, y));
	}
	/**
	 * @return overlap된 이름의 accession이 있을 경우 overlap된 sequence의 index를 반환한다. overlap이 없으면 -1을 반환한다.
	 */
	public int checkEntryOverlap(String _strAccNo){
		Sequence seq = null;
		int nOverlapIndex = -1;
		for(int i=0; i < size(); i++){
			seq = (Sequence) get(i);
			if(seq.s_AccNo.equals(_strAccNo)){
				nOverlapIndex = i;
				break;
			}
		}
		return nOverlapIndex;
	}
	/**
	 * consensus 만드는 함수
	 * @return summed sequence
	 */
	public String makeSummedEntry(){
		StringBuffer strBuf = new StringBuffer();
		char cSumChar = '.';
		char cChar = 0;
		Sequence [] arrSeq = getSelectedSequences();
		
		for(int j=0; j<nMaxLength; j++){
			cSumChar = '.';
			for(int i = 0; i < arrSeq.length; i++){
				cChar = (arrSeq[i]).getBase().charAt(j);
				cSumChar = sumBase(cSumChar, cChar);
			}
			strBuf.append(cSumChar);
		}
		return strBuf.toString();
	}
	/**
	 * 두 염기에 대한 summation 결과를 반환한다.
	 * @param ch1 첫번째 염기
	 * @param ch2 두번째 염기
	 * @return summation 결과 염기
	 */
	public char sumBase(char ch1, char ch2){
		char cSummed = 0;
	
		if(ch1 == '=' || ch2 == '='){
			cSummed = '=';
		}else if(ch1 == ch2){
			cSummed = ch1;
		}else if(ch1 == '.'){
			cSummed = ch2;
		}else if(ch2 == '.'){
			cSummed = ch1;
		}else if(ch1 == 'N' || ch2 == 'N'){
			cSummed = 'N';
		}else if(ch1 == '-' || ch2 == '-'){
			cSummed = '=';
		}else{
			// The pair is ordered so that ch1 < ch2, which means each table only needs larger
			// partners. For example, ('G','A') becomes ('A','G') and yields 'R'.
			if(ch1 > ch2){
				cSummed = ch2;
				ch2 = ch1;
				ch1 = cSummed;
			}
			// unmatched pairs fall back to N
			cSummed = 'N';
			// Pairs missing from every table, such as lowercase letters, keep the 'N' fallback.
			if(ch1 == 'A'){
				switch(ch2){
					case 'C': cSummed = 'M'; break;
					case 'G': cSummed = 'R'; break;
					case 'T': cSummed = 'W'; break;
					case 'K': cSummed = 'D'; break;
					case 'Y': cSummed = 'H'; break;
					case 'R': cSummed = 'R'; break;
					case 'M': cSummed = 'M'; break;
					case 'W': cSummed = 'W'; break;
					case 'S': cSummed = 'V'; break;
					case 'B': cSummed = 'N'; break;
					case 'D': cSummed = 'D'; break;
					case 'H': cSummed = 'H'; break;
					case 'V': cSummed = 'V'; break;
				}
			}
			if(ch1 == 'B'){
				switch(ch2){
					case 'C': cSummed = 'B'; break;
					case 'G': cSummed = 'B'; break;
					case 'T': cSummed = 'B'; break;
					case 'K': cSummed = 'B'; break;
					case 'Y': cSummed = 'B'; break;
					case 'S': cSummed = 'B'; break;
					case 'R': cSummed = 'N'; break;
					case 'M': cSummed = 'N'; break;
					case 'W': cSummed = 'N'; break;
					case 'D': cSummed = 'N'; break;
					case 'H': cSummed = 'N'; break;
					case 'V': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'C'){
				switch(ch2){
					case 'G': cSummed = 'S'; break;
					case 'T': cSummed = 'Y'; break;
					case 'K': cSummed = 'B'; break;
					case 'Y': cSummed = 'Y'; break;
					case 'R': cSummed = 'V'; break;
					case 'M': cSummed = 'M'; break;
					case 'W': cSummed = 'H'; break;
					case 'S': cSummed = 'S'; break;
					case 'D': cSummed = 'N'; break;
					case 'H': cSummed = 'H'; break;
					case 'V': cSummed = 'V'; break;
				}
			}
			if(ch1 == 'D'){
				switch(ch2){
					case 'G': cSummed = 'D'; break;
					case 'T': cSummed = 'D'; break;
					case 'K': cSummed = 'D'; break;
					case 'R': cSummed = 'D'; break;
					case 'W': cSummed = 'D'; break;
					case 'M': cSummed = 'N'; break;
					case 'S': cSummed = 'N'; break;
					case 'Y': cSummed = 'N'; break;
					case 'H': cSummed = 'N'; break;
					case 'V': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'G'){
				switch(ch2){
					case 'K': cSummed = 'K'; break;
					case 'T': cSummed = 'K'; break;
					case 'R': cSummed = 'R'; break;
					case 'V': cSummed = 'V'; break;
					case 'W': cSummed = 'D'; break;
					case 'S': cSummed = 'S'; break;
					case 'M': cSummed = 'V'; break;
					case 'Y': cSummed = 'B'; break;
					case 'H': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'H'){
				switch(ch2){
					case 'M': cSummed = 'H'; break;
					case 'K': cSummed = 'N'; break;
					case 'T': cSummed = 'H'; break;
					case 'Y': cSummed = 'H'; break;
					case 'R': cSummed = 'N'; break;
					case 'W': cSummed = 'H'; break;
					case 'S': cSummed = 'N'; break;
					case 'V': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'K'){
				switch(ch2){
					case 'T': cSummed = 'K'; break;
					case 'Y': cSummed = 'B'; break;
					case 'W': cSummed = 'D'; break;
					case 'R': cSummed = 'D'; break;
					case 'M': cSummed = 'N'; break;
					case 'S': cSummed = 'B'; break;
					case 'V': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'M'){
				switch(ch2){
					case 'T': cSummed = 'H'; break;
					case 'W': cSummed = 'H'; break;
					case 'R': cSummed = 'V'; break;
					case 'Y': cSummed = 'H'; break;
					case 'S': cSummed = 'V'; break;
					case 'V': cSummed = 'V'; break;
				}
			}
			if(ch1 == 'R'){
				switch(ch2){
					case 'T': cSummed = 'D'; break;
					case 'W': cSummed = 'D'; break;
					case 'V': cSummed = 'V'; break;
					case 'Y': cSummed = 'N'; break;
					case 'S': cSummed = 'V'; break;
				}
			}
			if(ch1 == 'S'){
				switch(ch2){
					case 'T': cSummed = 'B'; break;
					case 'Y': cSummed = 'B'; break;
					case 'W': cSummed = 'N'; break;
					case 'V': cSummed = 'V'; break;
				}
			}
			if(ch1 == 'T'){
				switch(ch2){
					case 'Y': cSummed = 'Y'; break;
					case 'W': cSummed = 'W'; break;
					case 'V': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'V'){
				switch(ch2){
					case 'Y': cSummed = 'N'; break;
					case 'W': cSummed = 'N'; break;
				}
			}
			if(ch1 == 'W'){
				switch(ch2){
					case 'Y': cSummed = 'H'; break;
				}
			}
		}
		
		return cSummed;
	}
}
