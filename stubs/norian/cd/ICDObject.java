// Stand-in for the norian.cd library: an object that holds one row of a table, column by column.
package norian.cd;

public interface ICDObject
{
	String getTableName();

	String[] getColumns();

	String[] getKeys();

	Object getByIndex(int nIndex) throws Exception;

	void setByIndex(int nIndex, Object oValue) throws Exception;

	int getIndexByName(String strColumn);

	String getNameByIndex(int nIndex);

	/** 1 for an int column, 2 for a String column (the generated classes' type codes). */
	int getFieldType(int nIndex);

	int getFieldLength(int nIndex);

	boolean isDirty();

	void setDirty(boolean bDirty);
}
