/*
 * Stand-in for the unavailable database server: the system administration requests and
 * execRemote.
 */
package com.weldero.basis.opi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's answers to the system administration (SA) requests and to execRemote.
 * Users, authorizations, databases and system parameters are those of StubData, which the add,
 * edit and delete requests change; sign-ons and open databases are those of the live sessions.
 * A deactivated database cannot be opened. Kernels are only recorded; execRemote runs the FIND
 * commands of its remote file.
 */
final class StubAdminRequests
{
	/**
	 * Not instantiated.
	 */
	private StubAdminRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781390, StubAdminRequests::gExecRemote);
		handlers.put(16781410, StubAdminRequests::gSetSignonInfo);
		handlers.put(16781411, StubAdminRequests::gAddUser);
		handlers.put(16781412, StubAdminRequests::gDeleteUser);
		handlers.put(16781413, StubAdminRequests::gPutAuthorization);
		handlers.put(16781414, StubAdminRequests::gDeleteAuthorization);
		handlers.put(16781415, StubAdminRequests::gBeginKernel);
		handlers.put(16781416, StubAdminRequests::gTerminateKernel);
		handlers.put(16781417, StubAdminRequests::gGetSignons);
		handlers.put(16781418, StubAdminRequests::gGetOpenDBs);
		handlers.put(16781419, StubAdminRequests::gDisconnect);
		handlers.put(16781420, StubAdminRequests::gGetUsers);
		handlers.put(16781421, StubAdminRequests::gGetAuthorizations);
		handlers.put(16781422, StubAdminRequests::gGetDatabases);
		handlers.put(16781423, StubAdminRequests::gGetSysgens);
		handlers.put(16781424, StubAdminRequests::gEditSysgen);
		handlers.put(16781425, StubAdminRequests::gCheckPrivileges);
		handlers.put(16781426, StubAdminRequests::gEditDatabaseEntry);
		handlers.put(16781427, StubAdminRequests::gEditUser);
		handlers.put(16781428, StubAdminRequests::gSignoff);
	}

	/**
	 * saSetSignonInfo: 1 signon type, 2 user, 3 password, 4 account. Reply: 1 connection id. Only
	 * a user with the SA signon privilege may sign on this way.
	 */
	private static AsnOpiPacket gSetSignonInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		StubData.User user = StubSessionRequests.gSignonUser(session, request);
		if ((user.getSignonPrivileges() & Opi.SIGNON_PRIV_SA) == 0)
			throw new StubException(Opi.STAT_SA_SS_NPRIV);
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setInteger(1, session.signOn(user));
		session.getState(SaSignon.class, SaSignon::new).mConId = session.getConId();
		return reply;
	}

	/**
	 * saSignoff: no fields. Reply: status only.
	 */
	private static AsnOpiPacket gSignoff(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		session.signOff();
		return StubReply.create(request, 1);
	}

	/**
	 * saAddUser: 1 user, 2 password, 3 account, 4 signon privileges, 5 signon limit. Reply:
	 * status only.
	 */
	private static AsnOpiPacket gAddUser(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		StubData data = session.getData();
		if (data.getUser(request.getString(1)) != null)
			throw new StubException(Opi.STAT_SA_ADB_ERROR);
		data.putUser(new StubData.User(request.getString(1).toUpperCase(), request.getString(2),
			request.getInteger(4), request.getString(3), request.getInteger(5)));
		return StubReply.create(request, 1);
	}

	/**
	 * saEditUser: 1 user, 2 selection (1 password, 2 account, 4 privileges, 8 limit), 3 password,
	 * 4 account, 5 signon privileges, 6 signon limit. Reply: status only.
	 */
	private static AsnOpiPacket gEditUser(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		StubData.User user = gUser(session, request.getString(1));
		int selection = request.getInteger(2);
		session.getData().putUser(new StubData.User(user.getName(),
			(selection & Opi.RERE_USER_PASSWORD) != 0 ? request.getString(3) : user.getPassword(),
			(selection & Opi.RERE_USER_PRIVILEGE) != 0 ? request.getInteger(5) : user.getSignonPrivileges(),
			(selection & Opi.RERE_USER_ACCT_NO) != 0 ? request.getString(4) : user.getAccount(),
			(selection & Opi.RERE_USER_SIGNON_QUOTA) != 0 ? request.getInteger(6) : user.getSignonLimit()));
		return StubReply.create(request, 1);
	}

	/**
	 * saDeleteUser: 1 user. Reply: status only. The user can no longer connect.
	 */
	private static AsnOpiPacket gDeleteUser(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		session.getData().removeUser(gUser(session, request.getString(1)).getName());
		return StubReply.create(request, 1);
	}

	/**
	 * saGetUsers: 1 user ("" or "*" for all), 2 maximum entries, 3 buffer size, 4 start. Reply:
	 * a page of UserEntry objects (see gPage).
	 */
	private static AsnOpiPacket gGetUsers(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		for (StubData.User user : session.getData().getUsers())
		{
			if (!gMatches(request.getString(1), user.getName()))
				continue;
			AsnOpiPacket entry = StubReply.create(BerOpiModule.USER_ENTRY, 6);
			entry.setString(0, user.getName());
			entry.setInteger(1, gUserNumber(session, user.getName()));
			entry.setInteger(2, user.getSignonLimit());
			entry.setString(3, user.getAccount());
			// Element 4, the terminal, is not kept.
			entry.setString(4, "");
			entry.setInteger(5, user.getSignonPrivileges());
			entries.add(entry);
		}
		return gPage(request, entries, request.getInteger(2), request.getInteger(4));
	}

	/**
	 * saPutAuthorization: 1 user, 2 database, 3 model, 4 privileges, 5 priority, 6 read access
	 * code, 7 write access code. Reply: status only. It replaces the user's authorization for
	 * the database and model, if there is one.
	 */
	private static AsnOpiPacket gPutAuthorization(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		StubData.User user = gUser(session, request.getString(1));
		session.getData().putAuthorization(new StubData.Authorization(user.getName(),
			request.getString(2).toUpperCase(), request.getString(3).toUpperCase(),
			request.getInteger(4), request.getInteger(5), request.getInteger(6), request.getInteger(7)));
		return StubReply.create(request, 1);
	}

	/**
	 * saDeleteAuthorization: 1 user, 2 database, 3 model. Reply: status only.
	 */
	private static AsnOpiPacket gDeleteAuthorization(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		if (!session.getData().removeAuthorization(request.getString(1), request.getString(2),
			request.getString(3)))
			throw new StubException(Opi.KMSTAA_AE_NOT_FND);
		return StubReply.create(request, 1);
	}

	/**
	 * saGetAuthorizations: 1 user, 2 database, 3 model ("" or "*" match any), 4 maximum entries,
	 * 5 buffer size, 6 start. Reply: a page of AuthorizationEntry objects (see gPage).
	 */
	private static AsnOpiPacket gGetAuthorizations(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		for (StubData.Authorization authorization : session.getData().getAuthorizations())
		{
			if (!gMatches(request.getString(1), authorization.getUser())
				|| !gMatches(request.getString(2), authorization.getDatabase())
				|| !gMatches(request.getString(3), authorization.getModel()))
				continue;
			AsnOpiPacket entry = StubReply.create(BerOpiModule.AUTHORIZATION_ENTRY, 7);
			entry.setString(0, authorization.getUser());
			entry.setString(1, authorization.getDatabase());
			entry.setString(2, authorization.getModel());
			entry.setInteger(3, authorization.getPriority());
			entry.setInteger(4, authorization.getReadAccessCode());
			entry.setInteger(5, authorization.getWriteAccessCode());
			entry.setInteger(6, authorization.getPrivileges());
			entries.add(entry);
		}
		return gPage(request, entries, request.getInteger(4), request.getInteger(6));
	}

	/**
	 * saCheckPrivileges: no fields. Reply: 1 SA, 2 OP, 3 REG privilege of the signed-on user.
	 */
	private static AsnOpiPacket gCheckPrivileges(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		int privileges = session.getUser().getSignonPrivileges();
		AsnOpiPacket reply = StubReply.create(request, 4);
		reply.setBoolean(1, (privileges & Opi.SIGNON_PRIV_SA) != 0);
		reply.setBoolean(2, (privileges & Opi.SIGNON_PRIV_OP) != 0);
		reply.setBoolean(3, (privileges & Opi.SIGNON_PRIV_REG) != 0);
		return reply;
	}

	/**
	 * saGetSysgens: 1 buffer size. Reply: every SysgenEntry in one page (see gPage): public id,
	 * current, default, minimum and maximum integer values, current and default string values.
	 */
	private static AsnOpiPacket gGetSysgens(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		for (StubData.Sysgen sysgen : session.getData().getSysgens())
		{
			boolean numeric = gIsNumeric(sysgen.getId());
			AsnOpiPacket entry = StubReply.create(BerOpiModule.SYSGEN_ENTRY, 7);
			entry.setInteger(0, sysgen.getId());
			entry.setInteger(1, numeric ? Integer.parseInt(sysgen.getValue()) : 0);
			entry.setInteger(2, numeric ? Integer.parseInt(sysgen.getDefaultValue()) : 0);
			entry.setInteger(3, sysgen.getMinimum());
			entry.setInteger(4, sysgen.getMaximum());
			entry.setString(5, numeric ? "" : sysgen.getValue());
			entry.setString(6, numeric ? "" : sysgen.getDefaultValue());
			entries.add(entry);
		}
		return gPage(request, entries, entries.size(), 0);
	}

	/**
	 * saEditSysgen: 1 internal parameter id (public id in the low byte), 2 integer value, 3
	 * string value. Reply: status only. Only a changeable parameter that the server has can be
	 * set, to an integer value within its range if it has one.
	 */
	private static AsnOpiPacket gEditSysgen(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		int id = request.getInteger(1) & Opi.SYSGEN_SYMBOL_MASK;
		StubData.Sysgen sysgen = session.getData().getSysgen(id);
		int number = request.getInteger(2);
		if (sysgen == null || (Opi.SYSGEN_ID_TO_INTERNAL_ID.get(id) & Opi.SYSGEN_CHANGEABLE) == 0
			|| gIsNumeric(id) && (sysgen.getMinimum() != 0 || sysgen.getMaximum() != 0)
			&& (number < sysgen.getMinimum() || number > sysgen.getMaximum()))
			throw new StubException(Opi.STAT_SA_SYSGEN_INV_SET);
		String value = gIsNumeric(id) ? String.valueOf(number) : request.getString(3);
		session.getData().putSysgen(new StubData.Sysgen(id, value, sysgen.getDefaultValue(),
			sysgen.getMinimum(), sysgen.getMaximum()));
		return StubReply.create(request, 1);
	}

	/**
	 * saGetDatabases: 1 database name ("" or "*" for all), 2 maximum entries, 3 buffer size, 4
	 * start. Reply: a page of DatabaseEntry objects (see gPage).
	 */
	private static AsnOpiPacket gGetDatabases(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		Admin admin = session.getData().getState(Admin.class, Admin::new);
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		List<StubData.Database> databases = session.getData().getDatabases();
		synchronized (admin)
		{
			for (StubData.Database database : databases)
			{
				if (!gMatches(request.getString(1), database.getName()))
					continue;
				DatabaseEntry attributes = admin.mGetDatabaseEntry(database.getName());
				AsnOpiPacket entry = StubReply.create(BerOpiModule.DATABASE_ENTRY, 8);
				entry.setString(0, database.getName());
				entry.setInteger(1, databases.indexOf(database) + 1);
				entry.setString(2, attributes.mOwner);
				entry.setString(3, attributes.mAccount);
				entry.setInteger(4, attributes.mPriority);
				entry.setString(5, attributes.mKernel);
				entry.setInteger(6, attributes.mStatus);
				entry.setString(7, attributes.mDdbFile);
				entries.add(entry);
			}
		}
		return gPage(request, entries, request.getInteger(2), request.getInteger(4));
	}

	/**
	 * saEditDatabaseEntry: 1 database name, 2 operation (1 add, 2 activate, 4 deactivate, 8
	 * delete), 3 owner, 4 account, 5 DDB file descriptor, 6 priority, 7 kernel, 8 unused, 9-13
	 * status bits 0x1, 0x2, 0x10, 0x4 and 0x20. Reply: status only. Add and activate take the
	 * entry's values (activate clears the deactivated bit); only a deactivated database can be
	 * deleted.
	 */
	private static AsnOpiPacket gEditDatabaseEntry(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		StubData data = session.getData();
		Admin admin = data.getState(Admin.class, Admin::new);
		String name = request.getString(1).toUpperCase();
		int operation = request.getInteger(2);
		synchronized (admin)
		{
			if (operation == 1)
			{
				if (data.getDatabase(name) != null)
					throw new StubException(Opi.STAT_STORE_EXISTS);
				data.putDatabase(new StubData.Database(name));
				admin.mDatabaseEntries.remove(name);
			}
			else if (data.getDatabase(name) == null)
				throw new StubException(Opi.DMSTAT_DB_NOT_FND);
			DatabaseEntry entry = admin.mGetDatabaseEntry(name);
			switch (operation)
			{
				case 1:
				case 2:
					entry.mOwner = request.getString(3);
					entry.mAccount = request.getString(4);
					entry.mDdbFile = request.getString(5);
					entry.mPriority = request.getInteger(6);
					entry.mKernel = request.getString(7);
					entry.mStatus = (request.getBoolean(9) ? Opi.DB_STATUS_SALOCK : 0)
						| (request.getBoolean(10) ? Opi.DB_STATUS_DEACT : 0)
						| (request.getBoolean(11) ? Opi.DB_STATUS_DMR : 0)
						| (request.getBoolean(12) ? Opi.DB_STATUS_REMOTE : 0)
						| (request.getBoolean(13) ? Opi.DB_STATUS_READ : 0);
					if (operation == 2)
						entry.mStatus &= ~Opi.DB_STATUS_DEACT;
					break;

				case 4:
					entry.mStatus |= Opi.DB_STATUS_DEACT;
					break;

				case 8:
					if ((entry.mStatus & Opi.DB_STATUS_DEACT) == 0)
						throw new StubException(Opi.STAT_SA_ADB_ERROR);
					data.removeDatabase(name);
					admin.mDatabaseEntries.remove(name);
					break;

				default:
					throw new StubException(Opi.STAT_BAD_PARM);
			}
		}
		return StubReply.create(request, 1);
	}

	/**
	 * saGetSignons: 1 user ("" or "*" for all), 2 line status (0 for any), 3 maximum entries, 4
	 * buffer size, 5 start. Reply: a page of SignonEntry objects (see gPage), one for each
	 * signed-on session; its line number is the session's connection id.
	 */
	private static AsnOpiPacket gGetSignons(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		for (StubSession other : session.getData().getSessions())
		{
			StubData.User user = other.getUser();
			int status = other == session ? Opi.LINE_STATUS_ANSWER : Opi.LINE_STATUS_IDLE;
			if (user == null || !gMatches(request.getString(1), user.getName())
				|| request.getInteger(2) != 0 && request.getInteger(2) != status)
				continue;
			List<StubData.Model> models = new ArrayList<StubData.Model>(other.getOpenModels());
			Set<String> names = new LinkedHashSet<String>();
			for (StubData.Model model : models)
				names.add(model.getDatabase().getName());
			AsnOpiPacket entry = StubReply.create(BerOpiModule.SIGNON_ENTRY, 9);
			entry.setString(0, user.getName());
			entry.setInteger(1, gUserNumber(session, user.getName()));
			entry.setInteger(2, other.getConId());
			entry.setInteger(3, status);
			entry.setInteger(6, models.size());
			entry.setString(8, String.join(" ", names));
			entries.add(entry);
		}
		return gPage(request, entries, request.getInteger(3), request.getInteger(5));
	}

	/**
	 * saGetOpenDBs: 1 user ("" or "*" for all), 2 signon id (0 for any), 3 maximum entries, 4
	 * buffer size, 5 start. Reply: a page of OpenDbEntry objects (see gPage), one for each
	 * database open in a matching session, with the number of such sessions.
	 */
	private static AsnOpiPacket gGetOpenDBs(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		Map<StubData.Database, Integer> users = new HashMap<StubData.Database, Integer>();
		for (StubSession other : session.getData().getSessions())
		{
			StubData.User user = other.getUser();
			if (user == null || !gMatches(request.getString(1), user.getName())
				|| request.getInteger(2) != 0 && request.getInteger(2) != other.getConId())
				continue;
			Set<StubData.Database> databases = new HashSet<StubData.Database>();
			for (StubData.Model model : new ArrayList<StubData.Model>(other.getOpenModels()))
				databases.add(model.getDatabase());
			for (StubData.Database database : databases)
				users.merge(database, 1, Integer::sum);
		}
		List<StubData.Database> databases = session.getData().getDatabases();
		List<AsnOpiPacket> entries = new ArrayList<AsnOpiPacket>();
		for (StubData.Database database : databases)
		{
			if (!users.containsKey(database))
				continue;
			AsnOpiPacket entry = StubReply.create(BerOpiModule.OPENDB_ENTRY, 4);
			entry.setString(0, database.getName());
			entry.setInteger(1, databases.indexOf(database) + 1);
			entry.setInteger(2, users.get(database));
			entries.add(entry);
		}
		return gPage(request, entries, request.getInteger(3), request.getInteger(5));
	}

	/**
	 * saDisconnect: 1 user, 2 signon id, 3 program, 4 terminal, 5 exit code. Reply: status only.
	 * Signs off every session of the user (if given) with the signon id (if given), so that its
	 * next request fails.
	 */
	private static AsnOpiPacket gDisconnect(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		String name = request.getString(1);
		int signonId = request.getInteger(2);
		if (name.length() == 0 && signonId == 0)
			throw new StubException(Opi.STAT_SA_DISC_NO_PARM);
		boolean found = false;
		for (StubSession other : session.getData().getSessions())
		{
			StubData.User user = other.getUser();
			if (user != null && gMatches(name, user.getName())
				&& (signonId == 0 || signonId == other.getConId()))
			{
				other.signOff();
				found = true;
			}
		}
		if (!found)
			throw new StubException(Opi.KMSTAT_USER_NOT_CON);
		return StubReply.create(request, 1);
	}

	/**
	 * saBeginKernel: 1 kernel name, 2 kernel id, 3 init file. Reply: status only. The kernel is
	 * recorded as running; it must not be running already.
	 */
	private static AsnOpiPacket gBeginKernel(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		Admin admin = session.getData().getState(Admin.class, Admin::new);
		synchronized (admin)
		{
			if (!admin.mKernels.add(request.getString(1).toUpperCase()))
				throw new StubException(Opi.STAT_SA_BEGIN_KERNEL_FAIL);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * saTerminateKernel: 1 kernel name, 2 priority. Reply: status only. The kernel must be
	 * running.
	 */
	private static AsnOpiPacket gTerminateKernel(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gCheckSa(session);
		Admin admin = session.getData().getState(Admin.class, Admin::new);
		synchronized (admin)
		{
			if (!admin.mKernels.remove(request.getString(1).toUpperCase()))
				throw new StubException(Opi.KMSTAT_USER_NOT_CON);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * execRemote: 1 DQL file name. Reply: status only. The file must be a remote file of the
	 * server, text in the stand-in's encoding. Each line that is not blank is a FIND command,
	 * which runs in the session as find runs it (without thesaurus expansion), so that its set
	 * takes the session's next set number; a line that StubFindParser or the run refuses ends
	 * the request with that status, the sets of the lines before it kept.
	 */
	private static AsnOpiPacket gExecRemote(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		byte contents[] = session.getData().getRemoteFile(request.getString(1));
		if (contents == null)
			throw new StubException(Opi.STAT_INVALID_FILE_NAME);
		for (String line : new String(contents, StandardCharsets.ISO_8859_1).split("\r?\n"))
		{
			if (line.trim().length() == 0)
				continue;
			StubFindDelay.gWait(session, 0);
			StubFindRequests.gRun(session, StubFindParser.parse(session, line), false);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * Checks that a database may be opened: its entry is not deactivated (saEditDatabaseEntry).
	 * 
	 * @param session The session.
	 * @param database The database.
	 * @exception StubException Thrown with Opi.DMSTAT_DB_NOT_FND if it is deactivated.
	 */
	static void gCheckActive(StubSession session, StubData.Database database) throws StubException
	{
		Admin admin = session.getData().getState(Admin.class, Admin::new);
		synchronized (admin)
		{
			DatabaseEntry entry = admin.mDatabaseEntries.get(database.getName());
			if (entry != null && (entry.mStatus & Opi.DB_STATUS_DEACT) != 0)
				throw new StubException(Opi.DMSTAT_DB_NOT_FND);
		}
	}

	/**
	 * Checks that the session is signed on with saSetSignonInfo.
	 * 
	 * @param session The session.
	 * @exception StubException Thrown with Opi.STAT_DB_NOT_CONNECTED if no user is signed on, or
	 *            Opi.STAT_SA_SS_NSET if the sign-on is not an SA sign-on.
	 */
	private static void gCheckSa(StubSession session) throws StubException
	{
		session.checkSignedOn();
		if (session.getState(SaSignon.class, SaSignon::new).mConId != session.getConId())
			throw new StubException(Opi.STAT_SA_SS_NSET);
	}

	/**
	 * Gets a user that must exist.
	 * 
	 * @param session The session.
	 * @param name The user name, in any case.
	 * @return The user.
	 * @exception StubException Thrown with Opi.KMSTAT_UID_NOT_FND if there is none.
	 */
	private static StubData.User gUser(StubSession session, String name) throws StubException
	{
		StubData.User user = session.getData().getUser(name);
		if (user == null)
			throw new StubException(Opi.KMSTAT_UID_NOT_FND);
		return user;
	}

	/**
	 * Gets the number of a user: its place in the list of users, from 1.
	 * 
	 * @param session The session.
	 * @param name The user name.
	 * @return The number, or 0 if the user no longer exists.
	 */
	private static int gUserNumber(StubSession session, String name)
	{
		List<StubData.User> users = session.getData().getUsers();
		for (int i = 0; i < users.size(); i++)
		{
			if (users.get(i).getName().equals(name))
				return i + 1;
		}
		return 0;
	}

	/**
	 * Tells whether a name matches a query of the SA listings.
	 * 
	 * @param query The query: "" or "*" match any name, otherwise the name in any case.
	 * @param name The name.
	 * @return True if it matches.
	 */
	private static boolean gMatches(String query, String name)
	{
		return query.length() == 0 || query.equals("*") || query.equalsIgnoreCase(name);
	}

	/**
	 * Tells whether a system parameter holds an integer or yes/no value rather than a string.
	 * 
	 * @param id The public parameter id.
	 * @return True for an integer or yes/no parameter.
	 */
	private static boolean gIsNumeric(int id)
	{
		return (Opi.SYSGEN_ID_TO_INTERNAL_ID.get(id) & (Opi.SYSGEN_INT | Opi.SYSGEN_YN)) != 0;
	}

	/**
	 * Builds a page of an SA listing: 1 the entries from the start on, at most the maximum, 2
	 * bytes used, 3 entries in the page, 4 entries in all.
	 * 
	 * @param request The request.
	 * @param entries All entries of the listing.
	 * @param maximum The largest number of entries in a page.
	 * @param start The index of the first entry of the page, from 0.
	 * @return The reply.
	 */
	private static AsnOpiPacket gPage(AsnOpiPacket request, List<AsnOpiPacket> entries, int maximum,
		int start)
	{
		int from = Math.min(Math.max(start, 0), entries.size());
		List<AsnOpiPacket> page = entries.subList(from, Math.min(entries.size(), from + Math.max(maximum, 1)));
		byte buffer[] = StubReply.encode(page);
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setBuffer(1, buffer);
		reply.setInteger(2, buffer.length);
		reply.setInteger(3, page.size());
		reply.setInteger(4, entries.size());
		return reply;
	}

	/**
	 * The SA sign-on of a session.
	 */
	private static final class SaSignon
	{
		/** The connection id that saSetSignonInfo handed out, or 0. */
		private int mConId;
	}

	/**
	 * The SA state of the server: kernels and database entries. Guarded by itself.
	 */
	private static final class Admin
	{
		/** The names of the kernels begun and not yet terminated, upper case. */
		private final Set<String> mKernels = new HashSet<String>();

		/** The database entries by database name. */
		private final Map<String, DatabaseEntry> mDatabaseEntries = new HashMap<String, DatabaseEntry>();

		/**
		 * Gets the entry of a database, making an empty one on first use.
		 * 
		 * @param name The database name, upper case.
		 * @return The entry.
		 */
		private DatabaseEntry mGetDatabaseEntry(String name)
		{
			return mDatabaseEntries.computeIfAbsent(name, key -> new DatabaseEntry());
		}
	}

	/**
	 * The values of a database entry that StubData does not hold.
	 */
	private static final class DatabaseEntry
	{
		/** The owner. */
		private String mOwner = "";

		/** The account. */
		private String mAccount = "";

		/** The DDB file descriptor. */
		private String mDdbFile = "";

		/** The priority. */
		private int mPriority;

		/** The kernel name. */
		private String mKernel = "";

		/** The Opi.DB_STATUS_* bits. */
		private int mStatus;
	}
}
