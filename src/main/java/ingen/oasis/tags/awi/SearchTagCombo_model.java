/*
 * Offers a multi-select combo of the allowed values for one attachment key, whose name comes from
 * the bound model data. bind must run first, because it loads the key's values into keyValues, the
 * available list and sortedKeys, which the item, native-value and browse methods read. getValues
 * and setValues convert between the selection and a delimited string, keeping only tags found in
 * keyValues.
 */
package ingen.oasis.tags.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.NString;

public class SearchTagCombo_model extends DefaultMultiSelectModel
                                    implements IComboModel, IMultiSelectModelWithBrowse {

  UserContext context;
  /**
   * Holds the placeholder entry plus every loaded value; getValues and setValues use it to test
   * membership.
   */
  HashSet<String>keyValues=new HashSet<String>();
  String [] sortedKeys;

  public int getItemCount() {
    return sortedKeys.length;
  }

  public String getItemStringValue(int index) {
    return sortedKeys[index];
  }

  public void bind(IControlData controlData,int row) throws Exception {
    super.bind(controlData,row);
    context=controlData.getContext();
    Connection conn=context.getAnyConnection();
    // The placeholder, such as "- Region -" for a key named Region, appears among the sorted items
    // but is never added as an available choice.
    keyValues.add("- "+getModelData()+" -");
    CHSC_ATTACHMENT_KEY_VALUES[]values=CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(conn,getModelData());
    for(CHSC_ATTACHMENT_KEY_VALUES value:values) {
      keyValues.add(value.getKeyValue());
      addAvailable(value.getKeyValue());      
    }
    sortedKeys=norian.util.HashSet.getAndSortKeys(keyValues);
  }

  public String getValues() {
    StringBuilder sb=new StringBuilder();
    for(String tag:getSelectedList()) {
      // Selected tags missing from keyValues are dropped, so a selection of A, X, B with X unknown
      // yields "A;B".
      if(keyValues.contains(tag)) {
        if(sb.length()>0) {
          sb.append(";");
        }    
        sb.append(tag);
      }
    }
    return sb.toString();
  }

  public void setValues(String value) {
    if(value!=null)
      for(String tag:NString.tokenize(value,",")) {
        if(keyValues.contains(tag))
          addSelected(tag);      
      }
  }

  public Object getNativeValue(int index) {
    // Index 0 yields null instead of sortedKeys[0].
    if(index==0)
      return null;
    return sortedKeys[index];
  }

  public String getDialogTitle() {
    return "Select search tag ...";
  }

  public List<String> getFilterList() {
    ArrayList<String> list=new ArrayList<String>();
    return list;
  }

  public List<String> getSelectedFilterList() {
    ArrayList<String> list=new ArrayList<String>();
    return list;
  }

  public List<IMultiSelectModelSelectable> getSimilar(List<String> filterStrings,String search) {
    ArrayList<IMultiSelectModelSelectable> result=new ArrayList<IMultiSelectModelSelectable>();
    // The search is upper-cased and stripped of '%', so "%ab" matches any tag starting with AB in
    // any case, and an empty search matches every tag.
    search=NString.removeChars(search.toUpperCase(),"%");
    for(String tag:sortedKeys) {
      if(tag.toUpperCase().startsWith(search)) {
        result.add(new Selectable(tag));
      }
    }
    return result;
  }

  public class Selectable implements IMultiSelectModelSelectable {
    String str;
    
    public Selectable(String str){
      this.str=str;
    }

    public String getValue() {
      return str;
    }

    public String getHeadline() {
      return str;
    }

    public String getLine1() {
      return null;
    }

    public String getLine2() {
      return null;
    }
  }
}
