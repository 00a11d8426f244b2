/*
 * Returns the contacts of one record, chosen by the "customerID" query parameter. Its prefix picks
 * the kind: "D:" distributor, "R:" representative, "M:" manufacturer, "T:" territory company.
 * getContacts loads that record, wraps it, and maps each contact wrapper to a JSON object with the
 * same keys in every branch. The result is returned as "ContactList" with a "rowcount". Errors
 * during the lookup are logged and leave whatever list was built so far. Only an error outside it
 * reaches process, which then adds an "error" field to the incoming response.
 */
package ingen.oasis.vue.component.address.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.CompanyContactWrapper;
import ingen.oasis.supervisor.dlg.business.CompanyWrapper;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.CustomerWrapper;
import ingen.oasis.supervisor.dlg.business.ManufacturerWrapper;
import ingen.oasis.supervisor.dlg.business.RepresentativeWrapper;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ContactSelection extends BaseAxiosApi {

  /**
   * Holds the name of the query parameter carrying the prefixed record ID.
   */
  private String CUST_ID_KEY = "customerID";

  @Override
  public JObject process(APIContext ctx,
                         IMonitor mon,
                         JObject jResponse,
                         JObject jRequest,
                         MimeMessage mm
  ) throws Exception {

    try {
      String strCustomerID = getCustomerIDKey(ctx);

      // On success the incoming response is discarded and replaced by the new object from
      // getContacts.
      jResponse = getContacts(ctx, strCustomerID);
    }catch(Exception ex){
      Debug.getInstance().log("Error getting contacts........");
      Debug.getInstance().log(ex);
      // This is reached only if reading the parameter or building the response fails. Lookup
      // errors are already caught inside getContacts.
      jResponse.set("error", "Error getting contacts........");
    }

    return jResponse;

  }

  /**
   * Builds a fresh response from the prefixed ID. A blank ID or a prefix not handled below, such
   * as "C:", gives an empty ContactList and a rowcount of 0.
   */
  private JObject getContacts(APIContext ctx,
                              String strCustomerID
  ) throws SQLException {
    JObject response = new JObject();
    JArray alContacts = new JArray();

    if(!NString.blank(strCustomerID)) {
      try{
        // Prefixes are tested in order and only the first match is used.
        if (strCustomerID.startsWith("D:")) {
          // Takes the text after the prefix, e.g. "D:1042" gives "1042". A bare "D:" splits into
          // an empty array, so index 1 throws and the catch below leaves the list empty.
          String strDistributorID = strCustomerID.split("D:")[1];

          if(!NString.blank(strDistributorID)) {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
            // An unknown ID gives a null record and an empty list, not an error.
            if(dist != null){
              CustomerWrapper cWrap = new CustomerWrapper(ctx.getUserContext(),dist);
              Vector<Wrapper> contacts = cWrap.getContacts();
              if(contacts != null){
                for(Wrapper con: contacts){
                  // Every contact of a distributor is cast to ContactWrapper. A cast failure stops
                  // the loop, but contacts already added are still returned.
                  ContactWrapper contact = (ContactWrapper) con;
                  JObject jContact = new JObject();

                  // The contact's serialized form serves as its ID in the client's list.
                  jContact.set("ContactID", contact.getSerialized());

                  jContact.set("Type", "Contact");
                  jContact.set("ContactName", contact.getName());
                  jContact.set("Notes", contact.getNotes());
                  jContact.set("Role", contact.getRole());

                  // "Name" is the mailing name, while "ContactName" above is the display name.
                  jContact.set("Name", contact.getMailName());
                  jContact.set("City", contact.getCity());
                  jContact.set("Country", contact.getCountry());
                  jContact.set("County", contact.getCounty());
                  jContact.set("Line1", contact.getLine1());
                  jContact.set("Line2", contact.getLine2());
                  jContact.set("State", contact.getState());
                  jContact.set("Zip", contact.getZip());
                  alContacts.add(jContact);
                }
              }
            }
          }
        }
        else if (strCustomerID.startsWith("R:")) {
          // This branch mirrors the distributor one, but loads the record through the
          // representatives factory.
          String strRepresentativeID = strCustomerID.split("R:")[1];

          if(!NString.blank(strRepresentativeID)) {
            CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);
            if(rep != null){
              RepresentativeWrapper cWrap = new RepresentativeWrapper(ctx.getUserContext(),rep);
              Vector<Wrapper> contacts = cWrap.getContacts();
              if(contacts != null){
                for(Wrapper con: contacts){
                  ContactWrapper contact = (ContactWrapper) con;
                  JObject jContact = new JObject();

                  jContact.set("ContactID", contact.getSerialized());

                  jContact.set("Type", "Contact");
                  jContact.set("ContactName", contact.getName());
                  jContact.set("Notes", contact.getNotes());
                  jContact.set("Role", contact.getRole());

                  jContact.set("Name", contact.getMailName());
                  jContact.set("City", contact.getCity());
                  jContact.set("Country", contact.getCountry());
                  jContact.set("County", contact.getCounty());
                  jContact.set("Line1", contact.getLine1());
                  jContact.set("Line2", contact.getLine2());
                  jContact.set("State", contact.getState());
                  jContact.set("Zip", contact.getZip());
                  alContacts.add(jContact);
                }
              }
            }
          }
        }
        else if (strCustomerID.startsWith("M:")) {
          String strManufacturerID = strCustomerID.split("M:")[1];

          if(!NString.blank(strManufacturerID)) {
            // A missing manufacturer gives null, and the list stays empty.
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);

            if(mfg != null){
              // Unlike the other wrappers, the manufacturer wrapper also takes the user's assigned
              // territory ID.
              ManufacturerWrapper cWrap = new ManufacturerWrapper(ctx.getUserContext(), mfg, ctx.getUserContext().getAssignedTerritoryID());
              Vector<Wrapper> contacts = cWrap.getContacts();
              if(contacts != null){
                for(Wrapper con: contacts){
                  ContactWrapper contact = (ContactWrapper) con;

                  // Before the address getters are read, the contact's address is set from its
                  // database object, cast to CHSC_CONTACTS. The distributor and representative
                  // branches read the getters without this step.
                  contact.setContactAddress(ctx.getUserContext(),(CHSC_CONTACTS) contact.getDBO(ctx.getUserContext()));


                  JObject jContact = new JObject();

                  jContact.set("ContactID", contact.getSerialized());

                  jContact.set("Type", "Contact");
                  jContact.set("ContactName", contact.getName());
                  jContact.set("Notes", contact.getNotes());
                  jContact.set("Role", contact.getRole());

                  jContact.set("Name", contact.getMailName());
                  jContact.set("City", contact.getCity());
                  jContact.set("Country", contact.getCountry());
                  jContact.set("County", contact.getCounty());
                  jContact.set("Line1", contact.getLine1());
                  jContact.set("Line2", contact.getLine2());
                  jContact.set("State", contact.getState());
                  jContact.set("Zip", contact.getZip());
                  alContacts.add(jContact);
                }
              }
            }
          }
        }else if (strCustomerID.startsWith("T:")) {
          String strCompanyID = strCustomerID.split("T:")[1];

          if(!NString.blank(strCompanyID)) {
            // The territory is found by a static lookup rather than through a factory singleton.
            CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strCompanyID);

            if(trty != null){
              CompanyWrapper cWrap = new CompanyWrapper(ctx.getUserContext(), trty);
              Vector<Wrapper> contacts = cWrap.getContacts();
              if(contacts != null){
                for(Wrapper con: contacts){
                  // A territory's contacts are CompanyContactWrapper objects, and their database
                  // objects are CHSC_USERS rows.
                  CompanyContactWrapper contact = (CompanyContactWrapper) con;

                  // Any exception here, including a cast failure, ends the loop through the catch
                  // below.
                  contact.setContactAddress(ctx.getUserContext(),(CHSC_USERS) contact.getDBO(ctx.getUserContext()));


                  JObject jContact = new JObject();

                  jContact.set("ContactID", contact.getSerialized());

                  jContact.set("Type", "Contact");
                  jContact.set("ContactName", contact.getName());
                  jContact.set("Notes", contact.getNotes());
                  jContact.set("Role", contact.getRole());

                  jContact.set("Name", contact.getMailName());
                  jContact.set("City", contact.getCity());
                  jContact.set("Country", contact.getCountry());
                  jContact.set("County", contact.getCounty());
                  jContact.set("Line1", contact.getLine1());
                  jContact.set("Line2", contact.getLine2());
                  jContact.set("State", contact.getState());
                  jContact.set("Zip", contact.getZip());
                  alContacts.add(jContact);
                }
              }
            }
          }
        }

      }catch(Exception ex){
        // The error is only logged: the caller still gets a normal response holding whatever
        // contacts were added before it.
        Debug.getInstance().log(ex);
      }
    }


    // Both keys are always set, so the client sees an empty array and a rowcount of 0 instead of a
    // missing field.
    response.set("ContactList", alContacts);
    response.set("rowcount", alContacts.getSize());



    return response;
  }

  /**
   * Returns the "customerID" query value unchanged, with its prefix still attached.
   */
  private String getCustomerIDKey(APIContext ctx){
    return getQueryParam(ctx, CUST_ID_KEY);
  }
}
