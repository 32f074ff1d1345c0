/*
 * Tests the GMR signature scheme end to end through Dokument, using files in a temporary
 * directory. A new Dokument creates the key system and signs its file at the first leaf. Its
 * secret key, public key and path are serialized with Speichere, and later Dokuments rebuild from
 * them to sign the next leaf or to verify. The last test tampers with a path in memory and expects
 * Verify to fail.
 */
package org.synera.leder.gmr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DokumentTest {

	/**
	 * With k = 2 the tree has 2^2 = 4 leaves, so the first Dokument uses leaf 0 and the loop below
	 * uses leaves 1 to 3.
	 */
	static final int b = 64, k = 2, certainty = 20;

	@TempDir
	Path dir;

	/**
	 * Writes text into the temporary directory and returns the file's full path, which the
	 * Dokument constructors take as a file name.
	 */
	String Datei(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	String Speichere(Object object, String name) throws Exception {
		String filename = dir.resolve(name).toString();
		// try-with-resources closes the stream, so the file is complete before a Dokument reads it
		// back.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename))) {
			out.writeObject(object);
		}
		return filename;
	}

	@Test
	void Neues_Schluesselsystem_signiert_die_erste_Datei() throws Exception {
		Dokument dokument = new Dokument(Datei("a.txt", "erste Datei"), b, k, certainty, new Random(1));
		assertTrue(dokument.Verify());
		// der Public_Key trägt nur die Moduln, nicht p und q
		assertEquals(Number.class, dokument.Get_pk().n_f.getClass());
		assertEquals(Number.class, dokument.Get_pk().n_g.getClass());
	}

	@Test
	void Weitere_Dateien_auf_den_folgenden_Blaettern_bis_zum_letzten() throws Exception {
		Dokument erstes = new Dokument(Datei("0.txt", "Datei 0"), b, k, certainty, new Random(2));
		String sk = Speichere(erstes.signature_path.sk, "signature_path.sk");
		String pk = Speichere(erstes.Get_pk(), "pk");
		String last = Speichere(erstes.signature_path, "0.path");
		// Digital_Signature counts in binary: from the deepest node it skips nodes whose next is
		// 1, sets the first 0 to 1 and rebuilds the nodes below with next 0. For leaf 2 the path
		// goes from (0,1) to (1,0), matching leaf >> 1 and leaf & 1.
		for (int leaf = 1; leaf < 1 << k; leaf++) {
			Dokument dokument = new Dokument(Datei(leaf + ".txt", "Datei " + leaf), last, sk, pk);
			dokument.Sign();
			assertTrue(dokument.Verify());
			assertEquals(leaf >> 1, dokument.signature_path.path.elementAt(0).next);
			assertEquals(leaf & 1, dokument.signature_path.path.elementAt(1).next);
			last = Speichere(dokument.signature_path, leaf + ".path");
		}
		// alle 2^k Blätter sind verbraucht: Sign() ändert nichts mehr
		Dokument dokument = new Dokument(Datei("x.txt", "eine Datei zu viel"), last, sk, pk);
		// The path is now (1,1), so no leaf is left, and the tag still signs the previous file.
		BigInteger tag = dokument.signature_path.tag.get();
		dokument.Sign();
		assertEquals(tag, dokument.signature_path.tag.get());
		assertFalse(dokument.Verify());
	}

	@Test
	void Jeder_prueft_mit_Pfad_und_Public_Key() throws Exception {
		String file = Datei("a.txt", "zu prüfen");
		Dokument dokument = new Dokument(file, b, k, certainty, new Random(3));
		String path = Speichere(dokument.signature_path, "a.path");
		String pk = Speichere(dokument.Get_pk(), "pk");
		assertTrue(new Dokument(file, path, pk).Verify());

		// Changing one character changes the message, so the leaf tag no longer maps to the last
		// child.
		Files.writeString(dir.resolve("a.txt"), "zu prüfeN");
		assertFalse(new Dokument(file, path, pk).Verify());

		String other_file = Datei("b.txt", "zu prüfen");
		String other_pk = Speichere(new Dokument(other_file, b, k, certainty, new Random(4)).Get_pk(), "other.pk");
		assertFalse(new Dokument(other_file, path, other_pk).Verify());

		// eine fremde Klasse in der Pfaddatei wird nicht eingelesen
		String foreign = Speichere(new java.util.Date(), "fremd.path");
		assertThrows(InvalidClassException.class, () -> new Dokument(file, foreign, pk));
	}

	@Test
	void Pruefen_mit_Set_pk() throws Exception {
		String file = Datei("a.txt", "mit Set_pk");
		Dokument signiert = new Dokument(file, b, k, certainty, new Random(5));
		Dokument dokument = new Dokument(file, Speichere(signiert.signature_path, "a.path"));
		// sk is transient in Signature_Path, so deserialization leaves it null.
		assertNull(dokument.signature_path.sk); // der geheime Schlüssel reist nicht im Pfad
		dokument.Set_pk(signiert.Get_pk());
		assertTrue(dokument.Verify());
	}

	@Test
	void Mod_Root2_liefert_die_Wurzel_in_D() {
		Random rnd = new Random(6);
		Compound n = new Compound(b, certainty, rnd);
		for (int i = 0; i < 50; i++) {
			D m = new D(n, n.get().bitLength() - 1, rnd);
			D root = new D(n.Mod_Root2(m.get()));
			assertTrue(root.Is_in_D(n));
			BigInteger square = root.get().pow(2).mod(n.get());
			// A square taken mod n may come back as n − m, so either sign is accepted.
			assertTrue(square.equals(m.get()) || square.equals(n.get().subtract(m.get())));
		}
	}

	@Test
	void Veraenderter_Pfad_wird_abgelehnt() throws Exception {
		Dokument dokument = new Dokument(Datei("a.txt", "Pfad"), b, k, certainty, new Random(7));
		Signature_Path signature_path = dokument.signature_path;
		Node node = signature_path.path.elementAt(0);

		// Verify requires the child chosen by next to equal the following node's root, and that
		// root hangs under child 0.
		node.next = 1; // der zweite Knoten hängt nicht an diesem Kind
		assertFalse(dokument.Verify());
		node.next = 0;

		D tag = node.tag;
		// The altered tag, mapped through F, no longer yields the node's root.
		node.tag = new D(tag.get().add(BigInteger.ONE));
		assertFalse(dokument.Verify());
		node.tag = tag;
		assertTrue(dokument.Verify());
	}
}
