/*
 * Holds a catalogue's asset folder name; it is Serializable so it can travel as an Intent extra
 * under the key catelog.
 */
package org.vv.vo;

import java.io.Serializable;

/** A question catalogue: its numbered XML files lie in the folder dir under assets/. */
public class Catelog implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dir;

	public Catelog(String dir) {
		this.dir = dir;
	}

	public String getDir() {
		return dir;
	}
}
