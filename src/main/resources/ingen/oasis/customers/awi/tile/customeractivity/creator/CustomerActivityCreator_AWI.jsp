<?xml version="1.0" encoding="UTF-8"?>
<Window title="Customer Activity Tile">
	<Content>
		<LabeledTextField name="displayName" caption="Display Name"/>
		<LabeledComboBox name="displayLocation" caption="Display On" model="ingen.oasis.core.reportTile.awi.model.DisplayTileLocationOptionsComboBox"/>
		<LabeledTextField name="userIds" caption="Users (separated by ;)"/>
		<LabeledCheckBox name="dontCreateForAuthor" caption="Not for me"/>
		<LabeledTextField name="workgroupSFilter" caption="Workgroups (separated by ;)"/>
		<LabeledTextField name="salesAccountFilter" caption="Sales Accounts (separated by ;)"/>
		<LabeledNumberField name="recentDaysFilter" caption="Recent Days"/>
		<Button name="Save And Close" caption="Save And Close"/>
		<Button name="Back" caption="Back"/>
	</Content>
</Window>
