<html>
<body>
<p><img src="<%= imageURL %>" alt="OASIS"></p>
<h2><%= strSubjectLine %></h2>
<p><%= strFullName %>,</p>
<p>Your OASIS account was signed in to.</p>
<p>Time: <%= strTodayDate %><br>
IP address: <%= strIPAddress %><br>
Platform: <%= strPlatform %><br>
Browser: <%= strBrowser %></p>
<p>If this was not you, contact an OASIS admin at once.</p>
</body>
</html>
