/*
 * Produces trace-level diagnostics for raw BER packet bytes. Each log method prints the buffer
 * length and a hex dump built by format, then runs read, which decodes the same bytes through the
 * shared BerOpiModule. No formatting or decoding happens unless the logger has trace enabled.
 * format and gAppendLine only build strings and can be used on their own.
 */
package com.weldero.basis.opi;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Class for pretty printing of BER Packet buffers.
 * 
 */
class BerOpiBuffer {

    /**
     * Sets both the number of bytes per dump line and the padding width of a short last line.
     */
    private static final int gBYTES_PER_LINE = 16;
    
    public static final void log(Logger pLog, byte[] pData, boolean pPadded)
    {
        if (pLog.isTraceEnabled())
        {
        	pLog.trace("Data buff: length = " + pData.length);
        	pLog.trace(BerOpiBuffer.format(pData));
            read(pLog, pData, pPadded);
        }
    }
    
    /**
     * pCount is only printed; the dump and the decode still cover all of pData.
     */
    public static final void log(Logger pLog, byte[] pData, int pCount, boolean pPadded)
    {
        if (pLog.isTraceEnabled())
        {
        	pLog.trace("Data buff: length = " + pData.length + "; count = " + pCount);
        	pLog.trace(BerOpiBuffer.format(pData));
            read(pLog, pData, pPadded);
        }
    }
    
    public static void read(Logger pLog, byte[] pData, boolean pPadded)
    {
    	if (pLog.isTraceEnabled()) {
	    	ByteArrayInputStream buff = new ByteArrayInputStream(pData);
	        try 
	        {
	            BerOpiModule module = BerOpiModule.getInstance();
	            // Decodes one object after another until the stream is empty; the returned objects
	            // are not kept. An IOException ends the loop and is logged with its stack trace at
	            // trace level.
	            while (buff.available() > 0)
	                module.readFrom(buff, pPadded);
	        }
	        catch (IOException e)
	        {
	            // This is going to be pretty hopeless, so let's try to 
	            // log what we can. 
	            pLog.trace("Error printing buffer", e);
	        }
    	}
    }

    public static String format(byte[] pBuff)
    {
        // Falls back to \r\n when the line.separator property is absent.
        String newline = System.getProperty("line.separator", "\r\n");
        // The capacity is only an estimate: each line holds 3 characters per byte, any padding, 4
        // spaces and the text column.
        StringBuilder buff = new StringBuilder(pBuff.length * 8);
        for (int i = 0; i < pBuff.length; i += gBYTES_PER_LINE)
        {
            // For 20 bytes the loop runs twice: i = 0 gives 16 bytes, and i = 16 gives 4.
            int numBytes = Math.min(gBYTES_PER_LINE, pBuff.length - i);
            gAppendLine(buff, pBuff, i, numBytes);
            buff.append(newline);
        }
        return buff.toString();
    }

    private static void gAppendLine(StringBuilder pBuff, byte[] pBytes, int pFirst, int pCount)
    {
        // Add the bytes as hex
        for (int i = pFirst; i < (pFirst + pCount); i++)
        {
            // Masking with 0xFF turns a signed byte such as -1 into 255, printed as FF.
            // Single-digit values get a leading 0, so every byte takes exactly 3 characters.
            String hex = Integer.toHexString(pBytes[i] & 0xFF).toUpperCase();
            if (hex.length() == 1)
            {
                pBuff.append('0');
            }
            pBuff.append(hex);
            pBuff.append(' ');
        }
        
        // Fill in blanks
        for (int i = pCount; i < gBYTES_PER_LINE; i++)
            pBuff.append("   ");
        
        // add some space
        pBuff.append("    ");
        
        // output each byte remapping non-printable chars
        for (int i = pFirst; i < (pFirst + pCount); i++)
        {
            // On a 4-byte last line, the 12 missing bytes were padded with 36 spaces above, so
            // this text column starts at the same position as on full lines.
            int c = pBytes[i] & 0xFF;
            pBuff.append(gPrintableChars[c]);
        }
    }
    
    /**
     * Holds 256 entries, one per unsigned byte value, so any index produced by the & 0xFF mask is
     * in range.
     */
    private static final char[] gPrintableChars = { 
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        ' ', '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ';', '<', '=', '>', '?',
        '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
        'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '[', '\\', ']', '^', '_',
        '`', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
        'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '{', '|', '}', '~', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
        '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.', '.',
    };
    
    /**
     * The private constructor leaves only the static methods in use.
     */
    private BerOpiBuffer()
    {
    }
}
