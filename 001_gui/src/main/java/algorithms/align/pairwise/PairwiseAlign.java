package algorithms.align.pairwise;

/**
* This class aligns two sequences with affine gap penalties, recomputing rows to limit memory use.
*
*/

public class PairwiseAlign {

	private int currentRow; //This is the current row we are forwarding
	private int endingMemoryLocation; //The row from extraMem where the backward algorithm started
	private int currentLocation; // The current column that we are in the backward alignment.
	private Trace currentTrace; // The trace object that we are going to use find where we are going.
	private String seq1; //The smaller sequence
	private String seq2; //The larger sequence
	private StringBuffer align1; //The aligned smaller sequence
	private StringBuffer align2; //The aligned larger sequence
	/**
	 * F[0], F[1] and F[2] are M, Ix and Iy, indexed by Trace.m, Trace.ix and Trace.iy. Each row
	 * location holds one matrix row, and the previous row sits at location+1.
	 */
	private Trace[][][] F;
	private Trace[][] M;
	private Trace[][] Ix;
	private Trace[][] Iy;
	private int[] rowNumber; //This is the row number in the original matrix
	private int[] levelNumber; //This is the level in the recursion. The ith position is the level we are current working on for ith row of extraMem
	private float gapOp; //the gap open score
	private float gapEx; //the gap extension score
	private boolean isAA;
	private boolean changeFlag=false;
	protected float bestScore; //the score of the best matrix at the last cell

	//Sets the parameters for the alignment (gap open, gap extention, and for amino acids)
	public void setParameters(float gapOp, float gapEx, boolean isAA){
		this.gapOp=gapOp;
		this.gapEx=gapEx;
		this.isAA=isAA;
		
	}
	
	//Aligns the given sequences using M, Ix, and Iy matrices
	/** Call to do an alignment of two sequences.
	* 
	* @param sequence2 The first sequence to be aligned
	* @param sequence1 The second sequence to be aligned
	* 
	*/
   public void doAlign(String sequence2, String sequence1){
	   
	   //This is here only to ensure that the memory usage is optimum.  Anything above this is unnecessary
	   System.gc();
	   endingMemoryLocation=1;
	   // an instance aligns many pairs: the forward pass starts again at row 0
	   currentRow=0;
	   changeFlag=false;
	   align1= new StringBuffer();
	   align2= new StringBuffer();
	   // seq1 is kept as the shorter sequence, so stored rows span the shorter length. changeFlag
	   // marks the swap for getAlignedSequences. Equal lengths are not swapped.
	   if(sequence2.length()>sequence1.length()){
		   seq1=sequence1;
		   seq2=sequence2;
		   changeFlag=true;
	   }else{
		   seq1=sequence2;
		   seq2=sequence1;
	   }
	   int numberOfRows=this.calculateRows();
	   int numberOfLevel=this.calculateLevel(numberOfRows, seq2.length());
	   
	   malloc(numberOfRows);
	   
	   //Fill the score matrices
	   forward( numberOfRows,  numberOfLevel, seq2.length());
	   // Trace it back
	   backward( numberOfRows, seq2.length());
	   	  
   }
   
   //Determines the number of rows we can store based on the memory
   private int calculateRows(){

	  Runtime rt = Runtime.getRuntime();
	  int higher= seq2.length();

	  // The free space is heap not yet claimed, less 400 bytes per column and a 5,120,000-byte
	  // reserve, divided per stored row. E.g. n=1000 with 100,000,000 bytes gives
	  // 94,479,600/200,009 = 472 rows.
	  int rowsToUse= (int)((rt.maxMemory()-rt.totalMemory()-400*(higher+1)-5*1024*1000)/(200*higher+9));
      // n+2 rows already hold the whole matrix.
      return Math.min(rowsToUse, higher+2);
   }
   
   //Finds the smallest recursion level whose row capacity covers n rows.
   private int calculateLevel(int k, int n){

	   int i=1;
	   while(calRec(i,k)<n){
		   i++;
	   }
	   return i;
   }
   
