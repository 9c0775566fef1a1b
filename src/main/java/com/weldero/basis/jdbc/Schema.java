package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.sql.SQLException;

class Schema {
	
	private static final String gTHESAURUS_MODEL = "TDBA";
	
	/**
	 * Extra room for the angle brackets, the dot and the thesaurus model name.
	 */
	private static final int gSchemaPadding = gTHESAURUS_MODEL.length() + 3;	
	
	/**
	 * Parses SQL identifiers.
	 * 
	 * @param aIdentifier The identifier.
	 * @return The parsed identifier.
	 * 
	 * @throws SQLException when parsing fails.
	 */
	public static String parse(String aIdentifier) throws SQLException {
		try {
			return SQLParser.parseIdentifier(aIdentifier);
		}
		catch (SQLException ex) {
			// Any parse failure becomes error 54367 with the trimmed identifier, and the cause's
			// message is not kept.
			throw new BasisSQLException(54367, aIdentifier.trim());
		}
	}
	
	/**
	 * Converts an OTSQL Schema to an object model specification.
	 * 
	 * @param aSchema The OTSQL component model.
	 * @return The converted component model.
	 * 
	 * @throws SQLException when conversion fails.
	 */
	public static String toModelSpec(String aSchema) throws SQLException {
		// The assert runs only with -ea enabled; without it, a null schema fails at length()
		// below.
		assert (aSchema != null && aSchema.length() > 0) : "Invalid schema name \"" + aSchema + "\"";
		// Padding is 7, for '<', '.', '>' and "TDBA". "THES" needs 4 + 7 = 11, exactly
		// "<THES.TDBA>". The underscore form only ever needs length + 2.
		StringBuilder buf = new StringBuilder(aSchema.length() + gSchemaPadding);
		return gToModelSpec(aSchema, buf).toString();
	}
	
	/**
	 * Converts an OTSQL schema and view name to an object model specification.
	 * 
	 * @param aSchema The OTSQL component model.
	 * @param aView The OTSQL view name.
	 * @return The converted view specification.
	 * 
	 * @throws SQLException when conversion fails.
	 */
	public static String toViewSpec(String aSchema, String aView) throws SQLException {
		assert (aSchema != null && aSchema.length() > 0) : "Invalid schema name \"" + aSchema + "\"";		
		StringBuilder buf = new StringBuilder(aSchema.length() + gSchemaPadding + aView.length());
		gToModelSpec(aSchema, buf);
		buf.append(aView);
		return buf.toString();
	}
	
	/**
	 * Converts an OTSQL schema, view name and prefix to an object model specification.
	 * 
	 * @param aSchema The OTSQL component model.
	 * @param aView The OTSQL view name.
	 * @param aPrefix The OTSQL annotation prefix.
	 * 
	 * @return The converted view specification.
	 * 
	 * @throws SQLException when conversion fails.
	 */
	public static String toViewSpec(String aSchema, String aView, String aPrefix) throws SQLException {
		assert (aSchema != null && aSchema.length() > 0) : "Invalid schema name \"" + aSchema + "\"";		
		assert (aPrefix.length() == 1);
		// the length of the component model + the length of the padding + the length of the view + 2, for the
		// prefix and # sign.
		StringBuilder buf = new StringBuilder(aSchema.length() + gSchemaPadding + aView.length() + 2);
		// Schema "DB_M", view "V" and prefix "P" give "<DB.M>P#V".
		gToModelSpec(aSchema, buf);
		buf.append(aPrefix);
		buf.append('#');
		buf.append(aView);
		return buf.toString();
	}
	
	/**
	 * Converts an OTSQL schema, table name and column name to an object model specification.
	 * 
	 * @param aSchema The OTSQL component model.
	 * @param aTable The OTSQL table name.
	 * @param aColumn The OTSQL column name.
	 * 
	 * @return The converted field specification.
	 * 
	 * @throws SQLException when conversion fails.
	 */	
	public static String toFieldSpec(String aSchema, String aTable, String aColumn) throws SQLException {
		assert (aSchema != null && aSchema.length() > 0) : "Invalid schema name \"" + aSchema + "\"";
		// The 1 is the dot between table and column: "DB_M", "T", "C" give "<DB.M>T.C".
		StringBuilder buf = new StringBuilder(aSchema.length() + gSchemaPadding + aTable.length() + 1 + aColumn.length());
		gToModelSpec(aSchema, buf);
		buf.append(aTable);
		buf.append('.');
		buf.append(aColumn);
		return buf.toString();
	}

	public static String toFieldSpec(String aTable, String aColumn) {
		StringBuilder buf = new StringBuilder(aTable.length() + 1 + aColumn.length());
		buf.append(aTable);
		buf.append('.');
		buf.append(aColumn);
		return buf.toString();
	}
	
	/**
	 * Rules: no underscore gives the thesaurus form, "THES" becoming "<THES.TDBA>"; exactly one
	 * underscore becomes a dot, "DB_M" becoming "<DB.M>"; two or more throw 54367. A leading or
	 * trailing underscore is accepted, so "_X" gives "<.X>".
	 */
	private static StringBuilder gToModelSpec(String aSchema, StringBuilder aBuilder) throws SQLException {
		
		int posUnderscore = aSchema.indexOf('_');
		if (posUnderscore == -1) {
			
			// assume thesaurus
			aBuilder.append('<');
			aBuilder.append(aSchema);
			aBuilder.append('.');
			aBuilder.append(gTHESAURUS_MODEL);
			aBuilder.append('>');
			
		}
		else {
			
			// The search starts after the first underscore, so any second one is rejected.
			if (aSchema.indexOf('_', posUnderscore + 1) != -1) {
				throw new BasisSQLException(54367, aSchema);
			}
	
			// replace underscore with dot 
			aBuilder.append('<');
			aBuilder.append(aSchema.replace('_', '.'));
			aBuilder.append('>');
			
		}

		return aBuilder;
	}
	
	/**
	 * Determines whether a given schema is a thesaurus schema.
	 * 
	 * @param aSchema The schema.
	 * @return true, if the schema is for a thesaurus, false otherwise.
	 */
	public static boolean isThesaurusSchema(String aSchema) {
		// Must match the underscore test in gToModelSpec, or the two would disagree on which
		// schemas are thesauri.
		return aSchema.indexOf('_') == -1;
	}

	/**
	 * Returns the physical database associated with a thesaurus schema.
	 * 
	 * @param aSchema The thesaurus schema.
	 * @return The physical database.
	 */
	public static String getThesaurusDatabase(String aSchema) {
		// Only thesaurus schemas are allowed here; their name is used unchanged as the database
		// name.
		if (!isThesaurusSchema(aSchema)) {
			throw new IllegalStateException();
		}
		return aSchema;
	}
	
	/**
	 * Static-only class; even a reflective call to this constructor throws.
	 */
	private Schema() {
		throw new UnreachableCodeException();
	}
	
}
