/*
 * Builds a PDF label for one sample item that carries a QR code pointing to the item's web page.
 * The caller's layout type picks a 2x4 or 3x3 template, and two optional checkboxes in the control
 * registry pick front-and-back printing and the manufacturer logo. The flow renames the output
 * file to .pdf, loads the template, fills an ITEMS table with the item and its manufacturer,
 * builds the page URL, writes the QR image to a temp file and reads it back as bytes. It then
 * picks a logo, prints to a PDF printer and saves. The result is true only after the save; any
 * exception is logged and gives false.
 */
package ingen.oasis.samples.awi.print;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;

import norian.io.TempFile;
import norian.qrcode.QrCodeGenerator;
import norian.util.Debug;
import norian.util.NString;

public class SampleBarcodePrint {

	/**
	 * cr may be null; both checkbox options then stay false.
	 */
	IControlRegistry cr;
	UserContext context;
	
	public SampleBarcodePrint(UserContext context, IControlRegistry cr) {
		this.context = context;
		this.cr = cr;
	}

	public void printSampleBarcodePNG(SMPL_ITEM sample, File file, String size) {
	}

	public boolean printSampleBarcodePDF(SMPL_ITEM sample, File file, String strType) {
		boolean bMFGWorkgroup = false;
		boolean bFrontBack = false;
		if ( cr != null ) {
			// A checkbox is read only if the window has that control, so forms without it keep the
			// default of false.
			if ( cr.getControl("cbWorkgroup") != null ) {
				bMFGWorkgroup = cr.getControlValueBoolean("cbWorkgroup");
			}
			if ( cr.getControl("cbFrontBack") != null ) {
				bFrontBack = cr.getControlValueBoolean("cbFrontBack");
			}
		}
		boolean complete = false;
		try {
			// strType serves both as the layout key and as the suffix to replace, so "label.2x4"
			// becomes "label.pdf": the old file is deleted and an empty one created under the new
			// name.
			if ( file.getName().endsWith(strType) ) {
				String fileName = file.getCanonicalPath().replace(strType, "pdf");
				if ( file.exists() ) {
					file.delete();
				}
				file = new File(fileName);
				file.createNewFile();
			}
			String strPrinter = "file:pdf:" + file.getName();
			Document doc = null;
			// User wants a 2x4 or 3x3 QR code list
			switch (strType) {
				case "2x4":
					if ( bFrontBack ){
						doc = ingen.oasis.documents.Document.getDocumentOld(context, "SampleKitQR2x4FB.xml");
					}
					else {
						doc = ingen.oasis.documents.Document.getDocumentOld(context, "SampleKitQR2x4.xml");
					}
					break;
				case "3x3":
					if ( bFrontBack ) {
						doc = ingen.oasis.documents.Document.getDocumentOld(context, "SampleKitQR3x3FB.xml");
					}
					else {
						doc = ingen.oasis.documents.Document.getDocumentOld(context, "SampleKitQR3x3.xml");
					}
					break;
				// Any type other than "2x4" or "3x3" uses the single-sided 2x4 template, whatever
				// the front/back option says.
				default:
					doc = ingen.oasis.documents.Document.getDocumentOld(context, "SampleKitQR2x4.xml");
					break;
			}
			// If no template loads, the output file is deleted and the method returns false.
			if ( doc != null ) {
				// Set all the data for the template
				DynamicTable dt = new DynamicTable(2);
				dt.setHeader(0, "Item");
				dt.setHeader(1, "Manufacturer");
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, sample.getManufacturerID());
				dt.addRow();
				if (mfg != null) {
					dt.set("Manufacturer", mfg);
				}

				if ( sample != null ) {
					dt.set("Item", sample);
				}
				
				doc.setData("ITEMS", dt);
				// Generate the URL QR Code and save to a temp file
				String web = URLMaker.getInstance().getBaseURL(context);
				// A blank base URL is turned into an empty string so the comparison and concat
				// below are not done on null.
				web = NString.isBlank(web) ? "" : web;
				// One specific base URL is replaced by a fixed external base; every other base
				// gets "/UI?" appended if it lacks it, then "PageID=" and the item's URI.
				if ( web.equals("http://10.255.10.109/GENERAL") ) {
					String baseUrl = "https://web3.portal.example/GENERALO4/UI?";
					StringBuilder oasisSampleUrl = new StringBuilder(baseUrl);
					oasisSampleUrl.append("PageID=");
					oasisSampleUrl.append(new URICreator(sample).getURI());
					web = oasisSampleUrl.toString();
				}
				else {
					if ( !web.contains("/UI?") ) {
						web = web.concat("/UI?");
					}
					StringBuilder oasisSampleUrl = new StringBuilder(web);
					oasisSampleUrl.append("PageID=");
					oasisSampleUrl.append(new URICreator(sample).getURI());
					web = oasisSampleUrl.toString();
				}
				// The temp name is keyed by the item's DBID and kit ID, so reprinting the same
				// item reuses the file; deleting it first makes the exists check below reflect
				// only the new output.
				String barCodeFileName = TempFile.getTempDirectory() + File.separator + "samplebarcode_" + sample.getDBID() + "_" + sample.getSampleKitID() + ".png";
				File qrFile = new File(barCodeFileName);
				if ( qrFile.exists() ){
					qrFile.delete();
				}
				QrCodeGenerator gen = new QrCodeGenerator();
				gen.generateAndSave(web, barCodeFileName);
				qrFile = new File(barCodeFileName);
				// If no image was written, QRCode is left unset and the label still prints without
				// it.
				if ( qrFile.exists() ) {
					byte[] byteImage = null;
					FileInputStream in = new FileInputStream(qrFile);
					byteImage = new byte[in.available()];
					in.read(byteImage);
					in.close();
					doc.setData("QRCode", byteImage); 
				}
				// The manufacturer logo is used only when the workgroup box is ticked and a logo
				// exists; otherwise the assigned territory's footer image is used, if any.
				if (mfg != null && bMFGWorkgroup && mfg.getLogo() != null) {
					ImageIcon imageIcon = new ImageIcon(mfg.getLogo());
					if (imageIcon != null) {
						doc.setData("WorkgroupLogo", imageIcon.getImage());
					}
				}
				else {
					CHSC_TERRITORY trty = context.getAssignedTerritory();
					if(trty != null && trty.getOutputFooter() != null){
						ImageIcon imageIcon = new ImageIcon(trty.getOutputFooter());
						if (imageIcon != null) {
							doc.setData("WorkgroupLogo", imageIcon.getImage());
						}
					}
				}
				JPDFPrinter prt = new JPDFPrinter(file);
				// Front-and-back is turned off only when that option is off; otherwise the
				// printer's own setting is kept.
				if ( !bFrontBack ) {
					prt.setFrontAndBack(false);
				}
				doc.print(prt);
				prt.save();
				complete = true;
			}
			else {
				if ( file != null || file.exists() ) {
					file.delete();
				}
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return complete;
	}
}
