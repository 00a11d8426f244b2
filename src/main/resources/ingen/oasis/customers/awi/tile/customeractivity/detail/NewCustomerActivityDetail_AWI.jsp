<?xml version="1.0" encoding="UTF-8"?>
<Window title="New Customers" source="ingen.oasis.customers.awi.tile.customeractivity.controlData.CustomerActivityControlData">
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="allCusts" data="allCusts" visible="false"/>
		<Table name="customersTable" data="customersTable"/>
		<Label name="newConts" data="newConts" visible="false"/>
		<Table name="contactsTable" data="contactsTable"/>
	</Content>
</Window>
