/*
 * Sorts JSON table rows by several columns at once and then renumbers them. Sorters built from the
 * column list are tried in list order, and the first non-zero result decides, so earlier columns
 * take priority. Each sorted row then gets rowNumber set to its new zero-based position.
 */
package ingen.oasis.interapp.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class JsonTableSorter {
	class MultiColumnComparator implements Comparator<JObject> {
	
		private List<BaseJsonTableSorter> comparators;
		 
		public MultiColumnComparator (List<BaseJsonTableSorter> comparators) {
			this.comparators = comparators;
		}
		
		/**
		 * Leaves comparators null, so only the list constructor gives a comparator that compare
		 * can run with.
		 */
		public MultiColumnComparator () {
			
		}
		
		@Override
		public int compare(JObject o1, JObject o2) {
			for (BaseJsonTableSorter c: comparators) {
				int result = c.compare(o1, o2);
				if (result != 0) {
					return result;
				}
			}
			// With no sorters every pair ties, and because Collections.sort is stable, the input
			// order is kept.
			return 0;
		}		
	}
	
	public JArray sort(JArray rows, List<TableColumnJson> columns) {
		List<JObject> sortedRows = new ArrayList<JObject>();
		for (int idx = 0; idx < rows.getSize(); idx++){
			sortedRows.add(rows.getObject(idx));
		}
		List<BaseJsonTableSorter> sorters = JsonTableSorterFactory.getSorters(columns);
		
		Collections.sort(sortedRows, new MultiColumnComparator(sorters));
		
		JArray sortedJsonArr = new JArray();
		for (int idx = 0; idx < sortedRows.size(); idx++){
			JObject json = sortedRows.get(idx);
			// Overwrites the rowNumber key with the row's position after sorting; for example, the
			// row sorted third gets 2.
			json.set("rowNumber", idx);
			sortedJsonArr.add(json);
		}
		return sortedJsonArr; 
	}
}
