package org.synera.leder.gmr;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

/**
 * Signatur-Pfad des GMR-Schemas: k Knoten von der Wurzel des Baums (root1 des
 * Public_Keys) hinab zu einem seiner 2^k Blätter, dazu die Signatur der
 * Nachricht an diesem Blatt. Die Knoten signiert das Paar f auf n_f, die
 * Nachricht das Paar g auf n_g.
 */
public class Signature_Path implements Serializable {
	private static final long serialVersionUID = -3968917100258935154L;
	public transient Secret_Key sk; // liegt in einer eigenen Datei
	public Vector<Node> path; // Knoten von der Wurzel zum Blatt
	public D tag; // Signatur der Nachricht am Blatt
	int b; // Bit-Breite der Nachricht
	private transient Random rnd; // aus der Datei gelesen: neu gezogen

	/**
	 * neues Schlüsselsystem, Pfad zum ersten der 2^k Blätter, an dem message
	 * signiert wird
	 */
	public Signature_Path(int b, int k, int certainty, Random rnd,
			BigInteger message) {
		this.b = b;
		this.rnd = rnd;
		sk = new Secret_Key(b, certainty, rnd);
		path = new Vector<Node>();
		New_Nodes(0, k);
		Sign_Leaf(message);
	}

	/**
	 * Pfad für message, noch leer: Dokument liest ihn aus seiner Datei
	 */
	public Signature_Path(BigInteger message) {
		path = new Vector<Node>();
	}

	public boolean Is_last_Signature() {
		for (Node node : path)
			if (node.next == 0)
				return false;
		return true;
	}

	/**
	 * zählt binär zum nächsten Blatt weiter und signiert dort message
	 */
	public void Digital_Signature(BigInteger message) {
		if (rnd == null)
			rnd = new SecureRandom();
		int i = path.size() - 1;
		while (path.elementAt(i).next == 1)
			i--;
		path.elementAt(i).next = 1;
		New_Nodes(i + 1, path.size());
		Sign_Leaf(message);
	}

	public boolean Verify_Signature(Public_Key pk, BigInteger message) {
		if (pk == null || path.isEmpty()
				|| !path.elementAt(0).root.get().equals(pk.root1.get()))
			return false;
		for (int i = 0; i < path.size(); i++) {
			Node node = path.elementAt(i);
			int width = (i < path.size() - 1 ? pk.n_f : pk.n_g).get().bitLength();
			if (!F(pk.n_f, Code(node.children, width), 2 * width,
					node.tag.get()).equals(node.root.get()))
				return false;
			if (i > 0 && !Child(path.elementAt(i - 1)).equals(node.root.get()))
				return false;
		}
		return F(pk.n_g, Code(message), pk.b, tag.get()).equals(
				Child(path.lastElement()));
	}

	/**
	 * baut die Knoten ab Tiefe i bis k neu, jeden unter dem Kind next seines
	 * Vorgängers; die Kinder des letzten sind die Blätter, in D für n_g
	 */
	private void New_Nodes(int i, int k) {
		path.setSize(i);
		for (; i < k; i++) {
			D root = i == 0 ? new D(sk.n_f, sk.n_f.get().bitLength() - 1, rnd)
					: new D(Child(path.elementAt(i - 1)));
			Number n = i < k - 1 ? sk.n_f : sk.n_g;
			int width = n.get().bitLength();
			Vector<BigInteger> children = new Vector<BigInteger>();
			children.add(new D(n, width - 1, rnd).get());
			children.add(new D(n, width - 1, rnd).get());
			D tag = new D(F_Inverse(sk.n_f, Code(children, width), 2 * width,
					root.get()));
			path.add(new Node(root, tag, children, 0));
		}
	}

	private void Sign_Leaf(BigInteger message) {
		tag = new D(F_Inverse(sk.n_g, Code(message), b,
				Child(path.lastElement())));
	}

	private static BigInteger Child(Node node) {
		return node.children.elementAt(node.next);
	}

	// Kodierung der beiden Kinder, je mit der Bit-Breite width
	private static BigInteger Code(Vector<BigInteger> children, int width) {
		return children.elementAt(0).shiftLeft(width).or(children.elementAt(1));
	}

	// die leere Nachricht (null) zählt als 0
	private static BigInteger Code(BigInteger message) {
		return message == null ? Number.zero : message;
	}

	/**
	 * das klauenfreie Paar auf D bezüglich n, Bit für Bit über die length
	 * Bits von code (das höchste zuerst): f_0(x) = x^2 mod n, f_1(x) = 4x^2 mod
	 * n, ein Wert über n/2 wird durch n - x ersetzt
	 */
	static BigInteger F(Number n, BigInteger code, int length, BigInteger x) {
		for (int i = length - 1; i >= 0; i--) {
			x = x.multiply(x).mod(n.get());
			if (code.testBit(i))
				x = x.multiply(Number.four).mod(n.get());
			if (x.compareTo(n.get().divide(Number.two)) > 0)
				x = n.get().subtract(x);
		}
		return x;
	}

	/**
	 * die Umkehrung von F, mit der Falltür Mod_Root2 des Moduls n
	 */
	static BigInteger F_Inverse(Number n, BigInteger code, int length,
			BigInteger y) {
		BigInteger inverse4 = Number.four.modInverse(n.get());
		for (int i = 0; i < length; i++) {
			if (code.testBit(i))
				y = y.multiply(inverse4).mod(n.get());
			y = n.Mod_Root2(y);
		}
		return y;
	}
}
