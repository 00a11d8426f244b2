<?xml version="1.0" encoding="UTF-8"?>
<Window title="Customers and Contacts" source="ingen.oasis.customers.awi.tile.customeractivity.controlData.CustomerActivityControlData">
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="allMyCusts" data="allMyCusts" visible="false"/>
		<Table name="myCustomersTable" data="myCustomersTable"/>
		<Label name="allMyConts" data="allMyConts" visible="false"/>
		<Table name="myContactsTable" data="myContactsTable"/>
	</Content>
</Window>
