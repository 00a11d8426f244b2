package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An O2O document passed between two databases: who sent it (party and DBID), to whom, and the
 * sender's own reference of it. Its kind is told by the sub-interface it implements.
 */
public interface IDocument
{
	/**
	 * Null when the document has no From party.
	 */
	public IParty getFrom();

	public void setFrom(IParty party);

	public void setTo(IParty party);

	/** The DBID of the database the document comes from. */
	public String getFromDBID();

	public void setFromDBID(String strDBID);

	/** The business model of the sender: "R" for a representative (agency). */
	public void setFromBusinessModel(String strModel);

	/**
	 * True only when the sender's business model, as set by setFromBusinessModel, is R; a missing
	 * model gives false.
	 */
	public boolean isFromRepresentative();

	/** The DBID of the database that wrote the document. */
	public String getMyReferenceDBID();

	/** The writer's own ID of the document. */
	public BigDecimal getMyReferenceID();

	public void setMyReferenceID(BigDecimal bdID);

	public void setDocumentDate(Date date);

	/** False for a document that only goes with another one (the primary document). */
	public boolean isPrimaryDocument();

	public String getNotes();

	public void setNotes(String strNotes);
}
