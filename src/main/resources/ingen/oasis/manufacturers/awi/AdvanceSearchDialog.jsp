<?xml version="1.0" encoding="UTF-8"?>
<Window name="AdvanceSearchDialog" title="Advanced Search">
	<Content>
		<Control name="find" class="ingen.oasis.manufacturers.awi.AdvanceSearchContent"/>
		<Button name="Ok" caption="Find"/>
	</Content>
</Window>
