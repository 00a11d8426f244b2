/*
 * Reads the dialog's customer, manufacturer and option controls and configures a price lookup
 * source and a manufacturer builder from them. It then hands both to the spreadsheet or PDF
 * writer, chosen by the output file's extension. getProcess must run first, because it stores the
 * registry, monitor, type and file that run reads. Explicitly chosen manufacturers win; the
 * customer's accounts supply the list only when none were chosen.
 */
package ingen.oasis.plu.awi.output;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.plu.awi.PriceLookupSource;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.io.File;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

/**
 * Decides which process to run based on output requested.
 */
public class OutputDialog_process implements IDoOutput, IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;
	public IWaitForMeProcess getProcess( IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file )
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		return this;
	}
	public void run( final UserContext context )
	{
		// A cloned connection is handed to the writer and closed by try-with-resources once the
		// writer returns. The lookups in this method use the original context.
		try(UserContext contextT = context.cloneNewConnection())
		{
			String strCustomer = cr.getControlValue( "Customer", "" );
			// When no customer name matches, dist is null. The sheets are then generic and cover
			// only the manufacturers chosen explicitly.
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName( context, strCustomer );

			String strShowDescriptions = cr.getControlValueString( "ShowDescriptions" );
			String strRefreshPricing = cr.getControlValueString( "RefreshPricing" );

			ManufacturerHeirarchyBuilder mhb = new ManufacturerHeirarchyBuilder();
			String strManufacturers = cr.getControlValue("Manufacturer", "");
			if( strManufacturers != null ) {
				// The control holds entries separated by semicolons; for example "A;B" adds two
				// entries, each later resolved by ID or by name.
				for( String strManufacturer : NString.splitBySemiColon( strManufacturers ) ) {
					mhb.addManufacturerID( strManufacturer );
				}
			}

			PriceLookupSource s = new PriceLookupSource();
			s.setContext( context );
			
			s.setShowPriceBook(true);
			s.setShowDescriptions(NString.convertStringToBoolean(strShowDescriptions));
			s.setRefreshPricing(NString.convertStringToBoolean(strRefreshPricing));
			
			if( dist != null ) {
				s.setDistributorID( dist.getDistributorID() );
				// only if we haven't selected specific manufacturers
				if( mhb.isEmpty() ) {
					// With no manufacturer chosen, every manufacturer on the customer's accounts
					// is included instead.
					CHSC_DISTRIBUTORACCOUNTS[] acts = CHSC_DISTRIBUTORACCOUNTS.getDistributorAccounts( context, dist.getDistributorID() );
					for (CHSC_DISTRIBUTORACCOUNTS act : acts) {
					    mhb.addManufacturerID(act.getManufacturerID());
					}
				}
			}
			
			// The extension is compared upper-cased, so "report.xlsx" and "REPORT.PDF" both match.
			// Any other extension produces no output and no error.
			String strFile = file.getName().toUpperCase();
			if( strFile.endsWith(".XLS") || strFile.endsWith(".XLSX") )
			{
				Output_XLS proc = new Output_XLS( cr, mon, strType, file, s, mhb );
				proc.run(contextT);
			}
			else if( strFile.endsWith(".PDF") )
			{
				Output_PDF proc = new Output_PDF( cr, mon, strType, file, s, mhb );
				proc.run(contextT);
			}
		}
		catch( Exception ex )
		{
			// Failures here are only logged; the monitor status is not changed.
			Debug.getInstance().log(ex);
		}
	}
}
