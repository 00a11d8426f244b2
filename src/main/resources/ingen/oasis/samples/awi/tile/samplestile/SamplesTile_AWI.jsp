<?xml version="1.0" encoding="UTF-8"?>
<Window source="ingen.oasis.samples.awi.tile.samplestile.TileCD">
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="totalCheckedOutSamples" caption="Checked Out" data="totalCheckedOutSamples"/>
		<Label name="totalSamplesAvailable" caption="Available" data="totalSamplesAvailable"/>
		<Label name="totalReturnThisWeek" caption="Due This Week" data="totalReturnThisWeek"/>
		<Label name="totalReturn" caption="Overdue" data="totalReturn"/>
		<Label name="totalFactoryReturnThisWeek" caption="Due To Factory This Week" data="totalFactoryReturnThisWeek"/>
		<Label name="totalFactoryReturn" caption="Overdue To Factory" data="totalFactoryReturn"/>
		<Link caption="Details" page="{ '?PageID=' + cd.getDetailViewUri() }"/>
	</Content>
</Window>
