// Sends the forecast files that TransmitForecast made (alFiles) through the transport its job
// names: -transport ftp|sftp -host name [-port n] -user name -password secret [-dir path].
// Without -transport the files are only made.
var strTransport = cli.getNextAfterBasicSwitch("transport");
if (strTransport == null) {
	debug.log("No -transport switch: the forecast files are not sent.");
	jd.setSummary("Made " + alFiles.size() + " files, none sent");
} else {
	var strHost = cli.getNextAfterBasicSwitch("host");
	var strPort = cli.getNextAfterBasicSwitch("port");
	var t = TransportFactory.newTransport(strTransport.toLowerCase());
	t.connect(strHost, strPort == null ? (strTransport.equalsIgnoreCase("sftp") ? 22 : 21) : java.lang.Integer.parseInt(strPort),
		cli.getNextAfterBasicSwitch("user"), cli.getNextAfterBasicSwitch("password"));
	if (cli.getNextAfterBasicSwitch("dir") != null)
		t.cd(cli.getNextAfterBasicSwitch("dir"));
	for (var i = 0; i < alFiles.size(); i++)
		t.putFile(alFiles.get(i), alFiles.get(i).getName());
	t.disconnect();
	jd.setSummary("Sent " + alFiles.size() + " files to " + strHost);
}
