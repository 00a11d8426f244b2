package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An O2O request for quote: the project, its bid date, specifiers and lines.
 */
public interface IRFQ extends IDocument
{
	public void setProjectName(String strProjectName);

	public void setLocationCity(String strCity);

	public void setLocationState(String strState);

	public void setBidDate(Date date);

	/** The sender's own quote number. */
	public String getMyQuoteNumber();

	public void setMyQuoteNumber(String strQuoteNumber);

	/**
	 * The writer's own quote, given by its database and ID, alongside its quote number.
	 */
	public void setMyQuoteDBID(String strDBID);

	public void setMyQuoteID(BigDecimal bdID);

	/**
	 * Each call adds one more specifier.
	 */
	public void addSpecifier(IParty party);

	public IRFQLine addLine();

	public IRFQLine[] getLines();
}
