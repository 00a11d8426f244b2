<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="companyName" caption="Manufacturer" sql="($T.ManufacturerName LIKE $LL OR $T.DisplayID LIKE $LL)"/>
		<LabeledTextField name="City" caption="City" sql="$T.MailCity LIKE $L"/>
		<LabeledTextField name="State" caption="State" sql="$T.MailState LIKE $L"/>
		<LabeledTextField name="ProductType" caption="Product Type" sql="$T.ProductType = $V"/>
		<LabeledTextField name="Phone" caption="Phone" sql="EXISTS (SELECT 1 FROM CHSC_MANUFACTURER_PHONE p WHERE p.ManufacturerID = $T.ManufacturerID AND p.PhoneNumber LIKE $LL)"/>
		<LabeledCheckBox name="activeOnly" caption="Active only" sql="$T.Active = 'Y'"/>
	</Content>
</Window>
