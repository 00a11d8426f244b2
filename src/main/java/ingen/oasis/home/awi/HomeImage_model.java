/*
 * Supplies the home page image for the shared photo-image model. For a territory object, getImage
 * looks up the image through the base class's getAsImage with type 21 and ID -1; any other object
 * gets the bundled HOME icon at the requested size. getImageIdentifier builds colon-separated keys
 * of three parts, and getImageFile either parses such a key back into getAsFile or, for browser
 * requests, serves a HOME SVG file. getBaseImage fetches the territory's attachment whose name
 * matches "Photo.%".
 */
package ingen.oasis.home.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.data._CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

//########################################################################
//########################################################################
//########################################################################
//########################################################################
public class HomeImage_model extends PhotoImage_model
{
  UserContext context;

//------------------------------------------------------------------------------------------------------------------
  @Override
  public void setContext(UserContext context)
  {
    this.context = context;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  public Icon getImage(Object o, int nSize) throws Exception
  {
    Icon icon = null;

    // Only territories get an attachment lookup; quotes receive an identifier below but get the
    // default icon here.
    if (o instanceof _CHSC_TERRITORY)
    {
      _CHSC_TERRITORY trty = (_CHSC_TERRITORY)o;
      icon = getAsImage(context, 21, trty.getTerritoryID(), -1, nSize);
    }
    else
    {
      icon = getDefaultImage(-1, nSize);
    }

    return icon;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  public String getImageIdentifier(Object o, int nSize) throws Exception
  {
    String str;
    if (o instanceof _CHSC_QUOTE)
    {
      _CHSC_QUOTE quote = (_CHSC_QUOTE)o;
      str = quote.getDBID() + ":" + quote.getQuoteID() + ":" + nSize;
    }
    else if (o instanceof _CHSC_TERRITORY)
    {
      _CHSC_TERRITORY trty = (_CHSC_TERRITORY)o;
      // For example, a territory ID of ABC at size 64 gives "ABC:-1:64", which getImageFile splits
      // back into three tokens.
      str = trty.getTerritoryID() + ":" + -1 + ":" + nSize;
    }
    else
    {
      str = "BaseQuoteImage:none:" + nSize;
    }
    return str;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
  {
    File file = null;
    String[] astr = NString.tokenize(strIdentifier, ":");

    // Browser requests ignore the identifier and always get the same HOME SVG in the image folder;
    // it is written from the bundled resource only when the file does not exist yet.
    if (bBrowser)
    {
      file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_HOME.svg"));
      if (!file.exists())
      {
        RWFile.write(file, oasis4.getInstance().getResourceAsStream("HOME"));
      }
    }
    else if (astr != null && astr.length == 3)
    {
      String strDBID = astr[0];
      int nID = norian.math.Integer.parse(astr[1]);
      int nSize = norian.math.Integer.parse(astr[2]);
      // The first token is passed on as the DBID, which for territory identifiers is the territory
      // ID.
      file = getAsFile(context, 21, strDBID, nID, nSize);
    }
    return file;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
  {
    ImageIcon icon = null;

    // Only the DBID argument is used for the lookup; the type, ID and size arguments are ignored.
    IAttachment att = CHSC_TERRITORY_ATTACHMENTS.getSpecializationAttachment(context, strDBID, "Photo.%");
    if (icon == null && att != null)
    {
      byte[] bytes = att.getAttachment(context);
      // Attachments of 100 bytes or fewer are treated as no image; an 80-byte attachment, for
      // example, leaves the result null.
      if (bytes != null && bytes.length > 100)
      {
        icon = new ImageIcon(att.getAttachment(context));
      }
    }
    return icon;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  protected ImageIcon getDefaultImage(int nType, int nSize)
  {
    // The type argument is ignored; the HOME icon is chosen only by size.
    ImageIcon icon = oasis4.getIcon(nSize, "HOME");
    return icon;
  }

}
//########################################################################
//########################################################################
//########################################################################
//########################################################################
