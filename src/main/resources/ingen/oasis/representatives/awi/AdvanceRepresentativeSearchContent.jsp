<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="RepName" caption="Name" sql="$T.RepresentativeName LIKE $LL"/>
		<LabeledTextField name="RepresentativeID" caption="Representative ID" sql="$T.RepresentativeID LIKE $L"/>
		<LabeledTextField name="InternalID" caption="Internal ID" sql="$T.DisplayID LIKE $L"/>
		<LabeledTextField name="PhoneNumber" caption="Phone" sql="EXISTS (SELECT 1 FROM CHSC_REPRESENTATIVE_PHONE p WHERE p.RepresentativeID = $T.RepresentativeID AND p.PhoneNumber LIKE $LL)"/>
		<LabeledTextField name="State" caption="State" sql="$T.MailState LIKE $L"/>
		<LabeledTextField name="ManufacturerID" caption="Manufacturers" sql="EXISTS (SELECT 1 FROM CHSC_REPRESENTATIVEWORKGROUP w WHERE w.RepresentativeID = $T.RepresentativeID AND w.ManufacturerID IN $A)"/>
		<LabeledTextField name="AttDescription" caption="Attachment Description" sql="EXISTS (SELECT 1 FROM CHSC_REPRESENTATIVE_ATTACHMENTS a WHERE a.RepresentativeID = $T.RepresentativeID AND a.Description LIKE $LL)"/>
		<LabeledTextField name="AttNote" caption="Attachment Note" sql="EXISTS (SELECT 1 FROM CHSC_REPRESENTATIVE_ATTACHMENTS a WHERE a.RepresentativeID = $T.RepresentativeID AND a.Note LIKE $LL)"/>
		<LabeledCheckBox name="activeOnly" caption="Active only" sql="$T.Active = 'Y'"/>
	</Content>
</Window>
