<?xml version="1.0" encoding="UTF-8"?>
<Window title="Manufacturer Tiles" security="Manufacturers=Read">
	<Content>
		<HorizontalContainer>
			<LabeledComboBox name="filter" caption="Tiles" model="ingen.oasis.core.reportTile.awi.model.TileType_model"/>
			<LabeledComboBox name="userid" caption="User" model="ingen.oasis.users.awi.User_model"/>
		</HorizontalContainer>
		<TileContainer name="tilecontainer" location="Manufacturer Page"/>
	</Content>
</Window>