   //Number of rows that can be covered with k levels of recursion and n stored rows.
   private long calRec(int k, int n){

	   if (k == 1)
		   return n;
 
		
	   // This computes C(k+n-1, k) as k consecutive factors divided by k!, and every division is
	   // exact. E.g. k=2, n=10 gives 11*10/2 = 55 rows.
	   long y = 1;
	   for (int j= k+n-1; j > n-1; j --){
		   y *= j;
	   }
	   for (int j = k; j > 0; j--)
		   y /= j;
		// A zero result ends the JVM instead of returning a count.
		if (y == 0){
			System.out.println("Overflow!!");
			System.exit(0);
		}
	   return y;
   }
   //Initialize the F matrix
   private void  malloc(int k){

	   // Location 0 never stores a row. The top locations hold the starting row and the last
	   // traceback step.
	   F= new Trace[3][k+3][seq1.length()+1];
	   M=F[0];
	   Ix=F[1];
	   Iy=F[2];
	   for(int i=0; i<F.length;i++){

		   for(int j=0; j< F[0].length; j++){

			   for(int m=0; m< F[0][0].length;m++){
				   F[i][j][m]= new Trace();
				   // currentMat never changes, because copies stay within one matrix.
				   F[i][j][m].currentMat=i;
			   }
		   }
	   }
	   rowNumber= new int[k+3];
	   levelNumber= new int[k+3];

   }
   //Removed all items in the F array
   private void free(){

	   for(int i=0; i<F.length;i++)
		   for(int j=0; j< F[0].length; j++)
			   for(int m=0; m< F[0][0].length;m++)
				   F[i][j][m]=null;
	   F=null;
	   M=Ix=Iy=null;
	   rowNumber=levelNumber=null;
	   Runtime.getRuntime();
	   System.gc();
   }

   //Completes the forward algorithm
	private void forward(int rowSpace, int level, int max){

		if ( level ==1 ){
			 //Calculates the number of rows computed
			 int rowCount=Math.min(currentRow+rowSpace,max);
			 
			 for(int i=currentRow; i<=rowCount; i++)
				 computeAndSave(i,currentRow+1+rowSpace-i, rowSpace);
			 
			 // This is the location of the last row, where backward starts. E.g. currentRow=8,
			 // rowSpace=3, max=10 gives 2.
			 if(rowCount==max)
				 endingMemoryLocation=currentRow+rowSpace+1-max;
			 currentRow=rowCount;
			 return;
		}
		// This is the general step for calculating the rest of the rows.  This method is called recursively.
		int j=0;
		// Each pass keeps its newest row (location 1) as a checkpoint at location i and records
		// the level needed to rebuild the rows after it. The next pass starts at location i, which
		// already holds that row.
		for (int i=rowSpace; i>=1; --i){
			j=i;
			forward(i, level-1, max);
			if(currentRow==max)
				return;
			rowCopy(M,1,i);
			rowCopy(Ix,1,i);  
			rowCopy(Iy,1,i);  
			rowNumber[i]=rowNumber[1];
			levelNumber[i]=level;
		}
	}

	//Compute and save the the matrix values from start to end rows
	private void computeAndSave(int row, int location, int range){
				
	   	try{
			// A location that already holds this row is not recomputed, which lets a copied
			// checkpoint serve as the start. Row 0 is always rebuilt.
			if (rowNumber[location]!=row || row==0){

				   rowNumber[location]=row;

				   //The first row of the matrix
				   if(row==0){
					   //Calculate M
					   M[location][0].score=(float)0;
	
					   //Calculate Iy
					   for(int i=1; i<Iy[0].length; i++){
						   // Scores are maximised and penalties are added, so gap scores penalise
						   // only when negative. E.g. open -10, extend -1: column 3 scores -12.
						   Iy[location][i].score=gap_open()+gap_extention()*(i-1);
						   Iy[location][i].matrix=Trace.iy;
					   }
					   Iy[location][1].matrix=Trace.m;
					   return;
				   }
					   
				   //Compute Ix for the first column
				   
				   Ix[location][0].score=gap_open()+gap_extention()*(row-1);
				   //This is the case when the location is at the very top
				   if(row==1){
					   Ix[location][0].matrix=Trace.m;
				   }else{
					   Ix[location][0].matrix=Trace.ix;
				   }
				   //The previous row is stored at the next location
				   int startPlusOne=location+1;
				   //Compute for the rest of the matrix
				   for(int x=1; x<M[0].length && row>0; x++){
					   // M takes the diagonal from location+1, Ix the cell above, and Iy the cell
					   // to the left.
					   int y=row;

					   //Compute M
					   M[location][x].score=max(M[startPlusOne][x-1].score+score(y,x), Ix[startPlusOne][x-1].score+score(y,x), Iy[startPlusOne][x-1].score+score(y,x), M[location][x]);
					   //Compute Ix
					   Ix[location][x].score = max(M[startPlusOne][x].score+gap_open(), Ix[startPlusOne][x].score+gap_extention(), Iy[startPlusOne][x].score+gap_open(), Ix[location][x]);
					   //Compute Iy
					   Iy[location][x].score= max(M[location][x-1].score+gap_open(), Ix[location][x-1].score+gap_open(), Iy[location][x-1].score+gap_extention(), Iy[location][x]);
					}
		   	}
		}catch(ArrayIndexOutOfBoundsException e) {}
	}
	
