package org.synera.leder.gmr;

import java.math.BigInteger;
import java.util.Random;

class Compound extends Number {
	private static final long serialVersionUID = -644838018464545560L;
	Number p;
	Number q;

	public Compound(int numBits, int certainty, Random rnd) {
		// Erzeugt eine zufällige Primzahl p der Form 8m+3 (Blum-Primzahl)

		p = new Number(numBits, rnd);

		p.set(p.get().multiply(eight).add(three));
		while (!(p.get().isProbablePrime(certainty)))
		{
			p.set(new BigInteger(numBits, rnd));
			p.set(p.get().multiply(eight).add(three));
		}

		// Erzeugt eine zufällige Primzahl q der Form 8m+7 (Blum-Primzahl)
		q = new Number(numBits, rnd);
				
		q.set(q.get().multiply(eight).add(seven));
		while (!(q.get().isProbablePrime(certainty)))
		{
			q.set(new BigInteger(numBits, rnd));
			q.set(q.get().multiply(eight).add(seven));
		}

		// damit liegt automatisch eine 2n-Bit Zahl vor

		set(p.get().multiply(q.get()));
	}

	public Compound() {

		p = new Number();

		q = new Number();
	}


	public boolean Is_Blum() {
		BigInteger p_mod8 = p.get().mod(eight);// p mod 8
		BigInteger q_mod8 = q.get().mod(eight);// q mod 8

		boolean is_blum1 = (p_mod8.equals(three)) && (q_mod8.equals(seven));
		boolean is_blum2 = (p_mod8.equals(seven)) && (q_mod8.equals(three));
		if (is_blum1 || is_blum2)
			return true;
		else
			return false;
	}


	@Override
	public void Out() {
		System.out.println();
		System.out
				.println("Compound, Klassenattribute p (Zugriff verweigern!!!), q (Zugriff verweigern!!!), get (): ");
		System.out.println((p.get()).toString());
		System.out.println((q.get()).toString());
		System.out.println((this.get()).toString());
		System.out.println();
	}

	/**
	 * Quadratwurzel von m modulo n, die in D liegt: die Falltür, nur mit p und q
	 * (beide 3 mod 4) zu berechnen. Ist m mit Jacobi-Symbol 1 kein quadratischer
	 * Rest, so ist es die Wurzel von n-m.
	 */
	@Override
	public BigInteger Mod_Root2(BigInteger m) {
		BigInteger rp = Root_in_QR(m, p.get());
		BigInteger rq = Root_in_QR(m, q.get());
		// Chinesischer Restsatz: x = rp mod p, x = rq mod q
		BigInteger h = rq.subtract(rp).multiply(p.get().modInverse(q.get())).mod(q.get());
		BigInteger x = rp.add(p.get().multiply(h));
		// x ist quadratischer Rest, also vom Jacobi-Symbol 1 wie auch n-x
		if (x.compareTo(get().divide(two)) > 0)
			x = get().subtract(x);
		return x;
	}

	/**
	 * die Wurzel von m (oder -m) modulo der Blum-Primzahl r, die selbst
	 * quadratischer Rest modulo r ist
	 */
	private static BigInteger Root_in_QR(BigInteger m, BigInteger r) {
		BigInteger root = m.modPow(r.add(one).divide(four), r);
		if (!root.modPow(r.subtract(one).divide(two), r).equals(one))
			root = r.subtract(root);
		return root;
	}

}
