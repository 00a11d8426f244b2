/*
 * Backs an attachment-color picker: bind loads every color row and offers each color name, and the
 * combo view places an "*any*" entry at index 0 that maps to a null ID. The chosen colors are kept
 * as names but read and written by callers as semicolon-separated color IDs, with getValues and
 * setValues doing the lookups, and getSimilar prefix-matches names for the browse dialog. bind has
 * to run before the other methods, which rely on the context and array it fills.
 */
package ingen.oasis.attachments.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class AttachmentColor_model extends DefaultMultiSelectModel implements IComboModel,
    IMultiSelectModelWithBrowse {
  UserContext context;

  /**
   * All color rows as loaded; combo entry i is colors[i - 1].
   */
  CHSC_ATTACHMENT_COLORS[] colors;

  @Override
  public int getItemCount() {
    // This count includes the "*any*" entry at index 0.
    return this.colors.length + 1;
  }

  @Override
  public String getItemStringValue(int index) {
    if (index == 0) return ("*any*");
    return this.colors[index - 1].getColorName();
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {
    super.bind(cd, nRow);
    context = cd.getContext();
    Connection conn = context.getAnyConnection();
    colors = CHSC_ATTACHMENT_COLORS.getAllRows(conn);
    for (CHSC_ATTACHMENT_COLORS c : colors) {
      addAvailable(c.getColorName());
    }
  }

  @Override
  public Object getNativeValue(int index) {
    // Index 0 stands for "*any*" and gives null; index 3, for example, gives the ID of colors[2].
    if (index == 0) return null;
    return this.colors[index - 1].getColorID();
  }

  /**
   * Looks up a color by name and returns its ID after committing the context; a null or unknown
   * name, or a failed lookup, gives -1.
   */
  public static int getStatusFilter(UserContext context, String text) {
    int id = -1;
    if (text != null) {
      try {
        CHSC_ATTACHMENT_COLORS color =
            CHSC_ATTACHMENT_COLORS.getColorByName(context.getAnyConnection(), text);
        if (color != null) id = color.getColorID();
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
      // Each chosen name is replaced by its ID, so colors with IDs 2 and 5 give "2;5".
      String strL = "" + getStatusFilter(context, strT);
      sb.append(strL);
    }
    return sb.toString();
  }

  @Override
  public void setValues(String text) {
    if (text != null) {
      // Tokens are parsed as IDs and each matching color's name is added to the selection; a
      // failing token is logged and skipped.
      for (String strT : NString.tokenize(text, ";")) {
        try {
          CHSC_ATTACHMENT_COLORS c =
              CHSC_ATTACHMENT_COLORS.getColor(context.getAnyConnection(),
                  norian.math.Integer.parse(strT));
          this.addSelected(c.getColorName());
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      }
    }
  }

  @Override
  public String getDialogTitle() {
    return "Select attachment color ...";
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
    // Opens a separate transaction, closed when the try ends, and loads the colors here when bind
    // has not.
    try (UserContext context = this.getControlData().getContext().startTransaction()) {
      if (this.colors == null) this.colors =
          CHSC_ATTACHMENT_COLORS.getAllRows(context.getAnyConnection());
      // Case and "%" characters are ignored, so "re%" becomes "RE" and matches a name such as
      // "Red".
      text = NString.removeChars(text.toUpperCase(), "%");
      for (CHSC_ATTACHMENT_COLORS s : this.colors) {
        if (s.getColorName() != null && s.getColorName().toUpperCase().startsWith(text)) al
            .add(new Selectable(s));
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return al;
  }

  /**
   * Presents one color in the browse list, using its name as value and headline.
   */
  public class Selectable implements IMultiSelectModelSelectable {
    CHSC_ATTACHMENT_COLORS s;

    public Selectable(CHSC_ATTACHMENT_COLORS s) {
      this.s = s;
    }

    @Override
    public String getValue() {
      return s.getColorName();
    }

    @Override
    public String getHeadline() {
      return s.getColorName();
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
