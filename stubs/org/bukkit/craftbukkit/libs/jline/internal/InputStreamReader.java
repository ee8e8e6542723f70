// Stand-in for the Bukkit server's bundled jline reader: a plain InputStreamReader.
package org.bukkit.craftbukkit.libs.jline.internal;

import java.io.InputStream;

public class InputStreamReader extends java.io.InputStreamReader {

	public InputStreamReader(InputStream in) {
		super(in);
	}
}
