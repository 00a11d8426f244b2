/*
 * Adapts one buy/sell company record to the editor control interface. setURI resolves the URI to
 * the record, getValue and setValue read and write its fields by name, and the Save action or
 * save() writes the record plus any held phone list. setContext must run before setURI, save or
 * getPhones, because those read the stored context. Phone numbers are kept apart from the record
 * in alPhones, and only a new or changed phone list marks the source dirty.
 */
package ingen.oasis.resell.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.util.ArrayList;

import norian.util.Debug;

public class ResellEditorSource implements IControlDataForEditor, ActionListener
{
   UserContext context;
   String strURI;
   /**
    * Set only when a phone list is first supplied or differs from the held one. Field edits
    * through setValue never set it, and save() clears it.
    */
   boolean bDirty = false;
   CHSC_BUYSELL_COMPANY resell;
   /**
    * Stays null until getPhones loads it or setValue receives "Phones". While it is null, both
    * save paths skip the phone write.
    */
   ArrayList<IPhone>  alPhones;
   
   @Override
   public void setContext(UserContext context)
   {
      this.context = context;
   }

   @Override
   public UserContext getContext()
   {
      return context;
   }

   @Override
   public void setURI(String uri) throws Exception
   {
      strURI = uri;
      URIToObject uto = new URIToObject(strURI);
      // Needs context already set. The cast assumes the URI's first transaction object is a
      // buy/sell company.
      resell = (CHSC_BUYSELL_COMPANY)uto.getFirstTransactionDBO(context);
   }

   @Override
   public String getURI()
   {
      return strURI;
   }
   
   public CHSC_BUYSELL_COMPANY getResellCo()
   {
      return resell;
   }
   
   public boolean hasResell()
   {
      if(resell == null) return false;
      return true;
   }

   @Override
   public Object getValue(String strName, int nRow)
   {
      Object value = null;

      try
      {
         // Returns null when there is no record or no name. It also returns null when the lookup
         // throws, because the exception is only logged.
         if((resell != null) && (strName != null))
         {
            switch (strName)
            {
               case "Photo":
               {
                  // "Photo" yields the whole record rather than a single field value.
                  value = resell;
                  break;
               }
               case "OverheadFromGrossSale":
               {
                  // Maps the stored code to the labels used by DefaultResell's Cost/Profit/Sell
                  // options, so "Y" shows as "Profit". Unknown codes pass through unchanged.
                  String strOverhead = (String) resell.get(strName);

                  switch (strOverhead)
                  {
                     case "C":
                     {
                        value = "Cost";
                        break;
                     }
                     case "Y":
                     {
                        value = "Profit";
                        break;
                     }
                     case "N":
                     {
                        value = "Sell";
                        break;
                     }
                     default:
                     {
                        value = strOverhead;
                        break;
                     }
                  }

                  break;
               }
               default:
               {
                  value = resell.get(strName);
                  break;
               }
            }
         }
      } catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }

      return value;
   }

   @Override
   public void setValue(String strName, int nRow, Object value)
   {
     if(resell != null)
     {
        switch (strName)
        {
           case "Phones":
           {
              if (value != null)
              {
                 ArrayList<IPhone> phones = (ArrayList<IPhone>) value;

                 // Marks dirty when no list is held yet or PhoneUtils reports a difference, and
                 // the new list replaces the old one either way. A null value leaves the current
                 // list untouched.
                 if ((alPhones == null) || PhoneUtils.isDifferent(alPhones, phones))
                 {
                    bDirty = true;
                 }

                 alPhones = phones;
              }
              break;
           }
           default:
           {
              // Every other field goes through setByName. The value is cast to String, so a
              // non-string value throws ClassCastException.
              resell.setByName(strName, (String) value);
              break;
           }
        }
     }
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
     if(event != null)
     {
        if(event.getActionCommand().equals("Save"))
        {
          try
          {
             // The record is written, then the phone list if one is held, all between the
             // registry's getValues and setValues calls.
             event.getEnvironment().getControlRegistry().getValues();
             resell.save(event.getEnvironment().getContext().getAnyConnection());
             if(alPhones != null) resell.savePhones(event.getEnvironment().getContext().getAnyConnection(), alPhones);
             event.getEnvironment().getControlRegistry().setValues();
          } catch (Exception ex)
          {
             Debug.getInstance().log(ex);
             // Returning here skips the navigation below, so a failed save keeps the user on the
             // editor.
             return;
          }
        }

        // Navigation to the viewer happens for every command, except after a failed save.
        URICreator uric = new URICreator(resell);
        // The next page is the viewer name and the record's encoded URI, joined by a colon.
        event.getEnvironment().setNextPage("ResellViewerGeneral:" + uric.getEncodedURI());
      }
   }

   @Override
   public String isDataValid()
   {
      // A null result means no validation message, so every edit is accepted.
      return null;
   }

   @Override
   public boolean isDirty()
   {
      return bDirty;
   }

   @Override
   public void startChanges()
   {
   }

   @Override
   public void endChanges()
   {
   }

   @Override
   public boolean save() throws Exception
   {
     // Unlike the Save action, this uses the stored context and lets exceptions reach the caller.
     // bDirty is cleared only after both writes succeed.
     resell.save(context.getAnyConnection());
     if(alPhones != null) resell.savePhones(context.getAnyConnection(), alPhones);
     bDirty = false;
     return true;
   }
   
   public ArrayList<IPhone> getPhones() throws Exception
   {
     if(alPhones == null)
     {
       // Loads once. Later calls return the same cached list, including any list supplied through
       // setValue.
       alPhones = resell.getPhoneNumbers(context.getAnyConnection());
     }

     return alPhones;
   }
}
