/*
 * Builds one column sorter for each column whose order is ASC or DESC, choosing the sorter class
 * by the column's data type. The result keeps the order of the column list, which sets the sort
 * priority in JsonTableSorter.
 */
package ingen.oasis.interapp.table;

import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class JsonTableSorterFactory {
	public static List<BaseJsonTableSorter> getSorters(List<TableColumnJson> columns){
		List<BaseJsonTableSorter> sorters = new ArrayList<BaseJsonTableSorter>();
		for (TableColumnJson column: columns){
			String columnName = column.getColumnName();
			// A column named Select never takes part in sorting.
			if (NString.equals(columnName, "Select")) {
				continue;
			}
			// getSortOrder returns null for an unrecognized sort string, and a switch on null
			// throws NullPointerException inside getSortDirection.
			int sortDirection = getSortDirection(column.getSortOrder());
			if (sortDirection == 0){
				continue;
			}						
			// A data type with no case below adds no sorter, so that column is ignored even when
			// it is marked asc or desc. PERCENT columns use the text sorter.
			switch(column.getColumnDefinition()){				
				case TEXT:
				case TEXT_CENTERED:
				case TEXT_RIGHT:
				case PERCENT:
					sorters.add(new TextTableSorter(columnName, sortDirection));
					break;
				case INTEGER:
					sorters.add(new NumberTableSorter(columnName, sortDirection));
					break;
				case CURRENCY:
					sorters.add(new CurrencyTableSorter(columnName, sortDirection));
					break;
				case DATE:
				case DATE_TIME:
					sorters.add(new DateTableSorter(columnName, sortDirection));
					break;
			}
		}
		return sorters;
	}

	private static int getSortDirection(ColumnSortOrder sortOrder) { 
		switch (sortOrder) {
			case ASC:
				return 1;
			case DESC:
				return -1;
			default:
				return 0;
		}
	}

}
