<?xml version="1.0" encoding="UTF-8"?>
<Window name="ContactAdvanceSearchDialog" title="Advanced Search">
	<Content>
		<Control class="ingen.oasis.contacts.awi.AdvanceSearchContent" name="find"/>
		<Button caption="Ok"/>
	</Content>
</Window>
