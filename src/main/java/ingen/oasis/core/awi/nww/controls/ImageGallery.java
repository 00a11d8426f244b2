/*
 * Renders a slide-show gallery of image attachments or image files as HTML. initControl reads the
 * display options from the style set and adds a client-side slide handler to the frame. bind
 * records the data source, loads the image model and registers it with Image_GetFile, and
 * setValues resolves the bound value into data. write filters the items by extension, and
 * setUpFrame turns each one into a scaled PNG in the image folder and emits a slide. Optional
 * arrows, a caption area and a thumbnail row built from the files kept in alFiles follow. The
 * emitted links point at Image_GetFile's PRE mode, which serves those PNG files back by name.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.nww.widgets.AutoNextSlide;
import ingen.oasis.core.awi.nww.widgets.ShowSlides;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ImageGallery extends Component implements IControlNWW {
    
    String strDivTag = "div";
    AControlFactory cf;
    String strModel;
    IControlRegistry cr;
    IXMLNode xmlNode;
    IXMLNode nSettings;
    Page pg;
    PageContext pc;
    UserContext context;
    IControlData cd;
    protected AImageModel oModel;
    Object data;
    /**
     * Row passed by bind and used by setValues when reading the data attribute.
     */
    int nRow;
    /**
     * Set through setDataAttribute; a value starting with "{" is evaluated as a script, anything
     * else is read as a field from cd.
     */
    String strData;
    String strPage;
    String strProjection;
    Writer osw;
    /**
     * Pixel height of each slide image in the output, while width sets the container width;
     * neither affects the 300x300 bound used when scaling the PNG files.
     */
    int height = 300;
    int width = 300;
    /**
     * Set to true by isIAttachments or isFile when data is a single item rather than a list; write
     * reads it to decide whether to cast data to a list or wrap the item in a new one.
     */
    boolean bOne = false;
    boolean showArrows = true;
    boolean showPreview = true;
    boolean showCaption = true;
    boolean autoNext = false;
    int timer = 8;
    /**
     * PNG files produced by setUpFrame in slide order; addThumbnailImages numbers its thumbnails
     * by position in this list, so each number matches its slide.
     */
    ArrayList<File> alFiles = new ArrayList<>();
    
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        xmlNode = set.getComponent();
        strModel = set.getStyleValue("model");
        showArrows = set.getStyleValueAsBoolean("arrows");
        showPreview = set.getStyleValueAsBoolean("preview");
        showCaption = set.getStyleValueAsBoolean("imageCaption");
        autoNext = set.getStyleValueAsBoolean("auto");
        // The style value is in seconds and is converted to milliseconds, while -1 selects 8000
        // ms; for example a timer of 5 becomes 5000.
        timer = set.getStyleValueAsInt("timer");
        if (timer != -1) {
            timer = timer * 1000;
        } else {
            timer = 8000;
        }
        // Exactly one onload handler is added: AutoNextSlide with the timer when auto is on,
        // otherwise ShowSlides. The frame must be a ListPanel or the cast fails.
        if (autoNext) {
            ListPanel panel = (ListPanel) cr.getFrame();
            AutoNextSlide next = new AutoNextSlide(timer);
            panel.addOnLoad(next);
        } else {
            ListPanel panel = (ListPanel) cr.getFrame();
            ShowSlides next = new ShowSlides();
            panel.addOnLoad(next);
        }
        // Style attributes are applied before the control is added to the registry.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
        cr.addComponent(this);
    }
    
    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        this.pg = pg;
        this.pc = pc;
        this.context = context;
        Object result = null;
        // A script value is evaluated with this control set on the engine, and the engine's result
        // becomes data; otherwise bind must already have set cd, because the value is read from it
        // at nRow.
        if (strData != null && strData.startsWith("{")) {
            AWIScriptEngine se = cr.getScriptEngine();
            se.setControl(this);
            se.eval(strData);
            data = se.getResult();
        } else {
            data = cd.getValue(strData, nRow);
        }
    }
    
    /**
     * Turns one item into a slide: it reads the item's bytes, writes a scaled PNG copy into the
     * image folder and emits the slide markup to osw, so write must set osw first. nRow is the
     * 1-based slide number and total the count shown in numberText. Items that are neither File
     * nor IAttachment, or that yield too few bytes, produce no slide and no thumbnail.
     */
    public void setUpFrame(Object item, int nRow, int total) throws Exception {
        String fileName = "";
        File tempFile = null;
        byte[] bytes = null;
        if (item instanceof File) {
            File file = (File) item;
            fileName = file.getName();
            bytes = Files.readAllBytes(file.toPath());
            
        } else if (item instanceof IAttachment) {
            // Attachment bytes are read inside a new transaction, which the try-with-resources
            // closes as soon as the bytes and file name are taken.
            try (UserContext newContext = context.startTransaction()) {
                IAttachment att = (IAttachment) item;
                bytes = att.getAttachment(newContext);
                fileName = att.getFileName();
            }
        }
        
        // Only a named item with more than 100 bytes is converted; anything shorter is skipped
        // without output.
        if (!NString.blank(fileName) && bytes != null && bytes.length > 100) {
            // The temp name is a random prefix plus the sanitized original file name, so two items
            // with the same name each get their own image file.
            tempFile = new File(AImageModel.getImageFolder(), UUID.randomUUID() + "_" + FileName.zapBadCharacters(fileName));
            ImageIcon ii = new ImageIcon(bytes);
            if (ii.getImage() != null) {
                int nWidth = 300;
                int nHeight = 300;
                Dimension bound = new Dimension(nWidth, nHeight);
                Dimension original = null;
                Dimension newRatio = null;
                // ImageIcon reports a non-positive size when it cannot decode the bytes, so the
                // image is then drawn at the full 300x300 bound instead of being scaled to its
                // aspect ratio.
                if (ii.getIconWidth() > 0 && ii.getIconHeight() > 0) {
                    original = new Dimension(ii.getIconWidth(), ii.getIconHeight());
                    newRatio = getNewDimension(original, bound);
                } else {
                    newRatio = new Dimension(nWidth, nHeight);
                }
                BufferedImage bi = new BufferedImage(newRatio.width, newRatio.height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = bi.createGraphics();
                g.drawImage(ii.getImage(), 0, 0, newRatio.width, newRatio.height, null);
                // The copy is always written as PNG, whatever the source format, which matches the
                // Image.png file name in the link below.
                ImageIO.write(bi, "PNG", tempFile);
            } else {
                tempFile = null;
            }
            
        }
        if (tempFile != null) {
            alFiles.add(tempFile);
            // The link asks Image_GetFile's PRE mode for the temp file by name. Escaping turns
            // each "&" into "&amp;" inside the attribute, and the browser decodes it back. The
            // same URL serves as both the full-size link and the image source.
            String strHREF = escapeAttribute("?GetFile=Image.png&Model=PRE&PhotoID=" + tempFile.getName());
            osw.write("<div class=\"gallerySlides\">\n");
            osw.write("<div class=\"numberText\">" + nRow + " / " + total + "</div>\n");
            osw.write("<a href=\"" + strHREF + "\" target=\"_blank\">");
            osw.write("<img src=\"" + strHREF + "\"");
            osw.write(" style=\"width:100%; height:" + height + "px;\">\n");
            osw.write("</a>");
            osw.write("</div>\n");
            
        }
    }
    
    /**
     * Reads the whole file into memory and decodes it; returns null for a null file, for a read
     * failure (which is logged) or for content of 100 bytes or fewer.
     */
    public ImageIcon getImageIcon(File tempFile) {
        ImageIcon ii = null;
        byte[] byteImage = null;
        if (tempFile != null) {
            try {
                FileInputStream in = null;
                in = new FileInputStream(tempFile);
                byteImage = new byte[in.available()];
                in.read(byteImage);
                in.close();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        if (byteImage != null && byteImage.length > 100) {
            ii = new ImageIcon(byteImage);
        }
        return ii;
    }
    
    /**
     * Shrinks imgSize to fit inside boundary while keeping its aspect ratio, and never enlarges
     * it; width is clamped first, then height. For 600x400 in 300x300, width becomes 300 and
     * height 300*400/600 = 200, giving 300x200. For 200x900, height becomes 300 and width
     * 300*200/900 = 66, giving 66x300.
     */
    public Dimension getNewDimension(Dimension imgSize, Dimension boundary) {
        int owidth = imgSize.width;
        int oheight = imgSize.height;
        int bwidth = boundary.width;
        int bheight = boundary.height;
        int nwidth = owidth;
        int nheight = oheight;
        if (owidth > bwidth) {
            nwidth = bwidth;
            nheight = (nwidth * oheight) / owidth;
        }
        if (nheight > bheight) {
            nheight = bheight;
            nwidth = (nheight * owidth) / oheight;
        }
        // Fall back to the boundary when scaling collapsed a side
        if (nwidth <= 0 || nheight <= 0) {
            // For 3000x1 the height becomes 300*1/3000 = 0, so the whole 300x300 boundary is
            // returned.
            nwidth = bwidth;
            nheight = bheight;
        }
        return new Dimension(nwidth, nheight);
    }
    
    @Override
    public void write(PageContext pc, Writer out) throws IOException {
        ArrayList<IAttachment> att = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        if (data != null
                && (isIAttachments() || isFile())) {
            
            osw = out;
            osw.write("<" + strDivTag + " class=\"galleryContainer\" style=\"width:" + width + "px;\">\n");
            if (isIAttachments()) {
                if (!bOne) {
                    att = (ArrayList) data;
                } else {
                    IAttachment aAtt = (IAttachment) data;
                    att.add(aAtt);
                }
                // Duplicates and names without an image or pdf suffix are dropped before
                // numbering, so slide numbers and totals count only the kept items.
                att = getAllImages(att);
                if (att.size() > 0) {
                    // Slides are numbered from 1. A failure on one item is logged and the loop
                    // moves on to the next, so that slide is missing while the total still counts
                    // it.
                    for (int i = 1; i <= att.size(); i++) {
                        try {
                            setUpFrame(att.get(i - 1), i, att.size());
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                }
            } else if (isFile()) {
                if (!bOne) {
                    files = (ArrayList) data;
                } else {
                    File file = (File) data;
                    files.add(file);
                }
                files = getAllFileImages(files);
                if (files.size() > 0) {
                    for (int i = 1; i <= files.size(); i++) {
                        try {
                            setUpFrame(files.get(i - 1), i, files.size());
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                }
            }
            if (showArrows) {
                // On a mobile device the arrows get a translucent dark background; both variants
                // call the client-side plusSlides function with -1 or 1.
                if (cr.getEnvironment().getDevice().equals("mobile")) {
                    osw.write("<a class=\"prev\" style=\"background-color: rgba(0,0,0,0.4);\" onclick=\"plusSlides(-1)\">&#10094;</a>\n");
                    osw.write("<a class=\"next\" style=\"background-color: rgba(0,0,0,0.4);\" onclick=\"plusSlides(1)\">&#10095;</a>\n");
                } else {
                    osw.write("<a class=\"prev\" onclick=\"plusSlides(-1)\">&#10094;</a>\n");
                    osw.write("<a class=\"next\" onclick=\"plusSlides(1)\">&#10095;</a>\n");
                }
                
            }
            if (showCaption) {
                osw.write("<div class=\"caption-container\">\n");
                // The caption paragraph is left empty here; its id "caption" lets page script fill
                // it.
                osw.write("<p id=\"caption\"></p>\n");
                osw.write("</div>\n");
            }
            // Thumbnails need at least one converted file, because they are built from alFiles and
            // not from the data items.
            if (showPreview && alFiles.size() > 0) {
                addThumbnailImages();
            }
            osw.write("</" + strDivTag + ">\n");
        }
    }
    
    /**
     * Emits one 100x100 thumbnail per file in alFiles. Each calls currentSlide with its 1-based
     * position, which matches the slide number setUpFrame gave the same file.
     */
    public void addThumbnailImages() throws IOException {
        osw.write("<div class=\"imageRow\" style=\"width:" + width + "\">\n");
        for (int i = 1; i <= alFiles.size(); i++) {
            File file = alFiles.get(i - 1);
            String strHREF = escapeAttribute("?GetFile=Image.png&Model=PRE&PhotoID=" + file.getName());
            osw.write("<div class=\"imageColumn\">\n");
            osw.write("<img class=\"transparentImage imageCursor\"");
            osw.write(" src=\"" + strHREF + "\"");
            osw.write(" style=\"width:100px; height:100px;\"");
            osw.write(" onclick=\"currentSlide(" + i + ")\"");
            osw.write(" alt=\"" + escapeAttribute(file.getName()) + "\">\n");
            osw.write("</div>\n");
        }
        osw.write("</div>\n");
    }
    
    /**
     * Replaces &, <, >, double and single quotes with HTML entities so the value can sit inside a
     * quoted attribute; for example a&"b becomes a&amp;&quot;b.
     */
    private static String escapeAttribute(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    
    /**
     * True for a non-empty list whose first element is an IAttachment, and for a single
     * IAttachment, which also sets bOne; an empty list returns false.
     */
    public boolean isIAttachments() {
        if (data instanceof ArrayList) {
            if (((ArrayList) data).size() > 0
                    && ((ArrayList) data).get(0) instanceof IAttachment) {
                return true;
            }
        } else if (data instanceof IAttachment) {
            bOne = true;
            return true;
        }
        return false;
    }
    
    /**
     * Same test as isIAttachments, but for File items.
     */
    public boolean isFile() {
        if (data instanceof ArrayList) {
            if (((ArrayList) data).size() > 0
                    && ((ArrayList) data).get(0) instanceof File) {
                return true;
            }
        } else if (data instanceof File) {
            bOne = true;
            return true;
        }
        return false;
    }
    
    /**
     * Keeps, in input order, the files whose lowercased name ends in png, jpg, jpeg, svg, gif or
     * pdf, and skips any file equal to one already kept. The suffix is matched without a dot.
     */
    public ArrayList<File> getAllFileImages(ArrayList<File> att) {
        ArrayList<File> alAttach = new ArrayList<>();
        for (File at : att) {
            if (!alAttach.contains(at)
                    && (at.getName().toLowerCase().endsWith("png")
                    || at.getName().toLowerCase().endsWith("jpg")
                    || at.getName().toLowerCase().endsWith("jpeg")
                    || at.getName().toLowerCase().endsWith("svg")
                    || at.getName().toLowerCase().endsWith("gif")
                    || at.getName().toLowerCase().endsWith("pdf"))) {
                alAttach.add(at);
            }
        }
        return alAttach;
    }
    
    /**
     * Same filter as getAllFileImages, applied to attachment file names; duplicates are judged by
     * the attachments' equals.
     */
    public ArrayList<IAttachment> getAllImages(ArrayList<IAttachment> att) {
        ArrayList<IAttachment> alAttach = new ArrayList<>();
        for (IAttachment at : att) {
            if (!alAttach.contains(at)
                    && (at.getFileName().toLowerCase().endsWith("png")
                    || at.getFileName().toLowerCase().endsWith("jpg")
                    || at.getFileName().toLowerCase().endsWith("jpeg")
                    || at.getFileName().toLowerCase().endsWith("svg")
                    || at.getFileName().toLowerCase().endsWith("gif")
                    || at.getFileName().toLowerCase().endsWith("pdf"))) {
                alAttach.add(at);
            }
        }
        return alAttach;
    }
    
    @Override
    public String getStringValue() {
        return null;
    }
    
    @Override
    public void setStringValue(String value) {
    }
    
    @Override
    public Object getNativeValue() {
        return null;
    }
    
    @Override
    public void setNativeValue(Object value) {
    }
    
    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
        if (!NString.isBlank(strModel)) {
            try {
                if (strModel.startsWith("resource:")) {
                    String strRes = strModel.replace("resource:", "");
                    oModel = new ImageResource(strRes);
                } else {
                    Class cl = this.getClass().getClassLoader().loadClass(strModel);
                    oModel = (AImageModel) cl.newInstance();
                }
                if (oModel != null && cd != null) {
                    // The model receives a context only when a data source was bound.
                    oModel.setContext(cd.getContext());
                }
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
                Debug.getInstance().log("Error loading model: " + strModel);
            }
            Image_GetFile.register(getName(), strModel);
        }
    }
    
    @Override
    public void setHeight(int value) {
        height = value;
    }
    
    @Override
    public void setWidth(int value) {
        width = value;
    }
    
    @Override
    public void getValues() throws Exception {
        
    }
    
    @Override
    public void setValues() throws Exception {
        // Re-runs setValues with the page, page context and user context stored by the last
        // three-argument call; before any such call they are null.
        setValues(pg, pc, context);
    }
    
    @Override
    public IControlData getControlData() {
        return cd;
    }
    
    @Override
    public int getRow() {
        // Always reports -1, whatever row bind stored.
        return -1;
    }
    
    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }
    
    @Override
    public IControl getAWWParent() {
        // Returns the parent only when it is an IControl, otherwise null.
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }
    
    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }
    
    @Override
    public IXMLNode getAWWConfig() {
        return xmlNode;
    }
    
    @Override
    public void setHorizontalAlignment(String alignment) {
        // left, center and right map to alignment codes 1, 2 and 3; any other value, or null,
        // leaves the alignment unchanged.
        if (alignment != null) {
            switch (alignment) {
                case "left":
                    super.setAlign(1);
                    break;
                case "center":
                    super.setAlign(2);
                    break;
                case "right":
                    super.setAlign(3);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void setEditable(boolean editable) {
    }
    
    @Override
    public void setDataAttribute(String dataAttribute) {
        strData = dataAttribute;
    }
    
    @Override
    public void setDataFormat(String format) {
    }
    
    @Override
    public void setCaption(String caption) {
    }
    
    @Override
    public void setCaptionColor(String color) {
    }
    
    @Override
    public void post(PageContext pc) {
    }
}
