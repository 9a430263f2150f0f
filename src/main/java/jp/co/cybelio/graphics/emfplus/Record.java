/*
 * Contract for a record: a pre-spool step, a write to an OutputStream, and a byte count.
 */
package jp.co.cybelio.graphics.emfplus;

import java.io.IOException;
import java.io.OutputStream;

public interface Record{
	public String cvsid = "$Revision: 8.0 $";

	public void preWork4Spool();
	public void writeRecord( OutputStream out ) throws IOException;
	public int getRecBytes();
}
