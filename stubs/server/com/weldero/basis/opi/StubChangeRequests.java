/*
 * Stand-in for the unavailable database server: record changes, checkout and transactions.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's answers to the requests that change records: getViewData and putViewData
 * with view buffers, importFile of tagged files, exportFile, deleteDoc, the checkout queue
 * (exportFile from character 5 checks a record out, queueDiscardDoc cancels that), and the
 * transactions and subtransactions that undo them. A transaction keeps each record it changes,
 * and whether it was checked out, as before its first change of it; abortTransaction puts back
 * only those. A subtransaction does the same inside a transaction for the views of its model.
 * A record's document BLOB, which the driver writes and reads through its text stream field in
 * tagged files, is kept as hex digits under the hidden value gBLOB.
 */
final class StubChangeRequests
{
	/** The name of the hidden record value that holds the document BLOB. */
	private static final String gBLOB = "DM_BLOB";

	/** The value the driver writes in a tagged file for a document without a BLOB. */
	private static final String gNO_FILE = "NO PHYSICAL FILE";

	/** The document type exportFile answers; the first line of a text export. */
	private static final String gDOCUMENT_TYPE = "TEXT";

	/**
	 * A record reference: "[set,row]" or "[KEY='value']" (quotes doubled, bangs doubled), then
	 * the view spec in deleteDoc and queueDiscardDoc.
	 */
	private static final Pattern gREFERENCE =
		Pattern.compile("\\[(?:(\\d+),(\\d+)|(\\w+)='((?:[^']|'')*)')\\](.*)", Pattern.DOTALL);

	/** The start of a field start tag in a tagged file, up to the field name. */
	private static final String gSTART_TAG = StubSessionRequests.gSTART_TAG_OPEN
		+ StubSessionRequests.gFIELD_TAG + " NAME = ";

	/** A field end tag in a tagged file. */
	private static final String gEND_TAG = StubSessionRequests.gEND_TAG_OPEN
		+ StubSessionRequests.gFIELD_TAG + StubSessionRequests.gTAG_CLOSE;

