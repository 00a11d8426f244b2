<?xml version="1.0" encoding="UTF-8"?>
<Window>
	<Content>
		<Label name="displayName" data="displayName"/>
		<HorizontalContainer>
			<Label caption="New customers in the last"/>
			<Label name="daysCount" data="daysCount"/>
			<Label caption="days:"/>
			<Label name="customerCount" data="customerCount"/>
		</HorizontalContainer>
		<HorizontalContainer>
			<Label caption="New contacts:"/>
			<Label name="contactCount" data="contactCount"/>
		</HorizontalContainer>
		<Link caption="New Customers" page="?PageID=NewCustomerActivityDetail:metric:<%= controlData.metric.DBID %>:<%= controlData.metric.metricID %>"/>
		<Link caption="My Customers" page="?PageID=MyCustomersActivityDetail:metric:<%= controlData.metric.DBID %>:<%= controlData.metric.metricID %>"/>
		<Link caption="Customers and Contacts" page="?PageID=CustomersActivityDetail:metric:<%= controlData.metric.DBID %>:<%= controlData.metric.metricID %>"/>
	</Content>
</Window>
