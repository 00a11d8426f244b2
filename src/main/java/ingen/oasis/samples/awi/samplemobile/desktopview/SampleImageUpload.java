/*
 * Attaches uploaded image files as the picture of one sample record. The caller has to set the
 * user context before the URI, because setURI resolves the URI through that context to its first
 * transaction object and keeps it as an SMPL_ITEM. addAllFiles then reads each file into bytes,
 * stores them on that sample, saves and commits.
 */
package ingen.oasis.samples.awi.samplemobile.desktopview;

import ingen.oasis.core.awi.IUploader;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.io.File;
import java.io.FileInputStream;

import norian.util.Debug;

public class SampleImageUpload implements IUploader
    {
    private UserContext context;
    private String strURI;
    private SMPL_ITEM sample;

    @Override
    public void setContext(UserContext context)
        {
        this.context = context;
        }

    @Override
    public UserContext getContext()
        {
        return context;
        }

    @Override
    public void setURI(String str) throws Exception
        {
        strURI = str;
        URIToObject uto = new URIToObject(strURI);
        // The cast requires the URI to resolve to a sample item; any other object makes setURI
        // throw ClassCastException.
        sample = (SMPL_ITEM)uto.getFirstTransactionDBO(context);
        }

    @Override
    public String getURI()
        {
        return strURI;
        }

    @Override
    public void addAllFiles(File[] files)
        {
        // With no files or no resolved sample, nothing is read or saved.
        if (files != null && sample != null)
            try
                {
                // Each file replaces the picture and is committed on its own, so with several
                // files the record ends up holding the last one read.
                for (File file : files)
                    if (file != null)
                        {
                        byte [] byteImage = null;
                        FileInputStream in = new FileInputStream(file);
                        byteImage = new byte[in.available()];
                        in.read(byteImage);
                        in.close();

                        sample.setPicture(byteImage);
                        sample.save(getContext().getAnyConnection());
                        getContext().commit();
                        }
                }
            catch (Exception ex)
                {
                // A read or save failure is logged and ends the loop; files already committed stay
                // saved.
                Debug.getInstance().log(ex);
                }
        }

    }
