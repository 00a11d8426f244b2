<html>
<body>
<p><img src="<%= imageURL %>" alt="OASIS"></p>
<h2><%= strSubjectLine %></h2>
<p><%= strFullName %>,</p>
<p>Your OASIS account has been locked after too many failed login attempts.</p>
<p>Time: <%= strTodayDate %><br>
IP address: <%= strIPAddress %><br>
Platform: <%= strPlatform %><br>
Browser: <%= strBrowser %></p>
<p>Contact an OASIS admin to unlock your account.</p>
</body>
</html>
