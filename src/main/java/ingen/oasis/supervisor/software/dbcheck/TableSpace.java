/*
 * Describes one database file or the transaction log, using page counts read through
 * DB_EXTENDED_PROPERTY and a java.io.File for checks on disk. The two constructors load the
 * figures once, and the size getters convert pages to bytes or GB. The threshold checks turn the
 * free-page ratio, the free-disk ratio and the log's length into red/yellow/white colours and
 * overall critical or warn flags. Colour and file-size checks add text to a message set that
 * getMessage joins, so getMessage reports only what earlier checks found.
 */
package ingen.oasis.supervisor.software.dbcheck;

import istad.chs.UserContext;
import istad.print.Styles;

import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;

import norian.sql.SQL;

public class TableSpace
{
	/**
	 * 1024^3 = 1,073,741,824 bytes; a log longer than this is critical.
	 */
	public static final long ONE_GB = (long)Math.pow(1024, 3);
	
	int nFileID;
	String strFileName;
	String strDBSpaceName;
	int nStoreType;
	int nDBSpaceID;
	
	long nPageSize;
	long nFreePages;
	long nFileSize;
	boolean bLogFile = false;
	
	/**
	 * Messages gathered by the checks; as a set it keeps one copy of each message across repeated
	 * checks, and nothing clears it.
	 */
	HashSet<String> hsMessage = new HashSet<String>();
	
	File file;
	
	public TableSpace(UserContext context, java.sql.ResultSet rset) throws SQLException
	{
		// Columns are read by position and must match the SELECT order in
		// DatabaseInformationSource.getTableSpaces.
		int nCol = 1;
		nFileID = rset.getInt(nCol++);
		strFileName = rset.getString(nCol++);
		strDBSpaceName = rset.getString(nCol++);
		nStoreType = rset.getInt(nCol++);
		nDBSpaceID = rset.getInt(nCol++);

		nPageSize = getExtendedPropertyInt(context,"PageSize");
		nFileSize = getExtendedPropertyInt(context, "FileSize");
		nFreePages = getExtendedPropertyInt(context,"FreePages");
		
		
		file = new File(strFileName);		
	}

	public TableSpace(UserContext context, String strName) throws SQLException
	{
		int nCol = 1;
		nFileID = -1;
		bLogFile = true;
		// Set before the queries below, because they name the space through this field.
		strDBSpaceName = strName;
		
		strFileName = getExtendedPropertyString(context,"File");
		nStoreType = -1;
		nDBSpaceID = -1;

		nPageSize = getExtendedPropertyInt(context,"PageSize");
		nFileSize = getExtendedPropertyInt(context, "FileSize");
		nFreePages = getExtendedPropertyInt(context,"FreePages");
		
		
		file = new File(strFileName);
		
	}
	
	final String getExtendedPropertyString(UserContext context, String str) throws SQLException
	{
		return SQL.getString(context.getAnyConnection(), "SELECT DB_EXTENDED_PROPERTY('" + str + "','" + strDBSpaceName + "')");
	}

	final int getExtendedPropertyInt(UserContext context, String str) throws SQLException
	{
		return SQL.getInt(context.getAnyConnection(), "SELECT DB_EXTENDED_PROPERTY('" + str + "','" + strDBSpaceName + "')");
	}
	
	public String getFileName() { return strFileName; }
	public String getDBSpaceName() { return strDBSpaceName; }
	/**
	 * FileSize is a page count, so bytes = pages × page size; 1000 pages of 4096 bytes give
	 * 4,096,000.
	 */
	public long getFileSize() { return nFileSize * nPageSize; }
	public String getFileSizeGB() { return Styles.getInstance().NFormat((double)nFileSize*nPageSize / 1024.0 / 1024.0 /1024.0); } 
	public String getFreeSizeGB() { return Styles.getInstance().NFormat((double)nFreePages*nPageSize / 1024.0 / 1024.0 /1024.0); }	
	public boolean fileExists() { return file.exists(); }
	public String getFreeDiskSpaceGB()
	{
		String str = "Unkonwn";
		if (file != null)		
			str=Styles.getInstance().NFormat(file.getUsableSpace()/1024.0/1024.0/1024.0) + " GB";				
		return str;
	}
	public long getFreePages() { return nFreePages; }
	public long getPageSize() { return nPageSize; }
	
