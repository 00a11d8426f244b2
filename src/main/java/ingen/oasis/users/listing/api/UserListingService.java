/*
 * Runs a user listing search and returns the rows plus a summary line. The request becomes a
 * search model, which is saved as the user's previous search. The model's filter key then picks a
 * search strategy, which returns the matching users. Those users fill a table model, whose
 * requested fields are turned into JSON rows and sorted, and the rows are returned as "tableData"
 * with "searchString".
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.users.UserListPanel_TableModel;
import ingen.oasis.users.listing.IUserListingSearch;
import ingen.oasis.users.listing.ListingPreviousSearch;
import ingen.oasis.users.listing.UserListingSearchFactory;
import ingen.oasis.users.listing.UserListingSearchModel;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class UserListingService extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    String strSearch = "";
    req = getRequest(req);
    UserListingSearchModel model = new UserListingSearchModel(new JObject(req.getJSON()));
    // The search is saved before it runs, so it becomes the previous search even if the lookup
    // below throws.
    new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());
    IUserListingSearch userSearch = UserListingSearchFactory.getListingSearch(context.getUserContext(), model.getFilterKey());
    CHSC_USERS[] users = userSearch.getUsers(context.getUserContext(), model);
    strSearch = getSearchString(users, model);
    UserListPanel_TableModel tableModel = new UserListPanel_TableModel(context.getUserContext(), users);
    // Load the table data on this thread
    tableModel.setUseThreads(false);
    JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
    // Sorts the rows using the same data fields that chose the columns.
    JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

    res.set("tableData", sortedTableData);
    res.set("searchString", strSearch);
    return res;
  }

  /**
   * With no users the summary is "Search: No Users found". A known filter key gives its label, and
   * otherwise the user ID, first and last names are joined. For example, a blank ID, first "Ann",
   * last "Lee" and active-only give "Search: Ann", then "Search: Ann Lee", then "Search: Ann Lee &
   * Active Only".
   */
  public String getSearchString(CHSC_USERS[] users, UserListingSearchModel model) {
    String strSearch = "";
    if (users != null && users.length > 0) {
      String strFilter = getFilterString(model.getFilterKey());
      if (!NString.blank(strFilter)) {
        strSearch = "Search: " + strFilter;
      } else {
        if (!NString.blank(model.getUserID())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getUserID();
          } else {
            strSearch += " & " + model.getUserID();
          }
        }
        if (!NString.blank(model.getFirstName())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getFirstName();
          } else {
            strSearch += " & " + model.getFirstName();
          }
        }
        if (!NString.blank(model.getLastName())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getLastName();
          } else {
            // The last name is joined with a plain space, not " & ".
            strSearch += " " + model.getLastName();
          }
        }
      }
      // "Active Only" is added in every case except the advanced search label.
      if (model.getActiveOnly() && !NString.equals(strFilter, "Advanced Search")) {
        String strActive = "Active Only";
        if (NString.blank(strSearch)) {
          strSearch = "Search: " + strActive;
        } else {
          strSearch += " & " + strActive;
        }
      }
    } else {
      strSearch = "Search: No Users found";
    }
    return strSearch;
  }
  /**
   * Maps a filter key to its display label; any key besides the two listed gives an empty string,
   * which makes the caller build the summary from the name fields.
   */
  public String getFilterString(String strFilter) {
    switch (strFilter) {
      case "showall":
        return "Show All";
      case "advanceSearch":
        return "Advanced Search";
      default:
        return "";
    }
  }
}
