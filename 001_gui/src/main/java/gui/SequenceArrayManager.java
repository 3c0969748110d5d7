/*
 * Keeps the document's sequence list together with two side lists: the tagged (selected) sequences
 * and the sequences removed from the list. Adding, removing, selecting and deselecting keep the
 * selected list in the same relative order as the main list, because the box and position queries
 * index rows by their place in the selected list rather than in the main list. Selected sequences
 * are padded with dots to nMaxLength + 50 characters, so column reads up to nMaxLength stay in
 * range. Bulk edits (reverse, complement, unalign) work only on the selected list. Most edits set
 * pDoc.isDocumentChanged. makeSummedEntry folds every column of the selection into one consensus
 * row through sumBase.
 */
package gui;

import gui.tag.Debug;
import gui.tag.TagData;
import gui.tag.TagTableModel;

import java.awt.Point;
import java.awt.Rectangle;

public class SequenceArrayManager extends SequenceArrayList implements Debug {

  /**
   * Holds the same Sequence objects as the main list, in main-list order. The insertion logic in
   * the select methods relies on that order.
   */
  private SequenceArrayList selectedSequences;		// selected sequence : b_Tag = true
  /**
   * Collects every sequence removed by removeSequence or removeSequenceBackward, in removal order,
   * until it is emptied explicitly.
   */
  private SequenceArrayList cuttedSequences;

  private PhyditDoc pDoc;

  public SequenceArrayManager(PhyditDoc doc){
    super();

    pDoc = doc;
    selectedSequences = new SequenceArrayList();
    cuttedSequences = new SequenceArrayList();
  
  	// nMaxLength only grows in the add methods and is never lowered when sequences are removed.
  	nMaxLength = 0;
  }

  /**
   * Raises nMaxLength before padding so that the newly added sequence is also padded when it is
   * tagged. It does not mark the document as changed.
   */
  public void add(Sequence seq){
    if (seq.getLength() > nMaxLength)
      nMaxLength = seq.getLength();

    super.add(seq);

    if(seq.b_Tag){
      selectedSequences.add(seq);
    }

    setLengthEqual();
  }


  public void add(int index, Sequence seq, boolean no_change){
    if (seq.getLength() > nMaxLength)
      nMaxLength = seq.getLength();
    
    // This runs before the insert, so select(index, seq) searches positions index-1 down to 0.
    // Those positions are the same before and after the insert, so the new sequence lands in the
    // right place in the selected list.
    if(seq.b_Tag){
      select(index, seq);
    }

    super.add(index, seq);

    if (no_change == false) pDoc.isDocumentChanged = true;
    setLengthEqual();
  }

  /**
   * Unlike the other two add methods, this one skips setLengthEqual, so a tagged sequence stays
   * unpadded until something else pads it.
   */
  public void add(Sequence seq, boolean no_change){ 
    if (seq.getLength() > nMaxLength)
      nMaxLength = seq.getLength();

    super.add(seq);

    if(seq.b_Tag){
      selectedSequences.add(seq);
    }

    if (no_change == false) pDoc.isDocumentChanged = true; 
  }
  
  public int getSequenceInterval(){
  	return 50;
  }

