/*
 * Holds one value bound to a statement parameter, either a plain object or a stream with a
 * stream-type code and an optional length. Each constructor asserts that the value and the code
 * agree: plain objects must not be streams, input streams reject NON_STREAM and READER_STREAM, and
 * readers accept only READER_STREAM. Callers should check hasLength before calling getLength and
 * call getStreamType only for stream values, because both methods assert those preconditions.
 */
package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.io.Reader;

class SQLParameterValue {

	public static final int NON_STREAM = 0;
	public static final int ASCII_STREAM = 1;
	public static final int UNICODE_STREAM = 2;
	public static final int BINARY_STREAM = 3;
	public static final int READER_STREAM = 4;

	/**
	 * This length is stored when none is given; hasLength, not this value, tells whether a real
	 * length exists.
	 */
	private static final int UNKNOWN_STREAM_SIZE = -1;

	private final Object mValue;
	private final int mStreamType;
	private final boolean mHasLength;
	private final int mLength;

	SQLParameterValue(Object object) {
		assert !(object instanceof InputStream) && !(object instanceof Reader) : object;
		mValue = object;
		mStreamType = NON_STREAM;
		mHasLength = false;
		mLength = UNKNOWN_STREAM_SIZE;
	}

	SQLParameterValue(InputStream stream, int streamType, int length) {
		assert streamType != NON_STREAM && streamType != READER_STREAM : streamType;
		mValue = stream;
		mStreamType = streamType;
		mHasLength = true;
		mLength = length;
	}

	SQLParameterValue(InputStream stream, int streamType) {
		assert streamType != NON_STREAM && streamType != READER_STREAM : streamType;
		mValue = stream;
		mStreamType = streamType;
		mHasLength = false;
		mLength = UNKNOWN_STREAM_SIZE;
	}

	SQLParameterValue(Reader stream, int streamType, int length) {
		assert streamType == READER_STREAM : streamType;
		mValue = stream;
		mStreamType = streamType;
		mHasLength = true;
		mLength = length;
	}

	SQLParameterValue(Reader stream, int streamType) {
		assert streamType == READER_STREAM : streamType;
		mValue = stream;
		mStreamType = streamType;
		mHasLength = false;
		mLength = UNKNOWN_STREAM_SIZE;
	}

	public Object getValue() {
		return mValue;
	}

	public int getStreamType() {
		assert mValue instanceof InputStream || mValue instanceof Reader : mValue;
		return mStreamType;
	}

	public int getLength() {
		assert mHasLength : mValue;
		return mLength;
	}

	public boolean hasLength() {
		return mHasLength;
	}

}
