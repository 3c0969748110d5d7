package gui.treeview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

/**
 * A cluster is an int bitmask over alTranslateTable: bit k is set when leaf k is inside. With
 * leaves [A,B,C], {A,C} is 1+4 = 5. An int key holds at most 32 leaves.
 */
public class ConsensusTree{
	protected Ptree[] pArr; 
	protected ArrayList alTranslateTable;
	protected HashMap hmClusterTable;
	protected CompatibilityMatrix cm;
	protected Integer[] iaClusterKeys;

	public static final int STRICT_CONSENSUS_TREE = 0;
	public static final int MAJORITY_CONSENSUS_TREE = 1;
	public static final int SEMISTRICT_CONSENSUS_TREE = 2;
	public static final int GREEDY_CONSENSUS_TREE = 3;
	public static final int NELSON_CONSENSUS_TREE = 4;
	public static final int ADAMS_CONSENSUS_TREE = 5;

	private static final Integer igOne = new Integer(1);

	private int iTemp;
	private int iTempIterator;

	/**	Table translate : 리프 노드의 번호를 적어놓은 table,
	 *	Cluster table : 각각의 cluster(internal node) 별로 출현여부에 따라 1 or 0의 component를 가지는 integer를 key로 하여 각 cluster의 출현 빈도수를 값으로 하는 table,
	 *	파라미터로 넘어온 array는 테스트를 끝내고도 참조가 남아있기 때문에 gc되지 않아서 메모리에 크게 영향이 갈수 있다. 고려할 문제.**/
	ConsensusTree(Ptree[] p){
		pArr = p;

		compute();
	}

	/**	파라미터로 넘어온 값에 따라 적절한 consensus tree를 찾아내어 반환. 코드 개선 가능 */
	public Ptree getConsensusTree(int con_tree_mode){
		switch( con_tree_mode ){
		case STRICT_CONSENSUS_TREE : return getStrict(); 
		case MAJORITY_CONSENSUS_TREE : return getMajor();
		case SEMISTRICT_CONSENSUS_TREE : return getSemiStrict();
		case GREEDY_CONSENSUS_TREE : return getGreedy();
			case NELSON_CONSENSUS_TREE : return getNelson();
			case ADAMS_CONSENSUS_TREE : return getAdams();
		}
		return null;
	}

	/**
	 * The cluster table must come first, because the matrix is indexed by the sorted
	 * iaClusterKeys.
	 */
	private void compute(){
		// store cluster data to hashmap
		getClusterTable();

		// store to matrix of compatibility of each other
		getCompatibilityMatrix();
	}

	protected void getCompatibilityMatrix(){
		// Matrix index i means iaClusterKeys[i]. The last and largest key, the all-leaves root, is
		// left out.
		cm = new CompatibilityMatrix( iaClusterKeys.length-1 );

		int jEnd = 0;

		// 맨 아래 가장 왼쪽 하나만 항상 1인 것과, 맨 위에쪽에는 존재할 수 없는 값들을 제외하여 array생성 (실제 값은 Integer의 toString값과 같음)
		for(int i=0; i<iaClusterKeys.length-1; i++){
			int key_i = iaClusterKeys[i];

			// Only pairs with j < i are computed, since the matrix keeps one cell per pair.
			for(int j=i-1; j>=jEnd; j--){
				cm.set(i, j, checkCompatibility(key_i,iaClusterKeys[j]));
			}
		}
	}

	private Ptree getAdams(){
		ArrayList alPtreeNode = new ArrayList();

		for(int i=0; i<pArr.length; i++){
			alPtreeNode.add(pArr[i].getRoot());
		}

		// Each block of the partition product becomes one child of the new node.
		Ptree adamsTree = new Ptree(calcAdamsTree(alPtreeNode));
		if(adamsTree!=null) adamsTree.setTreeName("Adams");
		return adamsTree;
	}

	private PtreeNode calcAdamsTree(ArrayList alNode){
		if(alNode==null) return null;

		// Recursion stops once the first tree is down to a single leaf.
		if(((PtreeNode)alNode.get(0)).getLeafCount()==1){
			return (PtreeNode)alNode.get(0);
		}
		
		PtreeNode node = new PtreeNode();
	
		ArrayList prod = getProductOfPartitions(alNode);
		int iNum = prod.size();
		int alNodeSize = alNode.size();
		Integer integ;
		int key;

		ArrayList alTree = new ArrayList();

		int iSubsetNum;

		for(int i=0; i<iNum; i++){
			alTree.clear();

			integ = (Integer)prod.get(i);
			key = integ.intValue();

			iSubsetNum = 0;

			// subset number counting
			while(key != 0){
				iSubsetNum += i%2;
				key /= 2;
			}

			if(iSubsetNum != 1){
				for(int j=0; j<alNodeSize; j++){
					alTree.add(getRestrictionTree((PtreeNode)alNode.get(j), integ));
				}
				node.setChild(calcAdamsTree(alTree));
			}else{
				node.setChild(getRestrictionTree((PtreeNode)alNode.get(0), integ));
			}
		}

		return node;
	}

