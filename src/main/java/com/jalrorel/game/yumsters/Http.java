/*
 * Opens a connection through Connector with the given name and mode.
 */
package com.jalrorel.game.yumsters;

import java.io.IOException;

public final class Http {
	public static final Connection openConnection(String name, int mode) throws IOException {
		return Connector.open(name, mode);
	}
}
