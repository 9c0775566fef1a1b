/*
 * Stand-in for the unavailable database server: the handler of one OPI request.
 */
package com.weldero.basis.opi;

/**
 * Answers one kind of OPI request for the stand-in server. Handlers are registered by OPI id in
 * StubSession; each area class (StubSessionRequests and the like) registers its own.
 */
interface StubRequestHandler
{
	/**
	 * Answers a request.
	 * 
	 * @param session The session of the connection, with the signed-on user and the data.
	 * @param request The decoded request; element 0 holds the connection id.
	 * @return The reply, usually made by StubReply.create; the session puts the status block in
	 *         element 0, with return code 1 if the handler added status entries.
	 * @exception StubException Thrown to answer with an error status instead.
	 */
	AsnOpiPacket handle(StubSession session, AsnOpiPacket request) throws StubException;
}
