<?xml version="1.0" encoding="UTF-8"?>
<Window title="Tiles">
	<Content>
		<HorizontalContainer>
			<LabeledComboBox name="tilefilter" caption="Tiles" model="ingen.oasis.core.reportTile.awi.model.TileType_model"/>
			<LabeledComboBox name="tileuserid" caption="User" model="ingen.oasis.users.awi.User_model"/>
		</HorizontalContainer>
		<TileContainer name="tilecontainer" type="edit"/>
	</Content>
</Window>
