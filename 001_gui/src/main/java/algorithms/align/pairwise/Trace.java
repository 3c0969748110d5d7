package algorithms.align.pairwise;

class Trace {
	
	/**
	 * These values also index the first dimension of F.
	 */
	final static int m=0;
	final static int ix=1;
	final static int iy=2;
	
	float score=Float.NEGATIVE_INFINITY;
	int matrix=-1;
	int currentMat=-1;

   //Copies the first trace object in the second trace object.
	static void copy(Trace aT, Trace bT){
		bT.score= aT.score;
		bT.currentMat=aT.currentMat;
		bT.matrix=aT.matrix;
	}

}
