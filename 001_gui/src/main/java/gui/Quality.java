/*
 * This is one table row of quality figures for a sequence, and the comparator sorts on the two
 * ratios returned by the getters.
 */
package gui;

class Quality {

	String strName;
	Integer totalPositions;
	Integer pairedPosition;
	Double dPaired;
	Double dNs;
	
	public Quality(String strName, Integer totalPositions, Integer pairedPosition,
	Double dPaired, Double dNs){
		this.strName = strName;
		this.totalPositions = totalPositions;
		this.pairedPosition = pairedPosition;
		this.dPaired = dPaired;
		this.dNs = dNs;
	}

	public Double getPairedRatio(){
		return dPaired;
	}
	
	public Double getNRatio(){
		return dNs;
	}
}
