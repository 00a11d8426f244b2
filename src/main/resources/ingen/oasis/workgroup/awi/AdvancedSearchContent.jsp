<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="WorkgroupID" caption="Workgroup ID" sql="$T.TerritoryID LIKE $L"/>
		<LabeledTextField name="workgroupName" caption="Name" sql="$T.Description LIKE $LL"/>
		<LabeledCheckBox name="activeOnly" caption="Active Only" sql="$T.Active = 'Y'"/>
		<LabeledTextField name="LocationID" caption="Location" sql="$T.LocationID LIKE $L"/>
		<LabeledTextField name="DepartmentID" caption="Department" sql="$T.DepartmentID LIKE $L"/>
		<LabeledTextField name="PhoneNumber" caption="Phone" sql="EXISTS (SELECT 1 FROM CHSC_TERRITORY_PHONE p WHERE p.TerritoryID = $T.TerritoryID AND p.PhoneNumber LIKE $LL)"/>
		<LabeledTextField name="Email" caption="E-mail" sql="EXISTS (SELECT 1 FROM CHSC_TERRITORY_PHONE p WHERE p.TerritoryID = $T.TerritoryID AND p.Kind = 'EMail' AND p.PhoneNumber LIKE $LL)"/>
		<LabeledTextField name="CommissionAccounts" caption="Commission Accounts" sql="EXISTS (SELECT 1 FROM CHSC_TERRITORYSPLIT s WHERE s.TerritoryID = $T.TerritoryID AND s.AccountID IN $A)"/>
	</Content>
</Window>
