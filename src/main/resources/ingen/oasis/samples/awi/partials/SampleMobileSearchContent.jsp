<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<Control name="samplesContainer" class="ingen.oasis.samples.awi.SamplesSearchContainerFactory"/>
	</Content>
</Window>
