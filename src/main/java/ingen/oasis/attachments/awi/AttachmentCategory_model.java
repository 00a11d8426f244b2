/*
 * Backs an attachment-category picker: bind loads all category rows and offers each name, and the
 * combo view puts an "*any" entry ahead of them that maps to a null ID. Selections are held as
 * names but exchanged as semicolon-separated category IDs, translated by lookups in getValues and
 * setValues, while getSimilar prefix-matches names for the browse dialog. bind must run first,
 * since the other methods read the context and array it sets.
 */
package ingen.oasis.attachments.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class AttachmentCategory_model extends DefaultMultiSelectModel implements IComboModel,
    IMultiSelectModelWithBrowse {
  UserContext context;

  @Override
  public int getItemCount() {
    // This count includes the "*any" entry at index 0, so every category is reachable through
    // index lookups.
    return this.categories.length + 1;
  }

  @Override
  public String getItemStringValue(int index) {
    if (index == 0) return ("*any");
    return this.categories[index - 1].getCategoryName();
  }

  /**
   * All category rows in the order the lookup returns them; combo entry i is categories[i - 1].
   */
  CHSC_ATTACHMENT_CATEGORY[] categories;

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {
    super.bind(cd, nRow);
    context = cd.getContext();
    Connection conn = context.getAnyConnection();
    categories = CHSC_ATTACHMENT_CATEGORY.getAllRows(conn);
    for (CHSC_ATTACHMENT_CATEGORY c : categories) {
      addAvailable(c.getCategoryName());
    }
  }

  @Override
  public Object getNativeValue(int index) {
    // Index 0 is the "*any" entry, so no category ID is returned; index 2, for example, gives the
    // ID of categories[1].
    if (index == 0) return null;
    return this.categories[index - 1].getCategoryID();
  }

  /**
   * Turns a category name into its ID by a name lookup, committing the context afterwards; returns
   * -1 for a null name, an unknown name or a failed lookup.
   */
  public static int getStatusFilter(UserContext context, String text) {
    int id = -1;
    if (text != null) {
      try {
        CHSC_ATTACHMENT_CATEGORY category =
            CHSC_ATTACHMENT_CATEGORY.getCategoryByName(context.getAnyConnection(), text);
        if (category != null) id = category.getCategoryID();
        context.commit();
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
    return id;
  }

  @Override
  public String getValues() {
    StringBuilder sb = new StringBuilder();
    for (String strT : getSelectedList()) {
      if (sb.length() > 0) sb.append(";");
      // Each selected name becomes its ID, so selections with IDs 3 and 7 yield "3;7".
      String strL = "" + getStatusFilter(context, strT);
      sb.append(strL);
    }
    return sb.toString();
  }

  @Override
  public void setValues(String text) {
    StringBuilder sb = new StringBuilder();
    if (text != null) {
      // Each token is parsed as an ID and that category's name is added to the selection; tokens
      // that fail are logged and skipped.
      for (String strT : NString.tokenize(text, ";")) {
        try {
          CHSC_ATTACHMENT_CATEGORY c =
              CHSC_ATTACHMENT_CATEGORY.getCategory(context.getAnyConnection(),
                  norian.math.Integer.parse(strT));
          this.addSelected(c.getCategoryName());
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      }
    }
  }

  @Override
  public String getDialogTitle() {
    return "Select attachment category ...";
  }

  @Override
  public List<String> getFilterList() {
    return new ArrayList<String>();
  }

  @Override
  public List<String> getSelectedFilterList() {
    return new ArrayList<String>();
  }

  @Override
  public List<IMultiSelectModelSelectable> getSimilar(List<String> selectedNames, String text) {
    ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();
    // Uses its own transaction, closed after the try, and loads the categories if bind has not
    // done so.
    try (UserContext context = this.getControlData().getContext().startTransaction()) {
      if (this.categories == null) this.categories =
          CHSC_ATTACHMENT_CATEGORY.getAllRows(context.getAnyConnection());
      // The match ignores case and any "%" characters, so "ab%" becomes "AB" and matches a name
      // such as "Abc".
      text = NString.removeChars(text.toUpperCase(), "%");
      for (CHSC_ATTACHMENT_CATEGORY s : this.categories) {
        if (s.getCategoryName() != null && s.getCategoryName().toUpperCase().startsWith(text)) al
            .add(new Selectable(s));
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return al;
  }

  /**
   * Shows one category in the browse list, its name serving as both value and headline.
   */
  public class Selectable implements IMultiSelectModelSelectable {
    CHSC_ATTACHMENT_CATEGORY s;

    public Selectable(CHSC_ATTACHMENT_CATEGORY s) {
      this.s = s;
    }

    @Override
    public String getValue() {
      return s.getCategoryName();
    }

    @Override
    public String getHeadline() {
      return s.getCategoryName();
    }

    @Override
    public String getLine1() {
      return null;
    }

    @Override
    public String getLine2() {
      return null;
    }
  }
}
