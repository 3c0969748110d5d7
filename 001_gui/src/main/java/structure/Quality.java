/*
 * Holds one named entry's position counts with its paired ratio and N ratio; only the two ratios
 * have getters, and QualityComparator sorts on them.
 */
package structure;

public class Quality {
	
	// Variables
	String strName;
	Integer totalPositions, pairedPosition;
    Double dPaired, dNs;
	
	// Constructor
	public Quality(String strName, Integer totalPositions, Integer pairedPosition, Double dPaired, Double dNs) {
        this.strName = strName;
        this.totalPositions = totalPositions;
        this.pairedPosition = pairedPosition;
		this.dPaired = dPaired;
        this.dNs = dNs;
	}

	public Double getPairedRatio() {return dPaired;}
    public Double getNRatio() {return dNs;}

}
