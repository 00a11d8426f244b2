<html>
<body>
<p><img src="<%= imageURL %>" alt="OASIS"></p>
<h2><%= strSubjectLine %></h2>
<p><%= strFullName %>,</p>
<p>The verification code for your OASIS account was entered wrongly too many times on <%= strTodayDate %>.</p>
<p>To sign in again, reset your verification here: <a href="<%= strResetLink %>"><%= strResetLink %></a></p>
</body>
</html>
