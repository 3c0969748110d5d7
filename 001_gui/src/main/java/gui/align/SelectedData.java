package gui.align;

/**
 *
 * this class holds rectangularly selected data for cut and paste operations.
 * Since the data could come from one or more sequences, we do it this way.
 * 
 */

public class SelectedData
{
	/**
	 * true iff this instance is holding data
	 */
	private boolean dataSelected = false;

	/**
	 * the data being held
	 */
	private String[] data = null;

	/**
	 * the default constructor.
	 */
	public SelectedData()
	{}

	/**
	 * sets the data for this copy buffer
	 * 
	 * @param data the new data
	 */
	public void setData(String[] data)
	{
		// Any array, even an empty one, marks the buffer as selected. Rows must be non-null
		// because getWidth calls length() on each one.
		this.data = data;
		dataSelected = true;
	}

	/**
	 * returns the data held in this buffer.
	 * 
	 * @return <code>data</code>
	 */
	public String[] getData()
	{
		return data;
	}

	/**
	 * gets the data contained in this buffer
	 * 
	 * @param startY standard substring parameter
	 * @param endY standard substring parameter
	 * @return <code>data</code>
	 */
	public String[] getData(int startY,int endY)
	{
		String[] ret = null;
		// This requires a selection, because data is null after deselect. startY must not exceed
		// any row's length.
		ret = new String[data.length];

		for(int i=0;i<ret.length;i++)
		{
			// endY is exclusive, and rows shorter than endY give their whole tail. For "ACGT",
			// (1,3) yields "CG" and (1,9) yields "CGT".
			if(endY < data[i].length())
				ret[i] = data[i].substring(startY,endY);
				
			else
				ret[i] = data[i].substring(startY);
		}

		return ret;
	}

	/**
	 * gets the height of this buffer as if it were two-dimensional (<code>data.length</code>)
	 * 
	 * @return <code>data.length</code>
	 */
	public int getHeight()
	{
		if (dataSelected)
		{
			return data.length;
		}
		else
		{
			// An empty buffer reports a size of 1 by 1, not 0.
			return 1;
		}
	}

	/**
	 * gets the length of the longest string in this buffer
	 * 
	 * @return <code>data[i].length()</code>
	 */
	public int getWidth()
	{
		int inoluk = 0;

		if (dataSelected)
		{
			for(int i=0;i < data.length;i++)
			{
				if(data[i].length() > inoluk)
					inoluk = data[i].length();
			}
			return inoluk;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * returns true if data is selected, false otherwise
	 * 
	 * @return <code>dataSelected</code>
	 */
	public boolean isSelected()
	{
		return dataSelected;
	}

	/**
	 * deselects all data
	 */
	public void deselect()
	{
		dataSelected = false;
		data = null;
	}
}
