/*
 * Supplies contact photos: it turns a contact or an identifier string into an icon, an identifier
 * carrying the requested size, or a file. Photos come from a contact attachment whose
 * specialization matches Photo.%, and the stock CONTACTS icon stands in when none is found.
 * setContext must be called before photo lookups, because they use the stored UserContext.
 * Identifiers are colon-separated, with the size appended as the last part.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class ContactImage_model extends PhotoImage_model
{
	UserContext context;

	public ContactImage_model()
	{
	}

	public void setContext( UserContext context )
	{
		this.context = context;
	}

	public Icon getImage( Object o, int nSize ) throws Exception
	{
		Icon ii = null;

		if( o instanceof CHSC_CONTACTS )
		{
			CHSC_CONTACTS dist = (CHSC_CONTACTS)o;
			ii = getAsImage( context, 6, dist.getDBID(), dist.getContactID(), nSize );
		}
		else if( o instanceof String )
		{
			// identifier of the form "<prefix>:<DBID>:<ContactID>"
			String str = (String)o;
			String[] astr = NString.splitByColon( str );
			// Strings with any other number of parts fall through to the stock icon.
			if( astr.length == 3 )
			{
				ii = getAsImage( context, 6, astr[1], norian.math.Integer.parse(astr[2]), nSize );
			}
		}
		// Falls back to the stock contact icon at the requested size; getDefaultImage ignores the
		// type argument.
		if( ii == null )
			ii = getDefaultImage( -1, nSize );
		return ii;
	}

	public String getImageIdentifier( Object o, int nSize ) throws Exception
	{
		String str;
		if( o instanceof DBObject )
		{
			DBObject dbo = (DBObject)o;
			URICreator uc = new URICreator( dbo );
			// The size is appended so each size has its own identifier, e.g. a contact URI plus
			// ":64".
			str = uc.getURI()+":"+nSize;
		}
		else if( o instanceof String )
		{
			str = (String)o;
			str = str + ":"+nSize;
		}
		else
		{
			// Anything else gets a placeholder identifier whose ":none:" part getImageFile
			// recognises.
			str = "BaseContactImage:none:0:"+nSize;
		}
		return str;
	}

	public File getImageFile( String strIdentifier, boolean bBrowser ) throws Exception
	{
		File file = null;

		// In browser mode a placeholder maps to the stock SVG, which is written into the image
		// folder the first time and reused while the file exists.
		if( bBrowser && strIdentifier.contains( ":none:" ) )
		{
			file = new File( getImageFolder(), FileName.zapBadCharacters( "Photo_CONTACTS.svg" ) );
			if( !file.exists() )
				RWFile.write( file, oasis4.getInstance().getResourceAsStream( "CONTACTS" ) );
		}
		else
		{
			URIToObject uto = new URIToObject( strIdentifier );
			DBObject dbo = uto.getFirstTransactionDBO( context );
			// Identifiers that do not resolve to a contact leave the result null.
			if( dbo instanceof CHSC_CONTACTS )
			{
				CHSC_CONTACTS cnt = (CHSC_CONTACTS)dbo;
				int nSize = -1;
				String[] astr = NString.tokenize( strIdentifier, ":" );

				// the size is the last part of the identifier
				nSize = norian.math.Integer.parse( astr[astr.length - 1] );
				// For example, an identifier ending in ":128" asks for a 128-size file of that
				// contact's photo.
				file = getAsFile( context, 6, cnt.getDBID(), cnt.getContactID(), nSize );
			}
		}
		return file;
	}

	protected ImageIcon getBaseImage( UserContext context, int nType, String strDBID, int nID, int nSize ) throws Exception
	{
		ImageIcon ii = null;
		IAttachment att = CHSC_CONTACT_ATTACHMENTS.getSpecializationAttachment( context, strDBID, nID, "Photo.%" );
		if( ii == null && att != null )
		{
			byte[] bytes = att.getAttachment( context );
			// Attachments of 100 bytes or fewer are not treated as images, so null is returned and
			// getImage falls back to the stock icon.
			if( bytes != null && bytes.length > 100 )
			{
				ii = new ImageIcon( att.getAttachment( context ) );
			}
		}
		return ii;
	}

	protected ImageIcon getDefaultImage( int nType, int nSize )
	{
		return oasis4.getIcon( nSize, "CONTACTS" );
	}
}
