/*
 * Maps each column position of the metric editing table to a constant and the internal field key
 * that constant carries. The static block fills the position map once when the enum loads. Callers
 * then turn a column index into a key with getColumnByPosition, or into the constant with
 * getColumn.
 */
package ingen.oasis.core.reportTile.awi.model.tableColumns;

import java.util.HashMap;
import java.util.Map;

public enum EditMetricColumns
{
   METRIC_EDITOR_SIMPLE_CLASS_NAME("editor"),
   TILE_ICON("icon"),
   TILE_DESCRPTION("displayName"),
   METRIC_ID("metricID"),
   TILE_CREATOR("userId"),
   METRIC_CREATION_DATE("createdDate"),
   METRIC_UPDATE_DATE("updatedDate"),
   ALL_OWNERS_OF_TILE("createdFor");
   
   private String column;
   private static final Map<Integer, EditMetricColumns> columnToPosition;
   
   /**
    * Positions do not follow declaration order: position 2 is the editor column, while 0 and 1 are
    * the icon and the display name.
    */
   static
   {
      columnToPosition = new HashMap<Integer, EditMetricColumns>();
      columnToPosition.put(2, METRIC_EDITOR_SIMPLE_CLASS_NAME);
      columnToPosition.put(0, TILE_ICON);
      columnToPosition.put(1, TILE_DESCRPTION);
      columnToPosition.put(3, METRIC_ID);
      columnToPosition.put(4, METRIC_CREATION_DATE);
      columnToPosition.put(5, TILE_CREATOR);
      columnToPosition.put(6, ALL_OWNERS_OF_TILE);
      columnToPosition.put(7, METRIC_UPDATE_DATE);
   }

   EditMetricColumns(String column)
   {
      this.column = column;
   }
   
   public String getColumnInternalValue()
   {
      return this.column;
   }
   
   /**
    * An index with no entry, such as 8 or null, makes the map return null, so this call throws
    * NullPointerException, while getColumn simply returns null.
    */
   public static String getColumnByPosition(Integer colPosition)
   {
      return columnToPosition.get(colPosition).getColumnInternalValue();
   }
   
   public static EditMetricColumns getColumn(Integer colPosition)
   {  
      return columnToPosition.get(colPosition);
   }
}