	private ArrayList getProductOfPartitions(ArrayList trees){
		if(trees==null) return null;

		ArrayList alTemp = new ArrayList();
		ArrayList prevTree = null; // previous
		int prevTreeIndex = 0;

		PtreeNode tree = (PtreeNode)trees.get(0);
		int childNum = tree.getChildCount();

		// copy data
		for(int j=0; j<childNum; j++){
			// Start from the root-child clusters of the first tree.
			alTemp.add(getTableKey(tree.getChild(j).getLeavesWithLabel()));
		}

		prevTree = (ArrayList)alTemp.clone();

		int iTemp = 0;
		int jEnd;
		int treeNum = trees.size();
		Integer inte = null;

		for(int i=1; i<treeNum; i++){
			prevTree.clear();

			tree = (PtreeNode)trees.get(i);
			childNum = tree.getChildCount(); 
			jEnd = alTemp.size();

			for(int k=0; k<jEnd; k++){
				for(int x=0; x<childNum; x++){
					// 현재 CLUSTER 바로 이전 트리들의 CLUSTER KEY INTEGER 값 중 (k+1)번째 값
					iTemp = ((Integer)alTemp.get(k)).intValue() & getTableKey( ( (tree.getChild(x)).getLeavesWithLabel() ) ) . intValue() ;
					inte = new Integer(iTemp);

					if(iTemp != 0 &&  !prevTree.contains(inte) )
						prevTree.add(inte);
				}
			}

			alTemp.clear();
			alTemp.addAll(prevTree);
		}

		return prevTree;
	}

	/**	주어진 Key값들과 관련한 node들만 남기면서 만들어지는 tree를 반환*/
	private PtreeNode getRestrictionTree(PtreeNode p, Integer prodOfPartition){
		ArrayList cluster = getCluster(p);
		ArrayList list = new ArrayList();
		Integer temp = null;
		int size = cluster.size();

		for(int i=0; i<size; i++){
			// Each internal cluster is cut down to the leaves of this block.
			temp = new Integer( ((Integer)cluster.get(i)).intValue() & prodOfPartition.intValue());

			// 동일한 것이 없고 0이 아닌 cluster만 앞에 추가
			if(!list.contains(temp) && temp.intValue()!=0){
				// Inserting at the front reverses the order that getCluster returned.
				list.add(0,temp);
			}
		}

		// Note : 고려할 것 : 여기서 최고 상위 루트 노드를 계속 붙잡고 트리를 만들기 때문에 남아있는 동안 Cluster bank를 통해 해당 정보를 참조할 수 있을 것 같다.
		return makeTreeWithKeys(list,false).getRoot();
	}

	private Ptree getNelson(){
		NelsonConsensus nc = new NelsonConsensus(cm, hmClusterTable, iaClusterKeys);

		// make tree
		Ptree tree = makeTreeWithKeys(nc.getClusterList(), false);
		if(tree!=null) tree.setTreeName("Nelson");
	
		return tree;
	}

	private Ptree getSemiStrict(){
		ArrayList finalCluster = new ArrayList();

		// The root key is added by hand. The loop below starts at the same index, but that index
		// lies outside the matrix, so isCompatibleToAll gives false and the root is not added
		// twice.
		finalCluster.add(iaClusterKeys[iaClusterKeys.length-1]);

		// 리스트 아래 : 작은 cluster일수록
		for(int i=iaClusterKeys.length-1; i>=0; i--){
			if( cm.isCompatibleToAll(i) )
				finalCluster.add(iaClusterKeys[i]);
		}

		// make tree finally
		Ptree tree = makeTreeWithKeys(finalCluster,false);
		if(tree!=null) tree.setTreeName("Semi-Strict");

		return tree;
	}

	/**	Two clusters are compatible if and only if
	 *	(perfectly nested OR disjoint)
	 *	Return : true : compatible, false : incompatible*/
	private boolean checkCompatibility(int cluster_keyA, int cluster_keyB){
		// Nested or disjoint means compatible. For example, 3 and 7 are nested, 3 and 12 are
		// disjoint, and 3 and 6 overlap.
		int a = cluster_keyA, b = cluster_keyB;

		int m = a & b;

		// zero checking
		if(m == 0){
			return true;
		}else{
			// perfectly nested checking
			return (m == b || m == a) ?  true : false;
		}
	}

