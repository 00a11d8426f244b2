/*
 * Runs a contact listing search and returns the rows plus a short text summary of what was
 * searched. The request body becomes a ContactListingSearchModel, which is saved as the user's
 * previous search and then handed to a search chosen by its filter key. The contacts found fill a
 * ContactListPanel_TableModel. The model's data fields are read from it into JSON and then sorted
 * by those same fields. The response carries "tableData" and "searchString".
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.contacts.listing.ContactListingSeachFactory;
import ingen.oasis.contacts.listing.ContactListingSearchModel;
import ingen.oasis.contacts.listing.IContactListingSearch;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;

import istad.chs.contacts.CHSC_CONTACTS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ContactListingService extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {
    String strSearch = "";
    req = getRequest(req);

    ContactListingSearchModel model = new ContactListingSearchModel(new JObject(req.getJSON()));

    // The search is saved before it runs, so it is remembered even if the lookup below throws.
    new ListingPreviousSearch().setPreviousSearch(context.getUserContext(), model.getSearchModel());
    // The factory picks the search implementation from the model's filter key.
    IContactListingSearch contactSearch = ContactListingSeachFactory
        .getListingSearch(context.getUserContext(), model.getFilterKey());
    CHSC_CONTACTS[] contacts = contactSearch.getContacts(context.getUserContext(), model);
    strSearch = getSearchString(contacts, model);

    // Below code is to read the table data
    ContactListPanel_TableModel tableModel = new ContactListPanel_TableModel(context.getUserContext(), contacts);
    // Threading is switched off before the model's data is read below.
    tableModel.setUseThreads(false);
    // Only the fields named in the model's data fields are read, through an adaptor that presents
    // the old table model as a table2 model.
    JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(), new Table2AdaptorModel(tableModel));
    JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());

    res.set("tableData", sortedTableData);
    res.set("searchString", strSearch);

    return res;
  }

  /**
   * Builds the summary line. With no contacts the result is "Search: No Contacts found". Otherwise
   * a known filter key gives "Search:  " with two spaces, followed by its label. Any other key
   * instead joins the non-blank first name, last name, middle initial, company, phone and email,
   * in that order. The first part found gets the "Search: " prefix. First name, company, phone and
   * email are joined with " & ", and last name and middle initial with a space. For example, Ann,
   * Lee and Acme give "Search: Ann Lee & Acme".
   */
  public String getSearchString(CHSC_CONTACTS[] contacts, ContactListingSearchModel model) {
    String strSearch = "";
    if ((contacts != null) && (contacts.length > 0)) {

      String strFilter = getFilterString(model.getFilterKey());
      if (!NString.blank(strFilter)) {
        strSearch = "Search:  " + strFilter;
      } else {
        // Build up the full search criteria
        if (!NString.blank(model.getFirstName())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getFirstName();
          } else {
            strSearch += " & " + model.getFirstName();
          }
        }

        if (!NString.blank(model.getLasttName())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getLasttName();
          } else {
            strSearch += " " + model.getLasttName();
          }
        }

        if (!NString.blank(model.getMiddleInitial())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getMiddleInitial();
          } else {
            strSearch += " " + model.getMiddleInitial();
          }
        }

        if (!NString.blank(model.getCompany())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getCompany();
          } else {
            strSearch += " & " + model.getCompany();
          }
        }

        if (!NString.blank(model.getPhoneNumber())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getPhoneNumber();
          } else {
            strSearch += " & " + model.getPhoneNumber();
          }
        }

        if (!NString.blank(model.getEmail())) {
          if (NString.blank(strSearch)) {
            strSearch = "Search: " + model.getEmail();
          } else {
            strSearch += " & " + model.getEmail();
          }
        }
      }
    } else {
      strSearch = "Search: No Contacts found";
    }
    return strSearch;
  }

  /**
   * Turns a filter key into its display label, matching keys exactly. Any key not listed gives an
   * empty string, which sends getSearchString to the field-by-field summary.
   */
  public String getFilterString(String strFilter) {
    switch (strFilter) {

      case "prospects":
        return "Prospects";
      case "customers":
        return "Customers";
      case "representatives":
        return "Representatives";
      case "manfacturer":
        return "Manufacturers";
      case "manfacturerCsrs":
        return "Manufacturer CSRs";
      case "manfacturerQuoters":
        return "Manufacturer Quoters";
      case "manfacturerAccounting":
        return "Manufacturer Accounting";
      case "manfacturerRmas":
        return "Manufacturer RMAs";
      case "activeWeb":
        return "Active Web Logins";
      case "inactiveWeb":
        return "Inactive Web Logins";
      case "advanceSearch":
        return "Advanced Search";
      default:
        return "";
    }
  }

}
