<?xml version="1.0" encoding="UTF-8"?>
<Window title="Advanced Search">
	<Content>
		<LabeledTextField name="userID" caption="User ID" sql="$T.UserID LIKE $L"/>
		<LabeledTextField name="firstName" caption="First Name" sql="$T.FirstName LIKE $L"/>
		<LabeledTextField name="lastName" caption="Last Name" sql="$T.LastName LIKE $L"/>
		<LabeledCheckBox name="activeOnly" caption="Active Only" sql="$T.Active = 'Y'"/>
	</Content>
</Window>
