package com.jalrorel.game.yumsters;

import java.io.IOException;

/**
 * Generic connection opened by Connector.
 */
public interface Connection {
	void close() throws IOException;
}
