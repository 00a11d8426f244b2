<?xml version="1.0" encoding="UTF-8"?>
<Window title="Customer Activity Tile" source="ingen.oasis.customers.awi.tile.customeractivity.editor.ControlEditorData">
	<Content>
		<LabeledTextField name="displayName" caption="Display Name" data="displayName"/>
		<LabeledTextField name="displayLocation" caption="Display On" data="displayLocation"/>
		<LabeledTextField name="usersTileCreatedFor" caption="Users (separated by ;)" data="usersTileCreatedFor"/>
		<LabeledTextField name="workgroupSFilter" caption="Workgroups (separated by ;)" data="workgroupSFilter"/>
		<LabeledTextField name="salesAccountFilter" caption="Sales Accounts (separated by ;)" data="salesAccountFilter"/>
		<LabeledTextField name="recentDaysFilter" caption="Recent Days" data="recentDaysFilter"/>
		<Button name="Save And Close" caption="Save And Close"/>
		<Button name="Back" caption="Back"/>
	</Content>
</Window>
