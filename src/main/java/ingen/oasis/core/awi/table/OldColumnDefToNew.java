/*
 * Maps column types to `ColumnDefinition` values through one shared instance. Its constructor
 * fills two maps, one keyed by editor or converter class and one keyed by integer codes.
 * `getNewColumnDef` looks only at the class map and falls back to TEXT. `Table2AdaptorModel` calls
 * it once per column class when building its columns.
 */
package ingen.oasis.core.awi.table;

import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import norian.iui.otable.converter.Currency;
import norian.iui.otable.converter.Date;
import norian.iui.otable.converter.DateTime;
import norian.iui.otable.converter.Percent;
import norian.iui.otable.converter.Text;
import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.Component;

public class OldColumnDefToNew {

	private Map<Class, ColumnDefinition> lookup = new HashMap<Class, ColumnDefinition>();
	private Map<Integer, ColumnDefinition> xmlTableColumnDef = new HashMap<Integer, ColumnDefinition>();
	/**
	 * Shared instance, created by the first `getInstance` call and returned unchanged after that.
	 */
	private static OldColumnDefToNew cd;

	private OldColumnDefToNew() {
		init();
	}

	public static OldColumnDefToNew getInstance(){
		if(cd == null){
			cd = new OldColumnDefToNew();
		}
		return cd;
	}

	/**
	 * Classes that were never registered, including null since a `HashMap` lookup of null finds
	 * nothing here, give TEXT, so a `String.class` column becomes TEXT.
	 */
	public ColumnDefinition getNewColumnDef(Class oldColumnDef) {
		ColumnDefinition columnDef = lookup.get(oldColumnDef);
		if (columnDef == null){
			return ColumnDefinition.TEXT;
		}
		return columnDef;
	}

	private void init() {
		register(CurrencyEditor.class, ColumnDefinition.CURRENCY);
		register(Currency.class, ColumnDefinition.CURRENCY);
		register(1, ColumnDefinition.CURRENCY);
		
		register(DateEditor.class, ColumnDefinition.DATE);
		register(Date.class, ColumnDefinition.DATE);
		register(2, ColumnDefinition.DATE);
		
		register(DateTime.class, ColumnDefinition.DATE_TIME);
		register(DateTimeEditor.class, ColumnDefinition.DATE_TIME);
		register(5, ColumnDefinition.DATE_TIME);
		
		register(NumberEditor.class, ColumnDefinition.INTEGER);
		register(4, ColumnDefinition.INTEGER);
		// `BigDecimal` columns are treated as INTEGER, the same as `NumberEditor` and the Number
		// converter.
		register(BigDecimal.class, ColumnDefinition.INTEGER);
		register(norian.iui.otable.converter.Number.class, ColumnDefinition.INTEGER);
		
		register(PercentEditor.class, ColumnDefinition.PERCENT);
		register(3, ColumnDefinition.PERCENT);
		register(3, ColumnDefinition.PERCENT);
		register(Percent.class, ColumnDefinition.PERCENT);
		
		register(Text.class, ColumnDefinition.TEXT);
		register(TextEditor.class, ColumnDefinition.TEXT);
		register(0, ColumnDefinition.TEXT);
		
		register(Component.class, ColumnDefinition.COMPONENT);
	}

	/**
	 * `HashMap.put` replaces any earlier entry for the same key, so the last registration for a
	 * key wins.
	 */
	private void register(Class type, ColumnDefinition def){
		lookup.put(type, def);
	}
	
	private void register(int xmlTableDef, ColumnDefinition newTableColumnDef){
		xmlTableColumnDef.put(xmlTableDef, newTableColumnDef);
	}
}
