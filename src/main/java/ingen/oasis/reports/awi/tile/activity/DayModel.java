package ingen.oasis.reports.awi.tile.activity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.util.DateUtil;
import norian.util.NString;

public class DayModel
{
	static final int COLOR_SPREAD=15, COLOR_START=200;
	
	Date dateEnd, dateStart;
	int nWeeks, nMaxDayCount;
	Integer[] nData;
	String[] astrColors = {"rgb(247,244,250)", "rgb(226,212,237)", "rgb(207,184,225)", "rgb(167,123,201)", "rgb(126,70,169)", "rgb(81,45,109)" };
	HashMap<Integer,String> hmColorsBasedOfPercentage = new HashMap<>();
	HashMap<String, Integer> hmColorsBasedOfKeys = new HashMap<>();
	HashMap<String, DayModelTableCell> hmDayModelCells = new HashMap<>();
	int nMax, nTotalCount;
	
	/**
	 * Holds per-day counts for the given date range
	 * .@dateEnd the end date for a map of dates
	 * .@dateStart the start date for a map of dates
	 * .@nWeeks set the weeks for maping days
	 */
	public DayModel(Date dateStart, Date dateEnd, int nWeeks)
	{
		this.dateEnd=dateEnd; 
		this.dateStart=dateStart;
		
		//the length of the data set
		if (nWeeks == 52)
		{
			nMaxDayCount = (int)DateUtil.daysBetweenDates(dateEnd, dateStart);
			nMaxDayCount += getStartOffset(dateStart);
		}
		
		else
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateEnd);
			// For example, with 4 weeks this moves back 28 days from the end date.
			cal.add(Calendar.DAY_OF_YEAR, -(nWeeks * 7));
			
