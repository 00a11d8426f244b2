<?xml version="1.0" encoding="UTF-8"?>
<Window title="My Customers" source="ingen.oasis.customers.awi.tile.customeractivity.controlData.CustomerActivityControlData">
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="allMyCusts" data="allMyCusts" visible="false"/>
		<Table name="myCustomersTable" data="myCustomersTable"/>
	</Content>
</Window>
