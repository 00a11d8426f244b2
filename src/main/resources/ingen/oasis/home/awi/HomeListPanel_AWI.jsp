<?xml version="1.0" encoding="UTF-8"?>
<Window title="Home">
	<Taskbar/>
	<Content>
		<HorizontalContainer>
			<LabeledComboBox name="tilefilter" caption="Tiles" model="ingen.oasis.core.reportTile.awi.model.TileType_model"/>
			<LabeledComboBox name="tileuserid" caption="User" model="ingen.oasis.users.awi.User_model"/>
			<Button caption="Reset Filter" name="resettilefilter"/>
		</HorizontalContainer>
		<Control class="ingen.oasis.core.banner.BannerComponent"/>
		<TileContainer name="tilecontainer" location="Home Page"/>
		<Control class="ingen.oasis.vue.interapp.VueControl" name="notificationsDialogApp"/>
		<Control class="ingen.oasis.vue.interapp.VueControl" name="searchDialogApp"/>
		<Control class="ingen.oasis.vue.interapp.VueControl" name="userIconColorApp"/>
	</Content>
</Window>