	/**
	 * Compares used pages (file pages minus free pages) with 2^28 = 268,435,456. If three quarters
	 * are used the ratio is 0.25; over 80% used warns (<0.20), and over 90% used is critical
	 * (<0.10).
	 */
	double getRatioFree()
	{		
		double dMaxPages = Math.pow(2, 28);
		double dUsedPages = (double)this.nFileSize-(double)this.nFreePages;
		double dFree = dMaxPages - dUsedPages;
		return dFree/dMaxPages;
	}
	
	public boolean isFreePageCountCritical()
	{
		double dR = getRatioFree();		
		return dR < 0.10;		
	}
	
	public boolean isFreePageCountWarn()
	{
		double dR = getRatioFree();		
		return dR < 0.20;
	}
	
	public String getFreePagesColor()
	{
		String str = "white";
		if (isFreePageCountCritical())
		{
			str = "red";
			hsMessage.add("Count of free pages is critical!");
		}
		else if (isFreePageCountWarn())
		{
			str = "yellow";
			hsMessage.add("Count of free pages is low.");
		}
		return str;
	}

	/**
	 * Usable disk space divided by the file's length, so 10 GB free beside a 40 GB file gives
	 * 0.25, which warns but is not critical; returns -1 with no File.
	 */
	public double getFreeDiskSpaceRatio()
	{
		double dR = -1;
		if (file != null)
		{
			dR = file.getUsableSpace()/(double)file.length();
		}
		return dR;
	}
	
	/**
	 * With no File object this reports critical, and isFreeDiskSpaceWarn likewise reports warn.
	 */
	public boolean isFreeDiskSpaceCritical()
	{
		boolean b = true;
		if (file != null)
		{
			double dR = getFreeDiskSpaceRatio();
			b = dR < 0.20;
		}
		return b;
	}
	
	public boolean isFreeDiskSpaceWarn()
	{
		boolean b = true;
		if (file != null)
		{
			double dR = getFreeDiskSpaceRatio();
			b = dR < 0.50;
		}
		return b;
	}
	
	/**
	 * A file that cannot be found on this machine shows yellow with a hint to run on the server
	 * instead of the ratio checks.
	 */
	public String getFreeDiskSpaceColor()
	{
		String str = "white";
		if (file != null && file.exists())
		{
			if (isFreeDiskSpaceCritical())
			{
				str = "red";
				hsMessage.add("Free disc space critical!");
			}
			else if (isFreeDiskSpaceWarn())
			{
				str = "yellow";
				hsMessage.add("Free disc space is low.");
			}		
		}
		else
		{
			str = "yellow";
			hsMessage.add("Run on server to see more informaiton.");
		}
		return str;
	}
	
	public boolean isOverallCritical()
	{
		return isFreeDiskSpaceCritical() || isFreePageCountCritical() || isFileSizeCritical();
	}
	
	/**
	 * Log size is not part of the warn test; only the critical test checks it.
	 */
	public boolean isOverallWarn()
	{
		return isFreeDiskSpaceWarn() || isFreePageCountWarn();
	}
	
	public boolean isFileSizeCritical()
	{
		boolean b = false;
		if (bLogFile)
		{
			if (file != null && file.exists())
			{
				if (file.length() > TableSpace.ONE_GB)
				{
					hsMessage.add("Log file size is LARGE! Did backups complete?");
					b = true;
				}
			}
		}
		return b;
	}
	
	public String getFileSizeColor()
	{
		String str = "white";
		if (isFileSizeCritical())		
			str = "red";
		return str;	
	}
	
	/**
	 * Joins the gathered messages, each followed by a newline; it is empty until a colour or
	 * file-size check has run.
	 */
	public String getMessage()
	{
		String str = "";
		for (String strM : norian.util.HashSet.getAndSortKeys(hsMessage))
			str += strM + "\n";
		return str;
	}

}
