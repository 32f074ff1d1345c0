package org.synera.leder.gmr;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Vector;

public class Node implements Serializable {
	private static final long serialVersionUID = -2022441849776295354L;
	public D root; // Merkle-Wurzel des Teilbaums, in dessen Blatt dieses
	// Element sitzt
	public D tag; // Elementsignatur
	public Vector<BigInteger> children; // Kinder
	public int next; // Index des nächsten Kindes

	public Node(D root, D tag, Vector<BigInteger> children, int next) {
		this.root = root;
		this.tag = tag;
		this.children = children;
		this.next = next;
	}

	public void Out() {
		this.root.Out();
		this.tag.Out();
		for (int i=0; i<=this.children.size()-1;i++)
			System.out.println((this.children.elementAt(i)).toString());
		System.out.println(this.next);
	}

}