  /**
   * Pads each selected sequence with dots to nMaxLength + 50. For example, with nMaxLength 100, a
   * base of length 80 gives diff 70 and ends at length 150. Padding does not raise nMaxLength, so
   * a second call finds diff 0 and changes nothing. Unselected sequences are never padded here.
   */
  public void setLengthEqual(){
    Sequence seq = null;
    String base = null;
    
    for (int n=0; n<selectedSequences.size(); n++){
      seq = null;
      seq = getSelectedSequence(n);
      int diff = nMaxLength + 50 - seq.getLength();
      base = seq.getBase();

      if( diff > 0 ){
        // pad with dots
        StringBuffer temp = new StringBuffer(diff);
        int i;
        // insert at index i of a buffer that already holds i characters is an append, so this
        // builds a string of diff dots.
        for(i=0; i<diff; i++)
          temp = temp.insert(i, '.');
        base = base + temp.toString();
      }

      seq.setBase(base);

    }

  }

  
  /**
   * Takes the sequence out of the selected list first, while its tag still says it is there. It
   * then moves the sequence from the main list to the cut list and marks the document changed.
   */
  public void removeSequence(int i){
    Sequence seq = getSequence(i);

    // tagging... remove from selectedSequence...

    		if( seq.b_Tag ){	
      			selectedSequences.removeSequence(seq);
    		}
    
    super.remove(i);
    cuttedSequences.add(seq);
  
    pDoc.isDocumentChanged = true;
  }
  /**
  	remove sequence selected when deleteBackward (backspace) 
  */
  public void removeSequenceBackward(int i){
    Sequence seq = getSequence(i);

    // tagging... remove from selectedSequence...

    		if( seq.b_Tag ){	
      			selectedSequences.removeSequenceBackward(seq);
    		}
    
    super.remove(i);
    cuttedSequences.add(seq);
  
    pDoc.isDocumentChanged = true;
  }
  
  public void select(int i){

    // The search starts at i itself, so pre is the selected-list position of the nearest tagged
    // sequence at or above row i, or -1 if there is none.
    int pre = findOnePreviousSelected(i);
    Sequence seq = getSequence(i);

    // --- sort
    if( pre == -1 ){
      // Example: if rows 2 and 5 are tagged (selected positions 0 and 1) and i = 4, then pre = 0
      // and the sequence goes to position 1, before row 5.
      if( (getSelectedSequenceSize()) > 0 )		// not Zero
        	selectedSequences.add(0, seq);	// add to head of the Index.
      else		// empty..
        	selectedSequences.add(seq);
    }else{	// 0 ~ 
      if( (getSelectedSequenceSize()-1) > pre)		// not Last one
        	selectedSequences.add(pre+1, seq);		// insert between pre and pre+1..
      else		// pre is last one...
        	selectedSequences.add(seq);		// can use simple add
      
    }

    seq.b_Tag = true;

  }

  /**
   * Inserts row i into the selected list and ticks its row in the tag table model. It does not set
   * seq.b_Tag. The first and last rows go straight to the head or tail. For any other row, the
   * number of tagged rows above it is used as the insert position. It returns false, changing
   * nothing, when that count exceeds the selected list's size.
   */
  public boolean selectByTagFrame(int i, TagTableModel model){
 
    Sequence seq = getSequence(i);
  
    if( i == 0 ){				// head
    	selectedSequences.add(0, seq);
    }else if( i == (this.size()-1) ){		// last sequence ... = pre is last one...
        selectedSequences.add(seq);		// can use simple add
    }else{
    	// Example: if rows 1 and 3 are tagged and i = 4 is not the last row, intPre = 2. With 2
    	// selected entries, the sequence is appended.
    	int intPre = getPreTaggedCnt(i-1);
    	if( intPre == 0 ){				// head
      	if( (selectedSequences.size()) > 0 )		// not Zero
        	selectedSequences.add(0, seq);	// add to head of the Index.
    	else		// empty..
        	selectedSequences.add(seq);
      }else if( intPre > 0 && intPre < selectedSequences.size() ){	// 0 ~ 
      	selectedSequences.add(intPre, seq);		// insert between 
    	}else if ( intPre > 0 && intPre == selectedSequences.size() ){
      	selectedSequences.add(seq);		// can use simple add
      }else return false;
    }
    ((TagData)model.getModelVector().elementAt(i)).setTag(true);
    return true;
  }
  
  /**
   * Counts tagged sequences from row 0 through begin inclusive. It returns 0 when begin is
   * negative.
   */
  public int getPreTaggedCnt(int begin){
  	int cnt = 0;
  	for(int i=0; i<=begin; i++ ){
  		if( getSequence(i).b_Tag ) 
  			cnt++;
  	}
  	return cnt;
  }
  
