<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<Label name="displayName" data="displayName"/>
		<Label name="Text" data="Text"/>
	</Content>
</Window>
