package org.synera.leder.gmr;

import java.math.BigInteger;
import java.util.Random;

class D extends Number {
	private static final long serialVersionUID = 2541097148704633542L;
	/** 
	 *   Konstruktor:  analog Konstruktor Number, 
	 *   es werden jedoch nur mögliche Elemente von D erzeugt/aufgenommen  
	 */

	public D(Number n, int numBits, Random rnd) {
		super(numBits, rnd);
		while (!(Is_in_D(n)))
			set(new BigInteger(numBits, rnd));
	}
	
	public D(byte[] val){
		value = new BigInteger(val); 
	}
	
	public D(String s) { 
		value = new BigInteger(s); 
	}
	
	public D(BigInteger i) {value = i; }
	
	

	/** 
	 *   Is_in_D (): überprüft, ob diese Zahl a ein Element von D bezüglich n ist
	 *   Parameter: der Modul n 
	 */

	public boolean Is_in_D(Number n) {

		int upper = 0, lower = 0;

		upper = n.get().divide(two).add(one).compareTo(this.get());
		// := n/2+1 > a

		lower = zero.compareTo(this.get()); // 0 < a
		// 0 < a < n/2+1

		if (upper > 0 && lower < 0) {
			if (n.Jacobi_Legendre(this.get()) == 1)
				return true;// dann ist a ein Element von D
			else
				return false;
		} else
			return false;
	}


	@Override
	public void Out() {
		System.out.println();
		System.out.println("D, Klassenattribute get (): ");
		System.out.println((this.get()).toString());
		System.out.println();
	}
}
