<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<TileContainer name="tiles"/>
	</Content>
</Window>
