package algorithms.align.pairwise;

/**
 * Pairwise alignment in the form its callers use: gap penalties are given as positive costs, and
 * the aligned sequences come back in argument order.
 */
public class AlignPair extends PairwiseAlign {

	/** gap open 5 and gap extension 1, the values the pairwise window shows */
	public AlignPair(){
		setParameters(5, 1);
	}

	/**
	 * PairwiseAlign maximises the score and adds the gap values to it, so the costs are passed on
	 * negated.
	 */
	public void setParameters(int open, int extend){
		setParameters(-open, -extend, false);
	}

	/** the score of the last alignment: the best of the three matrices at the last cell */
	public float getBestScore(){
		return bestScore;
	}
}