	/**	Majority-rule consensus tree - 간단하게는 clustering을 하였을 때 별로 전체 tree중에 얼마나 이 cluster가 나타나는지로 판단 */
	private Ptree getMajor(){
		ArrayList finalCluster = new ArrayList();

		int hash_value = -1;

		// 리스트 아래 : 작은 cluster일수록
		for(int i=iaClusterKeys.length-1; i>=0; i--){
			// 50%보다 높은 minority cluster들이면..
			if( (int)(((Integer)hmClusterTable.get(iaClusterKeys[i])).floatValue() / pArr.length * 100) > 50)
				finalCluster.add(iaClusterKeys[i]);
		}

		// make tree finally - 각각의 cluster별로 비율을 표시할 것이므로 label을 붙인다 = operation = true
		Ptree tree = makeTreeWithKeys(finalCluster,true);
		if(tree!=null) tree.setTreeName("Majority Rule");

		return tree;
	}

	/**	Greedy algorithm은 Majority tree에서 비롯된 것. 이를 약간 변형시킨 것이다. // 코드 변경 사항 : 단지 Internal cluster에서 biggest cluster를 제외한 모든 cluster에 대해서 50%가 넘는 모든 빈도의 cluster들에 대해 tree를 만들고 prune을 하는 것이다.*/
	private Ptree getGreedy(){
		ArrayList finalCluster = new ArrayList();

		int hash_value = -1;

		// 리스트 아래 : 작은 cluster일수록
		for(int i=iaClusterKeys.length-2; i>=0; i--){
			// 50%보다 높은 minority cluster들이면..
			if( (int)(((Integer)hmClusterTable.get(iaClusterKeys[i])).floatValue() / pArr.length * 100) > 50){
				finalCluster.add(iaClusterKeys[i]);
			}
		}

		// This list holds the same keys in the same sorted order as iaClusterKeys, so indexOf
		// gives the matrix index.
		ArrayList list = new ArrayList(hmClusterTable.keySet());
		Collections.sort(list);

		for(int i=iaClusterKeys.length-1; i>=0; i--){
			boolean isCompatible = true;

			for(int j=finalCluster.size()-1; j>=0; j--){
				int index = list.indexOf(finalCluster.get(j));

				// check compatibility - 자기자신은 예외로 처리하고, finalCluster에 이미 들어가 있는 값과의 compatible check를 행함
				if(index == i || cm.get(i, index) == false){
					isCompatible = false;
					break;
				}
			}

			if(isCompatible) finalCluster.add(iaClusterKeys[i]);
		}

		// final root cluster
		finalCluster.add(iaClusterKeys[iaClusterKeys.length-1]);

		// 정렬
		Collections.sort(finalCluster);

		ArrayList reverse = finalCluster;
		finalCluster = new ArrayList();

		// 역순으로 뒤집기
		for(int i=reverse.size()-1; i>=0; i--){
			finalCluster.add(reverse.get(i));
		}

		//make tree finally - 각각의 cluster별로 비율을 표시할 것이므로 label을 붙인다 = operation = true
		Ptree tree = makeTreeWithKeys(finalCluster,true);
		if(tree!=null) tree.setTreeName("Greedy");

		return tree;
	}

	private Ptree getStrict(){
		ArrayList finalCluster = new ArrayList();

		int hash_value = -1;

		// 가장 아래의 값부터 
		for(int i=iaClusterKeys.length-1; i>=0; i--){
			// 모든 tree에 해당하는 cluster라면 add
			if(pArr.length == ((Integer)hmClusterTable.get(iaClusterKeys[i])).intValue()){
				finalCluster.add(iaClusterKeys[i]);
			}
		}

		// make tree finally
		Ptree tree = makeTreeWithKeys(finalCluster,false);
		if(tree!=null) tree.setTreeName("Strict");

		return tree;
	}

