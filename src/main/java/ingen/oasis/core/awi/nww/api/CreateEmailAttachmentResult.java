/*
 * Holds the outcome of one background attachment task. The status stays -1 until the task sets 200
 * or 500, and getHttpStatus returns whichever value is current.
 */
package ingen.oasis.core.awi.nww.api;

import norian.json.JArray;

public class CreateEmailAttachmentResult {
    private int status = -1;
    private JArray attachments = new JArray();

    public CreateEmailAttachmentResult() {
        this.attachments = new JArray();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHttpStatus() {
        return this.status;
    }

    public void setAttachments(JArray json) {
        this.attachments = json;
    }

	public JArray getAttachments() {
		return attachments;
	}

}
