/*
 * Stand-in for the unavailable database server: a numbered result set of a session.
 */
package com.weldero.basis.opi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A numbered result set of one session, made by find or restoreResultSet. A record set has
 * components, the views of a (joined) row in FROM order, and each member holds the key of one
 * record of each component: null for the missing side of a left join. A values set (FIND TEMP
 * VALUES) holds one value a column in each member. Other areas reach a set through
 * StubResultSets.of(session).getSet(number), a member through getMember(row) and its records
 * through getRecord.
 */
final class StubResultSet
{
	/** A view or field reference: [&lt;DB.MODEL&gt;][TAG#]VIEW[.FIELD], or &lt;n&gt;TEMP.Fnnn. */
	private static final Pattern gREFERENCE =
		Pattern.compile("(<[^<>]*>)?(?:(\\w+)#)?([\\w$]+)(?:\\.([\\w$]+))?");

	/** The number the client uses for the set. */
	private final int mNumber;

	/** The title: the FIND command, or the stored title of a restored set. */
	private final String mTitle;

	/** The views of a row. */
	private final List<Component> mComponents;

	/** True for a values set. */
	private final boolean mValues;

	/** The members in set order. */
	private final List<Member> mMembers;

	/**
	 * Constructor.
	 * 
	 * @param number The set number.
	 * @param title The title.
	 * @param components The views of a row.
	 * @param values True for a values set.
	 * @param members The members in set order; the list is kept.
	 */
	StubResultSet(int number, String title, List<Component> components, boolean values,
		List<Member> members)
	{
		mNumber = number;
		mTitle = title;
		mComponents = components;
		mValues = values;
		mMembers = members;
	}

	/**
	 * Gets the set number.
	 * 
	 * @return The number.
	 */
	int getNumber()
	{
		return mNumber;
	}

	/**
	 * Gets the title.
	 * 
	 * @return The title.
	 */
	String getTitle()
	{
		return mTitle;
	}

	/**
	 * Gets the views of a row.
	 * 
	 * @return The components in FROM order.
	 */
	List<Component> getComponents()
	{
		return Collections.unmodifiableList(mComponents);
	}

	/**
	 * Tells whether this is a values set.
	 * 
	 * @return True for a values set, false for a record set.
	 */
	boolean isValues()
	{
		return mValues;
	}

	/**
	 * Gets the members.
	 * 
	 * @return The members in set order.
	 */
	List<Member> getMembers()
	{
		return Collections.unmodifiableList(mMembers);
	}

	/**
	 * Gets a member.
	 * 
	 * @param row The 1-based row.
	 * @return The member.
	 * @exception StubException Thrown with Opi.STAT_INVALID_MEMBER_RANGE if there is no such row.
	 */
	Member getMember(int row) throws StubException
	{
		if (row < 1 || row > mMembers.size())
			throw new StubException(Opi.STAT_INVALID_MEMBER_RANGE);
		return mMembers.get(row - 1);
	}

	/**
	 * Gets the reference count: the hits of all members, a member without hits counting one.
	 * 
	 * @return The reference count.
	 */
	int getReferenceCount()
	{
		int count = 0;
		for (Member member : mMembers)
			count += Math.max(member.getHits(), 1);
		return count;
	}

	/**
	 * Gets the record of one view of a member.
	 * 
	 * @param data The server's data.
	 * @param member A member of this record set.
	 * @param component The index of the view in getComponents.
	 * @return The record, or null if the member has none there or it has been removed.
	 */
	StubData.Record getRecord(StubData data, Member member, int component)
	{
		String key = member.getKeys()[component];
		return key == null ? null : data.getRecord(mComponents.get(component).getView(), key);
	}

	/**
	 * Tells whether a record of a member no longer exists.
	 * 
	 * @param data The server's data.
	 * @param member A member of this set.
	 * @return True if a view of a record set's member has a key whose record has been removed.
	 */
	boolean isRemoved(StubData data, Member member)
	{
		for (int i = 0; !mValues && i < mComponents.size(); i++)
		{
			if (member.getKeys()[i] != null && getRecord(data, member, i) == null)
				return true;
		}
		return false;
	}

	/**
	 * Resolves the names of a field list against this set: field specs and, for list type 0, view
	 * specs that stand for all fields of the view; for a values set the names &lt;n&gt;TEMP.Fnnn.
	 * 
	 * @param session The session, for the error entry of an unknown name.
	 * @param fieldList The field list.
	 * @return The columns.
	 * @exception StubException Thrown with Opi.STAT_BAD_FIELD_NAME for a name that is no field of
	 *            the set.
	 */
	List<Column> getColumns(StubSession session, StubResultSets.FieldList fieldList)
		throws StubException
	{
		List<Column> columns = new ArrayList<Column>();
		for (String name : fieldList.getNames())
		{
			String parts[] = gSplitReference(name);
			if (mValues)
			{
				String field = parts == null || parts[3] == null ? "" : parts[3];
				int column = field.matches("F\\d+") ? Integer.parseInt(field.substring(1)) : 0;
				if (column < 1 || mMembers.size() > 0 && column > mMembers.get(0).getKeys().length)
					throw session.userError(Opi.STAT_BAD_FIELD_NAME, name);
				columns.add(new Column(column - 1, null));
				continue;
			}
			boolean viewOnly = fieldList.getType() == Opi.FIELDLIST_VIEWIDS;
			int component = parts == null || viewOnly != (parts[3] == null) ? -1
				: findComponent(mComponents, parts[0], parts[1], parts[2], parts[3]);
			if (component < 0)
				throw session.userError(Opi.STAT_BAD_FIELD_NAME, name);
			StubData.View view = mComponents.get(component).getView();
			if (viewOnly)
			{
				for (StubData.Field field : view.getFields())
					columns.add(new Column(component, field));
			}
			else
				columns.add(new Column(component, view.getField(parts[3])));
		}
		return columns;
	}

