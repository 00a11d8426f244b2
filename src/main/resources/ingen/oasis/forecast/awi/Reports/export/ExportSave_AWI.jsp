<?xml version="1.0" encoding="UTF-8"?>
<Window title="Export Forecast" name="ForecastExportSave">
	<Content>
		<Link name="ExportXLSX" caption="Excel (XLSX)" OutputProcessor="ingen.oasis.forecast.awi.Reports.export.ExportSave_process" OutputData="xlsx" OutputFileName="Forecast.xlsx"/>
		<Link name="ExportCSV" caption="CSV" OutputProcessor="ingen.oasis.forecast.awi.Reports.export.ExportSave_process" OutputData="csv" OutputFileName="Forecast.csv"/>
	</Content>
</Window>
