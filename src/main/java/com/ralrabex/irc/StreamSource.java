package com.ralrabex.irc;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The source of the stream all outgoing data is written to
 */
interface StreamSource {

    /**
     * Called for every written line; an IOException or a null result makes the line be dropped.
     */
    public OutputStream getOutputStream() throws IOException;
};