    /**
     * Counts tagged sequences from begin through end, with both bounds inclusive.
     */
    public int getTaggedCnt(int begin, int end){
  	int cnt = 0;
  	for(int i=begin; i<=end; i++ ){
  		if( getSequence(i).b_Tag ) 
  			cnt++;
  	}
  	return cnt;
  }  
  
  /**
  	Inserts seq into the selected list, keeping the order of the sequence list.
  */
  public void select(int i, Sequence seq){

    // The search starts at i-1 rather than i because add(index, seq, no_change) calls this before
    // seq is in the main list, so row i is not yet seq.
    int pre = findOnePreviousSelected(i-1);

    // --- sort
    if( pre == -1 ){
      if( (getSelectedSequenceSize()) > 0 )		// not Zero
        	selectedSequences.add(0, seq);	// add to head of the Index.
     else		// empty..
        	selectedSequences.add(seq);
    }else{	// 0 ~ 
      if( (getSelectedSequenceSize()-1) > pre)		// not Last one
         selectedSequences.add(pre+1, seq);		// insert between pre and pre+1..
      else{		// pre is last one...
         // When pre is the last selected slot, getIndex(seq) is compared with it. If they match,
         // seq is inserted at pre instead of appended.
         if( pre == selectedSequences.getIndex(seq) ) // previous seq selected, Now that seq - at the end
         	selectedSequences.add(pre, seq);	// pre 가 맨 마지막이고, seq의 선택된 Index와 같다면...
         else 				  // 맨마지막으로 선택되는 Sequence일 경우..(selectedSequence의 맨끝에 추가...
         	selectedSequences.add(seq);		// can use simple add
      }
    }
    seq.b_Tag = true;
  }
  /**
  	select sequence only if no selected sequence has the same accession number
  */
  public void selectUnmatched(int i){
      // Selects row i only when no selected sequence has the same s_AccNo, checked by a linear
      // scan. It then inserts the row the same way as select(i, seq), without the getIndex special
      // case.
      boolean isDiff = true;
      Sequence seq = getSequence(i);
      for(int j=0;j<selectedSequences.size();j++){
        if(seq.s_AccNo.equals(selectedSequences.getSequence(j).s_AccNo)){ 
         isDiff = false;
         break;
         }
      }
      if(isDiff){		// not selected yet
    	int pre = findOnePreviousSelected(i-1);

    	// --- sort
    	if( pre == -1 ){
      		if( (getSelectedSequenceSize()) > 0 )		// not Zero
        		selectedSequences.add(0, seq);	// add to head of the Index.
     		else		// empty..
        		selectedSequences.add(seq);
    	}else{	// 0 ~ 
      		if( (getSelectedSequenceSize()-1) > pre)		// not Last one
         		selectedSequences.add(pre+1, seq);		// insert between pre and pre+1..
      		else{		// pre is last one...
         	selectedSequences.add(seq);		// can use simple add
      		}
    	}
    	seq.b_Tag = true;
    }
  }


  /**
   * Walks upward from row i to row 0 and stops at the first tagged sequence. It returns that
   * sequence's position in the selected list, or -1 if none is tagged. A negative i also gives -1
   * because the loop never runs, which is what callers passing i-1 for row 0 rely on.
   */
  public int findOnePreviousSelected(int i){

    Sequence seq = null;
    int pre = -1;
    for(int j=i; j>=0; j--){
      seq = getSequence(j);
      if(seq.b_Tag){
        pre = j;
        break;
      }
    }

    if(pre == -1) return pre;
    else  
      return selectedSequences.getIndex(getSequence(pre));

  }

  /**
   * Removes the sequence from the selected list and clears its tag, so the selected list and the
   * tags stay in step.
   */
  public void deselect(int i){
    Sequence seq = getSequence(i);
    selectedSequences.removeSequence(seq);
    seq.b_Tag = false;
  }
  
  
  
