/*
 * Holds one BigInteger value, which D and Compound extend, and checks other numbers against that
 * value taken as a modulus n. Is_in_Z tests 0 <= y < n, and Is_in_Z_Star also requires gcd(n, y) =
 * 1. Jacobi_Legendre runs both tests before calling the recursive calcJacobi, so the recursion
 * only starts with a unit. Mod_Root2 returns zero here; Compound overrides it using its primes.
 */
package org.synera.leder.gmr;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Random;

class Number implements Serializable {

	private static final long serialVersionUID = -7978986279143181641L;
	protected BigInteger value;
	final static BigInteger minus_one = new BigInteger("-1");
	final static BigInteger zero = new BigInteger("0");
	final static BigInteger one = new BigInteger("1");
	final static BigInteger two = new BigInteger("2");
	final static BigInteger three = new BigInteger("3");
	final static BigInteger four = new BigInteger("4");
	final static BigInteger seven = new BigInteger("7");
	final static BigInteger eight = new BigInteger("8");

	/**
	 * 
	 * Class Number hält eine Ganzzahl n und bietet Tests auf Z_n, Z_n* sowie
	 * die Berechnung des Jacobi-Symbols bezüglich n
	 * 
	 */
	
	public Number() {
		value = zero;
	}
	
	public Number(byte[] val){
		value = new BigInteger(val);
	}
	
	public Number(int numBits, Random rnd) {
		value = new BigInteger(numBits, rnd);
	}

	public Number(int numBits, int certainty, Random rnd) {
		value = new BigInteger(numBits, certainty, rnd);
	}

	public Number(String s) { 
		value = new BigInteger(s); 
	}
	
	public void set(BigInteger value) {
		this.value = value;
	}

	public byte[] toByteArray(){
		return value.toByteArray();
	}
	
	

	public BigInteger get() {
		return value;
	}

	/** 
	* liegt eine Ganzzahl y in Z_n?
	*  Z_n := {y e Z : 0 <= y <= n-1}
	*/
	
	public boolean Is_in_Z(BigInteger y) {

		int upper = 0, lower = 0;

		upper = this.get().compareTo(y); // n > y ?
	
		// Comparing with -1 rather than 0 lets y = 0 pass, so for n = 7 the accepted range is 0 to
		// 6.
		lower = minus_one.compareTo(y); // -1 < y ?

		//-1 < y < n
		if (upper > 0 && lower < 0)
			return true;
		else
			return false;
	}


	public boolean Is_in_Z_Star(BigInteger y) {
		if (!Is_in_Z(y))
			return false;
		else {
			if ((this.get().gcd(y)).equals(one))
				return true;
			// ggt(n,y)=1
			else
				return false;
		}
	}

	
	/** 
	* Berechnet das Jacobi-Symbol (y/n), 
	* 0 falls y nicht in Z_n* liegt
	*/

	public int Jacobi_Legendre(BigInteger y) {
		// Returns 0 for y outside Z_n*, so D.Is_in_D, which requires exactly 1, rejects such y
		// just like a non-residue.
		if (!(Is_in_Z_Star(y)))
			return 0;
		else
			return calcJacobi(y, this.get());
	}

	public void Out() {
		System.out.println();
		System.out.println("Number, Klassenattribute get (): ");
		System.out.println((this.get()).toString());
		System.out.println();
	}

	/** 
	* Platzhalter, liefert stets 0
	*/
	public BigInteger Mod_Root2(BigInteger m) {
		return zero;
	}
	
	private int calcJacobi(BigInteger a, BigInteger p){
		a=a.mod(p);
		int countSplits=0;
		int p_1dev2mod2=p.subtract(one).divide(two).mod(two).intValue();
		int ppow2_1dev8mod2=p.pow(2).subtract(one).divide(eight).mod(two).intValue();
		// Each halving counts one split, and an odd count flips the sign when (p^2-1)/8 is odd.
		// For a = 2 and p = 7 the loop does not run, 48/8 = 6 is even, and the a = 2 case returns
		// 1.
		while (a.mod(two).intValue()==0 && !a.equals(p.add(minus_one)) && !a.equals(two)){
			a=a.divide(two);
			countSplits++;
		}
		
		int factor;
		if(countSplits % 2 == 0){
			factor = 1;
		}else{
			if(ppow2_1dev8mod2 == 0)
				factor = 1;
			else
				factor = -1;
		}
		
		if(a.equals(p.add(minus_one))){
			if(p_1dev2mod2==0)
				return 1 * factor;
			else
				return -1 * factor;
		}
		
		if(a.equals(one)){
			return 1 * factor;
		}
		
		if(a.equals(two)){
			if(ppow2_1dev8mod2 == 0)
				return 1 * factor;
			else
				return -1 * factor;
		}
		
		// Reciprocity sign: it is negative only when (a-1)(p-1)/4 is odd, and then the arguments
		// swap for the recursive call.
		if(a.subtract(one).multiply(p.subtract(one)).divide(four).mod(two).intValue() == 0)
			factor *= 1;
		else
			factor *= -1;
		
		return factor * calcJacobi(p, a);
		
	}

}
