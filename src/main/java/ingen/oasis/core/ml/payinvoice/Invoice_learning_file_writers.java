/*
 * Shared sink that lets concurrent Invoice_learning_thread workers append one JSON object per line
 * to the resell, first-payment or later-payment file. All three methods synchronize on this one
 * instance, so lines from different workers never interleave; Invoice_learning.extractData opens
 * and closes the writers.
 */
package ingen.oasis.core.ml.payinvoice;

import java.io.FileWriter;
import java.io.IOException;

import norian.json.JObject;

public class Invoice_learning_file_writers {
	FileWriter	fwResell;
	FileWriter	fwCommissionedP1;
	FileWriter	fwCommissionedPN;

	public Invoice_learning_file_writers( FileWriter _fwResell, FileWriter _fwCommissionedP1, FileWriter _fwCommissionedPN )
	{
		fwResell = _fwResell;
		fwCommissionedP1 = _fwCommissionedP1;
		fwCommissionedPN = _fwCommissionedPN;		
	}

	public synchronized void addToResell( JObject jo ) throws IOException {
		fwResell.append( jo.getJSON() );
		fwResell.append( "\n" );
	}
	
	public synchronized void addToCommissionedP1( JObject jo ) throws IOException
	{
		fwCommissionedP1.append( jo.getJSON() );
		fwCommissionedP1.append( "\n" );
	}
	
	public synchronized void addToCommissionedPN( JObject jo ) throws IOException
	{
		fwCommissionedPN.append( jo.getJSON() );
		fwCommissionedPN.append( "\n" );
	}
}