  /**
   * Removes the sequence from the selected list and unticks its table row, but leaves seq.b_Tag as
   * it is. It always returns true.
   */
  public boolean deselectByTagFrame(int i, TagTableModel model){
    Boolean flag = new Boolean(false);
   

    Sequence seq = getSequence(i);

    selectedSequences.removeSequence(seq);
    ((TagData)model.getModelVector().elementAt(i)).setTag(false);
    return true;
  }
  

  /**
   * Rebuilds the selected list from scratch by scanning tags in main-list order. This restores the
   * ordering invariant however the list got out of step.
   */
  public void updateSelectedSequences(){
    Sequence seq = null;
    selectedSequences.clear();

    for (int i=0; i<this.size(); i++){
      seq = getSequence(i);
      if(seq.b_Tag)
        selectedSequences.add(seq);
    }

  }

  public int getSelectedSequenceSize(){
    return selectedSequences.size();
  }

  public Sequence[] getSelectedSequences(){
    return selectedSequences.getSequences();
  }

  public Sequence getSelectedSequence(int index){
    return selectedSequences.getSequence(index);
  }

  /**
   * Copies entries fromIndex inclusive to toIndex exclusive into a new list, so later changes to
   * the selected list do not reach the copy.
   */
  public SequenceArrayList getSelectedSequences(int fromIndex, int toIndex){
    SequenceArrayList sq = new SequenceArrayList();

    
    sq.addAll( selectedSequences.subList(fromIndex, toIndex) );

    return sq;

  }

  public SequenceArrayList getSelectedSequences(int fromIndex){
  
    return getSelectedSequences(fromIndex, selectedSequences.size());
  }

  // return cutted Sequence array...

  public int getCuttedSequenceSize(){
    return cuttedSequences.size();
  }

  public Sequence[] getCuttedSequences(){
    return cuttedSequences.getSequences();
  }

  public Sequence getCuttedSequence(int index){
    return cuttedSequences.getSequence(index);
  }

  public SequenceArrayList getCuttedSequences(int fromIndex, int toIndex){
    SequenceArrayList sq = new SequenceArrayList();
    sq.addAll( cuttedSequences.subList(fromIndex, toIndex) );
    return sq;

  }

  public SequenceArrayList getCuttedSequences(int fromIndex){
    return getCuttedSequences(fromIndex, cuttedSequences.size());
  }

  public void removeCuttedSequence(int index){
    cuttedSequences.remove(index);
  }

  /**
   * Removes from the last index down to 0, so each remove leaves the lower indices still to be
   * visited unchanged.
   */
  public void removeAllCuttedSequences(){

    for (int i=cuttedSequences.size()-1; i>=0; i--){
      removeCuttedSequence(i);
    }

  }

  /**
   * pos.y indexes the selected list, not the main list, and pos.x is the character column in that
   * base.
   */
  public char getData(Point pos){

    Sequence seq = getSelectedSequence(pos.y);
    String base = seq.getBase();

    return base.charAt(pos.x);
  }

  /**
   * Normalizes a box that may have a negative width or height. For example, orig (10,5), width -4
   * and height 2 give columns 6 to 10 and selected rows 5 to 7, so two 4-character strings are
   * returned. Every row and column in the box must exist.
   */
  public String[] getBoxData(Point orig, int width, int height){
    int min_x, max_x, min_y, max_y;

    min_x = Math.min(orig.x, orig.x+width);
    max_x = Math.max(orig.x, orig.x+width);
    min_y = Math.min(orig.y, orig.y+height);
    max_y = Math.max(orig.y, orig.y+height);

    // sorted Seq Array..
    SequenceArrayList sq = getSelectedSequences(min_y, max_y);
    String[] strings = new String[max_y - min_y];

    for (int i=0; i<max_y - min_y; i++){
      strings[i] = sq.getSequence(i).getBase().substring(min_x, max_x);
    }


    return strings;

  }

  /**
   * Takes rows rect.y up to rect.y+rect.height and columns rect.x up to rect.x+rect.width, both
   * exclusive at the end. It expects a non-negative width and height.
   */
  public String[] getBoxData(Rectangle rect){

    // sorted Seq Array..
    SequenceArrayList sq = getSelectedSequences(rect.y, rect.y+rect.height);
    String[] strings = new String[rect.height];

    for (int i=0; i<rect.height; i++){
      strings[i] = sq.getSequence(i).getBase().substring(rect.x, rect.x+rect.width);
    }

    return strings;
  }

