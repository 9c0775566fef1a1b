package com.weldero.basis.opi;

/**
 * Represents an authorization information entry for database connection.</p>
 *
 * Basis OPI uses following authorization phases (in this order):
 * <ol>
 * <li>check global connection privileges</li>
 * <li>check global data access rights</li>
 * <li>check data access rights for concrete folder, record type, element etc.</li>
 * </ol>
 *
 * The same general rules are applied for every phase:
 * <ol>
 * <li>the value of field indicating user access rights (read access or write access)
 *     or connection privileges can contain just two values 0 or -1.</li>
 * <li>if the value is 0, then access is prohibited</li>
 * <li>if the value is -1, then access is allowed</li>
 * <li>any other values are reserved for other possible extensions
 *     and they are considered as reserved as prohibited.</li>
 * </ol>
 * <p>
 * Evaluation of authorization phases is identical for all phases:
 * <ol>
 * <li>check privileges or rights in priority 0 (global)...</li>
 * <li>if the value is inherited from parent level, check next priority...</li>
 * <li>the final values of all three rights flags determine whether the connection is allowed or prohibited</li>
 * </ol>
 */
public interface OpiAuthorizationEntry {
    /**
     * Returns the user name for which the entry is created.
     *
     * @return the user name for which the entry is created
     */
    String getUserName();

    /**
     * Returns the database name for which the entry is created.
     *
     * @return the database name for which the entry is created
     */

    String getDatabaseName();

    /**
     * Returns the name of the model object e.g. class, thesaurus relation, object class,
     * record type, etc., for which this entry is valid.
     * If there is no such object the method returns null.
     *
     * @return the name of the model object
     */
    String getModelName();

    /**
     * Returns the priority of the entry. Possible values are 0 to 4.
     * Priority 0 is assigned to global entries.
     *
     * @return the priority of the entry
     */
    int getPriority();

    /**
     * Returns the access flags for data read requests.
     * The value can be only 0 (prohibited) or -1 (allowed).
     *
     * @return the access flags for read requests
     */
    int getReadAccessCode();

    /**
     * Returns the access flags for data write requests.
     * The value can be only 0 (prohibited) or -1 (allowed).
     *
     * @return the access flags for write requests
     */
    int getWriteAccessCode();

    /**
     * The value of privileges flag can be only 0 (prohibited) or -1 (allowed).
     *
     * @return the privileges
     */
    int getPrivileges();
}
