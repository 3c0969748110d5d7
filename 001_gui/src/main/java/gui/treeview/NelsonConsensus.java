package gui.treeview;

import java.util.ArrayList;
import java.util.HashMap;

/** Nelson Consensus */
public class NelsonConsensus {
	protected CompatibilityMatrix cm;
	protected HashMap hmClusterTable;
	/**
	 * The last key is the global cluster. The others line up with the element indices of cm and of
	 * the clique arrays.
	 */
	protected Integer[] iaClusterKeys;

	NelsonConsensus(CompatibilityMatrix cm, HashMap hmClusterTable, Integer[] iaClusterKeys){
		this.cm = cm; this.hmClusterTable = hmClusterTable; this.iaClusterKeys = iaClusterKeys;
	}
	
	/** Return a list of cluster keys; the global cluster comes first. */
	public ArrayList getClusterList(){
		// (1) Find a Maximum clique.  ** There can be more than one maximum cliques.
		// (2) Check Common edges (representing clusters) for each maximum clique.
		// (3) Select higher weight(number) of edges representing clusters for final consensus clusters.
		boolean[] bsCommonClique = getCommonClique(getMaximumClique());
		ArrayList alClusterList = new ArrayList();
		// Add a global cluster at first.
		alClusterList.add(iaClusterKeys[iaClusterKeys.length-1]);
		if(bsCommonClique == null)// No other cluster
			return alClusterList;
		for(int i=bsCommonClique.length-1; i >= 0; i--){
			if(bsCommonClique[i])
				alClusterList.add(iaClusterKeys[i]);
		}
		return alClusterList;
	}
	/** @param alCliques : ArrayList of Boolean Array. Each Boolean array indicates a clique.
		@returns return a common clique. */
	protected boolean[] getCommonClique(ArrayList alCliques){
		if(alCliques == null || alCliques.size() == 0)// there is no data
			return null;
		boolean[] bsResult = (boolean[]) alCliques.get(0);
		boolean[] bsCur;
		for(int i=1, iCntOfList = alCliques.size(); i < iCntOfList; i++){
			bsCur = (boolean[]) alCliques.get(i);
			for(int j=0; j < bsResult.length; j++){
				bsResult[j] = bsResult[j] && (bsResult[j] == bsCur[j]);
			}
		}
		return bsResult;
	}

	/** Heuristic algorithm for solving maximum clique problem
		Note : ** There can be more than one maximum cliques. ** */
	private ArrayList getMaximumClique(){
		boolean[] baOneCase = new boolean[cm.getNumOfElements()];
		// Bit j of a mask marks element j as left out. n must stay below 31, and the popcount
		// table holds 2^n ints.
		int iMax = (1 << baOneCase.length) - 1;
		int iFalseCnt = 0;// a number of false in boolean array
		ArrayList alResult = new ArrayList();
		boolean bFalseInAdj = false;// stays true while no incompatible pair is found
		int[] iaBitCount = new int[iMax+1];
		int iCount;
		// Popcount table: iaBitCount[5] is 2 for binary 101.
		for(int i=0; i != iMax+1; i++){
			iCount = 0;
			for(int j=i; j != 0; j /= 2)
				iCount += j % 2;
			iaBitCount[i] = iCount;
		}
		int iRow, iCol;

		// Each set bit of i marks a false entry; allow one more false per round until a clique is found.
		int i = 0;
		// Round k tests only masks with exactly k set bits, scanning i from 0 up to iMax.
		// With n = 4, round 1 scans 0 to 15.
		while(true){
			// generate boolean array from binary number
			if(iFalseCnt == iaBitCount[i]){// correct false count
				// Fills baOneCase from the mask; the returned count is not needed here. For three
				// elements, mask 5 gives [false, true, false].
				checkFalseCount(i, baOneCase);
				// check if boolean array is clique or not
				bFalseInAdj = true;
				// Only pairs with iRow < iCol are checked, so only the upper triangle of cm is
				// read.
				for(iRow=0; iRow < baOneCase.length && bFalseInAdj; iRow++){
					if(baOneCase[iRow]){ // if (iRow index) true, then
						for(iCol=iRow+1; iCol < baOneCase.length && bFalseInAdj; iCol++){
							bFalseInAdj = !(baOneCase[iCol] && !cm.get(iRow, iCol));
						}
					}
				}// end of for loop
				if(bFalseInAdj){// indeed, maximum clique
					// 1 clears the list before adding, 0 (equal weight, or an empty list) only
					// adds, and -1 drops the case.
					int iOr = isGreaterThanOfArr(alResult, baOneCase);
					if(iOr >= 0){// greater
						if(iOr != 0)
							alResult.clear();
						// Cloned because baOneCase is overwritten for the next mask.
						alResult.add(baOneCase.clone());
					}
				}
			}
			
			// A round ends at iMax. The search stops after the first round that found a clique, or
			// once k reaches n.
			if(i == iMax){
				if(alResult.size() == 0 && iFalseCnt != baOneCase.length){// no maximum clique yet
					iFalseCnt++;
					i = 0;
					continue;
				}
				return alResult;
			}
			i++;
		}
	}
	/** check false count
		@return false count
		@param sBinary : bit set in binary */
	private int checkFalseCount(int sBinary, boolean[] baArr){
		int iFalseCnt = 0;
		for(int i=0; i < baArr.length; i++){
			if(sBinary % 2 == 1){// current bit is true
				iFalseCnt++;
				baArr[i] = false;
			}else {// current bit is false
				baArr[i] = true;
			}
			sBinary /= 2;
		}
		return iFalseCnt;
	}
	/** Check precedence of baReference.
		@return 1 : greater, 0 : same, -1 : less
		@param alData : ArrayList of boolean arrays */
	private int isGreaterThanOfArr(ArrayList alData, boolean[] baReference){
		int iRefWeight = getWeightOfCluster(baReference);// weight(# of labels) of baReference
		int iCurWeight;
		boolean bGreater = false;
		int iTmp;
		for(int i=0, iSize=alData.size(); i < iSize; i++){
			iTmp = iRefWeight;
			// Returns -1 as soon as any kept clique outweighs the reference.
			iCurWeight = getWeightOfCluster((boolean[]) alData.get(i));
			if(iCurWeight > iTmp)
				return -1;
			if(iCurWeight < iTmp){
				bGreater = true;
			}
		}
		return bGreater ? 1 : 0;
	}
	/** @return # of labels representing current cluster in binary. */
	private int getWeightOfCluster(boolean[] baData){
		Object objValue;
		int iWeight = 0;
		// Keys missing from hmClusterTable add nothing to the weight.
		for(int i=baData.length-1; i >= 0; i--){
			if(baData[i]){
				objValue = hmClusterTable.get(iaClusterKeys[i]);
				if(objValue != null)
					iWeight += ((Integer)objValue).intValue();
			}
		}
		return iWeight;
	}
}
