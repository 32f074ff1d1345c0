package org.synera.leder.gmr;

import java.io.Serializable;

class Public_Key implements Serializable {

	/** 
	* ganz ungesichert, leider in 1 Klasse mit einander zugreifbaren Variablen
	* - alle public
	*/
	private static final long serialVersionUID = 2391058236581298713L;
	public Number n_f; // Modul der Hashfunktion f
	public Number n_g; //Modul der Hashfunktion g
	public D root1; //  Wert des Pfad-Blattes, wenn alle Werte 0, also leerer Pfad
	public int b; //Anzahl der Bits 

	public Public_Key(int b, D root1, Number n_f, 
			Number n_g) {
		this.n_f = n_f;
		this.n_g = n_g;
		this.b = b;
		this.root1 = root1;
	}

	public void Out() {
		System.out.println();
		System.out
				.println("Public_Key, Klassenattribute  b, root1, n_f, n_g:");
		System.out.println(b);
		root1.Out();
		this.n_f.Out();
		this.n_g.Out();
		System.out.println();
	}


}