	/**	주어진 ArrayList에 정렬되어있는 형태대로 Integer값을 가지고 트리를 만든다. 정렬 기준은 작은것 -> 큰것 순서로 : Nesting*/
	private Ptree makeTreeWithKeys(ArrayList finalCluster, boolean operation){
		if(finalCluster==null) return null;
		
		Ptree tree = new Ptree();
		PtreeNode currNode = new PtreeNode(), prevNode = null, nextNode = null;

		// 트리 맨 위에 틀만 잡아준다.
		tree.setRoot(currNode);

		Stack stack = new Stack();

		// 0. 첫 prevNode
		// 1. 가장 가까운 prevNode 찾기
		// 2. 새로 생성한 node에 갖고있는 child를 addChild
		// 3. 자신을 prevNode에다 setChild

		int key = -1;
		int index = -1;
		int iTemp2 = -1;
		String strTemp = null;

		int curr = finalCluster.size();
		Object obj;

		int size = alTranslateTable.size();

		// 경고 : iTemp2의 비정규적인 사용을 주의해서 볼것.
		for(int i=0; i<curr; i++){
			// 연산의 수행여부에 따라 cluster의 비율을 나타냄
			if(operation){
				obj = hmClusterTable.get(finalCluster.get(i));
				if(obj!=null){
					// The label is the truncated percentage of trees that contain this cluster.
					currNode.setLabel(Integer.toString((int)(((Integer)obj).floatValue() / pArr.length * 100)));
				}
			}

			key = ((Integer)finalCluster.get(i)).intValue();

				for(int h=0; h<size; h++){
					// 1의 bit가 켜진 수만큼 자식을 add
						if(key % 2 == 1){
							strTemp = (String)alTranslateTable.get(h);

							if(prevNode != null){
								nextNode = new PtreeNode(strTemp, 0.0F);

								// A new node carrying the leaf label is the search probe. The
								// stack is popped until a node holding that leaf as a direct child
								// is found.
								while( (index = prevNode.getIndex(nextNode)) == -1){
									prevNode = (PtreeNode)stack.pop();
								}
								stack.push(prevNode);

								// 처음 만난 node의 인덱스를 찾아서 기록한다. 나중에 이놈을 그대로 유지시키며 node들을 교체한다.
								if(iTemp2 == -1){
									iTemp2 = index;
								}

								currNode.setChild( prevNode.remove(index) );
							}else{
								// 처음 들어오는 녀석이므로 ParentNode에 add
								Ptree.insertChild(currNode, strTemp, 0.0F);
							}
						}

						key = (int)key/2;
				}
			
			if(prevNode != null){					
					if(index != -1){
						// The cluster node takes the position of the last leaf that was moved out.
						prevNode.setChild(index, currNode);
					}else{
						prevNode.setChild(currNode);
					}
			}else{
				prevNode = currNode;
			}

			// 쌓고, currNode는 초기화 시킨다
			stack.push(currNode);

			currNode = new PtreeNode();
		}

		// A root with a single child is dropped, and that child becomes the parentless root.
		if(tree.getRoot().getChildCount() == 1){
			tree.setRoot(tree.getRoot().getChild());
			tree.getRoot().setParent(null);
		}

		return tree;
	}

	/**	주어진 node 아래의 모든 internal node의 cluster를 Integer로 만들어서 중복 없이 반환*/
	private ArrayList getCluster(PtreeNode p){
		ArrayList aReturn = new ArrayList();
		PtreeNodeIterator ni = new PtreeNodeIterator(p); 
		
		Integer tempInteger;

		while(ni.hasNext()){
			PtreeNode test = ni.next();
			if(test.isLeaf()) continue;

			tempInteger = getTableKey(test.getLeavesWithLabel());

			if(!aReturn.contains( tempInteger ))
				aReturn.add(tempInteger);
		}

		return aReturn;
	}

	private void getClusterTable(){
		// 트리 전체의 리프 노드 테이블 생성
		alTranslateTable = pArr[0].getRoot().getLeavesWithLabel();

		// init
		hmClusterTable = new HashMap();

		PtreeNodeIterator ni = null; 
		PtreeNode test = null;
		Integer tempInteger = null;
		
		for(int i=0; i<pArr.length; i++){
			ni = new PtreeNodeIterator(pArr[i].getRoot());

			while(ni.hasNext()){
				test = ni.next();
				if(test.isLeaf()) continue;

				tempInteger = getTableKey(test.getLeavesWithLabel()); 

				// table에 등록된 값이면
				if( hmClusterTable.containsKey( tempInteger ) ){
					// Each internal node adds one to its cluster's count, so the root cluster
					// reaches the number of trees.
					iTemp = ((Integer)hmClusterTable.remove(tempInteger)).intValue();
					hmClusterTable.put( tempInteger, new Integer(iTemp + 1) );
				}else{
					hmClusterTable.put( tempInteger , igOne );
				}
			}
		}

		// 반환
		iaClusterKeys = new Integer[hmClusterTable.keySet().size()];
		iaClusterKeys = (Integer[])hmClusterTable.keySet().toArray(iaClusterKeys);
		// Sorted ascending, so the all-leaves root key comes last.
		Arrays.sort( iaClusterKeys );
	}

	private Integer getTableKey(ArrayList a){
		// iTemp and iTempIterator are instance fields, so this call overwrites any value a caller
		// kept in iTemp.
		iTemp = 0;
		iTempIterator = a.size()-1;
		int key = 0;

		while(iTempIterator >= 0){
			iTemp = (alTranslateTable.indexOf( (String)a.get(iTempIterator) ));

			// Labels missing from the first tree contribute no bit.
			if(iTemp != -1){
				key += 1 << iTemp;
			}

			iTempIterator--;
		}

		return new Integer(key);
	}
}