	//A conveinent method for finding the maximum value for the three matrixes
	private float max(float i, float j, float k, Trace n){
		// Ties favour M, then Ix, then Iy. n.matrix records the winner for traceback.
		if(i>=j){
			if(i>=k){
				n.matrix=Trace.m;
				return i;
			}else{
				n.matrix=Trace.iy;
				return k;
			}
		}else if(j>=k){
			n.matrix=Trace.ix;
			return j;
		}else{
				n.matrix=Trace.iy;
				return k;
		}
	}
	
	//Copies row fromRow of extraMem into row toRow
   private void rowCopy(Trace[][] extraMem, int fromRow, int toRow){
	   
	   for(int i=0; i<extraMem[fromRow].length; i++){
		   Trace.copy(extraMem[fromRow][i], extraMem[toRow][i]);
	   }
   }
	//used for getting the gap open score
    private float gap_open(){
   	   return gapOp;
     }
   
	//used for getting the gap extension score
   private float gap_extention(){
  	   return gapEx;
    }

   //Simple match/mismatch score
   private float score(int row, int col){

	   // row indexes seq2 and col indexes seq1, both starting from 1.
	   if(seq2.charAt(row-1)==seq1.charAt(col-1)){
		   return  3;
	   }
	   return -1;   
   }

   private void backward(int rows, int max){
	   
	   int startingLocation=endingMemoryLocation;
	   currentLocation= seq1.length();
	   currentTrace= getStartingTrace(startingLocation);
	   bestScore= currentTrace.score;
	   
	   while(true){
		   // Follow stored rows while the next location holds the previous row.
		   while(startingLocation!=rows && rowNumber[startingLocation+1]==rowNumber[startingLocation]-1){
			   traceback(startingLocation, startingLocation+1);
			   startingLocation++;   

		   }
		   if(rowNumber[rows]==1){
			   //trace back once more to be sure
			   traceback(rows, rows+1);
			   traceback(rows+1, rows+2);
			   return;
		   }

		   // Rebuild from the checkpoint at the next location, or from row 0 when none remains.
		   if(startingLocation==rows){
			   currentRow=0; //revert back to row 0
		   }else{
			   currentRow= rowNumber[startingLocation+1];
		   }
		  
		   forward(startingLocation, levelNumber[startingLocation]-1, max);
		   startingLocation=1;
		   // The rebuilt segment ends at location 1, so the trace is re-fetched there.
		   currentTrace= F[currentTrace.currentMat][startingLocation][currentLocation];
	   }
   }
   
   //Returns the starting Trace object in the traceBack
   private Trace getStartingTrace(int startingPoint){

	   int y=currentLocation;

	   if(M[startingPoint][y].score>=Ix[startingPoint][y].score){
		   if(M[startingPoint][y].score>=Iy[startingPoint][y].score){
			   return M[startingPoint][y];
		   }
		   return Iy[startingPoint][y];
	   }else if(Ix[startingPoint][y].score>=Iy[startingPoint][y].score){
		   return Ix[startingPoint][y];
	   }
	   return Iy[startingPoint][y];   
   }

   private void traceback(int startingPoint, int posOne){
		// The origin ends the path.
		if(rowNumber[startingPoint]==0 && currentLocation==0){
			   return;
		 }
		 if (currentTrace.currentMat==Trace.m){
			   
			   align1.insert(0, seq1.charAt(currentLocation-1));
			   align2.insert(0, seq2.charAt(rowNumber[startingPoint]-1));
			   --currentLocation;
			   currentTrace=F[currentTrace.matrix][posOne][currentLocation];
			   return;
		 }
		 // Iy recurses within the row, so one call consumes a whole horizontal gap.
		 if(currentTrace.currentMat==Trace.iy){
			   align1.insert(0, seq1.charAt(currentLocation-1));
			   align2.insert(0, '-');
			   --currentLocation;
			   currentTrace=F[currentTrace.matrix][startingPoint][currentLocation];
			   traceback(startingPoint,posOne);
			   return;
		 }
		 if(currentTrace.currentMat==Trace.ix){
			   align1.insert(0, '-');
			   align2.insert(0, seq2.charAt(rowNumber[startingPoint]-1));
			   currentTrace=F[currentTrace.matrix][posOne][currentLocation];
			   return;
		}
		System.out.println("This error message should not be seen!!");
		System.exit(1);
   }
   
   //Return an array of the aligned sequences
  public String[] getAlignedSequences(){
	  
	  String[] x= new String[2];
	  try{
		  if(!changeFlag){
			  x[0]=align1.toString();
			  x[1]=align2.toString();
		  }else{
			  x[0]=align2.toString();
			  x[1]=align1.toString();
		  }
	  }catch(NullPointerException n){
		  n.printStackTrace();
	  }
	  return x;
  }


   
}
