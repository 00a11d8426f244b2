<?xml version="1.0" encoding="UTF-8"?>
<Window title="Samples Tile" source="ingen.oasis.samples.awi.tile.samplestile.creator.ControlData">
	<Content>
		<LabeledTextField name="displayName" caption="Display Name" data="displayName"/>
		<LabeledTextField name="displayLocation" caption="Display On" data="displayLocation"/>
		<LabeledTextField name="userIds" caption="Users (separated by ;)" data="userIds"/>
		<LabeledTextField name="workGroups" caption="Workgroups (separated by ;)" data="workGroups"/>
		<LabeledTextField name="checkedOutFilter" caption="Checked Out By (separated by ;)" data="checkedOutFilter"/>
		<LabeledTextField name="mfgFilter" caption="Manufacturers (separated by ;)" data="mfgFilter"/>
		<LabeledTextField name="customerFilter" caption="Customers (separated by ;)" data="customerFilter"/>
		<LabeledTextField name="workgroupFilter" caption="Checked Out In Workgroups (separated by ;)" data="workgroupFilter"/>
		<LabeledCheckBox name="adminView" caption="All Users' Samples" data="adminView"/>
		<Button name="Save And Close" caption="Save And Close"/>
		<Button name="Back" caption="Back"/>
	</Content>
</Window>
