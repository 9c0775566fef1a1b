package com.weldero.basis.opi;

import java.util.Calendar;

//     ====================================================================================================
//     Class - RotorEncrypter
//     ====================================================================================================

final class RotorEncrypter
{
	private static final char gMAX_ROTORS       = 256; // Do not change!
	private static final char gMAX_ENTRIES      = 256; // Do not change!
	private static final char gASCII_ROTORS_START = 32;
	private static final char gASCII_ROTORS_END   = 126;
 
	private final static int gLSL_ENCODE_SEED   =  22;
	private static final int gLSL_TABLE_SEED    = 114;

	private final int mTableSeed;
	private final int mEncodeSeed;
	private final boolean mIsAsciiOnly;

	private final int mRotorStart;

	//  allocate twice as much table space because we
	//  will need a table for encryption and a table for decryption
	//
	private final byte [][] mRotorsEncode;
	private final byte [][] mRotorsDecode;
	private final int  [] mRndOut;

	private int mRandomOffsetEncode;
	private int mRandomOffsetDecode;

//     ====================================================================================================
//     private static int gGetRandomTableSeed()
//     ====================================================================================================
//
//     -  Random table seed derived from the time of day, limited to 16 bits

	private static int gGetRandomTableSeed()
	{
		Calendar moment = Calendar.getInstance();
		return( (moment.get(Calendar.SECOND) + 
		                     (moment.get(Calendar.MINUTE) * 60) 
	                      + (moment.get(Calendar.HOUR) * 3600)) & 0xffff);
	}

//     ====================================================================================================
//     private static int gGetRandomEncodeSeed()
//     ====================================================================================================
//
//     -  Random encode seed generates a number between 0 and 255

	private static int gGetRandomEncodeSeed()
	{
	    Calendar moment = Calendar.getInstance();
	    return((moment.get(Calendar.SECOND) + (moment.get(Calendar.MINUTE) * 60) + (moment.get(Calendar.HOUR) * 3600)) % 256);
	}

//     ====================================================================================================
//     private static long gSliSecRand(long)
//     ====================================================================================================
//
//     -  Generate the next random number seed

	private static long gSliSecRand(long inSeed)
	{
		return((1103515245L * inSeed + 12345L) & 0xffffffffL);
	}

//     ====================================================================================================
//     private static short gSeedToIndex(long)
//     ====================================================================================================
//
//     -  Convert the seed value into a random index value.
//     -  This does the same as the C code that was returning a short

	private static short gSeedToIndex(long inSeed)
	{
		return((short) ((inSeed >> 16) & 0x7fffL));
	}

//     ====================================================================================================
//     private boolean mIsPrintable(byte[], int, int)
//     ====================================================================================================
//
//     -  Checks that every byte of the range is a printable ASCII character.

	private boolean mIsPrintable(byte[] data, int off, int len) 
	{
	   for (int i = off; i < off + len; i++) {
	      int value = data[i] & 0xFF; // To prevent value of byte from being below zero
	      
	      if (value < gASCII_ROTORS_START || value > gASCII_ROTORS_END)
	         return false;
	   }
	   
	   return true;
	}
	
	public static RotorEncrypter getPasswordEncrypter(int pwdEncryptionLevel) throws OpiException 
	{	   
	   int newSeed = gLSL_ENCODE_SEED + (pwdEncryptionLevel * 4 + (pwdEncryptionLevel - 1) * 3) & 0xffff;
	   return new RotorEncrypter(gLSL_TABLE_SEED, newSeed & 0xff, true);
	}
	
   public RotorEncrypter(boolean asciiOnly) throws OpiException
   {
      this(gGetRandomTableSeed(), gGetRandomEncodeSeed(), asciiOnly);
   }
 
   public RotorEncrypter() throws OpiException
   {
      this(false);
   }
   
   public RotorEncrypter(int tableSeed, int encodeSeed) throws OpiException
   {
      this(tableSeed, encodeSeed, false); //Default behavior               
   }
   
