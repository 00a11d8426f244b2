<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="firstName" caption="First Name" sql="$T.FirstName LIKE $L"/>
		<LabeledTextField name="lastName" caption="Last Name" sql="$T.LastName LIKE $L"/>
		<LabeledTextField name="company" caption="Company" sql="($T.CompanyName LIKE $LL OR $T.DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE DistributorName LIKE $LL))"/>
		<LabeledTextField name="email" caption="E-Mail" sql="$T.EMail LIKE $LL"/>
		<LabeledMultiSelect name="Customer" caption="Customers" model="ingen.oasis.customers.awi.Customer_model" sql="$T.DistributorID IN $A"/>
		<LabeledMultiSelect name="Manufacturer" caption="Manufacturers" model="ingen.oasis.manufacturers.awi.Manufacturer_model" sql="$T.ManufacturerID IN $A"/>
		<LabeledMultiSelect name="AssignedTo" caption="Assigned To" model="ingen.oasis.customers.awi.CustomerAssignedTo_model" sql="$T.SalesUserID IN $A"/>
	</Content>
</Window>