  /**
   * Works like getBoxData but tolerates columns past the end of a base, and a box reaching left of
   * column 0 is clamped to 0. The row range must still lie within the selected list.
   */
  public String[] getBoxDataWithoutOutOfBound(Point orig, int width, int height){
    int min_x, max_x, min_y, max_y;

    min_x = Math.min(orig.x, orig.x+width);
    max_x = Math.max(orig.x, orig.x+width);
    min_y = Math.min(orig.y, orig.y+height);
    max_y = Math.max(orig.y, orig.y+height);

    // out of bound와 관련하여 min_x에 대해서만 0 보다 작을 경우를 고려한다.(이외의 경우는 오류가 나지 않음)
    if (min_x < 0)
        min_x = 0;
    
    // sorted Seq Array..
    SequenceArrayList sq = getSelectedSequences(min_y, max_y);
    String[] strings = new String[max_y - min_y];

    for (int i=0; i<max_y - min_y; i++){
      strings[i] = sq.getSequence(i).getBase();
      // Example: for a base of length 8 with min_x 5 and max_x 12, the last branch returns
      // substring(5), which is 3 characters. With min_x 9 the row becomes an empty string.
      if (min_x >= strings[i].length())
          strings[i] = new String();
      else if (max_x < strings[i].length())
          strings[i] = strings[i].substring(min_x, max_x);

          else
          strings[i] = strings[i].substring(min_x);
    }


    return strings;

  }


  // Sequence Array 한줄을 Reverse...
  public void invertAllSequences(){
    // Calls invertSequence on each selected sequence in place, then marks the document changed.
    Sequence seq = null;
    Sequence[] seqList = selectedSequences.getSequences();

    for (int i=0; i<seqList.length; i++){
     seq = getSelectedSequence(i);
     seq.invertSequence();
    }

    pDoc.isDocumentChanged = true;
  }


  // Sequence Array 한줄을 Reverse + Compl...
  public void invertComplAllSequences(){
    Sequence seq = null;
    Sequence[] seqList = selectedSequences.getSequences();

    for (int i=0; i<seqList.length; i++){
     seq = getSelectedSequence(i);

     seq.invertSequence();
     seq.complSequence();
    }

    pDoc.isDocumentChanged = true;
  }

  // Sequence Array 한줄을 Compl...
  public void complAllSequences(){
    // Calls complSequence on each selected sequence in place, then marks the document changed.
    Sequence seq = null;
    Sequence[] seqList = selectedSequences.getSequences();

    for (int i=0; i<seqList.length; i++){
     seq = getSelectedSequence(i);
     seq.complSequence();
    }

    pDoc.isDocumentChanged = true;
  }


  /**
   * Returns a copy of str with every '.' and '-' removed. For example, "A.C-G" becomes "ACG".
   */
  public String unAlign(String str){
    StringBuffer sb = new StringBuffer( str );

    // The loop runs from the end so that deleting a character does not shift the indices still to
    // be checked.
    for(int j=sb.length()-1; j>=0 ; j--){
      // alignment mark( . , -  )
      if(sb.charAt(j) == '.' || sb.charAt(j) == '-'){
        sb = sb.deleteCharAt(j);
      }
    }


    return sb.toString();
  }

  /**
   * Strips gaps from every selected base in place, then re-pads. For example, with nMaxLength 100,
   * a base that shrinks to 120 characters gets 30 dots back to reach 150, so all gaps end up at
   * the right-hand end.
   */
  public void unAlignAll() {
    Sequence seq = null;
    Sequence[] seqList = selectedSequences.getSequences();

    for (int i=0; i<seqList.length; i++){
      seq = seqList[i];
      String str = seq.getBase();

      StringBuffer sb = new StringBuffer(str);

      for(int j=sb.length()-1; j>=0 ; j--){
        // alignment mark( . , -  )
        if(sb.charAt(j) == '.' || sb.charAt(j) == '-'){
          sb = sb.deleteCharAt(j);
        }
      }

      seq.setBase( sb.toString() );
    }

    pDoc.isDocumentChanged = true;
    setLengthEqual();
  }



