<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="companyName" caption="Customer Name" sql="$T.DistributorName LIKE $LL"/>
		<LabeledMultiSelect name="Customer" caption="Customers" model="ingen.oasis.customers.awi.Customer_model" sql="$T.DistributorID IN $A"/>
		<LabeledMultiSelect name="Manufacturer" caption="Manufacturers" model="ingen.oasis.manufacturers.awi.Manufacturer_model" sql="$T.DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORACCOUNTS WHERE ManufacturerID IN $A)"/>
		<LabeledMultiSelect name="AssignedTo" caption="Assigned To" model="ingen.oasis.customers.awi.CustomerAssignedTo_model" sql="$T.SalesUserID IN $A"/>
		<LabeledCheckBox name="activeOnly" caption="Active Only" sql="$T.Active = 'Y'"/>
	</Content>
</Window>
