<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<Link name="attachment" caption="<%= controlData.attachmentAttribute.attachment.fileName %>" page="<%= controlData.attachmentPage %>:<%= controlData.attachmentURI %>"/>
	</Content>
</Window>