   public RotorEncrypter(int tableSeed, int encodeSeed, boolean asciiOnly) throws OpiException
   {
		int maxEntries;
		int maxRotors = gMAX_ROTORS;

	    if (tableSeed < 0) {
		   String[] oa = new String[] {"1", String.valueOf(tableSeed)};
	       throw new OpiLocalException(54209, oa);
	    }

	    if (encodeSeed < 0 || encodeSeed >= gMAX_ROTORS) {
		   String[] oa = new String[] {"2", String.valueOf(encodeSeed)};
		   throw new OpiLocalException(54209, oa);
		}

	    mRotorsEncode = new byte[maxRotors][maxRotors];
	    mRotorsDecode = new byte[maxRotors][maxRotors];
	    mRndOut       = new int[maxRotors];

		mTableSeed   = tableSeed;
		mEncodeSeed  = encodeSeed;
		
		mRandomOffsetEncode = (mEncodeSeed % gMAX_ENTRIES);
	    mRandomOffsetDecode = (mEncodeSeed % gMAX_ENTRIES);
		
	    mIsAsciiOnly = asciiOnly;
	    mRotorStart  = (asciiOnly)? gASCII_ROTORS_START : 0;

	    maxEntries = (asciiOnly)?(gASCII_ROTORS_END - gASCII_ROTORS_START + 1) : gMAX_ENTRIES;

	    //*******************************************
	    //  Generate the actual encryption tables.
	    //*******************************************

	    for (int rotorIndex = 0; rotorIndex < maxRotors; rotorIndex++) {
	    	long curSeed = rotorIndex + 1999;
	    	
	    	// First, construct the initial rotor by simple collating
	    	// the characters in order from 0 -> (ASCII_ROTORS_END-ASCII_ROTORS_START)
		        
	    	for (int entryIndex = 0; entryIndex < maxEntries; entryIndex++)  
	    	   if (entryIndex + mRotorStart < 128)
	    	      mRotorsEncode[rotorIndex][entryIndex] = ((byte)(entryIndex + mRotorStart));
	    	   else
	    	      mRotorsEncode[rotorIndex][entryIndex] = ((byte)(entryIndex + mRotorStart - 256));
		        
	    	// Now, start swapping the characters around, making sure there is at
	        // at least two characters to swap...
		        
	    	for (int entryIndex = 0; entryIndex < maxEntries; entryIndex++) {
	    	   byte swapChar;
	    			
	    	   curSeed = gSliSecRand(curSeed);
	    	   int positionA = gSeedToIndex(curSeed) % maxEntries;
			        
	    	   curSeed = gSliSecRand(curSeed);
	    	   int positionB = gSeedToIndex(curSeed) % maxEntries;
			        
	    	   if (positionA != positionB) {
		    	  swapChar = mRotorsEncode[rotorIndex][positionA];
		          mRotorsEncode[rotorIndex][positionA] = mRotorsEncode[rotorIndex][positionB];
		          mRotorsEncode[rotorIndex][positionB] = swapChar;
				}
			}
		        
	    	//  Prepare the decryption table as the reverse of the
	    	//  encryption table, giving a one to one charset mapping.
		         
	    	for (int entryIndex = 0; entryIndex < maxEntries; entryIndex++) {
	   
	    	   int distance = (((int) mRotorsEncode[rotorIndex][entryIndex]) & 0xFF) - mRotorStart;

	    	   if (entryIndex + mRotorStart < 128)
	    	      mRotorsDecode[rotorIndex][distance] = ((byte)(entryIndex + mRotorStart));
	    	   else
	    	      mRotorsDecode[rotorIndex][distance] = ((byte)(entryIndex + mRotorStart - 256));
	    	}
	     }

	     //*******************************************
	     //  Prepare random output table index
	     //*******************************************

	     for (int rotorIndex = 0; rotorIndex < gMAX_ROTORS; rotorIndex++) {
		     mRndOut[rotorIndex] = rotorIndex;
	     }

		 long curSeed = 2001L;
		 
		 for (int entryIndex = 0; entryIndex < maxRotors; entryIndex++) {
		     int positionA, positionB;
		     int tempChar;
		    
	    	 curSeed = gSliSecRand(curSeed);
		     positionA = gSeedToIndex(curSeed) % gMAX_ENTRIES;
			
			 curSeed = gSliSecRand(curSeed);
			 positionB = gSeedToIndex(curSeed) % gMAX_ENTRIES;
			
			 if (positionA != positionB) {
				tempChar = mRndOut[positionA];
				mRndOut[positionA] = mRndOut[positionB];
				mRndOut[positionB] = tempChar;
		     }
		 }
    }

//     ====================================================================================================
//     public int getTableSeed()
//     ====================================================================================================
//
//     -  This is the random seed that was used during table generation

	public int getTableSeed() { return(mTableSeed); }

//     ====================================================================================================
//     public int getEncodeSeed()
//     ====================================================================================================
//
//     -  This is the encoding random seed that was used during encryption

	public int getEncodeSeed() { return(mEncodeSeed); }
	
	public boolean isAsciiOnly() { return(mIsAsciiOnly); }


	public void encrypt(byte[] msg, int off, int len) throws OpiException
	{
		if (mIsAsciiOnly && !mIsPrintable(msg, off, len)) { // uses only printable characters                             
		     throw new OpiLocalException(54229); 
		}
	   	         
		long maxlen = off + len;
	    for (int charIndex = off; charIndex < maxlen; charIndex++) {
	    	int distance = (((int) msg[ charIndex ]) & 0xFF) - mRotorStart;
		    msg[ charIndex ] = mRotorsEncode[ mRndOut[ mRandomOffsetEncode ]][ distance ];
		    mRandomOffsetEncode = (mRandomOffsetEncode + 1) % gMAX_ENTRIES;
		}
	}
	
	
	public void decrypt(byte[] msg, int off, int len) throws OpiException
	{
		if (mIsAsciiOnly && !mIsPrintable(msg, off, len)) { // uses only printable characters                             
		     throw new OpiLocalException(54228); 
		}
	   
		long maxlen = off + len;
		for (int charIndex = off; charIndex < maxlen; charIndex++) {
		   int distance = (((int) msg[ charIndex ]) & 0xFF) - mRotorStart;
	       msg[ charIndex ] = mRotorsDecode[ mRndOut[ mRandomOffsetDecode ]][ distance ];
	       mRandomOffsetDecode = (mRandomOffsetDecode + 1) % gMAX_ENTRIES; 
		}
	}
}