	/**
	 * Not instantiated.
	 */
	private StubChangeRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781331, StubChangeRequests::gStartTransaction);
		handlers.put(16781332, StubChangeRequests::gFinishTransaction);
		handlers.put(16781333, StubChangeRequests::gAbortTransaction);
		handlers.put(16781334, StubChangeRequests::gImportFile);
		handlers.put(16781335, StubChangeRequests::gExportFile);
		handlers.put(16781336, StubChangeRequests::gDeleteDoc);
		handlers.put(16781338, StubChangeRequests::gQueueDiscardDoc);
		handlers.put(16781368, StubChangeRequests::gPutViewData);
		handlers.put(16781369, StubChangeRequests::gGetViewData);
		handlers.put(16781392, StubChangeRequests::gStartSubTrans);
		handlers.put(16781393, StubChangeRequests::gAbortSubTrans);
		handlers.put(16781394, StubChangeRequests::gFinishSubTrans);
	}

	/**
	 * getViewData: 1 field limit, 2 set, 3 row, 4 subfields, 5 format, 6 subfield delimiter, 7
	 * text image delimiter, 8 view spec, 9 converter, 10 key value spec or empty. Reply: 1 field
	 * count, 2 view fields: every field but the text stream, repeating values joined with the
	 * subfield delimiter.
	 */
	private static AsnOpiPacket gGetViewData(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.View view = session.resolveView(request.getString(8));
		String key = gFindKey(session, view,
			gPosition(request.getInteger(2), request.getInteger(3), request.getString(10)));
		StubData.Record record = session.getData().getRecord(view, key);
		List<AsnOpiViewField> fields = new ArrayList<AsnOpiViewField>();
		for (StubData.Field field : view.getFields())
		{
			if (!field.getType().equals("longtext"))
				fields.add(new AsnOpiViewField(field.getName(),
					String.join(request.getString(6), record.getValues(field.getName())),
					StubSession.gENCODING));
		}
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setInteger(1, fields.size());
		reply.setBuffer(2, StubReply.encode(fields));
		return reply;
	}

	/**
	 * putViewData: 1 field count, 2 set, 3 row, 4 intent (1 insert, 2 update), 5 format, 6
	 * subfield delimiter, 7 text image delimiter, 8 view spec, 9 converter, 10 key value spec or
	 * empty, 11 unused, 12 view fields. Reply: 1 key value spec "KEY=value" of the record stored.
	 * An insert needs the add privilege, an update the modify privilege (see
	 * StubSession.checkChange); each value must fit its field (see gValues).
	 */
	private static AsnOpiPacket gPutViewData(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.View view = session.resolveView(request.getString(8));
		session.checkChange(view.getModel(), request.getInteger(4) == 1 ? Opi.PRIV_MASK_ADD
			: Opi.PRIV_MASK_MODIFY);
		String oldKey;
		switch (request.getInteger(4))
		{
			case 1:
				oldKey = null;
				break;

			case 2:
				oldKey = gFindKey(session, view,
					gPosition(request.getInteger(2), request.getInteger(3), request.getString(10)));
				break;

			default:
				throw new StubException(Opi.STAT_BAD_VIEWBUFF_ACTION);
		}
		Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		ByteArrayInputStream in = new ByteArrayInputStream(request.getBytes(12));
		while (in.available() > 0)
		{
			AsnOpiViewField field;
			try
			{
				field = (AsnOpiViewField) BerOpiModule.getInstance().readFrom(in, false);
			}
			catch (IOException e)
			{
				throw new StubException(Opi.STAT_DECODE_PKT_FAILED);
			}
			values.put(field.getFieldName().toUpperCase(),
				gValues(session, view, field.getFieldName(), field.getFieldValue(), request.getString(6)));
		}
		return gKeyReply(request, view, gStore(session, view, oldKey, values));
	}

	/**
	 * importFile: 1 4, 2 server file, 3 location type (2 insert, 3 update), 4-5 flags, 6 view
	 * spec, 7 position of the record to update, 8-10 unused, 11 delete flag, 12 unused, 13
	 * converter, 14 unused. The file holds tagged fields "&lt;FIELD NAME = F&gt;value&lt;/FIELD&gt;";
	 * repeating values are separated by ";". The text stream field is named once or twice: with
	 * a server file name or "NO PHYSICAL FILE" it gives the document BLOB, otherwise the text.
	 * Reply: 1 key value spec "KEY=value" of the record stored. An insert needs the add privilege,
	 * an update the modify privilege; each value must fit its field.
	 */
	private static AsnOpiPacket gImportFile(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData data = session.getData();
		StubData.View view = session.resolveView(request.getString(6));
		session.checkChange(view.getModel(), request.getInteger(3) == 2 ? Opi.PRIV_MASK_ADD
			: Opi.PRIV_MASK_MODIFY);
		String oldKey = request.getInteger(3) == 2 ? null : gFindKey(session, view, request.getString(7));
		byte file[] = data.getRemoteFile(request.getString(2));
		if (file == null)
			throw new StubException(Opi.STAT_INVALID_FILE_NAME);
		String text = new String(file, StandardCharsets.ISO_8859_1);
		Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		for (int start = text.indexOf(gSTART_TAG); start >= 0; start = text.indexOf(gSTART_TAG, start))
		{
			int close = text.indexOf(StubSessionRequests.gTAG_CLOSE, start);
			int end = close < 0 ? -1 : text.indexOf(gEND_TAG, close);
			if (end < 0)
				throw new StubException(Opi.STAT_BAD_PARM);
			String name = text.substring(start + gSTART_TAG.length(), close).trim().toUpperCase();
			String value = text.substring(close + StubSessionRequests.gTAG_CLOSE.length(), end);
			StubData.Field field = view.getField(name);
			if (field != null && field.getType().equals("longtext")
				&& (value.equals(gNO_FILE) || data.getRemoteFile(value) != null))
				values.put(gBLOB, value.equals(gNO_FILE) ? Collections.<String>emptyList()
					: Collections.singletonList(Toolbox.bytesToHex(data.getRemoteFile(value))));
			else
				values.put(name, gValues(session, view, name, value, ";"));
			start = end + gEND_TAG.length();
		}
		return gKeyReply(request, view, gStore(session, view, oldKey, values));
	}

	/**
	 * exportFile: 1 4, 2 unused, 3 server file to write, 4 format, 5 start character, 6 end
	 * character, 7 view spec, 8 position, 9 "*", 10 converter, 11 unused. With end character 4 or
	 * less it exports the document BLOB: the file holds the text stream field tagged with the name
	 * of a second server file (the first with ".dpt") that holds the bytes, or with "NO PHYSICAL
	 * FILE". Otherwise it exports the text: a first line with the document type, then the text
	 * stream field tagged; with start character 5 it also checks the record out. Reply: 1
	 * document type.
	 */
	private static AsnOpiPacket gExportFile(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData data = session.getData();
		StubData.View view = session.resolveView(request.getString(7));
		String key = gFindKey(session, view, request.getString(8));
		StubData.Record record = data.getRecord(view, key);
		String fileName = request.getString(3);
		String textField = "";
		for (StubData.Field field : view.getFields())
		{
			if (field.getType().equals("longtext"))
				textField = field.getName();
		}
		StringBuilder export = new StringBuilder();
		if (request.getInteger(6) <= 4)
		{
			String blob = record.getValue(gBLOB);
			String blobFile = blob == null ? gNO_FILE : fileName + ".dpt";
			if (blob != null)
				data.putRemoteFile(blobFile, Toolbox.hexToBytes(blob));
			export.append(gSTART_TAG).append(textField).append(StubSessionRequests.gTAG_CLOSE)
				.append(blobFile).append(gEND_TAG).append('\n');
		}
		else
		{
			if (request.getInteger(5) == 5)
			{
				gBeforeChange(session, view, key);
				data.setQueued(view, key, true);
			}
			export.append(gDOCUMENT_TYPE).append('\n');
			String text = record.getValue(textField);
			if (text != null)
				export.append(gSTART_TAG).append(textField).append(StubSessionRequests.gTAG_CLOSE)
					.append(text).append(gEND_TAG).append('\n');
		}
		data.putRemoteFile(fileName, export.toString().getBytes(StandardCharsets.ISO_8859_1));
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setString(1, gDOCUMENT_TYPE);
		return reply;
	}

	/**
	 * deleteDoc: 1 record reference and view spec, 2 wait. Reply: status only. The record also
	 * leaves the checkout queue. It needs the delete privilege.
	 */
	private static AsnOpiPacket gDeleteDoc(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData data = session.getData();
		Matcher matcher = gMatchReference(request.getString(1));
		StubData.View view = session.resolveView(matcher.group(5));
		session.checkChange(view.getModel(), Opi.PRIV_MASK_DELETE);
		String key = gFindKey(session, view, matcher);
		gBeforeChange(session, view, key);
		data.removeRecord(view, key);
		data.setQueued(view, key, false);
		return StubReply.create(request, 1);
	}

	/**
	 * queueDiscardDoc: 1 record reference and view spec, 2 wait. Reply: status only. The record
	 * leaves the checkout queue.
	 */
	private static AsnOpiPacket gQueueDiscardDoc(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Matcher matcher = gMatchReference(request.getString(1));
		StubData.View view = session.resolveView(matcher.group(5));
		String key = gFindKey(session, view, matcher);
		gBeforeChange(session, view, key);
		session.getData().setQueued(view, key, false);
		return StubReply.create(request, 1);
	}

	/**
	 * startTransaction: 1 wait, 2-5 the views to lock, 6 users, 7 isolation. Reply: status only.
	 * The stand-in locks nothing.
	 */
	private static AsnOpiPacket gStartTransaction(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		session.getState(Transaction.class, Transaction::new).mOpen = true;
		return StubReply.create(request, 1);
	}

	/**
	 * finishTransaction: no fields. Reply: status only. The changes stay.
	 */
	private static AsnOpiPacket gFinishTransaction(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gEnd(session);
		return StubReply.create(request, 1);
	}

	/**
	 * abortTransaction: no fields. Reply: status only. The changes are undone.
	 */
	private static AsnOpiPacket gAbortTransaction(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gRestore(session.getData(), gEnd(session));
		return StubReply.create(request, 1);
	}

	/**
	 * startSubTrans: 1 model spec of an open database. Reply: status only. Needs an open
	 * transaction and no open subtransaction.
	 */
	private static AsnOpiPacket gStartSubTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Model model = session.resolveModel(request.getString(1));
		Transaction transaction = session.getState(Transaction.class, Transaction::new);
		if (!transaction.mOpen)
			throw new StubException(Opi.STAT_TRANS_NOT_STARTED);
		if (transaction.mSubModel != null)
			throw new StubException(Opi.STAT_SUBTRANS_IN_PROGRESS);
		transaction.mSubModel = model;
		return StubReply.create(request, 1);
	}

	/**
	 * finishSubTrans: no fields. Reply: status only. The changes stay part of the transaction.
	 */
	private static AsnOpiPacket gFinishSubTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gEndSub(session);
		return StubReply.create(request, 1);
	}

	/**
	 * abortSubTrans: no fields. Reply: status only. The subtransaction's changes are undone.
	 */
	private static AsnOpiPacket gAbortSubTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gRestore(session.getData(), gEndSub(session));
		return StubReply.create(request, 1);
	}

	/**
	 * Ends the open transaction.
	 * 
	 * @param session The session.
	 * @return The views the transaction changed, as they were before.
	 * @exception StubException Thrown with Opi.STAT_TRANS_NOT_STARTED without an open transaction
	 *            or Opi.STAT_SUBTRANS_NOT_COMPLETE while a subtransaction is open.
	 */
	private static Map<StubData.View, Snapshot> gEnd(StubSession session) throws StubException
	{
		session.checkSignedOn();
		Transaction transaction = session.getState(Transaction.class, Transaction::new);
		if (!transaction.mOpen)
			throw new StubException(Opi.STAT_TRANS_NOT_STARTED);
		if (transaction.mSubModel != null)
			throw new StubException(Opi.STAT_SUBTRANS_NOT_COMPLETE);
		transaction.mOpen = false;
		Map<StubData.View, Snapshot> snapshots = new HashMap<StubData.View, Snapshot>(transaction.mSnapshots);
		transaction.mSnapshots.clear();
		return snapshots;
	}

	/**
	 * Ends the open subtransaction.
	 * 
	 * @param session The session.
	 * @return The views the subtransaction changed, as they were before.
	 * @exception StubException Thrown with Opi.STAT_SUBTRANS_NOT_STARTED without an open
	 *            subtransaction.
	 */
	private static Map<StubData.View, Snapshot> gEndSub(StubSession session) throws StubException
	{
		session.checkSignedOn();
		Transaction transaction = session.getState(Transaction.class, Transaction::new);
		if (transaction.mSubModel == null)
			throw new StubException(Opi.STAT_SUBTRANS_NOT_STARTED);
		transaction.mSubModel = null;
		Map<StubData.View, Snapshot> snapshots =
			new HashMap<StubData.View, Snapshot>(transaction.mSubSnapshots);
		transaction.mSubSnapshots.clear();
		return snapshots;
	}

	/**
	 * Keeps the record with a key and whether it is checked out before a change, the first time
	 * the open transaction and subtransaction change it.
	 * 
	 * @param session The session.
	 * @param view The view about to change.
	 * @param key The key of the record about to change, stored or not.
	 */
	private static void gBeforeChange(StubSession session, StubData.View view, String key)
	{
		Transaction transaction = session.getState(Transaction.class, Transaction::new);
		StubData data = session.getData();
		if (transaction.mOpen)
			transaction.mSnapshots.computeIfAbsent(view, each -> new Snapshot()).mKeep(data, view, key);
		if (view.getModel() == transaction.mSubModel)
			transaction.mSubSnapshots.computeIfAbsent(view, each -> new Snapshot()).mKeep(data, view, key);
	}

	/**
	 * Puts back the records kept and whether they were checked out.
	 * 
	 * @param data The server's data.
	 * @param snapshots The records kept by view.
	 */
	private static void gRestore(StubData data, Map<StubData.View, Snapshot> snapshots)
	{
		synchronized (data)
		{
			for (Map.Entry<StubData.View, Snapshot> entry : snapshots.entrySet())
			{
				StubData.View view = entry.getKey();
				for (Map.Entry<String, StubData.Record> kept : entry.getValue().mRecords.entrySet())
				{
					if (kept.getValue() == null)
						data.removeRecord(view, kept.getKey());
					else
						data.putRecord(view, kept.getValue());
					data.setQueued(view, kept.getKey(), entry.getValue().mQueued.contains(kept.getKey()));
				}
			}
		}
	}

	/**
	 * Stores a new or changed record: the old record's values (with its BLOB) replaced by the
	 * values given. A new record without a key value gets the next number after the largest
	 * numeric key of the view.
	 * 
	 * @param session The session.
	 * @param view The view.
	 * @param oldKey The key of the record to change, or null to insert.
	 * @param values The values by field name (or gBLOB).
	 * @return The key of the record stored.
	 * @exception StubException Thrown with Opi.STAT_FILE_EXISTS if another record has the key.
	 */
	private static String gStore(StubSession session, StubData.View view, String oldKey,
		Map<String, List<String>> values) throws StubException
	{
		StubData data = session.getData();
		String keyName = view.getKeyField().getName();
		synchronized (data)
		{
			StubData.Record record = new StubData.Record();
			if (oldKey != null)
			{
				StubData.Record old = data.getRecord(view, oldKey);
				for (StubData.Field field : view.getFields())
					record.setValues(field.getName(), old.getValues(field.getName()));
				record.setValues(gBLOB, old.getValues(gBLOB));
			}
			for (Map.Entry<String, List<String>> entry : values.entrySet())
				record.setValues(entry.getKey(), entry.getValue());
			String key = record.getValue(keyName);
			if (key == null)
			{
				long next = 1;
				for (StubData.Record each : data.getRecords(view))
				{
					try
					{
						next = Math.max(next, Long.parseLong(each.getValue(keyName)) + 1);
					}
					catch (NumberFormatException e)
					{
						// Only numeric keys count.
					}
				}
				key = String.valueOf(next);
				record.setValues(keyName, Collections.singletonList(key));
			}
			if (!key.equals(oldKey) && data.getRecord(view, key) != null)
				throw new StubException(Opi.STAT_FILE_EXISTS);
			gBeforeChange(session, view, key);
			if (oldKey != null)
				gBeforeChange(session, view, oldKey);
			if (oldKey != null && !key.equals(oldKey))
				data.removeRecord(view, oldKey);
			data.putRecord(view, record);
			return key;
		}
	}

	/**
	 * Splits a value sent for a field into the values stored, each of which must fit the field's
	 * type (see gFits).
	 * 
	 * @param session The session, for the error entries.
	 * @param view The view.
	 * @param name The field name.
	 * @param value The value sent; empty for none.
	 * @param delimiter The delimiter between the values of a repeating field.
	 * @return The values.
	 * @exception StubException Thrown with Opi.STAT_BAD_FIELD_NAME if the view has no such field,
	 *            or with Opi.STAT_BAD_CHRVAL and an error entry for a value that does not fit.
	 */
	private static List<String> gValues(StubSession session, StubData.View view, String name,
		String value, String delimiter) throws StubException
	{
		StubData.Field field = session.resolveField(view.getSpec() + "." + name);
		if (value.length() == 0)
			return Collections.<String>emptyList();
		List<String> values = field.isRepeating()
			? Arrays.asList(value.split(Pattern.quote(delimiter), -1)) : Collections.singletonList(value);
		for (String each : values)
		{
			if (each.length() > 0 && !gFits(field.getType(), each))
				throw session.userError(Opi.STAT_BAD_CHRVAL, field.getName());
		}
		return values;
	}

	/**
	 * Tells whether a value fits a field's data file type: an integer, decimal or double number
	 * (blanks around it allowed); a date yyyyMMdd, time HHmmss (leading zeros may be left out) or
	 * timestamp yyyyMMddHHmmss; a logical 1 or 0; binary as hex digits, two a byte. Text fits any
	 * text field.
	 * 
	 * @param type The data file type.
	 * @param value The value, not empty.
	 * @return True if it fits.
	 */
	private static boolean gFits(String type, String value)
	{
		try
		{
			switch (type)
			{
				case "integer":
					Long.parseLong(value.trim());
					return true;

				case "decimal":
					return StubFindQuery.gNumber(value) != null;

				case "double":
					Double.parseDouble(value);
					return true;

				case "date":
					return gFitsPattern(value, "yyyyMMdd");

				case "time":
					String zeros = value.length() < 6 ? "00000".substring(value.length() - 1) : "";
					return gFitsPattern(zeros + value, "HHmmss");

				case "timestamp":
					return gFitsPattern(value, "yyyyMMddHHmmss");

				case "logical":
					return value.equals("1") || value.equals("0");

				case "binary":
					return value.matches("(?:[0-9A-Fa-f]{2})+");

				default:
					return true;
			}
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Tells whether a value is a valid date or time of a pattern of digits only.
	 * 
	 * @param value The value.
	 * @param pattern The SimpleDateFormat pattern, such as yyyyMMdd.
	 * @return True if it has the pattern's length in digits and names a real date or time.
	 */
	private static boolean gFitsPattern(String value, String pattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return value.matches("\\d{" + pattern.length() + "}")
			&& format.parse(value, new ParsePosition(0)) != null;
	}

	/**
	 * Builds the position of a record from a view buffer request.
	 * 
	 * @param set The set number.
	 * @param row The row.
	 * @param keyValueSpec The key value spec, or empty to use the set and row.
	 * @return The position, "[set,row]" or the key value spec.
	 */
	private static String gPosition(int set, int row, String keyValueSpec)
	{
		return keyValueSpec.length() > 0 ? keyValueSpec : "[" + set + "," + row + "]";
	}

	/**
	 * Matches a record reference.
	 * 
	 * @param reference The reference, with or without a view spec after it.
	 * @return The matcher, matched.
	 * @exception StubException Thrown with Opi.STAT_DOCREF_BAD if it is no reference.
	 */
	private static Matcher gMatchReference(String reference) throws StubException
	{
		Matcher matcher = gREFERENCE.matcher(reference);
		if (!matcher.matches())
			throw new StubException(Opi.STAT_DOCREF_BAD);
		return matcher;
	}

	/**
	 * Finds the key of the record a position names.
	 * 
	 * @param session The session.
	 * @param view The view.
	 * @param position "[set,row]" or "[KEY='value']".
	 * @return The key of a stored record.
	 * @exception StubException Thrown as gMatchReference, or with Opi.STAT_REC_NOT_FOUND if there
	 *            is no such record.
	 */
	private static String gFindKey(StubSession session, StubData.View view, String position)
		throws StubException
	{
		return gFindKey(session, view, gMatchReference(position));
	}

	/**
	 * Finds the key of the record a matched reference names.
	 * 
	 * @param session The session.
	 * @param view The view.
	 * @param matcher The matched reference.
	 * @return The key of a stored record.
	 * @exception StubException Thrown with Opi.STAT_DOCREF_BAD for the key value of another field,
	 *            with Opi.STAT_REC_NOT_FOUND if there is no such record, or as
	 *            StubResultSets.getSet and StubResultSet.getMember.
	 */
	private static String gFindKey(StubSession session, StubData.View view, Matcher matcher)
		throws StubException
	{
		String key = null;
		if (matcher.group(1) != null)
		{
			StubResultSet set = StubResultSets.of(session).getSet(Integer.parseInt(matcher.group(1)));
			StubResultSet.Member member = set.getMember(Integer.parseInt(matcher.group(2)));
			int component = StubResultSet.findComponent(set.getComponents(), view.getModel().getSpec(),
				null, view.getName(), null);
			if (component >= 0)
				key = member.getKeys()[component];
		}
		else if (matcher.group(3).equalsIgnoreCase(view.getKeyField().getName()))
			key = matcher.group(4).replace("''", "'").replace("!!", "!");
		else
			throw new StubException(Opi.STAT_DOCREF_BAD);
		if (key == null || session.getData().getRecord(view, key) == null)
			throw new StubException(Opi.STAT_REC_NOT_FOUND);
		return key;
	}

	/**
	 * Builds the reply of putViewData and importFile.
	 * 
	 * @param request The request.
	 * @param view The view.
	 * @param key The key of the record stored.
	 * @return The reply: 1 "KEY=value".
	 */
	private static AsnOpiPacket gKeyReply(AsnOpiPacket request, StubData.View view, String key)
	{
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setString(1, view.getKeyField().getName() + "=" + key);
		return reply;
	}

	/**
	 * The transaction state of a session.
	 */
	private static final class Transaction
	{
		/** True while a transaction is open. */
		private boolean mOpen;

		/** The records the open transaction changed, as they were before, by view. */
		private final Map<StubData.View, Snapshot> mSnapshots = new HashMap<StubData.View, Snapshot>();

		/** The model of the open subtransaction, or null if none is open. */
		private StubData.Model mSubModel;

		/** The records the open subtransaction changed, as they were before, by view. */
		private final Map<StubData.View, Snapshot> mSubSnapshots =
			new HashMap<StubData.View, Snapshot>();
	}

	/**
	 * The records of a view that a transaction or subtransaction changed, as they were before.
	 */
	private static final class Snapshot
	{
		/** The records by key; null for a key that had no record. */
		private final Map<String, StubData.Record> mRecords = new HashMap<String, StubData.Record>();

		/** The keys of those that were checked out. */
		private final List<String> mQueued = new ArrayList<String>();

		/**
		 * Keeps the record with a key and whether it is checked out, unless it is kept already.
		 * 
		 * @param data The server's data.
		 * @param view The view.
		 * @param key The key.
		 */
		void mKeep(StubData data, StubData.View view, String key)
		{
			if (mRecords.containsKey(key))
				return;
			mRecords.put(key, data.getRecord(view, key));
			if (data.getQueue(view).contains(key))
				mQueued.add(key);
		}
	}
}
