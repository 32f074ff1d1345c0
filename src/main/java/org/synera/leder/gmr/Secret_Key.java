package org.synera.leder.gmr;

import java.io.Serializable;
import java.util.Random;

class Secret_Key implements Serializable {

	/** 
	* die beiden Blum-Moduln mit ihren Faktoren p und q
	*/
	private static final long serialVersionUID = 2109260049577463856L;
	public Compound n_f; // Modul der Hashfunktion f, signiert die Knoten des Baums
	public Compound n_g; // Modul der Hashfunktion g, signiert die Nachrichten

	public Secret_Key(int b, int certainty, Random rnd) {
		n_f = new Compound(b, certainty, rnd);
		n_g = new Compound(b, certainty, rnd);
	}

	/** 
	* Public_Key zur Wurzel root1: nur die Moduln als Number, p und q bleiben hier
	*/
	public Public_Key Corresponding_PK(int b, D root1) {
		return new Public_Key(b, root1, new Number(n_f.toByteArray()),
				new Number(n_g.toByteArray()));
	}
}
