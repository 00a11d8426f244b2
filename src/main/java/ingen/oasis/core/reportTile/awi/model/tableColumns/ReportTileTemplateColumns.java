/*
 * Maps the three column positions of the report tile template table to their constants and
 * internal field keys. The map is filled once in the static block and read through
 * getColumnByPosition or getColumn.
 */
package ingen.oasis.core.reportTile.awi.model.tableColumns;

import java.util.HashMap;
import java.util.Map;

public enum ReportTileTemplateColumns
{
   PAGE_URI("uri"),
   TILE_ICON("icon"),
   TILE_DESCRPTION("displayName");
   
   private String column;
   private static final Map<Integer, ReportTileTemplateColumns> columnToPosition;
   
   static
   {
      columnToPosition = new HashMap<Integer, ReportTileTemplateColumns>();
      columnToPosition.put(2, PAGE_URI);
      columnToPosition.put(0, TILE_ICON);
      columnToPosition.put(1, TILE_DESCRPTION);
   }

   ReportTileTemplateColumns(String column)
   {
      this.column = column;
   }
   
   public String getColumnInternalValue()
   {
      return this.column;
   }
   
   /**
    * Only positions 0 to 2 have entries; any other index makes the map return null, so this call
    * throws NullPointerException, while getColumn just returns null.
    */
   public static String getColumnByPosition(Integer colPosition)
   {
      return columnToPosition.get(colPosition).getColumnInternalValue();
   }
   
   public static ReportTileTemplateColumns getColumn(Integer colPosition)
   {  
      return columnToPosition.get(colPosition);
   }
}
