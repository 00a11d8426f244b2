<html>
<body>
<p><img src="<%= imageURL %>" alt="OASIS"></p>
<h2><%= strSubjectLine %></h2>
<p><%= strFullName %>,</p>
<p>Your OASIS login verification code is <b><%= token %></b></p>
<p>The code is valid for 5 minutes.</p>
</body>
</html>
