/*
 * Builds the status block of a processing dialog, named after the dialog with "_status" appended,
 * holding a comment label, a step label and a progress bar.
 */
package ingen.oasis.core.awi.nww;

import norian.web.widgets.Color;
import norian.web.widgets.Label;
import norian.web.widgets.ProgressBar;
import norian.web.widgets.VerticalContainer;

public class ProcessingDialog_status extends VerticalContainer
{
    String strWFM;
    Label lblComment = new Label();
    Label lblStep = new Label();
    ProgressBar pbPercent = new ProgressBar();

    public ProcessingDialog_status(String strWFM)
    {
        this.strWFM = strWFM;

        setName(strWFM + "_status");

        lblComment.setName("Comment");
        add(lblComment);

        lblStep.setName("Step");
        add(lblStep);

        pbPercent.setName("Percent");
        add(pbPercent);
        
        setBackground(Color.white);
        setStyle("padding", "5px");
        setStyle("margin-top", "15px");
    }

    public void setComment(String str)
    {
        lblComment.setValue(str);
    }

    public void setStep(String str)
    {
        lblStep.setValue(str);
    }

    public void setPercent(int n)
    {
        pbPercent.setPercentComplete(n);
        
        // Visibility follows the percent: -1 hides the block, while 0 shows it with an empty bar.
        setVisible(n >= 0);
    }
}
