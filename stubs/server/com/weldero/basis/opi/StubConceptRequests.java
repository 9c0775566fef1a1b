/*
 * Stand-in for the unavailable database server: the concept extraction and clustering requests.
 */
package com.weldero.basis.opi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * The stand-in server's answers to the concept extraction requests (from a string, a server file
 * or a field of a result set member), to clusterByConcept and clusterByField, to the cluster
 * listings and to discardClusterSets. The concepts of a text are its most frequent words other
 * than stop words, weighted by their share of those words; the use-stop-words flag is ignored,
 * since the driver sends its wait setting there. clusterByConcept groups the members of
 * a result set by the top concept of their text fields, clusterByField by equal values of a
 * field; the cluster sets are kept in the session by id: the result set number shifted left by
 * 11 bits, or'ed with the cluster set number.
 */
final class StubConceptRequests
{
	/** The words that are no concepts. */
	private static final Set<String> gSTOP_WORDS = new HashSet<String>(Arrays.asList("a", "an",
		"and", "are", "as", "at", "be", "but", "by", "for", "from", "has", "have", "in", "into",
		"is", "it", "its", "not", "of", "on", "or", "over", "that", "the", "their", "there",
		"this", "to", "was", "were", "where", "which", "who", "with"));

	/** The bytes a UTF-8 server file starts with. */
	private static final byte gUTF8_MARKER[] = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	/**
	 * Not instantiated.
	 */
	private StubConceptRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781431, StubConceptRequests::gExtractFromCharString);
		handlers.put(16781432, StubConceptRequests::gExtractFromFile);
		handlers.put(16781433, StubConceptRequests::gExtractFromDocField);
		handlers.put(16781434, StubConceptRequests::gClusterByConcept);
		handlers.put(16781435, StubConceptRequests::gClusterByField);
		handlers.put(16781436, StubConceptRequests::gClusterInfo);
		handlers.put(16781437, StubConceptRequests::gClusterConcepts);
		handlers.put(16781438, StubConceptRequests::gClusterMembers);
		handlers.put(16781439, StubConceptRequests::gDiscardClusterSets);
	}

	/**
	 * extractConceptsFromCharString: 1 text, 2 configuration, 3 use stop words, 4 buffer size, 5
	 * maximum concepts. Reply: 1 count, 2 bytes used, 3 the concepts.
	 */
	private static AsnOpiPacket gExtractFromCharString(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		return gExtractReply(request, request.getString(1), request.getInteger(5));
	}

	/**
	 * extractConceptsFromFile: 1 server file, 2 configuration, 3 use stop words, 4 buffer size, 5
	 * maximum concepts. Reply as for extractConceptsFromCharString. A file that starts with the
	 * UTF-8 marker is read as UTF-8, any other as ISO8859_1.
	 */
	private static AsnOpiPacket gExtractFromFile(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		byte contents[] = session.getData().getRemoteFile(request.getString(1));
		if (contents == null)
			throw new StubException(Opi.STAT_INVALID_FILE_NAME);
		boolean utf8 = contents.length >= gUTF8_MARKER.length
			&& Arrays.equals(Arrays.copyOf(contents, gUTF8_MARKER.length), gUTF8_MARKER);
		String text = utf8 ? new String(contents, gUTF8_MARKER.length,
			contents.length - gUTF8_MARKER.length, StandardCharsets.UTF_8)
			: new String(contents, StandardCharsets.ISO_8859_1);
		return gExtractReply(request, text, request.getInteger(5));
	}

	/**
	 * extractConceptsFromDocField: 1 field list, 2 set number (0 the latest), 3 member row, 4
	 * configuration, 5 use stop words, 6 buffer size, 7 maximum concepts. Reply as for
	 * extractConceptsFromCharString; the text is the member's values of the listed fields.
	 */
	private static AsnOpiPacket gExtractFromDocField(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubResultSets sets = StubResultSets.of(session);
		StubResultSets.FieldList fieldList = sets.getFieldList(request.getInteger(1));
		StubResultSet set = sets.getSetOrLatest(request.getInteger(2));
		StubResultSet.Member member = set.getMember(request.getInteger(3));
		StringBuilder text = new StringBuilder();
		for (StubResultSet.Column column : set.getColumns(session, fieldList))
		{
			for (String value : set.getValues(session.getData(), member, column))
				text.append(value).append('\n');
		}
		return gExtractReply(request, text.toString(), request.getInteger(7));
	}

	/**
	 * Makes the reply of a concept extraction.
	 * 
	 * @param request The request.
	 * @param text The text.
	 * @param max The maximum number of concepts.
	 * @return The reply: 1 count, 2 bytes used, 3 the concepts.
	 */
	private static AsnOpiPacket gExtractReply(AsnOpiPacket request, String text, int max)
	{
		Map<String, Integer> counts = gCount(text);
		int total = 0;
		for (int count : counts.values())
			total += count;
		return gConceptReply(request, BerOpiModule.CONCEPT, counts, gRank(counts), total, max);
	}

	/**
	 * clusterByConcept: 1 concept type, 2 view spec, 3 set number (0 the latest), 4 number of
	 * clusters (0 all), 5-14 options the stand-in ignores. Reply: 1 cluster set id, 2 number of
	 * clusters. A member belongs to the cluster of the top concept of its record's text fields in
	 * the view; its score is that concept's weight in its text.
	 */
	private static AsnOpiPacket gClusterByConcept(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubResultSet set = StubResultSets.of(session).getSetOrLatest(request.getInteger(3));
		String spec = request.getString(2);
		String parts[] = StubResultSet.gSplitReference(spec);
		int component = parts == null || set.isValues() ? -1
			: StubResultSet.findComponent(set.getComponents(), parts[0], parts[1], parts[2], null);
		if (component < 0)
			throw new StubException(Opi.STAT_BAD_VIEWREF);
		StubData.View view = set.getComponents().get(component).getView();
		Map<String, Cluster> clusters = new LinkedHashMap<String, Cluster>();
		for (int row = 1; row <= set.getMembers().size(); row++)
		{
			StubData.Record record = set.getRecord(session.getData(), set.getMember(row), component);
			if (record == null)
				continue;
			StringBuilder text = new StringBuilder();
			for (StubData.Field field : view.getFields())
			{
				if (field.getType().equals("text") || field.getType().equals("longtext"))
				{
					for (String value : record.getValues(field.getName()))
						text.append(value).append('\n');
				}
			}
			Map<String, Integer> counts = gCount(text.toString());
			if (counts.isEmpty())
				continue;
			String concept = gRank(counts).get(0);
			Cluster cluster = gCluster(clusters, concept);
			int total = 0;
			for (Map.Entry<String, Integer> entry : counts.entrySet())
			{
				total += entry.getValue();
				Integer sum = cluster.mCounts.get(entry.getKey());
				cluster.mCounts.put(entry.getKey(), entry.getValue() + (sum == null ? 0 : sum));
			}
			cluster.mTotal += total;
			cluster.mMembers.add(row);
			cluster.mScores.add(counts.get(concept) / (float) total);
		}
		return gClusterReply(session, request, set, clusters, request.getInteger(4));
	}

	/**
	 * clusterByField: 1 field list, 2 set number (0 the latest), 3 number of clusters (0 all),
	 * 4-13 options the stand-in ignores. Reply as for clusterByConcept. The members with equal
	 * values of the field form a cluster; its one concept is the value, weighted by the cluster's
	 * share of the set, and each member scores 1.
	 */
	private static AsnOpiPacket gClusterByField(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubResultSets sets = StubResultSets.of(session);
		StubResultSets.FieldList fieldList = sets.getFieldList(request.getInteger(1));
		StubResultSet set = sets.getSetOrLatest(request.getInteger(2));
		List<StubResultSet.Column> columns = set.getColumns(session, fieldList);
		Map<String, Cluster> clusters = new LinkedHashMap<String, Cluster>();
		for (int row = 1; row <= set.getMembers().size(); row++)
		{
			List<String> values = new ArrayList<String>();
			for (StubResultSet.Column column : columns)
				values.addAll(set.getValues(session.getData(), set.getMember(row), column));
			String value = String.join("\n", values);
			Cluster cluster = gCluster(clusters, value);
			cluster.mCounts.put(value, cluster.mMembers.size() + 1);
			cluster.mTotal = set.getMembers().size();
			cluster.mMembers.add(row);
			cluster.mScores.add(1f);
		}
		return gClusterReply(session, request, set, clusters, request.getInteger(3));
	}

	/**
	 * Gets the cluster of a concept or value, adding it if it is new.
	 * 
	 * @param clusters The clusters by concept or value.
	 * @param key The concept or value.
	 * @return The cluster.
	 */
	private static Cluster gCluster(Map<String, Cluster> clusters, String key)
	{
		Cluster cluster = clusters.get(key);
		if (cluster == null)
		{
			cluster = new Cluster(key);
			clusters.put(key, cluster);
		}
		return cluster;
	}

	/**
	 * Keeps a new cluster set, its largest clusters first, and makes the reply of clusterBy*.
	 * 
	 * @param session The session.
	 * @param request The request.
	 * @param set The clustered set.
	 * @param clusters The clusters by concept or value, in order of first member.
	 * @param number The number of clusters to keep; 0 for all.
	 * @return The reply: 1 cluster set id, 2 number of clusters.
	 */
	private static AsnOpiPacket gClusterReply(StubSession session, AsnOpiPacket request,
		StubResultSet set, Map<String, Cluster> clusters, int number)
	{
		List<Cluster> list = new ArrayList<Cluster>(clusters.values());
		Collections.sort(list, (a, b) -> b.mMembers.size() - a.mMembers.size());
		if (number > 0 && number < list.size())
			list = new ArrayList<Cluster>(list.subList(0, number));
		for (Cluster cluster : list)
			cluster.mScore = cluster.mMembers.size() / (float) set.getMembers().size();
		ClusterSets clusterSets = session.getState(ClusterSets.class, ClusterSets::new);
		Integer last = clusterSets.mLastNumbers.get(set.getNumber());
		int clusterSetNumber = last == null ? 1 : last + 1;
		clusterSets.mLastNumbers.put(set.getNumber(), clusterSetNumber);
		int id = set.getNumber() << 11 | clusterSetNumber;
		clusterSets.mSets.put(id, list);
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setInteger(1, id);
		reply.setInteger(2, list.size());
		return reply;
	}

	/**
	 * go4ClusterInfo: 1 cluster set id, 2 cluster number, negative or not. Reply: 1 bytes used, 2
	 * the cluster's info.
	 */
	private static AsnOpiPacket gClusterInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		int number = Math.abs(request.getInteger(2));
		Cluster cluster = gGetCluster(session, request.getInteger(1), number);
		int best = 0;
		for (int i = 1; i < cluster.mScores.size(); i++)
		{
			if (cluster.mScores.get(i) > cluster.mScores.get(best))
				best = i;
		}
		AsnOpiPacket info = StubReply.create(BerOpiModule.CLUSTER_INFO, 7);
		info.setInteger(0, number);
		info.setString(1, Float.toString(cluster.mScore));
		info.setInteger(2, cluster.mMembers.size());
		info.setInteger(3, cluster.mMembers.get(best));
		info.setInteger(4, cluster.mCounts.size());
		info.setString(5, cluster.mKey);
		info.setString(6, Float.toString(cluster.mCounts.get(cluster.mKey) / (float) cluster.mTotal));
		byte buffer[] = StubReply.encode(Collections.singletonList(info));
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setInteger(1, buffer.length);
		reply.setBuffer(2, buffer);
		return reply;
	}

	/**
	 * go4ClusterConcepts: 1 cluster set id, 2 cluster number, negative or not, 3 maximum
	 * concepts. Reply: 1 count, 2 bytes used, 3 the concepts, the cluster's own first and then by
	 * weight: their count in the members' texts (or, by field, the members) over the total.
	 */
	private static AsnOpiPacket gClusterConcepts(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Cluster cluster = gGetCluster(session, request.getInteger(1),
			Math.abs(request.getInteger(2)));
		List<String> terms = gRank(cluster.mCounts);
		terms.remove(cluster.mKey);
		terms.add(0, cluster.mKey);
		return gConceptReply(request, BerOpiModule.CLUSTER_CONCEPT, cluster.mCounts, terms,
			cluster.mTotal, request.getInteger(3));
	}

	/**
	 * go4ClusterMembers: 1 cluster set id, 2 cluster number, negative or not, 3 first position,
	 * 4 maximum members. Reply: 1 count, 2 bytes used, 3 the members: score and row in the set.
	 */
	private static AsnOpiPacket gClusterMembers(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Cluster cluster = gGetCluster(session, request.getInteger(1),
			Math.abs(request.getInteger(2)));
		int first = request.getInteger(3) - 1;
		int end = Math.min(cluster.mMembers.size(), first + request.getInteger(4));
		List<AsnOpiPacket> objects = new ArrayList<AsnOpiPacket>();
		for (int i = first; i < end; i++)
		{
			AsnOpiPacket member = StubReply.create(BerOpiModule.CLUSTER_MEMBER, 2);
			member.setString(0, Float.toString(cluster.mScores.get(i)));
			member.setInteger(1, cluster.mMembers.get(i));
			objects.add(member);
		}
		return gListReply(request, objects);
	}

	/**
	 * discardClusterSets: 1 count, 2 the list of cluster set ids. Reply: status only. Unknown ids
	 * are ignored.
	 */
	private static AsnOpiPacket gDiscardClusterSets(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		AsnOpiPacket ids = (AsnOpiPacket) request.getAsnObject(2);
		ClusterSets clusterSets = session.getState(ClusterSets.class, ClusterSets::new);
		for (int i = 0; i < ids.size(); i++)
			clusterSets.mSets.remove(ids.getInteger(i));
		return StubReply.create(request, 1);
	}

	/**
	 * Gets a cluster of a kept cluster set.
	 * 
	 * @param session The session.
	 * @param id The cluster set id.
	 * @param number The cluster number, from 1.
	 * @return The cluster.
	 * @exception StubException Thrown with Opi.STAT_BAD_SET_ON_GET_VALUE for an unknown cluster
	 *            set or Opi.STAT_BAD_PARM for an unknown cluster.
	 */
	private static Cluster gGetCluster(StubSession session, int id, int number)
		throws StubException
	{
		List<Cluster> clusters =
			session.getState(ClusterSets.class, ClusterSets::new).mSets.get(id);
		if (clusters == null)
			throw new StubException(Opi.STAT_BAD_SET_ON_GET_VALUE);
		if (number < 1 || number > clusters.size())
			throw new StubException(Opi.STAT_BAD_PARM);
		return clusters.get(number - 1);
	}

	/**
	 * Counts the words of a text other than stop words, in lower case.
	 * 
	 * @param text The text.
	 * @return The count of each word.
	 */
	private static Map<String, Integer> gCount(String text)
	{
		Map<String, Integer> counts = new HashMap<String, Integer>();
		Matcher matcher = StubFindQuery.gWORD.matcher(text.toLowerCase());
		while (matcher.find())
		{
			String word = matcher.group();
			if (!gSTOP_WORDS.contains(word))
			{
				Integer count = counts.get(word);
				counts.put(word, count == null ? 1 : count + 1);
			}
		}
		return counts;
	}

	/**
	 * Ranks counted words: the most frequent first, equal counts in alphabetical order.
	 * 
	 * @param counts The count of each word.
	 * @return The words.
	 */
	static List<String> gRank(Map<String, Integer> counts)
	{
		List<String> words = new ArrayList<String>(counts.keySet());
		Collections.sort(words, (a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b)
			: counts.get(b) - counts.get(a));
		return words;
	}

	/**
	 * Makes a reply with concepts, each weighted by its count over a total.
	 * 
	 * @param request The request.
	 * @param objectId BerOpiModule.CONCEPT or BerOpiModule.CLUSTER_CONCEPT.
	 * @param counts The count of each concept.
	 * @param concepts The concepts in reply order.
	 * @param total The total the counts are divided by.
	 * @param max The maximum number of concepts.
	 * @return The reply: 1 count, 2 bytes used, 3 the concepts.
	 */
	private static AsnOpiPacket gConceptReply(AsnOpiPacket request, int objectId,
		Map<String, Integer> counts, List<String> concepts, int total, int max)
	{
		List<AsnOpiPacket> objects = new ArrayList<AsnOpiPacket>();
		for (String concept : concepts.subList(0, Math.min(max, concepts.size())))
		{
			AsnOpiPacket object = StubReply.create(objectId, 2);
			object.setString(0, Float.toString(counts.get(concept) / (float) total));
			object.setString(1, concept);
			objects.add(object);
		}
		return gListReply(request, objects);
	}

	/**
	 * Makes a reply with a list of objects.
	 * 
	 * @param request The request.
	 * @param objects The objects.
	 * @return The reply: 1 count, 2 bytes used, 3 the objects.
	 */
	private static AsnOpiPacket gListReply(AsnOpiPacket request, List<AsnOpiPacket> objects)
	{
		byte buffer[] = StubReply.encode(objects);
		AsnOpiPacket reply = StubReply.create(request, 4);
		reply.setInteger(1, objects.size());
		reply.setInteger(2, buffer.length);
		reply.setBuffer(3, buffer);
		return reply;
	}

	/**
	 * The cluster sets of a session by id, and the last cluster set number of each result set.
	 */
	private static final class ClusterSets
	{
		/** The clusters of each cluster set, by cluster set id. */
		final Map<Integer, List<Cluster>> mSets = new HashMap<Integer, List<Cluster>>();

		/** The last cluster set number handed out, by result set number. */
		final Map<Integer, Integer> mLastNumbers = new HashMap<Integer, Integer>();
	}

	/**
	 * One cluster: its concept or value, its members with their scores and the counts of its
	 * concepts.
	 */
	private static final class Cluster
	{
		/** The concept or value the members share. */
		final String mKey;

		/** The rows of the members in the clustered set. */
		final List<Integer> mMembers = new ArrayList<Integer>();

		/** The score of each member. */
		final List<Float> mScores = new ArrayList<Float>();

		/** The count of each concept. */
		final Map<String, Integer> mCounts = new HashMap<String, Integer>();

		/** The total the concept counts are divided by. */
		int mTotal;

		/** The cluster score: its share of the set's members. */
		float mScore;

		/**
		 * Constructor.
		 * 
		 * @param key The concept or value the members share.
		 */
		Cluster(String key)
		{
			mKey = key;
		}
	}
}
