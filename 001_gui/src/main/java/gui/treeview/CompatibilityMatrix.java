package gui.treeview;

/**
 * Row i holds the pairs (i, j) with j < i, so size n stores n(n-1)/2 booleans (size 4 gives 6).
 * Row 0 stays null. Negative indices are not checked.
 */
public class CompatibilityMatrix{
	private boolean[][] baMatrix;

	/**	주어진 size만큼의 화살표행렬(변수명은 바뀌어야 할 것 같음)을 생성*/
	CompatibilityMatrix(int size){
		baMatrix = new boolean[size][];

		for(int i=1; i<size; i++){
			baMatrix[i] = new boolean[i];
		}
	}

	/**	2차원으로 된 화살표 행렬의 총 원소 개수를 반환*/
	public int getNumOfElements(){
		// Returns the size given to the constructor, not the number of stored booleans.
		return baMatrix.length;
	}

	/**	Compatibility값을 설정하는 함수, 동일한 값간에 설정을 시도하거나 Range를 벗어나면 설정하지 않고 그대로 함수 탈출*/
	public void set(int i, int j, boolean value){
		if(i == j || i >= baMatrix.length || j >= baMatrix.length )
			return;

		// Each pair is kept only in the row of the larger index, so set(i,j) and set(j,i) write
		// the same cell.
		if( i > j )
			baMatrix[i][j] = value;
		else
			baMatrix[j][i] = value;
	}

	/**	Compatibility값을 구하는 함수, Range를 벗어나면 알아서 false를 반환;;; 위험한가?*/
	public boolean get(int i, int j){
		if(i >= baMatrix.length || j >= baMatrix.length )
			return false;

		// The diagonal is not stored. An item always counts as compatible with itself, which also
		// keeps row 0 from being read.
		if( i == j)
			return true;
		else
			return i > j ? baMatrix[i][j] : baMatrix[j][i];
	}

	/**	주어진 index와 모든 다른 element와 compatible한지 검사*/
	public boolean isCompatibleToAll(int index){
		if(index >= baMatrix.length)
			return false;

		for(int i=0; i<baMatrix.length; i++){
			if( !get(i, index) )
				return false;
		}

		return true;
	}

	/**	2차원 배열로 취급하여 어떤 element에 incoming과 outgoing arrow를 같이 표현할 수 있다. 단, i가 index range를 벗어나면 null을 반환 */
	public boolean[] getArray(int i){
		if( i>= baMatrix.length )
			return null;

		boolean[] b = new boolean[baMatrix.length];

		for(int j=b.length-1; j>=0; j--){
			b[j] = get(i,j);
		}

		return b;
	}

	/**	현재 이 행렬이 가지고있는 모든 원소들의 값 출력 - debug */
	public void print(){
		for(int i=0; i<baMatrix.length; i++){
			System.out.print(i+"| ");

			for(int j=0; j<baMatrix.length; j++){
				if(get(i,j))
					System.out.print("1  ");
				else
					System.out.print("0  ");
			}

			System.out.println();
		}
	}
}