  /**
   * Keeps pos.y and replaces x with the value stored at index pos.x of pDoc_target.Sec.Val. pos.x
   * must be within that array.
   */
  public Point moveToPairdBase(Point pos, PhyditDoc pDoc_target){

    int pairx = pDoc_target.Sec.Val[pos.x];

    return new Point(pairx, pos.y);
  }


  public boolean isPointInSelectedSequences(Point p){
    return selectedSequences.isPointInSequence(p);
  }
  public boolean isPointInSelectedSequences(int x, int y){
    return selectedSequences.isPointInSequence( new Point(x,y) );
  }

  /**
   * Returns the main-list index of the first sequence whose s_AccNo equals EntryName, or -1 if
   * there is none.
   */
  public int checkEntryOverlap(String EntryName)
  {
      Sequence seq = null;
      int index = -1;

      for (int i=0; i<this.size(); i++){
          seq = (Sequence)this.get(i);
          if(seq.s_AccNo.equals(EntryName)){
              index = i;
              break;
          }
      }

      return index;
  }

  /**
   * Builds one row nMaxLength characters long by folding sumBase over every selected sequence,
   * column by column, starting from '.'. For example, a column holding A, G and '.' goes
   * '.'→A→R→R. With nothing selected, the row is all dots.
   */
  public String makeSummedEntry(){
    StringBuffer summary = new StringBuffer();
    Sequence[] seqList = getSelectedSequences();
    char val1, val2;
    for(int i=0;i<nMaxLength;i++){
        val1 = '.';
        for(int j=0;j<seqList.length;j++){
            // Each selected base must be at least nMaxLength long, which setLengthEqual's padding
            // provides.
            val2 = seqList[j].getBase().charAt(i);
            val1 = sumBase(val1,val2);
        }
        summary.append(val1);
    }
    return summary.toString();
  }

