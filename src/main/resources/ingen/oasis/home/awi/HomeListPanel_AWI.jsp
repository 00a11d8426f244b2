<?xml version="1.0" encoding="UTF-8"?>
<Window title="Home">
	<Content/>
</Window>
