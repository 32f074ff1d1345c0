package org.synera.leder.gmr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.bouncycastle.jcajce.provider.digest.SHA3;

public class Dokument {

	byte[] message;
	public Signature_Path signature_path;
	public Public_Key pk;
	// aus Pfad- und Schlüsseldateien werden nur deren Klassen eingelesen
	static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"org.synera.leder.gmr.*;java.util.Vector;java.math.BigInteger;java.lang.Number;java.lang.Object;!*");

	/**
	 * @param filename:
	 *            Pfad2file des zu signierenden Dokuments
	 * @param b:
	 *            Anzahl der Bits der Hashfunktion bzw. Bit-Breite der
	 *            Public_Keys
	 * @param k:
	 *            k=log_2(Anzahl Signaturen des Signatur Pfades)
	 * @param certainty:
	 *            Sicherheit-Primzahltest der BigInteger-Methode isProbablePrime
	 * @param std_rnd:
	 *            Referenz auf den Zufallszahlengenerator
	 * @throws NoSuchAlgorithmException
	 */
	public Dokument(String filename, int b, int k, int certainty, Random std_rnd)
			throws NoSuchAlgorithmException {

		To_Byte_Array(filename);// erzeugt message

		BigInteger bigmessage = null;
		if (this.message.length == 0)
			bigmessage = null;
		else
			bigmessage = new BigInteger(this.message);

		signature_path = new Signature_Path(b, k, certainty, std_rnd,
				bigmessage);

		Set_pk(signature_path.sk.Corresponding_PK(b,
				signature_path.path.elementAt(0).root));// Erzeuge Public_Key

	}

	/**
	 * @param filename:
	 *            Pfad2file des zu signierenden Dokuments, bzw. des zu
	 *            verifizierenden Objekts
	 * @param last_signature_path_name:
	 *            Pfad2file des letzten Signaturpfads des Dokuments
	 * @throws NoSuchAlgorithmException
	 */
	public Dokument(String filename, String last_signature_path_name)
			throws FileNotFoundException, StreamCorruptedException, IOException,
			OptionalDataException, ClassNotFoundException,
			NoSuchAlgorithmException {
		FileInputStream fileinput;
		ObjectInputStream objectinput;
		fileinput = new FileInputStream(last_signature_path_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);

		To_Byte_Array(filename);// erzeugt message

		BigInteger bigmessage = null;
		if (this.message.length == 0)
			bigmessage = null;
		else
			bigmessage = new BigInteger(this.message);

		this.signature_path = new Signature_Path(bigmessage);

		this.signature_path = (Signature_Path) objectinput.readObject(); // Lese
																			// letzten
																			// Signatur-Pfad
																			// ein
		objectinput.close();
		fileinput.close();
	}

	/**
	 * @param filename:
	 *            Pfad2file des Dokuments, welches signiert werden soll
	 * @param last_signature_path_name:
	 *            Pfad2file des letzten Signaturpfads des Dokuments
	 * @param sk_name:
	 *            Pfad2file den Secret_Keys des letzten Signaturpfads
	 * @param pk_name:
	 *            Pfad2file des Public Keys des Systems
	 * @throws NoSuchAlgorithmException
	 */
	public Dokument(String filename, String last_signature_path_name,
			String sk_name, String pk_name) throws FileNotFoundException,
			StreamCorruptedException, IOException, OptionalDataException,
			ClassNotFoundException, NoSuchAlgorithmException {
		FileInputStream fileinput;
		ObjectInputStream objectinput;

		To_Byte_Array(filename);// erzeugt message

		fileinput = new FileInputStream(last_signature_path_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);
		this.signature_path = (Signature_Path) objectinput.readObject(); // Lese
																			// letzten
																			// Signatur-Pfad
																			// ein
		objectinput.close();
		fileinput.close();

		fileinput = new FileInputStream(sk_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);
		this.signature_path.sk = (Secret_Key) objectinput.readObject();
		objectinput.close();
		fileinput.close();

		fileinput = new FileInputStream(pk_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);
		this.pk = (Public_Key) objectinput.readObject();
		objectinput.close();
		fileinput.close();
	}

	/**
	 * @param filename:
	 *            Pfad2file des zu signierenden Dokuments
	 * @param last_signature_path_name:
	 *            Pfad2file des letzten Signaturpfads des Dokuments bzw. Pfad2file
	 *            des Signaturpfads des Dokuments, von welchem das signierte
	 *            Objekts stammt.
	 * @param pk_name:
	 *            Pfad2file des Public Keys des Systems
	 * @throws NoSuchAlgorithmException
	 */
	public Dokument(String filename, String last_signature_path_name,
			String pk_name) throws FileNotFoundException,
			StreamCorruptedException, IOException, OptionalDataException,
			ClassNotFoundException, NoSuchAlgorithmException {
		FileInputStream fileinput;
		ObjectInputStream objectinput;

		To_Byte_Array(filename);// erzeugt message

		fileinput = new FileInputStream(last_signature_path_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);

		BigInteger bigmessage = null;
		if (this.message.length == 0)
			bigmessage = null;
		else
			bigmessage = new BigInteger(this.message);

		this.signature_path = new Signature_Path(bigmessage);

		// Datei MUSS Signaturpfad enthalten!

		this.signature_path = (Signature_Path) objectinput.readObject(); // Lese
																			// letzten
																			// Signatur-Pfad
																			// ein
		objectinput.close();
		fileinput.close();

		fileinput = new FileInputStream(pk_name);
		objectinput = new ObjectInputStream(fileinput);
		objectinput.setObjectInputFilter(FILTER);
		this.pk = (Public_Key) objectinput.readObject();
		objectinput.close();
		fileinput.close();
	}

	public void Set_pk(Public_Key pk) {
		this.pk = pk;
	}

	public void Sign() {

		if (!this.signature_path.Is_last_Signature()) {

			BigInteger bigmessage = null;

			if (this.message.length != 0)
				bigmessage = new BigInteger(this.message);

			this.signature_path.Digital_Signature(bigmessage);

		}
	}

	public Public_Key Get_pk() {
		return this.pk;
	}

	public boolean Verify() {

		BigInteger bigmessage = null;
		if (message.length == 0)
			bigmessage = null;
		else
			bigmessage = new BigInteger(this.message);
		return this.signature_path.Verify_Signature(pk, bigmessage);
	}
	
	public void To_Byte_Array(String filename) throws NoSuchAlgorithmException{
		
		SHA3.DigestSHA3 digestSHA3 = new SHA3.Digest512();
		
		try{
			File textFile = new File(filename);
			FileInputStream in = new FileInputStream(textFile);
			int size = (int) textFile.length();
			byte[] data = new byte[size];
			
			int read = 0;
			while(read < size) {
				read += in.read(data, read, size-read);
				}
			in.close();
		
			message = digestSHA3.digest(data);
				
		}
		catch(IOException ex){throw new UncheckedIOException(ex);}
	}
}
