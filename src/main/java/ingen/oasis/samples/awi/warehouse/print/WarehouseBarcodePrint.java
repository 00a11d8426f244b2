/*
 * Renders a warehouse bin label as a PDF. It picks a layout template by label size and fills it
 * with the bin, a QR code image that points at the bin's web page, and the territory's footer
 * image, then prints it into the given file. The QR target is the "WEB" preference's BASE_URL plus
 * a page identifier built from the bin. The image passes through a temporary PNG that is
 * regenerated on every call. The method returns true only after the PDF is saved; any exception is
 * logged and gives false.
 */
package ingen.oasis.samples.awi.warehouse.print;

import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;

import java.io.File;
import java.io.FileInputStream;

import norian.io.TempFile;
import norian.qrcode.QrCodeGenerator;
import norian.util.Debug;

public class WarehouseBarcodePrint {
    /**
     * Supplies the template lookup, the global preferences and the assigned territory used while
     * printing.
     */
    UserContext context;
    
    public WarehouseBarcodePrint(UserContext context){
        this.context = context;
    }
    public void printWarehouseBarcodePNG(SMPL_LOCATION_BIN bin, File file, String size){
        
    }
    /**
     * strType is both the label size that selects the template and, when the file name ends with
     * it, the suffix that is swapped for "pdf". Example: "bin.3x3" gives "bin.pdf". The old file
     * is deleted and an empty new one is created, so the rest of the method writes to the renamed
     * file.
     */
    public boolean printWarehouseBarcodePDF(SMPL_LOCATION_BIN bin, File file, String strType){
        boolean complete = false;
        try{
            if(file.getName().endsWith(strType)){
                String fileName = file.getCanonicalPath().replace(strType, "pdf");
                if(file.exists()){
                    file.delete();
                }                
                file = new File(fileName);
                file.createNewFile();
            }
            
            
            String strPrinter = "file:pdf:" + file.getName();
            Document doc = null;
            boolean bFrontBack = false;
            // Only "3x3" selects the 3x3 template; "2x4" and any other value fall through to the
            // same 2x4 template.
            switch(strType){
                case "3x3":
                    doc = ingen.oasis.documents.Document.getDocumentOld(context, "WarehouseBinQR3x3.xml");//Fixme!  This is hard coded!
                    break;
                case "2x4":
                    doc = ingen.oasis.documents.Document.getDocumentOld(context, "WarehouseBinQR2x4.xml");//Fixme!  This is hard coded!
                    break;
                default:
                    doc = ingen.oasis.documents.Document.getDocumentOld(context, "WarehouseBinQR2x4.xml");//Fixme!  This is hard coded!
                    break;
            }
            if(doc != null){
                //Bin Table
                DynamicTable dt = new DynamicTable(2);
                dt.setHeader(0, "Bin");
                dt.addRow();
                dt.set("Bin", bin);                                
                doc.setData("BINS", dt);
                // An empty string comes back when no BASE_URL is set, which leads to the "/UI?"
                // branch below.
                String web = context.getGlobalPreferences("WEB").get("BASE_URL", "");
                
                if (web.equals("http://203.0.113.10/GENERAL")) {
                    String baseUrl = "https://web3.samplesportal.example/GENERALO4/UI?";
                    StringBuilder oasisSampleUrl = new StringBuilder(baseUrl);
                    oasisSampleUrl.append("PageID=");
                    oasisSampleUrl.append(new URICreator(bin).getURI());
                    web = oasisSampleUrl.toString();
                } else {
                    if (!web.contains("/UI?")) {
                        web = web.concat("/UI?");
                    }
                    StringBuilder oasisSampleUrl = new StringBuilder(web);
                    oasisSampleUrl.append("PageID=");
                    oasisSampleUrl.append(new URICreator(bin).getURI());
                    web = oasisSampleUrl.toString();
                }
                // The name uses the bin's DB ID and location ID so different bins do not share an
                // image file.
                String barCodeFileName = TempFile.getTempDirectory() + File.separator + "warehousebarcode_" + bin.getDBID()  + "_" + bin.getBinLocationID() + ".png";
                
                File qrFile = new File(barCodeFileName);
                // The old image is removed first so that a failed generation cannot embed a stale
                // QR code from an earlier run.
                if(qrFile.exists()){
                    qrFile.delete();
                }
                QrCodeGenerator gen = new QrCodeGenerator();
                gen.generateAndSave(web, barCodeFileName);
                qrFile = new File(barCodeFileName);
                // The QR image is embedded only if the generator actually wrote the file;
                // otherwise the "QRCode" slot stays unset.
                if(qrFile.exists()){
                    byte[] byteImage = null;
                    FileInputStream in = new FileInputStream(qrFile);
                    // The byte buffer is sized from available() and filled with a single read.
                    byteImage = new byte[in.available()];
                    in.read(byteImage);
                    in.close();
                    doc.setData("QRCode", byteImage);
                }
                // The footer image comes from the user's assigned territory and is skipped when
                // the territory or its footer is missing.
                CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, context.getAssignedTerritoryID());
                if(trty != null && trty.getOutputFooter() != null){
                    doc.setData("WorkgroupLogo", trty.getOutputFooter());
                }
                
                JPDFPrinter prt = new JPDFPrinter(file);
                if(bFrontBack == false){
                    // Turns off front-and-back printing.
                    prt.setFrontAndBack(false);
                }
                doc.print(prt);
                prt.save();
                // Set only after save() returns, so any earlier exception leaves the result false.
                complete = true;
            }else{
                // When no template was loaded, the target file is removed and false is returned.
                if(file != null || file.exists()){
                    file.delete();
                }
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return complete;        
    }
}
