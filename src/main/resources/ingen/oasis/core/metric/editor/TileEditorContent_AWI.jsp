<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="createdDate" data="createdDate"/>
		<Label name="updatedDate" data="updatedDate"/>
		<Label name="batchjobname" data="batchjobname"/>
		<Label name="metricdbidandmetricid" data="metricdbidandmetricid"/>
		<Button caption="Edit Tile"/>
		<Button caption="Delete Tile"/>
	</Content>
</Window>