			nMaxDayCount = (int)DateUtil.daysBetweenDates(dateEnd, cal.getTime());
			nMaxDayCount += getStartOffset(cal.getTime());
			
		}
		
			this.nWeeks = nWeeks;
			nData = new Integer[nMaxDayCount];
	}
	
	//THIS gets the day of week of the given date: Sunday=1, Monday=2...
	private int getStartOffset(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	public int getMaxDayCount() { return nMaxDayCount;}
	public int getWeeks() {return nWeeks;}
	
	/**
	 * Sets the data
	 * .@nDayOffset is the day offset start day of the data
	 * .@nCount is the value representing the data
	 */
	public void setCount(int nDayOffset, int nCount)
	{
		nData[nDayOffset] = nCount;
	}
	
	/**
	 * Adds counts to the data; offsets past the end are ignored
	 * .@nDayOffset
	 * .@nCount 
	 */
	public void addCount(int nDayOffset, int nCount)
	{
		// A negative offset is not caught by this check.
		if (nDayOffset < getMaxDayCount())
		{
			if (nData[nDayOffset] == null) nData[nDayOffset] = nCount;
			else nData[nDayOffset] += nCount;
		}
		
	}
	//Maps each count threshold to its color
	public void createHashMapColors()
	{
		//Calls our getMax
		int ntMaxTotalCountOnGraph = getMax();
		Integer[] arIntegerforHashMap = ntMathForHashMap(ntMaxTotalCountOnGraph);
		
		for(int nIndex = 0; nIndex <  5 ; nIndex++)
		{
			//added one to the index because 0 is the empty color, not activity
			hmColorsBasedOfPercentage.put(arIntegerforHashMap[nIndex], astrColors[nIndex +1]);
		}
	}
	
	/**
	 * @param ntMaxTotalCountOnGraph represnts the highest day count on the graph
	 * @return a Integer array with the count threshold of each color
	 */
	public Integer[] ntMathForHashMap(int ntMaxTotalCountOnGraph)
	{
		Integer[] ntTotal = new Integer[5];
		//the top threshold is the max; each lower one is half of what remains
		for(int index = 4; index >=  0; index--)
		{
			if(index == 4)
			{
				ntTotal[index] = ntMaxTotalCountOnGraph;
			}
			else
			{
					Double dbHoldForIntCasting = ntMaxTotalCountOnGraph * .50;
					// This truncates, so for example 25 * .50 gives 12.
					int ntCheckIfItIsDuplicate = dbHoldForIntCasting.intValue();
					
					if(ntCheckIfItIsDuplicate != ntTotal[index +1])
					{
						ntTotal[index] = ntCheckIfItIsDuplicate;
						ntMaxTotalCountOnGraph = ntMaxTotalCountOnGraph - ntTotal[index];		
					}
					//a repeated threshold is zeroed along with all lower ones
					else
					{
						ntTotal[index] = ntTotal[index] = 0;
						ntMaxTotalCountOnGraph = ntTotal[index] = 0;
					}
			
			}
		
		}	
		return ntTotal;
	}
	/**
	 * .@nDayOffset is the day offset start day of the data 
	 * @return a string representing a rgb value
	 */
	public String getColor(int nDayOffset)
	{
		// calls intColors
		initColors();
	    Integer nValue = getCount(nDayOffset);	 

		String strRGBValue = null;
	    // Thresholds are sorted ascending, so the first one at or above the value picks the color.
	    // If createHashMapColors has not run, the map is empty and null is returned.
	    int[] ntArrHm = norian.util.HashMap.getAndSortIntegerKeys(hmColorsBasedOfPercentage);
	    
	    int nTotalValue  = getTotalCount();
	    
	  //no data gets the empty color
	    if( nValue == 0)
			  
		{
			return astrColors[0];
			
		}
	    for(int nIndex = 0; nIndex < ntArrHm.length; nIndex++)
	    {
		    if( nValue.intValue() <= ntArrHm[nIndex])
			{
		    	return hmColorsBasedOfPercentage.get(ntArrHm[nIndex]);
			}
	
		    //with a total of one, a zero threshold still takes the color
		    if((nTotalValue == 1 && ntArrHm[nIndex] == 0))
		    {
		    	return hmColorsBasedOfPercentage.get(ntArrHm[nIndex]);
		    }
	    }
	     
		return strRGBValue;
	}
	
	/**
	 * .@param nColor
	 * @return the color indicated by the color number
	 */
	public String getKeyColors(int nColor)
	{
		return astrColors[nColor];
	}
	
	/**
	 * 
	 * @return finds the length of arary of kolors
	 */
	public int getArrayStringKeyColors()
	{
		return astrColors.length;
	}
	
	/**
	 * @param nIndexOfColors is the indes for string array
	 * 
	 * this method is set up to give a string (num1 - num2) for the
	 * map cell key layout on UI in the modals
	 */
	public String getKeyColorPercentagesForTooleTip(int  nIndexOfColors)
	{
		String strFormatedToolTip = " ";
		// The key map is filled only once, on the first call, using the current max.
		if(hmColorsBasedOfKeys != null && hmColorsBasedOfKeys.size() <= 0)
		{
			initalizeTheColorKeysForHashMap();
		}
			switch (nIndexOfColors)
			{
			case 0 : strFormatedToolTip = "0";
				break;
			
			case 1:
					if(NString.blank(checksForFirstNumber(nIndexOfColors)))
					{
						int ntForStringFormatter = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]))-1;
						strFormatedToolTip = "1 - "+  ntForStringFormatter;
					}
					else
					{
						strFormatedToolTip = checksForFirstNumber(nIndexOfColors);
					}
					break;
					
			case 2:
				if(NString.blank(checksForFirstNumber(nIndexOfColors)))
				{
					int ntForStringFormatter = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]))-1;
					strFormatedToolTip = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors-1])) + " - " + ntForStringFormatter;
				}
				else
				{
					strFormatedToolTip = checksForFirstNumber(nIndexOfColors);
				}
				break;
				
			case 3:
					if(NString.blank(checksForFirstNumber(nIndexOfColors)))
					{
						int ntForStringFormatter = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]))-1;
						strFormatedToolTip = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors-1])) + " - " + ntForStringFormatter;	
					}
					else
					{
						strFormatedToolTip = checksForFirstNumber(nIndexOfColors);
					}
					break;
					
			case 4:
					if(NString.blank(checksForFirstNumber(nIndexOfColors)))
					{
						int ntForStringFormatter = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]))-1;
						strFormatedToolTip = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors-1])) + " - " + ntForStringFormatter;	
					}
					else
					{
						strFormatedToolTip = checksForFirstNumber(nIndexOfColors);
					}
					break;
					
			case 5:
						// Case 5 is the top color, whose threshold is the max day count.
						int ntForStringFormatter = (hmColorsBasedOfKeys.get(astrColors[nIndexOfColors-1]))+1;
						if(NString.blank(checksForFirstNumber(nIndexOfColors)))
						{
							if(hmColorsBasedOfKeys.get(astrColors[nIndexOfColors-1]) == 2)
							{
								strFormatedToolTip = ntForStringFormatter +" - " +hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]);
							}
							else
							{
								strFormatedToolTip = hmColorsBasedOfKeys.get(astrColors[nIndexOfColors -1])+" - " + hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]);	
							}
						}
						else
						{
							strFormatedToolTip = checksForFirstNumber(nIndexOfColors);
						}
						break;
			}
		return strFormatedToolTip;
	}
	
	/**
	 * fills the color key map with the count threshold of each color,
	 * using 0 where a threshold repeats the next one
	 */
	public void initalizeTheColorKeysForHashMap()
	{
		//Calls our getMax
		int ntMaxTotalCountOnGraph = getMax();
		Integer[] arIntegerforHashMap = ntMathForHashMap(ntMaxTotalCountOnGraph);
		
		for(int nIndex = 0; nIndex <  5 ; nIndex++)
		{
			
			if(nIndex < 4)
			{
				// A threshold equal to the next one gets 0, which checksForFirstNumber reports as
				// having no range.
				if(arIntegerforHashMap[nIndex] !=  arIntegerforHashMap[nIndex +1])
				{
					hmColorsBasedOfKeys.put(astrColors[nIndex +1], arIntegerforHashMap[nIndex]);
				}
				else
				{
					hmColorsBasedOfKeys.put(astrColors[nIndex +1],0);
				}
			}
			else
			{
				hmColorsBasedOfKeys.put(astrColors[nIndex +1], arIntegerforHashMap[nIndex]);
			}
		}
	}
	/**
	 * This returns an empty string unless this color's threshold is 0, 1 or 2.
	 */
	public String checksForFirstNumber(int nIndexOfColors)
	{
		String strFormatedNoDataAvailavle ="No Available Data Range For This Color";
		String strFormatedToolTip = "";
		//condition to catch an index has no data
		if(hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]) == 0)
		{
			strFormatedToolTip = strFormatedNoDataAvailavle;
		}
		//condition to catch an index with a number val of 1
		else if(hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]) == 1)
		{
			strFormatedToolTip = "1";
		}
		//condition to catch an index with a number val of 2
		else if(hmColorsBasedOfKeys.get(astrColors[nIndexOfColors]) == 2)
		{
			strFormatedToolTip = "2";
		}
		return strFormatedToolTip;
	}
	
	/**
	 * @param nWeek
	 * @return the 3-letter name of the month nWeek weeks before the end date
	 */
	public String getMonth(int nWeek)
	{
		String str = "???";
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateEnd);
		cal.add(Calendar.WEEK_OF_YEAR, -nWeek);
		
		switch (cal.get(Calendar.MONTH))
		{
			case Calendar.JANUARY: str = "Jan"; break;
			case Calendar.FEBRUARY: str = "Feb"; break;
			case Calendar.MARCH: str = "Mar"; break;
			case Calendar.APRIL: str = "Apr"; break;
			case Calendar.MAY: str = "May"; break;
			case Calendar.JUNE: str = "Jun"; break;
			case Calendar.JULY: str = "Jul"; break;
			case Calendar.AUGUST: str = "Aug"; break;
			case Calendar.SEPTEMBER: str = "Sep"; break;
			case Calendar.OCTOBER: str = "Oct"; break;
			case Calendar.NOVEMBER: str = "Nov"; break;
			case Calendar.DECEMBER: str = "Dec"; break;
		}
		
		return str;
	}
	
	public String getMonth(Calendar cal)
	{
		String str = "???";
		
		switch (cal.get(Calendar.MONTH))
		{
			case Calendar.JANUARY: str = "Jan"; break;
			case Calendar.FEBRUARY: str = "Feb"; break;
			case Calendar.MARCH: str = "Mar"; break;
			case Calendar.APRIL: str = "Apr"; break;
			case Calendar.MAY: str = "May"; break;
			case Calendar.JUNE: str = "Jun"; break;
			case Calendar.JULY: str = "Jul"; break;
			case Calendar.AUGUST: str = "Aug"; break;
			case Calendar.SEPTEMBER: str = "Sep"; break;
			case Calendar.OCTOBER: str = "Oct"; break;
			case Calendar.NOVEMBER: str = "Nov"; break;
			case Calendar.DECEMBER: str = "Dec"; break;
		}
		
		return str;
	}
	/**
	 * Max and total are computed once, when the total is first positive. If all the data is zero,
	 * the scan repeats on every call.
	 */
	void initColors() 
	{ 
		if (nTotalCount <= 0)
		{
			for (int nDay=0; nDay<getMaxDayCount(); nDay++)
			{
				Integer nValue = getCount(nDay);
				
				if (nValue != 0) 
				{
					if (nValue > nMax) nMax = nValue;
					nTotalCount += nValue;
				}
			}
		}
	};
	public int getMax()
	{
		initColors();
		return nMax;
	}
	public int getTotalCount()
	{
		initColors();
		return nTotalCount;
	}
	public Integer getCount(int nDayOffset)
	{
		if (nData[nDayOffset] == null) return 0;
		else return nData[nDayOffset];
	}

	/**
	 * Builds the string for an individual cell popup on the calendar
	 */
	public String getToolTip(int nDayOffset, int nCount)
	{
		
		String formatedToolTip = "";
		
		formatedToolTip = getDate(nDayOffset);
		if (nCount>-1)
			formatedToolTip += " - Count: " + nCount;
		
		return formatedToolTip;
	}
	
	/**
	 * Offset 0 is dateEnd itself, and each step goes one day earlier.
	 */
	public String getDate(int nDayOffset)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateEnd);
		cal.add(Calendar.DAY_OF_YEAR, -nDayOffset);
		
		
		int nExactDay  = cal.get(Calendar.DATE);  //THIS is the date of the month that the tile cell represents
		String strDateToolTip = getMonth(cal) + ", " + getDayAbbreviation(cal) + " " + nExactDay;
		
		
		return strDateToolTip;
	}
	
	public void print()
	{
		for (int nDay=0; nDay<getMaxDayCount(); nDay++)
		{
			System.out.print(getDay1Char(nDay) + "  ");
			
			for (int nWeek=nWeeks; nWeek>0; nWeek--)
			{
				String str = NString.right("" + getCount(nDay),5);
				System.out.print(str);
			}
			
			System.out.println();
		}
	}
	
	/**
	 * This is true when the offset falls before dateStart.
	 */
	public boolean isStartOffsetDay(int nOffsetDay)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateEnd);
		cal.add(Calendar.DAY_OF_YEAR, -nOffsetDay);
		
		return DateUtil.compareTo(cal.getTime(), dateStart)<0;
	}
	
	/**
	 * This is true when the offset falls before the nWeeks*7-day window ending at dateEnd.
	 */
	public boolean isOffsetDay(int nOffsetDay)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateEnd);
		cal.add(Calendar.DAY_OF_YEAR, -nOffsetDay);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(dateEnd);
		cal2.add(Calendar.DAY_OF_YEAR, -(nWeeks * 7));
		
		
		return DateUtil.compareTo(cal.getTime(), cal2.getTime())<0;
	}
	
	/**
	 * This is only true for negative offsets, which are dates after dateEnd.
	 */
	public boolean isEndOffsetDay(int nOffsetDay)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateEnd);
		cal.add(Calendar.DAY_OF_YEAR, -nOffsetDay);
		
		return DateUtil.compareTo(cal.getTime(), dateEnd)>0;
	} 

	
	
	/**
	 * nDay is 0-based, so 0 is Sunday, matching Calendar.SUNDAY as 1.
	 */
	public String getDay1Char(int nDay)
	{
		String str = "?";
		
		switch (nDay+1)
		{
			case Calendar.SUNDAY: str = "S"; break;
			case Calendar.MONDAY: str = "M"; break;
			case Calendar.TUESDAY: str = "T"; break;
			case Calendar.WEDNESDAY: str = "W"; break;
			case Calendar.THURSDAY: str = "T"; break;
			case Calendar.FRIDAY: str = "F"; break;
			case Calendar.SATURDAY: str = "S"; break;
		}
		
		return str;
	}
	
	public String getDayAbbreviation(Calendar cal)
	{
		String str = "?";
		
		switch (cal.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY: str = "Sun"; break;
			case Calendar.MONDAY: str = "Mon"; break;
			case Calendar.TUESDAY: str = "Tue"; break;
			case Calendar.WEDNESDAY: str = "Wed"; break;
			case Calendar.THURSDAY: str = "Thur"; break;
			case Calendar.FRIDAY: str = "Fri"; break;
			case Calendar.SATURDAY: str = "Sat"; break;
		}
		
		return str;
	}
	
	/**
	 * nDay is 0-based here, with 0 as Sunday.
	 */
	public String getDayString(int nDay)
	{
		String str = "?";
		
		switch (nDay)
		{
			case 0: str = "Sunday"; break;
			case 1: str = "Monday"; break;
			case 2: str = "Tuseday"; break;
			case 3: str = "Wednesday"; break;
			case 4: str = "Thursday"; break;
			case 5: str = "Friday"; break;
			case 6: str = "Saturday"; break;
		}
		
		return str;
	}
	
}
