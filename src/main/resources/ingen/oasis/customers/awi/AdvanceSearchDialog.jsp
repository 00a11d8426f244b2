<?xml version="1.0" encoding="UTF-8"?>
<Window name="AdvanceSearchDialog" title="Advanced Search">
	<Content>
		<Control class="ingen.oasis.customers.awi.AdvanceSearchContent" name="find"/>
		<Button caption="Ok"/>
	</Content>
</Window>