	/**
	 * Gets the values of a column of a member.
	 * 
	 * @param data The server's data.
	 * @param member A member of this set.
	 * @param column A column of getColumns.
	 * @return The values; empty for none.
	 */
	List<String> getValues(StubData data, Member member, Column column)
	{
		if (mValues)
		{
			String value = member.getKeys()[column.mComponent];
			return value == null ? Collections.<String>emptyList()
				: Collections.singletonList(value);
		}
		StubData.Record record = getRecord(data, member, column.mComponent);
		return record == null ? Collections.<String>emptyList()
			: record.getValues(column.mField.getName());
	}

	/**
	 * Finds the component a reference names.
	 * 
	 * @param components The components.
	 * @param modelSpec The model spec such as "&lt;DB.MODEL&gt;", or null.
	 * @param tag The tag, or null.
	 * @param viewName The view name, or null for a bare field name.
	 * @param fieldName The field name, or null for a view reference.
	 * @return The index, or -1 if none matches; an untagged reference matches the first component
	 *         of its view, a tagged one the component of that tag.
	 */
	static int findComponent(List<Component> components, String modelSpec, String tag,
		String viewName, String fieldName)
	{
		for (int i = 0; i < components.size(); i++)
		{
			Component component = components.get(i);
			StubData.View view = component.getView();
			if ((modelSpec == null || modelSpec.equalsIgnoreCase(view.getModel().getSpec()))
				&& (tag == null || tag.equalsIgnoreCase(component.getTag()))
				&& (viewName == null || viewName.equalsIgnoreCase(view.getName()))
				&& (fieldName == null || view.getField(fieldName) != null))
				return i;
		}
		return -1;
	}

	/**
	 * Splits a reference [&lt;DB.MODEL&gt;][TAG#]VIEW[.FIELD].
	 * 
	 * @param text The reference.
	 * @return The model spec, tag, view and field, each null if missing; null if the text is no
	 *         reference.
	 */
	static String[] gSplitReference(String text)
	{
		Matcher matcher = gREFERENCE.matcher(text);
		if (!matcher.matches())
			return null;
		return new String[] { matcher.group(1), matcher.group(2), matcher.group(3),
			matcher.group(4) };
	}

	/**
	 * One view of a row: the view and its tag.
	 */
	static final class Component
	{
		/** The view. */
		private final StubData.View mView;

		/** The tag, or null. */
		private final String mTag;

		/**
		 * Constructor.
		 * 
		 * @param view The view.
		 * @param tag The tag, or null.
		 */
		private Component(StubData.View view, String tag)
		{
			mView = view;
			mTag = tag;
		}

		/**
		 * Makes the component of a view spec.
		 * 
		 * @param session The session.
		 * @param spec The view spec, [&lt;DB.MODEL&gt;][TAG#]VIEW.
		 * @return The component.
		 * @exception StubException Thrown as StubSession.resolveView throws.
		 */
		static Component resolve(StubSession session, String spec) throws StubException
		{
			String parts[] = gSplitReference(spec);
			return new Component(session.resolveView(spec), parts == null ? null : parts[1]);
		}

		/**
		 * Gets the view.
		 * 
		 * @return The view.
		 */
		StubData.View getView()
		{
			return mView;
		}

		/**
		 * Gets the tag.
		 * 
		 * @return The tag, or null.
		 */
		String getTag()
		{
			return mTag;
		}
	}

	/**
	 * One member: the keys of its records, or the values of a values set, with its rank weight
	 * and its number of hits.
	 */
	static final class Member
	{
		/** The key of each component's record (null for none), or each column's value. */
		private final String mKeys[];

		/** The rank weight. */
		private final int mWeight;

		/** The number of hits. */
		private final int mHits;

		/**
		 * Constructor.
		 * 
		 * @param keys The keys or values; the array is kept.
		 * @param weight The rank weight.
		 * @param hits The number of hits.
		 */
		Member(String keys[], int weight, int hits)
		{
			mKeys = keys;
			mWeight = weight;
			mHits = hits;
		}

		/**
		 * Gets the keys of a record set's member, or the values of a values set's member.
		 * 
		 * @return The array, which callers do not change.
		 */
		String[] getKeys()
		{
			return mKeys;
		}

		/**
		 * Gets the rank weight.
		 * 
		 * @return The weight.
		 */
		int getWeight()
		{
			return mWeight;
		}

		/**
		 * Gets the number of hits.
		 * 
		 * @return The hits.
		 */
		int getHits()
		{
			return mHits;
		}
	}

	/**
	 * A column of a field list resolved against a set: a field of a component, or a column of a
	 * values set.
	 */
	static final class Column
	{
		/** The component index, or the column index of a values set. */
		private final int mComponent;

		/** The field, or null in a values set. */
		private final StubData.Field mField;

		/**
		 * Constructor.
		 * 
		 * @param component The component index, or the column index of a values set.
		 * @param field The field, or null in a values set.
		 */
		Column(int component, StubData.Field field)
		{
			mComponent = component;
			mField = field;
		}
	}
}
