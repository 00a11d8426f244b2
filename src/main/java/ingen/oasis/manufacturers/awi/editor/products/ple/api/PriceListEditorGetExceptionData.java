/*
 * Serves one page of a price list's exception rows, following the same path as the main data
 * query. It reads CHSC_ManufacturerPartsListEx through the exceptions column map from Preferences.
 * The list and its manufacturer must be found first. The request's columns, filters, part-number
 * prefix, sort and paging then become one SQL statement in Sybase or SQL Server form. Result
 * values are converted by each column's Type and returned as row arrays with the requested names.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.Internet;
import norian.util.NString;

public class PriceListEditorGetExceptionData extends BaseAxiosApi {

   /**
    * Upper bound on rows per call; out-of-range max-rows values, negative or above it, are
    * replaced by it.
    */
   final static int
   MAX_MAX_ROWS = 10000;

   @Override
   public JObject
   process
   (
      APIContext
         ctx,
      IMonitor
         mon,
      JObject
         response,
      JObject
         request,
         MimeMessage
         mm
      )

      throws Exception

   {

      String
      strDBID;

      int
      nPartsListIDN;

      int
      nSkipRows;

      int
      nMaxRows;


      Connection
      conn = ctx.getUserContext().getAnyConnection();

      Quote
      q = Quote.getInstance(conn);

      q.startLiguisticCompare(conn);

      // Accepts parameters either at top level or wrapped in a data object.
      if (request.getObjectForKey("data") != null) {
         request = request.getObjectForKey("data");
      }

      strDBID = Internet.url_decode(request.getStringForKey("DBID"));
      nPartsListIDN = request.getIntegerForKey("PartsListIDN");

      CHSC_MANUFACTURER_PARTS_LIST
      list = CHSC_MANUFACTURER_PARTS_LIST.getList(ctx.getUserContext(), strDBID, nPartsListIDN);

      // warning: we make no guarantee that
      // this persion should have access
      // to this partlist id at this point.

      if (list == null) {
         response.set("status", "list not found");
      } else {

         CHSC_MANUFACTURERS
         mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), list.getManufacturerID());

         if (mfg == null) {
            response.set("status", "manufacturer not found");
         } else {

            JArray
            jaColumns = request.getArrayForKey("columns");

            if (jaColumns == null) {
               response.set("status", "missing required array columns");
            } else {
               nSkipRows = request.getIntegerForKey("skip-rows");

               if (nSkipRows < 0) {
                  nSkipRows = 0;
               }

               nMaxRows = request.getIntegerForKey("max-rows");

               if ((nMaxRows < 0) || (nMaxRows > MAX_MAX_ROWS)) {
                  nMaxRows = MAX_MAX_ROWS;
               }

               String
               strQuery = "SELECT ";

               // add query limitation supported by various databases

               if (RawConnect.getInstance().isType("Sybase", conn)) {
                  strQuery += "TOP " + nMaxRows + " START AT " + (nSkipRows + 1) + " ";
               }

               List<JObject>
               alColumns = new ArrayList<JObject>();

               JObject
               joColumnDefinitions = Preferences.getInstance().getExceptionsDefaults();

               // Each requested name is selected here, so every entry of columns maps to exactly
               // one selected column and one value per row.
               for (int nColumn = 0 ; nColumn < jaColumns.getSize(); nColumn++) {

                  JObject jo = joColumnDefinitions.getObjectForKey(jaColumns.getString(nColumn));

                  // requested column names are not validated here

                  alColumns.add(jo);

                  if (nColumn > 0) {
                     strQuery += ", ";
                  }

                  strQuery += jo.getStringForKey("Column");
               }


               // Rows are restricted to the resolved list's DBID and PartsListIDN.
               strQuery += " FROM CHSC_ManufacturerPartsListEx ";
               strQuery += " WHERE DBID = " + q.quote(list.getDBID())
                  + " AND PartsListIDN = " + list.getPartsListIDN();

               JArray
               jaFilter = request.getArrayForKey("filter");

               // Filters use the exceptions map for column names and are ANDed with LIKE matches
               // on the given values.
               if (jaFilter != null) {
                  for (int nColumn = 0; nColumn < jaFilter.getSize(); nColumn++) {
                     JObject jo = jaFilter.getObject(nColumn);

                     strQuery += " AND " + joColumnDefinitions.getObjectForKey(jo.getStringForKey("column")).getStringForKey("Column")
                        + q.getLIKE()
                        + q.quote(jo.getStringForKey("value"));

                  }
               }

               String
               strPartFilter = request.getStringForKey("part-filter");

               // Stars become percent wildcards plus a trailing percent, so 12*X matches part
               // numbers beginning 12%X.
               if (!norian.util.NString.blank(strPartFilter)) {
                  strPartFilter = strPartFilter.replace('*', '%') + "%";

                  strQuery += " AND PartNumber " + q.getLIKE() + q.quote(strPartFilter);
               }

               JArray
               jaSortColumns = request.getArrayForKey("sort-columns");

               if ((jaSortColumns != null) && (jaSortColumns.getSize() > 0)) {

                  strQuery += " ORDER BY ";

                  for (int nColumn = 0; nColumn < jaSortColumns.getSize(); nColumn++) {

                     JObject jo = jaSortColumns.getObject(nColumn);

                     if (nColumn > 0) {
                        strQuery += ", ";
                     }

                     String strOrderByColumn = joColumnDefinitions.getObjectForKey(jo.getStringForKey("column")).getStringForKey("Column");

                     strQuery += strOrderByColumn;

                     if (jo.getBooleanForKey("DESC")) {
                        strQuery +=  " DESC";
                     } else {
                        strQuery += " ASC";
                     }
                  }
               }

               // add query limitation supported by various databases

               if (RawConnect.getInstance().isType("SQLServer", conn)) {

                  // OFFSET FETCH on SQL Server needs an ORDER BY, so PartNumber is the fallback
                  // sort when none was requested.
                  if (!norian.util.NString.contains(strQuery, "ORDER")) {
                     strQuery += " Order by PartNumber";
                  }

                  // Skip 0 and max 100 fetch the first 100 rows; Sybase paging was already written
                  // into the select list instead.
                  strQuery += " OFFSET " + nSkipRows + " ROWS FETCH NEXT " + nMaxRows + " ROWS ONLY";
               }

               JArray jaRows = new JArray();

               try (
                  Statement stmt = conn.createStatement();
                  ResultSet rset = stmt.executeQuery(strQuery);) {

                  while(rset.next()) {

                     JArray
                     jaRow = new JArray();

                     jaRows.add(jaRow);

                     int
                     nCol = 1;

                     // nCol walks the result set from 1 in alColumns order, matching the order of
                     // the SELECT list.
                     for (JObject joColumn: alColumns) {

                        switch (joColumn.getStringForKey("Type")) {
                           case "Currency":
                           case "Percent":
                              // preserve the bigdecimal type
                              jaRow.add(rset.getBigDecimal(nCol));
                              break;
                           case "Date":
                              jaRow.add(rset.getDate(nCol), false);
                              break;
                           case "Text":
                           default:
                              jaRow.add(rset.getString(nCol));
                              break;
                        }

                        nCol++;
                     }
                  }

                  // Closes the linguistic comparison started before the query, once every row has
                  // been read.
                  q.endLiguisticCompare(conn);

               }

               response.set("data", jaRows);
               // The requested names are returned unchanged beside the row values, in the same
               // order.
               response.set("columns", jaColumns);

            }
         }
      }

      return response;
   }
}
