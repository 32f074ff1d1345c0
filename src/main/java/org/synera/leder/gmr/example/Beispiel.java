package org.synera.leder.gmr.example;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;

import org.synera.leder.gmr.Dokument;

/**
 * Beispiel: signiert die erste Datei mit einem neuen Schlüsselsystem, jede
 * weitere vom zuletzt gespeicherten Signatur-Pfad aus, und prüft danach jede
 * Datei mit ihrem Pfad und dem Public Key. Neben jede Datei schreibt es
 * ihren Pfad (Datei.path), neben die erste auch den Secret Key (.sk) und den
 * Public Key (.pk).
 */
public class Beispiel {

	static final int b = 512; // Bits von SHA3-512
	static final int k = 4; // 2^4 = 16 Signaturen
	static final int certainty = 50;

	public static void main(String[] args) throws Exception {
		Dokument dokument = new Dokument(args[0], b, k, certainty,
				new SecureRandom());
		String sk = Speichere(dokument.signature_path.sk, args[0] + ".sk");
		String pk = Speichere(dokument.Get_pk(), args[0] + ".pk");
		String last = Speichere(dokument.signature_path, args[0] + ".path");

		for (int i = 1; i < args.length; i++) {
			dokument = new Dokument(args[i], last, sk, pk);
			dokument.Sign();
			last = Speichere(dokument.signature_path, args[i] + ".path");
		}

		for (String filename : args) {
			boolean ok = new Dokument(filename, filename + ".path", pk).Verify();
			System.out.println(filename + ": "
					+ (ok ? "verifiziert" : "nicht verifiziert"));
		}
	}

	static String Speichere(Object object, String filename) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(filename));
		out.writeObject(object);
		out.close();
		return filename;
	}
}