  /**
   * Combines two IUPAC nucleotide codes into one. '=' wins over everything, equal codes are kept,
   * '.' yields the other code, 'N' absorbs anything, and '-' paired with anything different gives
   * '='. Any other pair goes through the table, for example A and G give R, C and T give Y, and R
   * and Y give N. Letters outside the table, including lower case, give 'N'.
   */
  public char sumBase(char base1, char base2){
    char result;
    if (base1 == '='||base2 == '=') result = '=';
    else if(base1 == base2) result = base1;
    else if(base1 == '.') result = base2;
    else if(base2 == '.') result = base1;
    else if(base1 == 'N' || base2 == 'N') result = 'N';
    else if(base1 == '-' || base2 == '-') result = '=';
    else{
        // Sorting the pair by char value lets each table branch list only partners later in the
        // alphabet, so one entry covers both orders.
        if(base1 > base2){
            char temp = base2;
            base2 = base1;
            base1 = temp;
        }
        if(base1 == 'A'){
            if(base2 == 'B') result = 'N';
            else if(base2 == 'C') result = 'M';
            else if(base2 == 'D') result = 'D';
            else if(base2 == 'G') result = 'R';
            else if(base2 == 'H') result = 'H';
            else if(base2 == 'K') result = 'D';
            else if(base2 == 'M') result = 'M';
            else if(base2 == 'R') result = 'R';
            else if(base2 == 'S') result = 'V';
            else if(base2 == 'T') result = 'W';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'W';
            else if(base2 == 'Y') result = 'H';
            else result = 'N';
        }
        else if(base1 == 'B'){
            if(base2 == 'C') result = 'B';
            else if(base2 == 'D') result = 'N';
            else if(base2 == 'G') result = 'B';
            else if(base2 == 'H') result = 'N';
            else if(base2 == 'K') result = 'B';
            else if(base2 == 'M') result = 'N';
            else if(base2 == 'R') result = 'N';
            else if(base2 == 'S') result = 'B';
            else if(base2 == 'T') result = 'B';
            else if(base2 == 'V') result = 'N';
            else if(base2 == 'W') result = 'N';
            else if(base2 == 'Y') result = 'B';
            else result = 'N';
        }
        else if(base1 == 'C'){
            if(base2 == 'D') result = 'N';
            else if(base2 == 'G') result = 'S';
            else if(base2 == 'H') result = 'H';
            else if(base2 == 'K') result = 'B';
            else if(base2 == 'M') result = 'M';
            else if(base2 == 'R') result = 'V';
            else if(base2 == 'S') result = 'S';
            else if(base2 == 'T') result = 'Y';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'H';
            else if(base2 == 'Y') result = 'Y';
            else result = 'N';
        }
        else if(base1 == 'D'){
            if(base2 == 'G') result = 'D';
            else if(base2 == 'H') result = 'N';
            else if(base2 == 'K') result = 'D';
            else if(base2 == 'M') result = 'N';
            else if(base2 == 'R') result = 'D';
            else if(base2 == 'S') result = 'N';
            else if(base2 == 'T') result = 'D';
            else if(base2 == 'V') result = 'N';
            else if(base2 == 'W') result = 'D';
            else if(base2 == 'Y') result = 'N';
            else result = 'N';
        }
        else if(base1 == 'G'){
            if(base2 == 'H') result = 'N';
            else if(base2 == 'K') result = 'K';
            else if(base2 == 'M') result = 'V';
            else if(base2 == 'R') result = 'R';
            else if(base2 == 'S') result = 'S';
            else if(base2 == 'T') result = 'K';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'D';
            else if(base2 == 'Y') result = 'B';
            else result = 'N';
        }
        else if(base1 == 'H'){
            if(base2 == 'K') result = 'N';
            else if(base2 == 'M') result = 'H';
            else if(base2 == 'R') result = 'N';
            else if(base2 == 'S') result = 'N';
            else if(base2 == 'T') result = 'H';
            else if(base2 == 'V') result = 'N';
            else if(base2 == 'W') result = 'H';
            else if(base2 == 'Y') result = 'H';
            else result = 'N';
        }
        else if(base1 == 'K'){
            if(base2 == 'M') result = 'N';
            else if(base2 == 'R') result = 'D';
            else if(base2 == 'S') result = 'B';
            else if(base2 == 'T') result = 'K';
            else if(base2 == 'V') result = 'N';
            else if(base2 == 'W') result = 'D';
            else if(base2 == 'Y') result = 'B';
            else result = 'N';
        }
        else if(base1 == 'M'){
            if(base2 == 'R') result = 'V';
            else if(base2 == 'S') result = 'V';
            else if(base2 == 'T') result = 'H';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'H';
            else if(base2 == 'Y') result = 'H';
            else result = 'N';
        }
        else if(base1 == 'R'){
            if(base2 == 'S') result = 'V';
            else if(base2 == 'T') result = 'D';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'D';
            else if(base2 == 'Y') result = 'N';
            else result = 'N';
        }
        else if(base1 == 'S'){
            if(base2 == 'T') result = 'B';
            else if(base2 == 'V') result = 'V';
            else if(base2 == 'W') result = 'N';
            else if(base2 == 'Y') result = 'B';
            else result = 'N';
        }
        else if(base1 == 'T'){
            if(base2 == 'V') result = 'N';
            else if(base2 == 'W') result = 'W';
            else if(base2 == 'Y') result = 'Y';
            else result = 'N';
        }
        else if(base1 == 'V'){
            if(base2 == 'W') result = 'N';
            else if(base2 == 'Y') result = 'N';
            else result = 'N';
        }
        else if(base1 == 'W'){
            if(base2 == 'Y') result = 'H';
            else result = 'N';
        }
        else result = 'N';
    }
    return result;
  }



}
