<div id="LoginDialog" class="oasis-login">
	<h1>OASIS</h1>
	<p class="oasis-login-company"><%= companyName %></p>
	<form method="post" action="UI">
		<input type="hidden" name="SubAction" value="LoginForm">
		<label for="TF_EMAIL">E-mail</label>
		<input type="email" id="TF_EMAIL" name="TF_EMAIL" value="<%= email %>" autocomplete="username">
		<label for="TF_Password">Password</label>
		<input type="password" id="TF_Password" name="TF_Password" autocomplete="current-password">
		<p class="oasis-login-error"><%= error %></p>
		<button type="submit">Log in</button>
	</form>
	<p class="oasis-login-footer">OASIS <%= version %> release <%= release %> &middot; <%= dbId %> &middot; &copy; <%= copyright %></p>
</div>
